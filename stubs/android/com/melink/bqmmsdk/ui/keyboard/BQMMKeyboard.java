/* Stand-in for BQMM's sticker keyboard (com.melink.bqmmsdk.ui.keyboard.BQMMKeyboard): a plain view, as there
   are no sticker packages to show. */
package com.melink.bqmmsdk.ui.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class BQMMKeyboard extends View {

    public BQMMKeyboard(Context context) {
        super(context);
    }

    public BQMMKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BQMMKeyboard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
