/*
 * Binds a LabelDetailActivity's txt_name and txt_num text views, its friend RecyclerView and the
 * ok TextView. Taps on txt_name, ok and txt_add are routed to the activity's onViewClicked.
 * txt_add is kept only privately. unbind nulls the four fields, then removes the three listeners,
 * then clears the target, and throws if called again.
 */
package com.cyleto.im.samim.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyleto.im.samim.R;

public class LabelDetailActivity_ViewBinding<T extends LabelDetailActivity> implements Unbinder {
  protected T target;

  private View viewTxtName;

  private View viewOk;

  private View viewTxtAdd;

  @UiThread
  public LabelDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // This screen routes clicks to onViewClicked rather than onClick. The description string names
    // that method so lookup failures point at it.
    view = Utils.findRequiredView(source, R.id.txt_name, "field 'txt_name' and method 'onViewClicked'");
    target.txt_name = Utils.castView(view, R.id.txt_name, "field 'txt_name'", TextView.class);
    viewTxtName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // txt_num and list_friend have no handler, so each is found and cast in one call.
    target.txt_num = Utils.findRequiredViewAsType(source, R.id.txt_num, "field 'txt_num'", TextView.class);
    target.list_friend = Utils.findRequiredViewAsType(source, R.id.list_friend, "field 'list_friend'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ok, "field 'ok' and method 'onViewClicked'");
    target.ok = Utils.castView(view, R.id.ok, "field 'ok'", TextView.class);
    viewOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // txt_add gets a listener but no activity field. viewTxtAdd is its only reference, kept for
    // unbind.
    view = Utils.findRequiredView(source, R.id.txt_add, "method 'onViewClicked'");
    viewTxtAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txt_name = null;
    target.txt_num = null;
    target.list_friend = null;
    target.ok = null;

    // Each listener captured target, so removing it breaks the link from the view back to the
    // activity.
    viewTxtName.setOnClickListener(null);
    viewTxtName = null;
    viewOk.setOnClickListener(null);
    viewOk = null;
    viewTxtAdd.setOnClickListener(null);
    viewTxtAdd = null;

    this.target = null;
  }
}
