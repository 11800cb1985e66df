package com.cyleto.im.samim.start;

import static com.cyleto.im.samim.StandIn.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;

import com.cyleto.im.samim.Session;
import com.cyleto.im.samim.StandIn;
import com.cyleto.im.samim.app.App;
import com.cyleto.im.samim.entities.ImFriendEntivity;
import com.cyleto.im.samim.entities.LoginEntivity;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.uis.activities.LoginActivity;
import com.cyleto.im.samim.uis.activities.MainActivity;
import com.cyleto.im.samim.utils.ServiceDataAnalyse;
import com.yuyh.library.nets.exceptions.ApiException;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Test helper of the start tests: the screens as a user reaches them. */
final class Screens {

    private static final List<ActivityController<MainActivity>> homes = new ArrayList<>();
    private static int next = (int) (System.nanoTime() / 1000 % 10000000);

    private Screens() {
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Registers an account under dial code + number, as the register screen does; returns the number. */
    static String register(String dialCode, String name) throws ApiException {
        PGService api = PGService.getInstance();
        String mobile = "136" + String.format("%08d", next++);
        String code = await(api.getValidateNum(dialCode + mobile)).getInfo();
        await(api.register("", dialCode + mobile, Session.PASSWORD, name, code, ""));
        return mobile;
    }

    /** The login page, started with the intent (null: as the welcome page starts it), its background video known to the media player. */
    static LoginActivity login(Intent intent) {
        Uri video = Uri.parse("android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/2131230721");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), video),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /** Forgets the screens started so far (the record is one for the whole application). */
    static void drain() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { }
    }

    /** Clicks the view and waits until the screen starts another; returns its intent. */
    static Intent clickAndWait(Activity activity, int id) {
        drain();
        activity.findViewById(id).performClick();
        final Intent[] started = new Intent[1];
        StandIn.idleUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Idles the main looper, its clock running, until the condition holds (10 s at most). */
    static void waitFor(StandIn.Condition c) {
        long end = System.nanoTime() + 10_000_000_000L;
        while (!c.met()) {
            if (System.nanoTime() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The home screen of the account, logged in through the app's login, once its socket is connected. */
    static ActivityController<MainActivity> home(ImFriendEntivity account) throws Exception {
        Session.logIn(account);
        return open(null);
    }

    /** The home screen that the login opens with the intent, once its socket is connected. */
    static ActivityController<MainActivity> open(Intent intent) throws Exception {
        // the task that a device reports as running (ServiceDataAnalyse asks for it); Robolectric keeps none
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, MainActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        // ServiceDataAnalyse keeps the App of its first use, and each test has a new one
        Field first = ServiceDataAnalyse.class.getDeclaredField("mApp");
        first.setAccessible(true);
        first.set(null, app);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, intent).setup();
        waitFor(() -> App.socket != null && App.socket.connected());
        homes.add(home);
        return home;
    }

    /** The other user sends a text over a socket of his own, as his chat screen does; returns once the server has it. */
    static void send(ImFriendEntivity from, ImFriendEntivity to, String text) throws Exception {
        LoginEntivity login = await(PGService.getInstance().doLogin(from.getMobile(), Session.PASSWORD, "device-" + from.getId()));
        Socket socket = IO.socket(login.getImServerUrl() + "?token=" + login.getToken());
        CountDownLatch acked = new CountDownLatch(1);
        JSONObject m = new JSONObject().put("msgId", UUID.randomUUID().toString()).put("fromId", from.getId())
                .put("destId", to.getId()).put("fromType", 1).put("messageType", 34).put("fromName", from.getName())
                .put("content", new JSONObject().put("msgString", text).toString()).put("sendTime", System.currentTimeMillis());
        socket.on(Socket.EVENT_CONNECT, args -> socket.emit("chat", m, (Ack) r -> acked.countDown()));
        socket.connect();
        try {
            if (!acked.await(10, TimeUnit.SECONDS)) throw new AssertionError("not acked");
        } finally {
            socket.close();
        }
    }

    /** The row of the list that shows the text, or null. */
    static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) return list.getChildAt(i);
        }
        return null;
    }

    /** The first text view under root that shows the text, or null. */
    static TextView find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Closes the home screens (they leave EventBus), drops the socket and idles, so that the next test starts clean. */
    static void reset() {
        for (ActivityController<MainActivity> home : homes) {
            home.destroy();
        }
        homes.clear();
        if (App.socket != null) {
            App.isManualLogout = true;
            App.socket.off();
            App.socket.disconnect();
            App.socket = null;
        }
        idle();
    }
}
