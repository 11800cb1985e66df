package com.cyleto.im.samim.calls;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyleto.im.samim.Device;
import com.cyleto.im.samim.Session;
import com.cyleto.im.samim.StandIn;
import com.cyleto.im.samim.app.App;
import com.cyleto.im.samim.entities.ImFriendEntivity;
import com.cyleto.im.samim.uis.activities.MainActivity;
import com.cyleto.im.samim.utils.ServiceDataAnalyse;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Test helper: the other user's phone, a plain socket.io client on the server stand-in; and the app's own side. */
final class Phone {

    final ImFriendEntivity user;
    private final Device device;

    Phone(ImFriendEntivity user) throws Exception {
        this.user = user;
        device = new Device(user);
    }

    /** Sends a message (fromType 1: to a user, 2: to a group); returns once the server has acked it. */
    void send(long to, int fromType, int messageType, String content) throws Exception {
        device.send(to, fromType, messageType, content);
    }

    void send(ImFriendEntivity to, int messageType, String content) throws Exception {
        device.send(to, messageType, content);
    }

    /** Waits for the first message of this type that the phone has received; returns its content. */
    String received(int messageType) throws Exception {
        return received(messageType, 1).get(0);
    }

    /** Waits until the phone has received n messages of this type at least; returns their contents. */
    List<String> received(int messageType, int n) throws Exception {
        List<String> out = new ArrayList<>();
        for (JSONObject m : device.received(messageType, n)) out.add(m.optString("content"));
        return out;
    }

    void close() {
        device.close();
    }

    // ---- the app's side

    private static final List<ActivityController<?>> screens = new ArrayList<>();

    /** The home screen of the account, logged in, its socket connected, with what a device grants a call. */
    static MainActivity home(ImFriendEntivity me) throws Exception {
        Session.logIn(me);
        Context app = RuntimeEnvironment.getApplication();
        // the task that a device reports as running (ServiceDataAnalyse asks for it); Robolectric keeps none
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, MainActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        // ServiceDataAnalyse keeps the App of its first use, and each test has a new one
        Field first = ServiceDataAnalyse.class.getDeclaredField("mApp");
        first.setAccessible(true);
        first.set(null, app);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        MainActivity home = open(MainActivity.class, null);
        StandIn.idleUntil(() -> App.socket != null && App.socket.connected());
        return home;
    }

    /** Starts the screen with the intent, as the system does. */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        screens.add(c);
        idle();
        return c.get();
    }

    /** Starts the next screen of this class that any screen started; returns it. */
    static <T extends Activity> T next(Class<T> type) {
        final Intent[] open = new Intent[1];
        StandIn.idleUntil(() -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (i != null && i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) open[0] = i;
            return open[0] != null;
        });
        return open(type, open[0]);
    }

    /** Closes the screen, as the system does once it has finished. */
    static void destroy(Activity a) {
        for (ActivityController<?> c : screens) if (c.get() == a) c.pause().stop().destroy();
        idle();
    }

    /** Opens a chat's more panel and taps its button of this label. */
    static void more(View moreButton, ViewGroup panel, String label) {
        moreButton.performClick();
        idle();
        for (int i = 0; i < panel.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) panel.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                if (label.contentEquals(((TextView) row.getChildAt(j)).getText())) row.getChildAt(j).performClick();
            }
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Closes the screens (they leave EventBus and the call state) and drops the socket. */
    static void reset() {
        idle();
        List<ActivityController<?>> open = new ArrayList<>(screens);
        screens.clear();
        for (ActivityController<?> c : open) {
            if (!c.get().isDestroyed()) c.destroy();
        }
        if (App.socket != null) {
            App.isManualLogout = true;
            App.socket.off();
            App.socket.disconnect();
            App.socket = null;
        }
    }
}
