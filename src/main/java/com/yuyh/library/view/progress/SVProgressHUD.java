/*
 * Builds a progress overlay in code for an Activity: a clickable full-screen mask holding a white
 * rounded box with a horizontal bar and a line of text. get keeps at most one live HUD per Context
 * and recreates it once the old one has been collected. showWithProgress attaches the mask to the
 * Activity's content view, getProgressBar and setText update it, and dismiss detaches it; the HUD
 * can be shown again afterwards. Every call touches views, so every call must come from the UI
 * thread.
 */
package com.yuyh.library.view.progress;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * 盖在界面上的进度提示：一条 0 到 100 的进度条和一行文字，每个 Activity 一个
 */
public class SVProgressHUD {

    public enum SVProgressHUDMaskType {
        /** 半透明黑色遮罩，遮住并拦下界面的点击 */
        Black
    }

    /**
     * The keys are weak, so a finished Activity does not stay in memory because of this map; the
     * values are weak too, so a detached HUD can be collected.
     */
    private static final WeakHashMap<Context, WeakReference<SVProgressHUD>> HUDS = new WeakHashMap<>();

    private final FrameLayout mask;
    private final ProgressBar progressBar;
    private final TextView textView;

    private SVProgressHUD(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        mask = new FrameLayout(context);
        // A clickable mask consumes touches, so while it is attached the views underneath get no
        // clicks.
        mask.setClickable(true);
        // The tag makes the attached view hierarchy reference the HUD, keeping it reachable while
        // shown even though the map holds it only weakly.
        mask.setTag(this);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int padding = (int) (16 * density);
        box.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(8 * density);
        box.setBackground(background);
        // The horizontal style is what makes this a determinate bar; with max 100, callers set a
        // progress value from 0 to 100.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        textView = new TextView(context);
        textView.setTextColor(Color.BLACK);
        textView.setGravity(Gravity.CENTER);
        box.addView(progressBar, new LinearLayout.LayoutParams((int) (200 * density), ViewGroup.LayoutParams.WRAP_CONTENT));
        box.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mask.addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    private static SVProgressHUD get(Context context) {
        WeakReference<SVProgressHUD> ref = HUDS.get(context);
        SVProgressHUD hud = ref == null ? null : ref.get();
        // A missing or collected entry gets a fresh HUD, whose progress bar starts back at 0.
        if (hud == null) {
            hud = new SVProgressHUD(context);
            HUDS.put(context, new WeakReference<>(hud));
        }
        return hud;
    }

    public static void showWithProgress(Context context, String text, SVProgressHUDMaskType maskType) {
        SVProgressHUD hud = get(context);
        // Only Black dims the screen; a null maskType, or any other value, gives a transparent
        // mask that still blocks touches.
        hud.mask.setBackgroundColor(maskType == SVProgressHUDMaskType.Black ? 0x99000000 : Color.TRANSPARENT);
        hud.textView.setText(text);
        // Attaching only when there is no parent lets showWithProgress be called repeatedly to
        // change the text without adding the mask twice.
        if (hud.mask.getParent() == null) {
            // The cast requires the Context to be an Activity; any other Context throws
            // ClassCastException.
            ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
            content.addView(hud.mask, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public static ProgressBar getProgressBar(Context context) {
        return get(context).progressBar;
    }

    public static void setText(Context context, String text) {
        get(context).textView.setText(text);
    }

    /**
     * If no HUD exists yet, get builds one here, and since it has no parent nothing is removed.
     */
    public static void dismiss(Context context) {
        View mask = get(context).mask;
        if (mask.getParent() != null) {
            ((ViewGroup) mask.getParent()).removeView(mask);
        }
    }
}
