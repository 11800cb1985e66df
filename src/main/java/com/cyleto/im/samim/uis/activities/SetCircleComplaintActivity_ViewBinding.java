/*
 * Binds the two Switch views of SetCircleComplaintActivity from the inflated layout and clears
 * them on unbind. The constructor runs on the UI thread after the layout exists.
 * findRequiredViewAsType fails if either id is absent or is not a Switch. A binding can be unbound
 * only once.
 */
package com.cyleto.im.samim.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyleto.im.samim.R;

public class SetCircleComplaintActivity_ViewBinding<T extends SetCircleComplaintActivity> implements Unbinder {
    protected T target;

    @UiThread
    public SetCircleComplaintActivity_ViewBinding(T target, View source) {
        this.target = target;
        target.switch_nolookme = Utils.findRequiredViewAsType(source, R.id.switch_nolookme,
                "field 'switch_nolookme'", Switch.class);
        target.switch_nolookher = Utils.findRequiredViewAsType(source, R.id.switch_nolookher,
                "field 'switch_nolookher'", Switch.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one nulls target at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.switch_nolookme = null;
        target.switch_nolookher = null;
        // Dropping the reference releases the activity and marks this binding as spent.
        this.target = null;
    }
}
