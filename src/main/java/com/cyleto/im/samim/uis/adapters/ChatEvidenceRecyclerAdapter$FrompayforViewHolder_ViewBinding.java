/*
 * Fills the view fields of a ChatEvidenceRecyclerAdapter.FrompayforViewHolder from its row layout
 * and clears them again on unbind. The constructor finds each id in the source view with
 * Utils.findRequiredViewAsType, which insists the view exists and has the expected type, then
 * writes it into the holder. unbind nulls the same nine fields and the stored target, so it may be
 * called once per binding.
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

public class ChatEvidenceRecyclerAdapter$FrompayforViewHolder_ViewBinding<T extends ChatEvidenceRecyclerAdapter.FrompayforViewHolder> implements Unbinder {
  /**
   * Keeps the holder between construction and unbind; a null value means the bindings are gone.
   */
  protected T target;

  @UiThread
  public ChatEvidenceRecyclerAdapter$FrompayforViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The ids match the FromAa binding: chat_time and tb_other_user_icon from the other party's
    // layout; the quoted name appears in the error if the view is absent.
    target.chat_time = Utils.findRequiredViewAsType(source, R.id.chat_time, "field 'chat_time'", TextView.class);
    target.headicon = Utils.findRequiredViewAsType(source, R.id.tb_other_user_icon, "field 'headicon'", ImageView.class);
    // image_select is present in both From bindings but not in the To ones.
    target.image_select = Utils.findRequiredViewAsType(source, R.id.image_select, "field 'image_select'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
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
    // Calling unbind again after it has run throws IllegalStateException instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.chat_time = null;
    target.headicon = null;
    target.image_select = null;
    target.name = null;
    target.imageHb = null;
    target.beizhu = null;
    target.txt_money = null;
    target.buttom = null;
    target.relative_transfer = null;

    // Clearing target releases the holder and makes a repeat unbind fail at the check.
    this.target = null;
  }
}
