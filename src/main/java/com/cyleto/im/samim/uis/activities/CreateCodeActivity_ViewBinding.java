/*
 * Binds CreateCodeActivity's views from a source view: the key EditText, the create button and two
 * ImageViews are looked up by id and stored on the target. Clicks on two buttons go to
 * target.clickListener through debouncing listeners. The clicked views are kept in this object so
 * unbind can detach their listeners. unbind clears the target's fields and can run only once,
 * because a second call throws.
 */
package com.cyleto.im.samim.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyleto.im.samim.R;

public class CreateCodeActivity_ViewBinding<T extends CreateCodeActivity> implements Unbinder {
    protected T target;

    /**
     * This is the btn_create_code view, kept only so unbind can remove its listener.
     */
    private View view2131755488;
    /**
     * This is the btn_create_code_and_img view, which has no field on the target and is kept here
     * only so unbind can remove its listener.
     */
    private View view2131755489;

    @UiThread
    public CreateCodeActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.etCodeKey = Utils.findRequiredViewAsType(source, R.id.et_code_key, "field 'etCodeKey'", EditText.class);
        // One lookup serves both the field cast and the click listener, so the button and its
        // listener refer to the same view.
        View view = Utils.findRequiredView(source, R.id.btn_create_code, "field 'btnCreateCode' and method 'clickListener'");
        target.btnCreateCode = Utils.castView(view, R.id.btn_create_code, "field 'btnCreateCode'", Button.class);
        view2131755488 = view;
        // ButterKnife's debouncing listener drops a click that follows another too quickly, so a
        // fast double tap calls clickListener once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickListener(p0);
            }
        });
        target.iv2Code = Utils.findRequiredViewAsType(source, R.id.iv_2_code, "field 'iv2Code'", ImageView.class);
        target.ivBarCode = Utils.findRequiredViewAsType(source, R.id.iv_bar_code, "field 'ivBarCode'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.btn_create_code_and_img, "method 'clickListener'");
        view2131755489 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickListener(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.etCodeKey = null;
        target.btnCreateCode = null;
        target.iv2Code = null;
        target.ivBarCode = null;

        view2131755488.setOnClickListener(null);
        view2131755488 = null;
        view2131755489.setOnClickListener(null);
        view2131755489 = null;

        // Clearing target makes any later unbind fail at the check at the top.
        this.target = null;
    }
}
