/*
 * Connects AddGroupSetActivity to its layout. The constructor finds each required view in source
 * and casts it into the matching activity field. For the nine clickable views it also installs a
 * DebouncingOnClickListener that forwards to target.onClick, and keeps each of those views in a
 * private field. unbind nulls every target field, removes those nine listeners and drops target,
 * and a second call throws IllegalStateException.
 */
package com.cyleto.im.samim.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyleto.im.samim.R;

public class AddGroupSetActivity_ViewBinding<T extends AddGroupSetActivity> implements Unbinder {
    /**
     * Set by the constructor and cleared at the end of unbind; a null target is how unbind detects
     * a repeated call.
     */
    protected T target;
    /**
     * These nine fields each keep one clickable view, in the order the constructor binds them, so
     * unbind can later remove that view's listener.
     */
    private View view2131755031;
    private View view2131755380;
    private View view2131755257;
    private View view2131755259;
    private View view2131755261;
    private View view2131755265;
    private View view2131755270;
    private View view2131755272;
    private View view2131755274;

    @UiThread
    public AddGroupSetActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when pre_v_back is not in source; the description string names
        // the field and method for that error message.
        view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onClick'");
        // castView checks the found view is an ImageView and, if not, throws with the field named
        // in the message.
        target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
        view2131755031 = view;
        // ButterKnife's DebouncingOnClickListener drops a click arriving in the same frame as one
        // just handled, then passes the clicked view p0 on to onClick, which switches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // ok follows the same find, cast, keep and listen pattern; its tap leads to the validation
        // and request in onClick.
        view = Utils.findRequiredView(source, R.id.ok, "field 'ok' and method 'onClick'");
        target.ok = Utils.castView(view, R.id.ok, "field 'ok'", TextView.class);
        view2131755380 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The seven option rows repeat the same pattern, each kept in its own field and sending
        // its clicks to the same onClick.
        view = Utils.findRequiredView(source, R.id.relative_1, "field 'relative_1' and method 'onClick'");
        target.relative_1 = Utils.castView(view, R.id.relative_1, "field 'relative_1'", RelativeLayout.class);
        view2131755257 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.relative_2, "field 'relative_2' and method 'onClick'");
        target.relative_2 = Utils.castView(view, R.id.relative_2, "field 'relative_2'", RelativeLayout.class);
        view2131755259 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.relative_3, "field 'relative_3' and method 'onClick'");
        target.relative_3 = Utils.castView(view, R.id.relative_3, "field 'relative_3'", RelativeLayout.class);
        view2131755261 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.relative_4, "field 'relative_4' and method 'onClick'");
        target.relative_4 = Utils.castView(view, R.id.relative_4, "field 'relative_4'", RelativeLayout.class);
        view2131755265 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.relative_5, "field 'relative_5' and method 'onClick'");
        target.relative_5 = Utils.castView(view, R.id.relative_5, "field 'relative_5'", RelativeLayout.class);
        view2131755270 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.relative_6, "field 'relative_6' and method 'onClick'");
        target.relative_6 = Utils.castView(view, R.id.relative_6, "field 'relative_6'", RelativeLayout.class);
        view2131755272 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.relative_7, "field 'relative_7' and method 'onClick'");
        target.relative_7 = Utils.castView(view, R.id.relative_7, "field 'relative_7'", RelativeLayout.class);
        view2131755274 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Display-only views are found and cast in one call, with no listener and no kept view
        // field, since unbind has nothing to detach from them.
        target.image_select_1 = Utils.findRequiredViewAsType(source, R.id.image_select_1, "field 'image_select_1'", ImageView.class);
        target.image_select_2 = Utils.findRequiredViewAsType(source, R.id.image_select_2, "field 'image_select_2'", ImageView.class);
        target.image_select_3 = Utils.findRequiredViewAsType(source, R.id.image_select_3, "field 'image_select_3'", ImageView.class);
        target.image_select_4 = Utils.findRequiredViewAsType(source, R.id.image_select_4, "field 'image_select_4'", ImageView.class);
        target.image_select_5 = Utils.findRequiredViewAsType(source, R.id.image_select_5, "field 'image_select_5'", ImageView.class);
        target.image_select_6 = Utils.findRequiredViewAsType(source, R.id.image_select_6, "field 'image_select_6'", ImageView.class);
        target.image_select_7 = Utils.findRequiredViewAsType(source, R.id.image_select_7, "field 'image_select_7'", ImageView.class);
        target.txt_qustion_3 = Utils.findRequiredViewAsType(source, R.id.txt_qustion_3, "field 'txt_qustion_3'", TextView.class);
        target.txt_qustion_4 = Utils.findRequiredViewAsType(source, R.id.txt_qustion_4, "field 'txt_qustion_4'", TextView.class);
        target.txt_resul_4 = Utils.findRequiredViewAsType(source, R.id.txt_resul_4, "field 'txt_resul_4'", TextView.class);
        target.txt_fee_7 = Utils.findRequiredViewAsType(source, R.id.txt_fee_7, "field 'txt_fee_7'", TextView.class);
        target.linear_3 = Utils.findRequiredViewAsType(source, R.id.linear_3, "field 'linear_3'", LinearLayout.class);
        target.linear_4 = Utils.findRequiredViewAsType(source, R.id.linear_4, "field 'linear_4'", LinearLayout.class);
        target.linear_7 = Utils.findRequiredViewAsType(source, R.id.linear_7, "field 'linear_7'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Makes unbind single-use: after the first call target is null, so a repeat fails here
        // instead of touching cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Every bound field on the activity is nulled, so it holds no views after unbind.
        target.preVBack = null;
        target.ok = null;
        target.relative_1 = null;
        target.relative_2 = null;
        target.relative_3 = null;
        target.relative_4 = null;
        target.relative_5 = null;
        target.relative_6 = null;
        target.relative_7 = null;
        target.image_select_1 = null;
        target.image_select_2 = null;
        target.image_select_3 = null;
        target.image_select_4 = null;
        target.image_select_5 = null;
        target.image_select_6 = null;
        target.image_select_7 = null;
        target.txt_qustion_3 = null;
        target.txt_qustion_4 = null;
        target.txt_resul_4 = null;
        target.txt_fee_7 = null;
        target.linear_3 = null;
        target.linear_4 = null;
        target.linear_7 = null;

        // Each kept view gets a null listener before its field is dropped, so the views stop
        // referencing listeners that capture target.
        view2131755031.setOnClickListener(null);
        view2131755031 = null;
        view2131755380.setOnClickListener(null);
        view2131755380 = null;
        view2131755257.setOnClickListener(null);
        view2131755257 = null;
        view2131755259.setOnClickListener(null);
        view2131755259 = null;
        view2131755261.setOnClickListener(null);
        view2131755261 = null;
        view2131755265.setOnClickListener(null);
        view2131755265 = null;
        view2131755270.setOnClickListener(null);
        view2131755270 = null;
        view2131755272.setOnClickListener(null);
        view2131755272 = null;
        view2131755274.setOnClickListener(null);
        view2131755274 = null;

        // Cleared last, after all fields and listeners, so the guard above catches any later call.
        this.target = null;
    }
}
