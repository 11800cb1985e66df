/*
 * Dialog built from layout_dialog, whose sectionalization_manager text view calls the listener
 * given to setDialogOnclickInterface when tapped. The listener is read only at click time, so it
 * can be set before or after the dialog is shown; if none is set, a tap does nothing.
 */
package com.cyleto.im.samim.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cyleto.im.samim.R;

public class MySectionalizationDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private TextView sectionalization_manager;

    private IDialogOnclickInterface dialogOnclickInterface;

    /**
     * theme is a style resource passed straight to Dialog.
     */
    public MySectionalizationDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog);
        sectionalization_manager = (TextView) findViewById(R.id.sectionalization_manager);
        sectionalization_manager.setOnClickListener(this);
    }

    public void setDialogOnclickInterface(IDialogOnclickInterface dialogOnclickInterface) {
        this.dialogOnclickInterface = dialogOnclickInterface;
    }


    public interface IDialogOnclickInterface {
        /**
         * 用于实现分区管理点击事件的回调
         */
        void sectionalizationManagerOnclick();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sectionalization_manager:
                if (this.dialogOnclickInterface != null) {
                    dialogOnclickInterface.sectionalizationManagerOnclick();
                }
                break;

        }
    }
}
