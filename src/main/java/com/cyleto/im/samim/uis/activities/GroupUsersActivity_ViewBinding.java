/*
 * Binds a GroupUsersActivity's views: the back ImageView, the ok TextView, a RecyclerView list, a
 * SideBar, a dialog TextView, a search EditText, a SwipeRefreshLayout, a no-result LinearLayout
 * and a content TextView. Taps on the back view and ok go to the activity's onClick. unbind nulls
 * all nine fields, detaches both listeners and clears the target. A second call throws.
 */
package com.cyleto.im.samim.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyleto.im.samim.uis.widgets.sidebar.SideBar;

import com.cyleto.im.samim.R;

public class GroupUsersActivity_ViewBinding<T extends GroupUsersActivity> implements Unbinder {
  protected T target;

  private View viewPreVBack;

  private View viewOk;

  @UiThread
  public GroupUsersActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // pre_v_back is stored in the field preVBack. The description carries the field name so any
    // lookup failure names the field.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onClick'");
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    viewPreVBack = view;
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
    target.list_friend = Utils.findRequiredViewAsType(source, R.id.list_friend, "field 'list_friend'", RecyclerView.class);
    // SideBar is a widget from this app. castView only checks that the view under friend_sidebar
    // is an instance of it.
    target.friend_sidebar = Utils.findRequiredViewAsType(source, R.id.friend_sidebar, "field 'friend_sidebar'", SideBar.class);
    target.friend_dialog = Utils.findRequiredViewAsType(source, R.id.friend_dialog, "field 'friend_dialog'", TextView.class);
    target.search_edit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'search_edit'", EditText.class);
    target.swipeRefreshWidget = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_widget, "field 'swipeRefreshWidget'", SwipeRefreshLayout.class);
    // The layout id relative_noresult fills the field relattive_noresult, and the cast requires
    // that view to be a LinearLayout.
    target.relattive_noresult = Utils.findRequiredViewAsType(source, R.id.relative_noresult, "field 'relattive_noresult'", LinearLayout.class);
    target.tvcontent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvcontent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.preVBack = null;
    target.ok = null;
    target.list_friend = null;
    target.friend_sidebar = null;
    target.friend_dialog = null;
    target.search_edit = null;
    target.swipeRefreshWidget = null;
    target.relattive_noresult = null;
    target.tvcontent = null;

    // Only the two clickable views have listeners to remove. The seven other fields were simply
    // nulled above.
    viewPreVBack.setOnClickListener(null);
    viewPreVBack = null;
    viewOk.setOnClickListener(null);
    viewOk = null;

    this.target = null;
  }
}
