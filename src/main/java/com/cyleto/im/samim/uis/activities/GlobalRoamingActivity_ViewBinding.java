/*
 * Connects GlobalRoamingActivity's annotated fields to views in the inflated layout and sends
 * clicks on img_go, right and right2 to the activity's onClick. The constructor looks up each
 * required view, and Butterknife's Utils throws if one is absent. unbind clears both the fields
 * and the listeners and may be called only once.
 */
package com.cyleto.im.samim.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyleto.im.samim.R;

public class GlobalRoamingActivity_ViewBinding<T extends GlobalRoamingActivity> implements Unbinder {
  /**
   * Becomes null in unbind, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * These view references are kept only so unbind can remove their click listeners.
   */
  private View imgGoView;

  private View rightView;

  private View right2View;

  @UiThread
  public GlobalRoamingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.img_diqiu = Utils.findRequiredViewAsType(source, R.id.img_diqiu, "field 'img_diqiu'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.img_go, "field 'img_go' and method 'onClick'");
    target.img_go = Utils.castView(view, R.id.img_go, "field 'img_go'", ImageView.class);
    imgGoView = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // and then calls the activity's shared onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.img_fly = Utils.findRequiredViewAsType(source, R.id.img_fly, "field 'img_fly'", ImageView.class);
    target.txt_city = Utils.findRequiredViewAsType(source, R.id.txt_city, "field 'txt_city'", TextView.class);
    view = Utils.findRequiredView(source, R.id.right, "field 'right' and method 'onClick'");
    target.right = Utils.castView(view, R.id.right, "field 'right'", ImageView.class);
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.right2, "field 'right2' and method 'onClick'");
    target.right2 = Utils.castView(view, R.id.right2, "field 'right2'", ImageView.class);
    right2View = view;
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
    // A second call throws, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.img_diqiu = null;
    target.img_go = null;
    target.img_fly = null;
    target.txt_city = null;
    target.right = null;
    target.right2 = null;

    // Removing the listeners releases the references the anonymous listeners hold to the activity.
    imgGoView.setOnClickListener(null);
    imgGoView = null;
    rightView.setOnClickListener(null);
    rightView = null;
    right2View.setOnClickListener(null);
    right2View = null;

    this.target = null;
  }
}
