/*
 * Connects MoreLanguageSetActivity's views to its fields and its click handler. The constructor
 * looks up each view by id in source and assigns it to a field of target. Clicks on ok go through
 * a DebouncingOnClickListener to target.onClick. unbind sets every field and the ok listener back
 * to null, and it can run only once.
 */
package com.cyleto.im.samim.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyleto.im.samim.R;

public class MoreLanguageSetActivity_ViewBinding<T extends MoreLanguageSetActivity> implements Unbinder {
  protected T target;

  private View okView;

  @UiThread
  public MoreLanguageSetActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description if the layout has no ok view.
    view = Utils.findRequiredView(source, R.id.ok, "field 'ok' and method 'onClick'");
    target.ok = Utils.castView(view, R.id.ok, "field 'ok'", TextView.class);
    // The ok view is kept so unbind can remove its click listener after the field is cleared.
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The radio buttons are only looked up and cast; they get no listeners here.
    target.radio_zh_cn = Utils.findRequiredViewAsType(source, R.id.radio_zh_cn, "field 'radio_zh_cn'", RadioButton.class);
    target.radio_zh_tw = Utils.findRequiredViewAsType(source, R.id.radio_zh_tw, "field 'radio_zh_tw'", RadioButton.class);
    target.radio_en = Utils.findRequiredViewAsType(source, R.id.radio_en, "field 'radio_en'", RadioButton.class);
    target.radio_jp = Utils.findRequiredViewAsType(source, R.id.radio_jp, "field 'radio_jp'", RadioButton.class);
    target.radio_ko = Utils.findRequiredViewAsType(source, R.id.radio_ko, "field 'radio_ko'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null after the first unbind, so a second call throws instead of failing partway.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ok = null;
    target.radio_zh_cn = null;
    target.radio_zh_tw = null;
    target.radio_en = null;
    target.radio_jp = null;
    target.radio_ko = null;

    okView.setOnClickListener(null);
    okView = null;

    this.target = null;
  }
}
