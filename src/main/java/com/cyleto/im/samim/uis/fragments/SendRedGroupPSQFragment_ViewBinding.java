/*
 * Binds the views of the fragment's layout to its fields and sends clicks on four of them to the
 * fragment's onClick, then undoes all of this on unbind. The constructor looks up each view by id
 * under source and casts it to the field's type, and the library throws if a view is absent or of
 * the wrong type. The four clickable views are also kept in private fields so that unbind can
 * detach their listeners. unbind may run only once per binding, because a second call throws.
 */
package com.cyleto.im.samim.uis.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyleto.im.samim.R;

/**
 * T is bounded by SendRedGroupPSQFragment, so one binding can fill the fields of that fragment or
 * of any subclass.
 */
public class SendRedGroupPSQFragment_ViewBinding<T extends SendRedGroupPSQFragment> implements Unbinder {
  /**
   * Stays set until unbind, and null afterwards is what marks the bindings as cleared.
   */
  protected T target;

  /**
   * Each of these four view fields holds one clickable view only so that unbind can remove its
   * listener.
   */
  private View view2131755785;

  private View view2131755797;

  private View view2131755795;

  private View view2131755790;

  @UiThread
  public SendRedGroupPSQFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a listener, so one lookup serves the cast,
    // the stored reference and the listener.
    View view;
    target.packageCount = Utils.findRequiredViewAsType(source, R.id.red_packet_count, "field 'packageCount'", EditText.class);
    target.preVBack = Utils.findRequiredViewAsType(source, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    target.sendMoney = Utils.findRequiredViewAsType(source, R.id.edit_sendMoney, "field 'sendMoney'", EditText.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.edit_message, "field 'message'", EditText.class);
    target.moneyCount = Utils.findRequiredViewAsType(source, R.id.money_count, "field 'moneyCount'", TextView.class);
    target.explain = Utils.findRequiredViewAsType(source, R.id.explain_message, "field 'explain'", TextView.class);
    // The view is found and cast in two steps because the same object is also kept and given a
    // listener, and the description names both the field and the method for the error text.
    view = Utils.findRequiredView(source, R.id.change_type, "field 'change' and method 'onClick'");
    target.change = Utils.castView(view, R.id.change_type, "field 'change'", TextView.class);
    view2131755795 = view;
    // The debouncing listener ignores a click that follows another one too soon, across all bound
    // views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four listeners call the same onClick with the clicked view, so onClick must tell
        // them apart by its id.
        target.onClick(p0);
      }
    });
    target.moneyShow = Utils.findRequiredViewAsType(source, R.id.sum_money, "field 'moneyShow'", TextView.class);
    view = Utils.findRequiredView(source, R.id.send, "field 'commit' and method 'onClick'");
    target.commit = Utils.castView(view, R.id.send, "field 'commit'", Button.class);
    view2131755785 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.txt_title_left = Utils.findRequiredViewAsType(source, R.id.txt_title_left, "field 'txt_title_left'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_title_right, "field 'txt_title_right' and method 'onClick'");
    target.txt_title_right = Utils.castView(view, R.id.txt_title_right, "field 'txt_title_right'", TextView.class);
    view2131755797 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.linear_num = Utils.findRequiredViewAsType(source, R.id.linear_num, "field 'linear_num'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.linear_per, "field 'linear_per' and method 'onClick'");
    target.linear_per = Utils.castView(view, R.id.linear_per, "field 'linear_per'", LinearLayout.class);
    view2131755790 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.select_per = Utils.findRequiredViewAsType(source, R.id.select_per, "field 'select_per'", RecyclerView.class);
    target.pinImg = Utils.findRequiredViewAsType(source, R.id.txt_pin, "field 'pinImg'", TextView.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing every field lets the fragment drop its references to the views.
    target.packageCount = null;
    target.preVBack = null;
    target.sendMoney = null;
    target.message = null;
    target.moneyCount = null;
    target.explain = null;
    target.change = null;
    target.moneyShow = null;
    target.commit = null;
    target.txt_title_left = null;
    target.txt_title_right = null;
    target.linear_num = null;
    target.linear_per = null;
    target.select_per = null;
    target.pinImg = null;
    target.tvBalance = null;

    // Listeners are removed before the references are nulled, since a cleared field can no longer
    // reach its view.
    view2131755795.setOnClickListener(null);
    view2131755795 = null;
    view2131755785.setOnClickListener(null);
    view2131755785 = null;
    view2131755797.setOnClickListener(null);
    view2131755797 = null;
    view2131755790.setOnClickListener(null);
    view2131755790 = null;

    // Cleared last, so the null check above stops any later call.
    this.target = null;
  }
}
