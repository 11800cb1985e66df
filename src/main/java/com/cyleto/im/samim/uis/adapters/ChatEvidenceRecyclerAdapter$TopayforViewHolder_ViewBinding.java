/*
 * Fills the view fields of a ChatEvidenceRecyclerAdapter.TopayforViewHolder from its row layout
 * and releases them on unbind. The constructor finds each id in the source view with
 * Utils.findRequiredViewAsType, which demands the view exist with the expected type, and writes it
 * to the holder. unbind nulls those same nine fields and the kept target, so it may run only once
 * per binding.
 */
package com.cyleto.im.samim.uis.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyleto.im.samim.R;

public class ChatEvidenceRecyclerAdapter$TopayforViewHolder_ViewBinding<T extends ChatEvidenceRecyclerAdapter.TopayforViewHolder> implements Unbinder {
  /**
   * References the holder from construction until unbind; null afterwards means the bindings were
   * cleared.
   */
  protected T target;

  @UiThread
  public ChatEvidenceRecyclerAdapter$TopayforViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The ids match the ToAa binding: mychat_time and tb_my_user_icon from the own-side layout,
    // stored in chat_time and headicon; the quoted name appears in the error if the view is
    // absent.
    target.chat_time = Utils.findRequiredViewAsType(source, R.id.mychat_time, "field 'chat_time'", TextView.class);
    target.headicon = Utils.findRequiredViewAsType(source, R.id.tb_my_user_icon, "field 'headicon'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    // mysendFailImg is shared with the ToAa binding and takes the place of image_select from the
    // From bindings.
    target.mysendFailImg = Utils.findRequiredViewAsType(source, R.id.mysend_fail_img, "field 'mysendFailImg'", ImageView.class);
    target.imageHb = Utils.findRequiredViewAsType(source, R.id.image_hb, "field 'imageHb'", ImageView.class);
    target.beizhu = Utils.findRequiredViewAsType(source, R.id.txt_beizhu, "field 'beizhu'", TextView.class);
    target.txt_money = Utils.findRequiredViewAsType(source, R.id.txt_money, "field 'txt_money'", TextView.class);
    target.buttom = Utils.findRequiredViewAsType(source, R.id.buttom, "field 'buttom'", TextView.class);
    target.relative_transfer = Utils.findRequiredViewAsType(source, R.id.relative_transfer, "field 'relative_transfer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws IllegalStateException, since target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.chat_time = null;
    target.headicon = null;
    target.name = null;
    target.mysendFailImg = null;
    target.imageHb = null;
    target.beizhu = null;
    target.txt_money = null;
    target.buttom = null;
    target.relative_transfer = null;

    // Releasing target lets the holder be freed and makes a later unbind fail at the check.
    this.target = null;
  }
}
