/*
 * ButterKnife binding for Maincallactivity. It fills six view fields on the activity and sends
 * clicks on the switch and cancel buttons to its onViewClicked. unbind clears those fields and
 * both listeners; calling it twice throws.
 */
package com.cyleto.im.samim.callmain;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.skyfishjy.library.RippleBackground;
import com.yuyh.library.view.image.CircleImageView;

import com.cyleto.im.samim.R;

public class Maincallactivity_ViewBinding<T extends Maincallactivity> implements Unbinder {
  protected T target;

  private View viewTbSwitch;

  private View viewBtCancle;

  @UiThread
  public Maincallactivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if tb_switch is absent from the layout; the same view becomes both the tbSwitch field
    // and a click source.
    view = Utils.findRequiredView(source, R.id.tb_switch, "field 'tbSwitch' and method 'onViewClicked'");
    target.tbSwitch = Utils.castView(view, R.id.tb_switch, "field 'tbSwitch'", ImageView.class);
    viewTbSwitch = view;
    // Debounced, so rapid repeated taps on the switch reach onViewClicked once per frame.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'imgIcon'", CircleImageView.class);
    target.tvWiting = Utils.findRequiredViewAsType(source, R.id.tv_witing, "field 'tvWiting'", TextView.class);
    // The field background is bound from the layout id content, not from an id that shares its
    // name.
    target.background = Utils.findRequiredViewAsType(source, R.id.content, "field 'background'", RippleBackground.class);
    view = Utils.findRequiredView(source, R.id.bt_cancle, "field 'btCancle' and method 'onViewClicked'");
    target.btCancle = Utils.castView(view, R.id.bt_cancle, "field 'btCancle'", ImageView.class);
    viewBtCancle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCancle = Utils.findRequiredViewAsType(source, R.id.tv_cancle, "field 'tvCancle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tbSwitch = null;
    target.imgIcon = null;
    target.tvWiting = null;
    target.background = null;
    target.btCancle = null;
    target.tvCancle = null;

    // Clearing the listeners stops debounced clicks from reaching an activity that has gone.
    viewTbSwitch.setOnClickListener(null);
    viewTbSwitch = null;
    viewBtCancle.setOnClickListener(null);
    viewBtCancle = null;

    this.target = null;
  }
}
