/*
 * Binds LocationActivity's map, list, search and title-bar views from a source view. Three of
 * them, the back icon, the right icon and the ok text, are wired to the activity's onClick(View)
 * through debouncing listeners. Those three are also held in private fields so unbind can detach
 * their listeners. unbind nulls all eleven activity fields, clears the listeners and drops target,
 * and a second call throws IllegalStateException.
 */
package com.cyleto.im.samim.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.cyleto.im.samim.view.EditTextWithDel;
import com.cyleto.im.samim.view.PullToRefreshRecyclerView;

import com.cyleto.im.samim.R;

public class LocationActivity_ViewBinding<T extends LocationActivity> implements Unbinder {
  protected T target;

  private View viewPreVBack;

  private View viewRight;

  private View viewOk;

  @UiThread
  public LocationActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The map is assigned to the field only; binding calls none of the MapView lifecycle methods.
    target.gaodemapView = Utils.findRequiredViewAsType(source, R.id.gaodemapView, "field 'gaodemapView'", MapView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    // The field names differ from their ids here. recyclerview is the view with id nearby, and
    // searchrecyclerview below is the one with id serchrecyclerview, so search the layout for
    // these ids, not the field names.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.nearby, "field 'recyclerview'", PullToRefreshRecyclerView.class);
    // Back, right and ok each go through findRequiredView and then castView, so one instance
    // serves both the typed field and the click listener.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onClick'");
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    viewPreVBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.preTvTitle = Utils.findRequiredViewAsType(source, R.id.pre_tv_title, "field 'preTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.right, "field 'right' and method 'onClick'");
    target.right = Utils.castView(view, R.id.right, "field 'right'", ImageView.class);
    viewRight = view;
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
    // loadbar and loadview are typed lookups with no listener. A type mismatch in the layout
    // throws IllegalStateException naming the field.
    target.loadbar = Utils.findRequiredViewAsType(source, R.id.loadbar, "field 'loadbar'", ProgressBar.class);
    target.loadview = Utils.findRequiredViewAsType(source, R.id.loadview, "field 'loadview'", RelativeLayout.class);
    target.edittext = Utils.findRequiredViewAsType(source, R.id.edittext, "field 'edittext'", EditTextWithDel.class);
    target.searchrecyclerview = Utils.findRequiredViewAsType(source, R.id.serchrecyclerview, "field 'searchrecyclerview'", PullToRefreshRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.gaodemapView = null;
    target.img = null;
    target.recyclerview = null;
    target.preVBack = null;
    target.preTvTitle = null;
    target.right = null;
    target.ok = null;
    target.loadbar = null;
    target.loadview = null;
    target.edittext = null;
    target.searchrecyclerview = null;

    // Listener removal uses the private copies because the activity's preVBack, right and ok
    // fields were nulled just above.
    viewPreVBack.setOnClickListener(null);
    viewPreVBack = null;
    viewRight.setOnClickListener(null);
    viewRight = null;
    viewOk.setOnClickListener(null);
    viewOk = null;

    this.target = null;
  }
}
