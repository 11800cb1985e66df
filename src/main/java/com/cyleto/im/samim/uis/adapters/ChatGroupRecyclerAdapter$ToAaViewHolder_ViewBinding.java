/*
 * Binds the views of a ToAaViewHolder row in ChatGroupRecyclerAdapter by id into the holder's
 * fields, nine in all. Every lookup is required, so the row layout needs each id with the expected
 * widget type, or construction fails and names the field. unbind nulls every field and the target,
 * and refuses a second call.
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

public class ChatGroupRecyclerAdapter$ToAaViewHolder_ViewBinding<T extends ChatGroupRecyclerAdapter.ToAaViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ChatGroupRecyclerAdapter$ToAaViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Avatar and time come from the own-side ids tb_my_user_icon and mychat_time; txt_beizhu,
    // txt_money and the remaining ids match the FromAa layout.
    target.headicon = Utils.findRequiredViewAsType(source, R.id.tb_my_user_icon, "field 'headicon'", ImageView.class);
    target.chat_time = Utils.findRequiredViewAsType(source, R.id.mychat_time, "field 'chat_time'", TextView.class);
    target.beizhu = Utils.findRequiredViewAsType(source, R.id.txt_beizhu, "field 'beizhu'", TextView.class);
    target.txt_money = Utils.findRequiredViewAsType(source, R.id.txt_money, "field 'txt_money'", TextView.class);
    target.relative_transfer = Utils.findRequiredViewAsType(source, R.id.relative_transfer, "field 'relative_transfer'", RelativeLayout.class);
    target.buttom = Utils.findRequiredViewAsType(source, R.id.buttom, "field 'buttom'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    // Only this binding looks up mysend_fail_img, so this row layout must include it even though
    // the FromAa layout does not.
    target.mysendFailImg = Utils.findRequiredViewAsType(source, R.id.mysend_fail_img, "field 'mysendFailImg'", ImageView.class);
    target.imageHb = Utils.findRequiredViewAsType(source, R.id.image_hb, "field 'imageHb'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headicon = null;
    target.chat_time = null;
    target.beizhu = null;
    target.txt_money = null;
    target.relative_transfer = null;
    target.buttom = null;
    target.name = null;
    target.mysendFailImg = null;
    target.imageHb = null;

    this.target = null;
  }
}
