/*
 * Wires AddGroupSetQuestActivity's annotated fields to views in its layout and routes clicks on
 * the back and finish views to its onClick. The constructor looks up each id in source, casts the
 * view to the field's type and stores it on target. It keeps the two clickable views so that
 * unbind can detach their listeners and null every field.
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

public class AddGroupSetQuestActivity_ViewBinding<T extends AddGroupSetQuestActivity> implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  protected T target;

  private View preVBackView;
  private View okView;

  @UiThread
  public AddGroupSetQuestActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description when the id is absent, so a layout without
    // these ids fails at bind time rather than on first use.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onClick'");
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    preVBackView = view;
    // Butterknife's debouncing listener suppresses rapid repeated clicks before forwarding to the
    // activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ok, "field 'ok' and method 'onClick'");
    target.ok = Utils.castView(view, R.id.ok, "field 'ok'", TextView.class);
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views with no click handler are looked up and cast in one step.
    target.linear_question = Utils.findRequiredViewAsType(source, R.id.linear_question, "field 'linear_question'", LinearLayout.class);
    target.linear_result = Utils.findRequiredViewAsType(source, R.id.linear_result, "field 'linear_result'", LinearLayout.class);
    target.linear_fee = Utils.findRequiredViewAsType(source, R.id.linear_fee, "field 'linear_fee'", LinearLayout.class);
    target.linear_yzinfo = Utils.findRequiredViewAsType(source, R.id.linear_yzinfo, "field 'linear_yzinfo'", LinearLayout.class);
    target.edit_quest = Utils.findRequiredViewAsType(source, R.id.edit_quest, "field 'edit_quest'", EditText.class);
    target.edit_result = Utils.findRequiredViewAsType(source, R.id.edit_result, "field 'edit_result'", EditText.class);
    target.edit_fee = Utils.findRequiredViewAsType(source, R.id.edit_fee, "field 'edit_fee'", EditText.class);
    target.edit_yzinfo = Utils.findRequiredViewAsType(source, R.id.edit_yzinfo, "field 'edit_yzinfo'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.preVBack = null;
    target.ok = null;
    target.linear_question = null;
    target.linear_result = null;
    target.linear_fee = null;
    target.linear_yzinfo = null;
    target.edit_quest = null;
    target.edit_result = null;
    target.edit_fee = null;
    target.edit_yzinfo = null;

    // Listeners are detached so the views stop referencing the activity through the anonymous
    // listener classes.
    preVBackView.setOnClickListener(null);
    preVBackView = null;
    okView.setOnClickListener(null);
    okView = null;

    this.target = null;
  }
}
