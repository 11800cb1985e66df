/*
 * Connects CircleLookWhoActivity's annotated fields and click handler to the views in its layout,
 * and clears them again. The constructor finds each id in the source view, checks its type and
 * stores it in the activity. Clickable views get a listener that calls onViewClicked and are also
 * kept here. unbind nulls the activity's fields, removes those listeners and drops the target, so
 * it may run only once per binding.
 */
package com.cyleto.im.samim.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyleto.im.samim.R;

public class CircleLookWhoActivity_ViewBinding<T extends CircleLookWhoActivity> implements Unbinder {
  protected T target;

  /**
   * Only views with a click handler are kept, so unbind can remove their listeners; other views
   * are referenced only from the activity's fields.
   */
  private View preVBackView;

  private View okView;

  private View relative1View;

  private View relative2View;

  private View relative3View;

  private View relative4View;

  private View select3View;

  /**
   * Looks up and assigns all seventeen views; seven of them also get a click listener. Must run on
   * the UI thread once the activity's layout is in source.
   */
  @UiThread
  public CircleLookWhoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is absent and uses the description text in its error;
    // castView then checks the view is an ImageView.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onViewClicked'");
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    preVBackView = view;
    // The debouncing listener filters rapid repeat clicks and passes the rest to onViewClicked,
    // which branches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a handler are found and cast in a single call.
    target.preTvTitle = Utils.findRequiredViewAsType(source, R.id.pre_tv_title, "field 'preTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ok, "field 'ok' and method 'onViewClicked'");
    target.ok = Utils.castView(view, R.id.ok, "field 'ok'", TextView.class);
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relative_1, "field 'relative_1' and method 'onViewClicked'");
    target.relative_1 = Utils.castView(view, R.id.relative_1, "field 'relative_1'", RelativeLayout.class);
    relative1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relative_2, "field 'relative_2' and method 'onViewClicked'");
    target.relative_2 = Utils.castView(view, R.id.relative_2, "field 'relative_2'", RelativeLayout.class);
    relative2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relative_3, "field 'relative_3' and method 'onViewClicked'");
    target.relative_3 = Utils.castView(view, R.id.relative_3, "field 'relative_3'", RelativeLayout.class);
    relative3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relative_4, "field 'relative_4' and method 'onViewClicked'");
    target.relative_4 = Utils.castView(view, R.id.relative_4, "field 'relative_4'", RelativeLayout.class);
    relative4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.img_slct_1 = Utils.findRequiredViewAsType(source, R.id.img_slct_1, "field 'img_slct_1'", ImageView.class);
    target.img_slct_2 = Utils.findRequiredViewAsType(source, R.id.img_slct_2, "field 'img_slct_2'", ImageView.class);
    target.img_slct_3 = Utils.findRequiredViewAsType(source, R.id.img_slct_3, "field 'img_slct_3'", ImageView.class);
    target.img_slct_4 = Utils.findRequiredViewAsType(source, R.id.img_slct_4, "field 'img_slct_4'", ImageView.class);
    target.recycler_view_sm = Utils.findRequiredViewAsType(source, R.id.recycler_view_sm, "field 'recycler_view_sm'", RecyclerView.class);
    target.recycler_view_nl = Utils.findRequiredViewAsType(source, R.id.recycler_view_nl, "field 'recycler_view_nl'", RecyclerView.class);
    target.recycler_label = Utils.findRequiredViewAsType(source, R.id.recycler_label, "field 'recycler_label'", RecyclerView.class);
    target.linear_small = Utils.findRequiredViewAsType(source, R.id.linear_small, "field 'linear_small'", LinearLayout.class);
    // select_3 gets the same forwarding listener, so onViewClicked must keep a case for its id.
    view = Utils.findRequiredView(source, R.id.select_3, "field 'select_3' and method 'onViewClicked'");
    target.select_3 = Utils.castView(view, R.id.select_3, "field 'select_3'", TextView.class);
    select3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txt_small_user = Utils.findRequiredViewAsType(source, R.id.txt_small_user, "field 'txt_small_user'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end, so a second call throws here instead of touching released
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.preVBack = null;
    target.preTvTitle = null;
    target.ok = null;
    target.relative_1 = null;
    target.relative_2 = null;
    target.relative_3 = null;
    target.relative_4 = null;
    target.img_slct_1 = null;
    target.img_slct_2 = null;
    target.img_slct_3 = null;
    target.img_slct_4 = null;
    target.recycler_view_sm = null;
    target.recycler_view_nl = null;
    target.recycler_label = null;
    target.linear_small = null;
    target.select_3 = null;
    target.txt_small_user = null;

    // Removes each listener so the retained views no longer point back through it to the activity.
    preVBackView.setOnClickListener(null);
    preVBackView = null;
    okView.setOnClickListener(null);
    okView = null;
    relative1View.setOnClickListener(null);
    relative1View = null;
    relative2View.setOnClickListener(null);
    relative2View = null;
    relative3View.setOnClickListener(null);
    relative3View = null;
    relative4View.setOnClickListener(null);
    relative4View = null;
    select3View.setOnClickListener(null);
    select3View = null;

    // Clearing target marks this binding as finished.
    this.target = null;
  }
}
