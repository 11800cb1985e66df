/*
 * Connects the views of one fragment's layout to that fragment's fields and click handler. The
 * constructor looks up each required view by id in the source view, casts it, and stores it in the
 * matching field of the target. Four of those views also get a click listener that forwards to the
 * target's onClick. Those four views are kept in this binder so unbind can later detach their
 * listeners. unbind must be called at most once after construction: it nulls every field, removes
 * the listeners and then drops the target.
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

public class SendRedGroupPTFragment_ViewBinding<T extends SendRedGroupPTFragment> implements Unbinder {
  /**
   * Stays non-null until unbind runs; a null value is how unbind detects that the bindings were
   * already cleared.
   */
  protected T target;

  /**
   * This field and the three below it exist only so unbind can remove the click listeners. They
   * are not exposed to the target.
   */
  private View changeTypeView;

  private View sendView;

  private View txtTitleRightView;

  private View linearPerView;

  @UiThread
  public SendRedGroupPTFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view has a different type. The
    // quoted text names the field in that failure message.
    target.packageCount = Utils.findRequiredViewAsType(source, R.id.red_packet_count, "field 'packageCount'", EditText.class);
    target.preVBack = Utils.findRequiredViewAsType(source, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    target.sendMoney = Utils.findRequiredViewAsType(source, R.id.edit_sendMoney, "field 'sendMoney'", EditText.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.edit_message, "field 'message'", EditText.class);
    target.moneyCount = Utils.findRequiredViewAsType(source, R.id.money_count, "field 'moneyCount'", TextView.class);
    target.explain = Utils.findRequiredViewAsType(source, R.id.explain_message, "field 'explain'", TextView.class);
    View view;
    // The view is looked up once and then cast, so the field and the click listener refer to the
    // same instance.
    view = Utils.findRequiredView(source, R.id.change_type, "field 'change' and method 'onClick'");
    target.change = Utils.castView(view, R.id.change_type, "field 'change'", TextView.class);
    changeTypeView = view;
    // ButterKnife's DebouncingOnClickListener suppresses a rapid repeated click before it reaches
    // doClick. All four listeners share the single target.onClick, which tells the views apart by
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.moneyShow = Utils.findRequiredViewAsType(source, R.id.sum_money, "field 'moneyShow'", TextView.class);
    view = Utils.findRequiredView(source, R.id.send, "field 'commit' and method 'onClick'");
    target.commit = Utils.castView(view, R.id.send, "field 'commit'", Button.class);
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.pinImg = Utils.findRequiredViewAsType(source, R.id.txt_pin, "field 'pinImg'", TextView.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    target.txt_title_left = Utils.findRequiredViewAsType(source, R.id.txt_title_left, "field 'txt_title_left'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_title_right, "field 'txt_title_right' and method 'onClick'");
    target.txt_title_right = Utils.castView(view, R.id.txt_title_right, "field 'txt_title_right'", TextView.class);
    txtTitleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.linear_num = Utils.findRequiredViewAsType(source, R.id.linear_num, "field 'linear_num'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.linear_per, "field 'linear_per' and method 'onClick'");
    target.linear_per = Utils.castView(view, R.id.linear_per, "field 'linear_per'", LinearLayout.class);
    linearPerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.select_per = Utils.findRequiredViewAsType(source, R.id.select_per, "field 'select_per'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call, or one made after a failed clear, ends here rather than dereferencing
    // the null fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.packageCount = null;
    target.preVBack = null;
    target.sendMoney = null;
    target.message = null;
    target.moneyCount = null;
    target.explain = null;
    target.change = null;
    target.moneyShow = null;
    target.commit = null;
    target.pinImg = null;
    target.tvBalance = null;
    target.txt_title_left = null;
    target.txt_title_right = null;
    target.linear_num = null;
    target.linear_per = null;
    target.select_per = null;

    // The listeners are detached before the references are dropped. Otherwise the views would keep
    // the target reachable through the anonymous listener classes.
    changeTypeView.setOnClickListener(null);
    changeTypeView = null;
    sendView.setOnClickListener(null);
    sendView = null;
    txtTitleRightView.setOnClickListener(null);
    txtTitleRightView = null;
    linearPerView.setOnClickListener(null);
    linearPerView = null;

    // Cleared last, after every field and listener, so the guard at the top rejects any later
    // call.
    this.target = null;
  }
}
