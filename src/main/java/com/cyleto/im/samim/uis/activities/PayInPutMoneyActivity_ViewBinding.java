/*
 * Connects PayInPutMoneyActivity's annotated fields and its click handler to the views under a
 * given layout root, using the ButterKnife support classes. The constructor looks up each required
 * view and stores it on the target. It routes clicks on the back image and the confirm button to
 * target.onViewClicked through debouncing listeners, and keeps those two views so unbind can
 * detach their listeners. unbind clears every bound field, both listeners and the target
 * reference, and works once per instance.
 */
package com.cyleto.im.samim.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyleto.im.samim.R;

public class PayInPutMoneyActivity_ViewBinding<T extends PayInPutMoneyActivity> implements Unbinder {
    protected T target;

    /**
     * The back image and the confirm button, held only so unbind can remove their click listeners.
     */
    private View view2131755031;

    private View view2131755668;

    @UiThread
    public PayInPutMoneyActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The description string is used only in the exception raised when the view is missing or
        // has the wrong type.
        view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onViewClicked'");
        target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
        view2131755031 = view;
        // DebouncingOnClickListener ignores clicks that arrive in rapid succession, so a quick
        // double tap does not run onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.imgIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'imgIcon'", ImageView.class);
        target.username = Utils.findRequiredViewAsType(source, R.id.tvdiscrible, "field 'username'", TextView.class);
        target.edit_money = Utils.findRequiredViewAsType(source, R.id.edit_money, "field 'edit_money'", EditText.class);
        view = Utils.findRequiredView(source, R.id.bt_sure, "field 'bt_sure' and method 'onViewClicked'");
        target.bt_sure = Utils.castView(view, R.id.bt_sure, "field 'bt_sure'", Button.class);
        view2131755668 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call finds target already null and throws, so each binding must be unbound
        // exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.preVBack = null;
        target.imgIcon = null;
        target.username = null;
        target.edit_money = null;
        target.bt_sure = null;

        // Listeners are detached before the references are dropped; after this, clicks on these
        // views no longer reach the activity.
        view2131755031.setOnClickListener(null);
        view2131755031 = null;
        view2131755668.setOnClickListener(null);
        view2131755668 = null;

        this.target = null;
    }
}
