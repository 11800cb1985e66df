/*
 * Binds the views of the transfer screen into fields of a TransferAccountsGroupActivity and sends
 * taps on three of them to target.onClick. The constructor finds each view by id in source, casts
 * it to the field's widget type and stores it on the target. It also keeps the three clickable
 * views here, so that unbind can detach their listeners. unbind undoes all of this once: it nulls
 * every bound field, removes the listeners and clears the target, so a second call throws.
 */
package com.cyleto.im.samim.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyleto.im.samim.R;

public class TransferAccountsGroupActivity_ViewBinding<T extends TransferAccountsGroupActivity> implements Unbinder {
  /**
   * Set to null by unbind, which reads it to refuse a second call.
   */
  protected T target;

  private View viewPreVBack;

  private View viewCommit;

  private View viewRelativeSelectPer;

  @UiThread
  public TransferAccountsGroupActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Required lookups fail with the quoted field description if the layout lacks the id or the
    // widget type differs, so the layout and the activity fields must agree.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'backImg' and method 'onClick'");
    target.backImg = Utils.castView(view, R.id.pre_v_back, "field 'backImg'", ImageView.class);
    viewPreVBack = view;
    // The debouncing listener drops rapid repeat taps. All three clickable views call the same
    // target.onClick, which must tell them apart by the id of p0.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.image_head = Utils.findRequiredViewAsType(source, R.id.image_head, "field 'image_head'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.commit, "field 'commit' and method 'onClick'");
    target.commit = Utils.castView(view, R.id.commit, "field 'commit'", Button.class);
    viewCommit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", EditText.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", EditText.class);
    view = Utils.findRequiredView(source, R.id.relative_select_per, "field 'relative_select_per' and method 'onClick'");
    target.relative_select_per = Utils.castView(view, R.id.relative_select_per, "field 'relative_select_per'", RelativeLayout.class);
    viewRelativeSelectPer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backImg = null;
    target.image_head = null;
    target.commit = null;
    target.message = null;
    target.tvBalance = null;
    target.money = null;
    target.relative_select_per = null;

    // The listeners are removed as well as the references, because each anonymous listener holds
    // the activity as its captured target.
    viewPreVBack.setOnClickListener(null);
    viewPreVBack = null;
    viewCommit.setOnClickListener(null);
    viewCommit = null;
    viewRelativeSelectPer.setOnClickListener(null);
    viewRelativeSelectPer = null;

    this.target = null;
  }
}
