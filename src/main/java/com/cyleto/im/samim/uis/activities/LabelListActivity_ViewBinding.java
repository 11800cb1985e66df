/*
 * Binds a LabelListActivity's ok TextView, RecyclerView and txt_add_label TextView, and sends taps
 * on ok and txt_add_label to the activity's onViewClicked. unbind nulls the three fields, then
 * detaches both listeners, then clears the target. A second call throws IllegalStateException.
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

public class LabelListActivity_ViewBinding<T extends LabelListActivity> implements Unbinder {
  protected T target;

  private View viewOk;

  private View viewTxtAddLabel;

  @UiThread
  public LabelListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // ok is needed both as a field and as a click source, so it is found once and then cast,
    // rather than looked up twice.
    view = Utils.findRequiredView(source, R.id.ok, "field 'ok' and method 'onViewClicked'");
    target.ok = Utils.castView(view, R.id.ok, "field 'ok'", TextView.class);
    viewOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    // Shares onViewClicked with ok, so the activity has to branch on the clicked View's id to tell
    // them apart.
    view = Utils.findRequiredView(source, R.id.txt_add_label, "field 'txt_add_label' and method 'onViewClicked'");
    target.txt_add_label = Utils.castView(view, R.id.txt_add_label, "field 'txt_add_label'", TextView.class);
    viewTxtAddLabel = view;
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

    target.ok = null;
    target.recycler_view = null;
    target.txt_add_label = null;

    // The private view fields let these listeners be removed even though the matching activity
    // fields were nulled just above.
    viewOk.setOnClickListener(null);
    viewOk = null;
    viewTxtAddLabel.setOnClickListener(null);
    viewTxtAddLabel = null;

    this.target = null;
  }
}
