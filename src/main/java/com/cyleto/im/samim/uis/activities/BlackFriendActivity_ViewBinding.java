/*
 * Binds and clears the two view fields of `BlackFriendActivity`: the constructor looks up the list
 * and the empty-state text in the source view, and `unbind` nulls both along with the target.
 */
package com.cyleto.im.samim.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyleto.im.samim.R;

public class BlackFriendActivity_ViewBinding<T extends BlackFriendActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BlackFriendActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The `findRequiredViewAsType` helper throws if the id is absent from `source` or the view has
    // the wrong type.
    target.list_friend = Utils.findRequiredViewAsType(source, R.id.list_friend, "field 'list_friend'", RecyclerView.class);
    target.isNotBlackFriend = Utils.findRequiredViewAsType(source, R.id.is_not_black_friend, "field 'isNotBlackFriend'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to `unbind` throws, because the first call cleared `target`.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.list_friend = null;
    target.isNotBlackFriend = null;

    this.target = null;
  }
}
