/*
 * Butter Knife binding for LaboratoryLookActivity. The constructor finds the five views by id in
 * the given root and assigns them to the activity's fields. unbind clears those fields and the
 * target reference.
 */
package com.cyleto.im.samim.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyleto.im.samim.R;

public class LaboratoryLookActivity_ViewBinding<T extends LaboratoryLookActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LaboratoryLookActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The required lookups fail if a view is missing from the layout or has another type, so the
    // layout must contain all five ids.
    target.start_look = Utils.findRequiredViewAsType(source, R.id.start_look, "field 'start_look'", Switch.class);
    target.txt_title = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txt_title'", TextView.class);
    target.txt_content = Utils.findRequiredViewAsType(source, R.id.txt_content, "field 'txt_content'", TextView.class);
    target.txt_swith = Utils.findRequiredViewAsType(source, R.id.txt_swith, "field 'txt_swith'", TextView.class);
    target.image_title = Utils.findRequiredViewAsType(source, R.id.image_title, "field 'image_title'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.start_look = null;
    target.txt_title = null;
    target.txt_content = null;
    target.txt_swith = null;
    target.image_title = null;

    // Dropping the target reference lets the activity be collected even if this binding object
    // lives on.
    this.target = null;
  }
}
