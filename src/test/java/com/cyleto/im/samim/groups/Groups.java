package com.cyleto.im.samim.groups;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyleto.im.samim.app.App;

import java.util.Collections;

import org.greenrobot.eventbus.EventBus;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test helper: screens, rows and texts of the group screens. */
final class Groups {

    private Groups() {
    }

    /** The device always has a running task (ServiceDataAnalyse asks for the top one); Robolectric lists none. */
    static void task(Class<?> top) {
        unregisterAll();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), top);
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    /** External storage where a device has it (/storage/emulated/0): the chat uploads only files under such a path. */
    static void storage() throws java.io.IOException {
        java.nio.file.Path dir = java.nio.file.Files.createTempDirectory("groups").resolve("storage/emulated/0");
        java.nio.file.Files.createDirectories(dir);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(dir);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View v) {
        v.performClick();
        idle();
    }

    static void reset() {
        idle();
        unregisterAll();
        if (App.socket != null) App.socket.disconnect();
        App.socket = null;
    }

    /** The intent and the controller of the screen that next() started last. */
    static Intent started;
    static org.robolectric.android.controller.ActivityController<?> controller;

    /** EventBus is one for the JVM: screens that earlier tests left open must not receive this test's events. */
    static void unregisterAll() {
        try {
            java.lang.reflect.Field f = EventBus.class.getDeclaredField("typesBySubscriber");
            f.setAccessible(true);
            for (Object s : new java.util.ArrayList<>(((java.util.Map<?, ?>) f.get(EventBus.getDefault())).keySet())) EventBus.getDefault().unregister(s);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the next screen of this class that the activity started. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent open;
        do {
            open = shadowOf(from).getNextStartedActivity();
            if (open == null) throw new AssertionError("not started: " + type);
        } while (open.getComponent() == null || !type.getName().equals(open.getComponent().getClassName()));
        started = open;
        controller = Robolectric.buildActivity(type, open).setup();
        @SuppressWarnings("unchecked") T t = (T) controller.get();
        idle();
        return t;
    }

    /** Hands the result that the screen from next() set back to its caller. */
    static void back(Activity caller, Activity callee) {
        shadowOf(caller).receiveResult(started, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        idle();
    }

    /** The row at an adapter position, scrolled into view. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The first row that shows the text. */
    static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) if (texts(row(list, i)).contains(text)) return row(list, i);
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    /** Types the text into the edit view and clicks the button. */
    static void enter(Activity a, int edit, String text, int button) {
        ((android.widget.EditText) a.findViewById(edit)).setText(text);
        click(a.findViewById(button));
    }

    /** Long-presses the row and picks the item of the menu that shows. */
    static void menu(View row, int item) {
        row.performLongClick();
        idle();
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        idle();
    }

    /** The visible texts under the view, joined by '|'. */
    static String texts(View v) {
        StringBuilder out = new StringBuilder();
        texts(v, out);
        return out.toString();
    }

    private static void texts(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof RecyclerView) {
            v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            v.layout(0, 0, 480, 20000);
        }
        if (v instanceof TextView) out.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }
}
