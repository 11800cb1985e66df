/*
 * Binds the image grid, two edit texts and commit text of FeedBackActivity, and releases them in
 * unbind. The commit text and the back arrow are wired to onViewClicked(View).
 */
package com.cyleto.im.samim.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyleto.im.samim.R;

public class FeedBackActivity_ViewBinding<T extends FeedBackActivity> implements Unbinder {
  protected T target;

  private View viewTxtCommit;

  private View viewPreVBack;

  @UiThread
  public FeedBackActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The grid and both edit fields are bound as fields only; this binding gives them no
    // listeners.
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.grid_imag, "field 'mGridView'", GridView.class);
    target.edit_feed = Utils.findRequiredViewAsType(source, R.id.edit_feed, "field 'edit_feed'", EditText.class);
    target.edit_phone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'edit_phone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.txt_commit, "field 'txt_commit' and method 'onViewClicked'");
    target.txt_commit = Utils.castView(view, R.id.txt_commit, "field 'txt_commit'", TextView.class);
    viewTxtCommit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back arrow has no field on the target, only a click handler, so this kept reference is
    // the only one unbind has. It must still exist in the layout, or the lookup throws.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "method 'onViewClicked'");
    viewPreVBack = view;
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
    // Throws on a second call because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mGridView = null;
    target.edit_feed = null;
    target.edit_phone = null;
    target.txt_commit = null;

    viewTxtCommit.setOnClickListener(null);
    viewTxtCommit = null;
    // Detaching this listener matters even without a field, since the listener captured the
    // activity.
    viewPreVBack.setOnClickListener(null);
    viewPreVBack = null;

    this.target = null;
  }
}
