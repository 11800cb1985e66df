/*
 * Binds the wallet_details_list_view ListView onto MyWalletDetailsActivity's mListView and clears
 * it again in unbind, which throws if the bindings were already cleared.
 */
package com.cyleto.im.samim.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyleto.im.samim.R;

public class MyWalletDetailsActivity_ViewBinding<T extends MyWalletDetailsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyWalletDetailsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a view that is not a ListView throws IllegalStateException here, naming
    // mListView.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.wallet_details_list_view, "field 'mListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mListView = null;

    this.target = null;
  }
}
