/*
 * Binds the transfer screen's back image, head image, nickname, message and amount inputs, balance
 * text and commit button into the activity, and sends clicks on back and commit to its onClick.
 * Every lookup throws if its id is missing or the view has another type. unbind clears the seven
 * fields, removes both listeners through the private view fields, and finally nulls the target so
 * unbinding twice throws.
 */
package com.cyleto.im.samim.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyleto.im.samim.R;

public class TransferAccountsActivity_ViewBinding<T extends TransferAccountsActivity> implements Unbinder {
  protected T target;

  private View viewPreVBack;

  private View viewCommit;

  @UiThread
  public TransferAccountsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The pre_v_back id fills the backImg field, and the description names the field rather than
    // the id, so a lookup error points at backImg.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'backImg' and method 'onClick'");
    target.backImg = Utils.castView(view, R.id.pre_v_back, "field 'backImg'", ImageView.class);
    viewPreVBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.headImg = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'headImg'", ImageView.class);
    target.nickName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'nickName'", TextView.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", EditText.class);
    view = Utils.findRequiredView(source, R.id.commit, "field 'commit' and method 'onClick'");
    target.commit = Utils.castView(view, R.id.commit, "field 'commit'", Button.class);
    viewCommit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Binding after commit changes nothing, because each lookup searches the whole source view
    // tree independently.
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backImg = null;
    target.headImg = null;
    target.nickName = null;
    target.message = null;
    target.commit = null;
    target.tvBalance = null;
    target.money = null;

    viewPreVBack.setOnClickListener(null);
    viewPreVBack = null;
    viewCommit.setOnClickListener(null);
    viewCommit = null;

    this.target = null;
  }
}
