/*
 * Binds ComplaintEvidenceActivity's grid, commit button, record count text and record row from the
 * inflated layout into its fields. Clicks on the commit button and the record row go through
 * debouncing listeners to onViewClicked. Every lookup is required, so the layout must already
 * contain these views. unbind clears the fields and detaches both listeners, and it can run only
 * once.
 */
package com.cyleto.im.samim.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyleto.im.samim.R;

public class ComplaintEvidenceActivity_ViewBinding<T extends ComplaintEvidenceActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the commit button's listener.
   */
  private View view2131755484;

  /**
   * Kept so unbind can detach the record row's listener.
   */
  private View view2131755480;

  @UiThread
  public ComplaintEvidenceActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.grid_imag, "field 'mGridView'", GridView.class);
    view = Utils.findRequiredView(source, R.id.txt_commit, "field 'txt_commit' and method 'onViewClicked'");
    target.txt_commit = Utils.castView(view, R.id.txt_commit, "field 'txt_commit'", TextView.class);
    view2131755484 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.txt_right_content = Utils.findRequiredViewAsType(source, R.id.txt_right_content, "field 'txt_right_content'", TextView.class);
    view = Utils.findRequiredView(source, R.id.relative_session, "field 'relative_session' and method 'onViewClicked'");
    target.relative_session = Utils.castView(view, R.id.relative_session, "field 'relative_session'", RelativeLayout.class);
    view2131755480 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mGridView = null;
    target.txt_commit = null;
    target.txt_right_content = null;
    target.relative_session = null;

    view2131755484.setOnClickListener(null);
    view2131755484 = null;
    view2131755480.setOnClickListener(null);
    view2131755480 = null;

    this.target = null;
  }
}
