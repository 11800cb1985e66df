/*
 * Connects ChatActivity's view fields and click handling to an inflated layout. The constructor
 * looks up each required view by id, checks its type and assigns it to the target. It also sends
 * clicks on the back, right and bottom views to target.onClick. unbind reverses this: it nulls
 * every field, removes the three listeners and clears target, so it can run only once per binding.
 */
package com.cyleto.im.samim.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyleto.im.samim.R;

/**
 * T lets the same binding serve ChatActivity and its subclasses; target is held until unbind.
 */
public class ChatActivity_ViewBinding<T extends ChatActivity> implements Unbinder {
    protected T target;

    /**
     * The three clickable views are kept here so that unbind can remove their listeners after the
     * target's fields are nulled.
     */
    private View viewPreVBack;

    private View viewRight;

    private View viewLinearBottomKl;

    @UiThread
    public ChatActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // If the id is missing from the layout, findRequiredView throws with the description text,
        // and castView throws if the view is not an ImageView.
        view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onClick'");
        target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
        viewPreVBack = view;
        // The debouncing listener drops a click that arrives before the main thread has handled
        // the previous one, for all such listeners at once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.preTvTitle = Utils.findRequiredViewAsType(source, R.id.pre_tv_title, "field 'preTvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.right, "field 'right' and method 'onClick'");
        target.right = Utils.castView(view, R.id.right, "field 'right'", ImageView.class);
        viewRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Fourteen image views, red_0 through red_13, each bound to the field with the same
        // number.
        target.red0 = Utils.findRequiredViewAsType(source, R.id.red_0, "field 'red0'", ImageView.class);
        target.red1 = Utils.findRequiredViewAsType(source, R.id.red_1, "field 'red1'", ImageView.class);
        target.red2 = Utils.findRequiredViewAsType(source, R.id.red_2, "field 'red2'", ImageView.class);
        target.red3 = Utils.findRequiredViewAsType(source, R.id.red_3, "field 'red3'", ImageView.class);
        target.red4 = Utils.findRequiredViewAsType(source, R.id.red_4, "field 'red4'", ImageView.class);
        target.red5 = Utils.findRequiredViewAsType(source, R.id.red_5, "field 'red5'", ImageView.class);
        target.red6 = Utils.findRequiredViewAsType(source, R.id.red_6, "field 'red6'", ImageView.class);
        target.red7 = Utils.findRequiredViewAsType(source, R.id.red_7, "field 'red7'", ImageView.class);
        target.red8 = Utils.findRequiredViewAsType(source, R.id.red_8, "field 'red8'", ImageView.class);
        target.red9 = Utils.findRequiredViewAsType(source, R.id.red_9, "field 'red9'", ImageView.class);
        target.red10 = Utils.findRequiredViewAsType(source, R.id.red_10, "field 'red10'", ImageView.class);
        target.red11 = Utils.findRequiredViewAsType(source, R.id.red_11, "field 'red11'", ImageView.class);
        target.red12 = Utils.findRequiredViewAsType(source, R.id.red_12, "field 'red12'", ImageView.class);
        target.red13 = Utils.findRequiredViewAsType(source, R.id.red_13, "field 'red13'", ImageView.class);
        // Bound as a plain View, so no type check is done.
        target.viewBack = Utils.findRequiredView(source, R.id.view_back, "field 'viewBack'");
        target.imgDelete = Utils.findRequiredViewAsType(source, R.id.imgdelete, "field 'imgDelete'", ImageView.class);
        target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", ProgressBar.class);
        target.loading_socket = Utils.findRequiredViewAsType(source, R.id.loading_socket, "field 'loading_socket'", ProgressBar.class);
        view = Utils.findRequiredView(source, R.id.linear_bottom_kl, "field 'linear_bottom_kl' and method 'onClick'");
        target.linear_bottom_kl = Utils.castView(view, R.id.linear_bottom_kl, "field 'linear_bottom_kl'", LinearLayout.class);
        viewLinearBottomKl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.txt_kl_content = Utils.findRequiredViewAsType(source, R.id.txt_kl_content, "field 'txt_kl_content'", TextView.class);
        target.imageView_bg = Utils.findRequiredViewAsType(source, R.id.imageView_bg, "field 'imageView_bg'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second call throws, because target was set to null at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.preVBack = null;
        target.preTvTitle = null;
        target.right = null;
        target.red0 = null;
        target.red1 = null;
        target.red2 = null;
        target.red3 = null;
        target.red4 = null;
        target.red5 = null;
        target.red6 = null;
        target.red7 = null;
        target.red8 = null;
        target.red9 = null;
        target.red10 = null;
        target.red11 = null;
        target.red12 = null;
        target.red13 = null;
        target.viewBack = null;
        target.imgDelete = null;
        target.loading = null;
        target.loading_socket = null;
        target.linear_bottom_kl = null;
        target.txt_kl_content = null;
        target.imageView_bg = null;

        // The listeners are removed through the saved references, since the target's fields have
        // already been nulled.
        viewPreVBack.setOnClickListener(null);
        viewPreVBack = null;
        viewRight.setOnClickListener(null);
        viewRight = null;
        viewLinearBottomKl.setOnClickListener(null);
        viewLinearBottomKl = null;

        this.target = null;
    }
}
