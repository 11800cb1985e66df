/*
 * Binds the set-label screen's two label lists and two text views into the activity's fields, and
 * routes clicks on the add text, the confirm text and the back view to one onClick method. The
 * constructor looks up every view from the source root. unbind reverses that by clearing the
 * fields and detaching each listener. The private view fields exist so unbind can reach the
 * clickable views again, including the back view, which has no field on the activity.
 */
package com.cyleto.im.samim.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.donkingliang.labels.LabelsView;

import com.cyleto.im.samim.R;

public class SetLabelActivity_ViewBinding<T extends SetLabelActivity> implements Unbinder {
  protected T target;

  private View viewTxtAdd;

  private View viewOk;

  private View viewPreVBack;

  @UiThread
  public SetLabelActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the layout lacks the id or the view has another type, so the layout
    // must contain all five ids; the quoted description names the field in that error.
    target.labelsView = Utils.findRequiredViewAsType(source, R.id.labels, "field 'labelsView'", LabelsView.class);
    target.labels_have = Utils.findRequiredViewAsType(source, R.id.labels_have, "field 'labels_have'", LabelsView.class);
    view = Utils.findRequiredView(source, R.id.txt_add, "field 'txt_add' and method 'onClick'");
    target.txt_add = Utils.castView(view, R.id.txt_add, "field 'txt_add'", TextView.class);
    viewTxtAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ok, "field 'ok' and method 'onClick'");
    target.ok = Utils.castView(view, R.id.ok, "field 'ok'", TextView.class);
    viewOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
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
    // A second unbind call fails here, because the first call clears the target reference at its
    // end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.labelsView = null;
    target.labels_have = null;
    target.txt_add = null;
    target.ok = null;

    // Detaching listeners drops the anonymous callbacks, which capture the target and would
    // otherwise keep the activity reachable from its views.
    viewTxtAdd.setOnClickListener(null);
    viewTxtAdd = null;
    viewOk.setOnClickListener(null);
    viewOk = null;
    viewPreVBack.setOnClickListener(null);
    viewPreVBack = null;

    this.target = null;
  }
}
