/*
 * Connects the five view fields of ShakeHistoryAdapter.MyViewHolder to views inside a row, and
 * disconnects them again. The constructor looks up each id in the source view and assigns it with
 * the field's expected type. unbind sets every field and the stored target to null. It may run
 * once per instance, and a second call throws IllegalStateException.
 */
package com.cyleto.im.samim.uis.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyleto.im.samim.R;

public class ShakeHistoryAdapter$MyViewHolder_ViewBinding<T extends ShakeHistoryAdapter.MyViewHolder> implements
        Unbinder {
    protected T target;

    @UiThread
    public ShakeHistoryAdapter$MyViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent from the layout or has another view type; the
        // quoted field name goes into that error message.
        target.iv_shake_head = Utils.findRequiredViewAsType(source, R.id.iv_shake_head, "field 'iv_shake_head'",
                ImageView.class);
        target.tv_shake_title = Utils.findRequiredViewAsType(source, R.id.tv_shake_title, "field 'tv_shake_title'",
                TextView.class);
        target.tv_shake_context = Utils.findRequiredViewAsType(source, R.id.tv_shake_context,
                "field 'tv_shake_context'", TextView.class);
        target.tv_shake_mark = Utils.findRequiredViewAsType(source, R.id.tv_shake_mark, "field 'tv_shake_mark'",
                TextView.class);
        target.rl_shake_all = Utils.findRequiredViewAsType(source, R.id.rl_shake_all, "field 'rl_shake_all'",
                RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A local copy is checked, so the null test and the field clearing use the same reference.
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.iv_shake_head = null;
        target.tv_shake_title = null;
        target.tv_shake_context = null;
        target.tv_shake_mark = null;
        target.rl_shake_all = null;

        // Clearing the target is what makes any later unbind call fail with "Bindings already
        // cleared."
        this.target = null;
    }
}
