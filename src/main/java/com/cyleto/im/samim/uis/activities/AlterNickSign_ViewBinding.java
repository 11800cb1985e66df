/*
 * Connects AlterNickSign to its inflated layout. The constructor looks up each annotated view by
 * id, stores it in the activity's fields, and wires the back and commit views to the activity's
 * onClick. unbind reverses this by clearing the fields and removing both click listeners. It may
 * run only once after construction, since a second call finds target null and throws.
 */
package com.cyleto.im.samim.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyleto.im.samim.R;

public class AlterNickSign_ViewBinding<T extends AlterNickSign> implements Unbinder {
  protected T target;

  /**
   * Keeps the commit view so unbind can detach its listener; the next field does the same for the
   * back view.
   */
  private View view2131755921;

  private View view2131755919;

  @UiThread
  public AlterNickSign_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent from the layout, so a mismatched layout
    // fails at bind time rather than later.
    target.title = Utils.findRequiredViewAsType(source, R.id.center_title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.right_commit, "field 'commit' and method 'onClick'");
    target.commit = Utils.castView(view, R.id.right_commit, "field 'commit'", TextView.class);
    view2131755921 = view;
    // DebouncingOnClickListener drops clicks that arrive before its reset runs, so a quick double
    // tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.alterEdit = Utils.findRequiredViewAsType(source, R.id.alter_edit, "field 'alterEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.left_back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.left_back, "field 'back'", ImageView.class);
    view2131755919 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.linear_label = Utils.findRequiredViewAsType(source, R.id.linear_label, "field 'linear_label'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.commit = null;
    target.alterEdit = null;
    target.back = null;
    target.linear_label = null;

    view2131755921.setOnClickListener(null);
    view2131755921 = null;
    view2131755919.setOnClickListener(null);
    view2131755919 = null;

    this.target = null;
  }
}
