/*
 * Binds a GroupUserDetailActivity's delete Button, name and way text views, and the detail and way
 * RelativeLayouts. Taps on the delete Button, relative_detail and the back view are routed to the
 * activity's onClick. The back view is kept only privately. unbind nulls the five activity fields,
 * then removes all three listeners, then clears the target.
 */
package com.cyleto.im.samim.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyleto.im.samim.R;

public class GroupUserDetailActivity_ViewBinding<T extends GroupUserDetailActivity> implements Unbinder {
  protected T target;

  private View viewBtnDelete;

  private View viewRelativeDetail;

  private View viewPreVBack;

  @UiThread
  public GroupUserDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The Button is both stored in btn_delete and given a listener, so it needs the two-step
    // find-then-cast form rather than findRequiredViewAsType.
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btn_delete' and method 'onClick'");
    target.btn_delete = Utils.castView(view, R.id.btn_delete, "field 'btn_delete'", Button.class);
    viewBtnDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.txt_name = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txt_name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.relative_detail, "field 'relative_detail' and method 'onClick'");
    target.relative_detail = Utils.castView(view, R.id.relative_detail, "field 'relative_detail'", RelativeLayout.class);
    viewRelativeDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // relative_way is bound for display only. Unlike relative_detail, it gets no click listener.
    target.relative_way = Utils.findRequiredViewAsType(source, R.id.relative_way, "field 'relative_way'", RelativeLayout.class);
    target.txt_way = Utils.findRequiredViewAsType(source, R.id.txt_way, "field 'txt_way'", TextView.class);
    // The back view gets a listener but no activity field, so viewPreVBack is its only reference.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "method 'onClick'");
    viewPreVBack = view;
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

    target.btn_delete = null;
    target.txt_name = null;
    target.relative_detail = null;
    target.relative_way = null;
    target.txt_way = null;

    // The order matters only in that these private view fields are still non-null here. They are
    // read before being cleared, so unbind must not run twice, which the guard above enforces.
    viewBtnDelete.setOnClickListener(null);
    viewBtnDelete = null;
    viewRelativeDetail.setOnClickListener(null);
    viewRelativeDetail = null;
    viewPreVBack.setOnClickListener(null);
    viewPreVBack = null;

    this.target = null;
  }
}
