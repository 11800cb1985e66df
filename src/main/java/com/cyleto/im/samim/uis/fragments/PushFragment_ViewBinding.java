/*
 * Binds the local video surface and the switch image into the target, routes debounced clicks on
 * the switch to target.onViewClicked, and on unbind clears both fields, removes the listener and
 * drops the target.
 */
package com.cyleto.im.samim.uis.fragments;

import android.opengl.GLSurfaceView;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyleto.im.samim.R;

public class PushFragment_ViewBinding<T extends PushFragment> implements Unbinder {
    protected T target;

    /**
     * Holds the clickable switch view so that unbind can remove its listener.
     */
    private View view2131755901;

    @UiThread
    public PushFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.myVideoView = Utils.findRequiredViewAsType(source, R.id.myVideo, "field 'myVideoView'", GLSurfaceView.class);
        View view;
        // Butterknife throws if the id is not in the layout, with an error message that names the
        // field and the click method.
        view = Utils.findRequiredView(source, R.id.tb_switch, "field 'tbSwitch' and method 'onViewClicked'");
        target.tbSwitch = Utils.castView(view, R.id.tb_switch, "field 'tbSwitch'", ImageView.class);
        view2131755901 = view;
        // The debouncing listener collapses rapid repeat clicks, so onViewClicked runs once for
        // each burst.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        target.myVideoView = null;
        target.tbSwitch = null;

        // The listener is removed before the reference is dropped, so the switch view no longer
        // calls into the target.
        view2131755901.setOnClickListener(null);
        view2131755901 = null;

        this.target = null;
    }
}
