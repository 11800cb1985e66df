/*
 * Fills the view fields of a ChatEvidenceRecyclerAdapter.ToAaViewHolder from its row layout and
 * detaches them later. The constructor looks up each id in the source view with
 * Utils.findRequiredViewAsType, which fails if the view is missing or has another type, and
 * assigns it to the holder. unbind nulls those same fields and the stored target, so each binding
 * may be unbound only once.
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

public class ChatEvidenceRecyclerAdapter$ToAaViewHolder_ViewBinding<T extends ChatEvidenceRecyclerAdapter.ToAaViewHolder> implements Unbinder {
  /**
   * The holder stays here until unbind, which sets it to null to mark the bindings cleared.
   */
  protected T target;

  @UiThread
  public ChatEvidenceRecyclerAdapter$ToAaViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // These rows take the own-side ids mychat_time and tb_my_user_icon instead of the other-party
    // ids, still filling the fields chat_time and headicon.
    target.chat_time = Utils.findRequiredViewAsType(source, R.id.mychat_time, "field 'chat_time'", TextView.class);
    target.headicon = Utils.findRequiredViewAsType(source, R.id.tb_my_user_icon, "field 'headicon'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    // mysendFailImg exists only in the To bindings; there is no image_select here.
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
    // A repeat unbind throws IllegalStateException because target is already null.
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

    // Dropping the reference frees the holder and makes any further unbind fail at the check
    // above.
    this.target = null;
  }
}
