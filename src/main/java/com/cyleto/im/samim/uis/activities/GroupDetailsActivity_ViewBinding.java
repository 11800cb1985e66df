/*
 * Binds a GroupDetailsActivity's back ImageView, per_more LinearLayout, member RecyclerView,
 * apply_add Button, image and name views. Taps on the back view, per_more and apply_add all go to
 * the activity's one onClick. unbind clears the six activity fields first, then the three
 * listeners, then the target. Calling it again throws IllegalStateException.
 */
package com.cyleto.im.samim.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyleto.im.samim.R;

public class GroupDetailsActivity_ViewBinding<T extends GroupDetailsActivity> implements Unbinder {
  protected T target;

  private View viewPreVBack;

  /**
   * Holds the per_more container apart from the activity's field so its listener can be removed
   * after that field is nulled.
   */
  private View viewPerMore;

  private View viewApplyAdd;

  @UiThread
  public GroupDetailsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'pre_v_back' and method 'onClick'");
    target.pre_v_back = Utils.castView(view, R.id.pre_v_back, "field 'pre_v_back'", ImageView.class);
    viewPreVBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.per_more, "field 'per_more' and method 'onClick'");
    target.per_more = Utils.castView(view, R.id.per_more, "field 'per_more'", LinearLayout.class);
    viewPerMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The id group_member fills the field groupMember. It is fetched and cast in one call because
    // it has no listener.
    target.groupMember = Utils.findRequiredViewAsType(source, R.id.group_member, "field 'groupMember'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.apply_add, "field 'apply_add' and method 'onClick'");
    target.apply_add = Utils.castView(view, R.id.apply_add, "field 'apply_add'", Button.class);
    viewApplyAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // image and name are display-only and get no listener or private field.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pre_v_back = null;
    target.per_more = null;
    target.groupMember = null;
    target.apply_add = null;
    target.image = null;
    target.name = null;

    // Removing the listeners drops the only links from these views back to the activity, which
    // each listener holds through its captured target.
    viewPreVBack.setOnClickListener(null);
    viewPreVBack = null;
    viewPerMore.setOnClickListener(null);
    viewPerMore = null;
    viewApplyAdd.setOnClickListener(null);
    viewApplyAdd = null;

    this.target = null;
  }
}
