/*
 * Base for the group call screens. It calls the subclass's initUIandEvent once the activity is
 * created and deInitUIandEvent on destroy. The Agora engine, channel config and event handler are
 * all reached through the single WorkerThread held by App. It also offers helpers: a long toast
 * that can be called from any thread, showing and hiding the soft keyboard, and the navigation bar
 * height.
 */
package com.cyleto.im.samim.audiovideo;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.cyleto.im.samim.app.App;
import com.cyleto.im.samim.sound.receiver.EngineConfig;
import com.cyleto.im.samim.sound.receiver.MyEngineEventHandler;
import com.cyleto.im.samim.sound.receiver.WorkerThread;

import io.agora.rtc.RtcEngine;

/**
 * 群音视频通话界面的基类：子类在 onCreate 里设好布局后调用 initUIandEvent，关闭时调用
 * deInitUIandEvent；引擎、频道配置与回调都取自 App 的 WorkerThread
 */
public abstract class AVBaseActivity extends AppCompatActivity {

    protected abstract void initUIandEvent();

    protected abstract void deInitUIandEvent();

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // onPostCreate follows onCreate and onStart, so the layout a subclass sets in onCreate
        // already exists here.
        initUIandEvent();
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy so the subclass can still reach its views and the engine
        // while tearing down.
        deInitUIandEvent();
        super.onDestroy();
    }

    protected RtcEngine rtcEngine() {
        // Every accessor goes through App's WorkerThread, which getWorkerThread creates on first
        // use.
        return worker().getRtcEngine();
    }

    protected final WorkerThread worker() {
        return App.getInstance().getWorkerThread();
    }

    protected final EngineConfig config() {
        return worker().getEngineConfig();
    }

    protected final MyEngineEventHandler event() {
        return worker().eventHandler();
    }

    public final void showLongToast(final String msg) {
        // Posted to the UI thread so that engine callbacks arriving on other threads can show
        // toasts.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    public void openIME(EditText editText) {
        // Focus comes first because showSoftInput acts on the view that has focus.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public void closeIME(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 屏幕底部虚拟按键栏的高度（像素）；没有时为 0
     */
    public int virtualKeyHeight() {
        DisplayMetrics real = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(real);
        DisplayMetrics usable = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(usable);
        // Real metrics include the navigation bar and plain metrics leave it out. For example,
        // 2340 minus 2214 gives 126; max with 0 keeps the result from going negative.
        return Math.max(0, real.heightPixels - usable.heightPixels);
    }
}
