package com.cyleto.im.samim.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.cyleto.im.samim.Session;
import com.cyleto.im.samim.nets.PGNets;
import com.cyleto.im.samim.app.App;
import com.cyleto.im.samim.entities.ImFriendEntivity;
import com.cyleto.im.samim.uis.activities.MainActivity;
import com.cyleto.im.samim.R;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Test helper of the settings tests: the Me tab and the screens it leads to. */
final class Me {

    private Me() {
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ImFriendEntivity account;

    /** A fresh account, logged in through the app's login. */
    static ImFriendEntivity loggedIn(String name) throws Exception {
        account = Session.register(name);
        Session.logIn(account);
        return account;
    }

    /** The account that loggedIn made last. */
    static ImFriendEntivity account() {
        return account;
    }

    /** The home screen of a fresh account, on its Me tab. */
    static ActivityController<MainActivity> tab(String name) throws Exception {
        return tab(loggedIn(name));
    }

    /** The home screen of the logged-in account, on its Me tab. */
    static ActivityController<MainActivity> tab(ImFriendEntivity me) throws Exception {
        // screens of earlier tests in this JVM stay subscribed to the app's event bus: drop them
        Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
        subscribers.setAccessible(true);
        for (Object old : new ArrayList<>(((Map<?, ?>) subscribers.get(EventBus.getDefault())).keySet())) {
            EventBus.getDefault().unregister(old);
        }
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        click(home.get(), R.id.set_layout);
        return home;
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        idle();
    }

    /** The screen that the activity started last, created with its intent. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Hands the result of the screen back to the activity that started it for a result. */
    static void answer(Activity caller, Intent started, Activity callee) {
        shadowOf(caller).receiveResult(started, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        idle();
    }

    /** What the server stand-in holds for the account (its getUserById reply, as the account sees itself). */
    static JsonObject held(ImFriendEntivity account) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(PGNets.SERVER + "api/getUserById").openConnection();
        c.setDoOutput(true);
        try (OutputStream os = c.getOutputStream()) {
            os.write(("userId=" + account.getId() + "&destId=" + account.getId()).getBytes(StandardCharsets.UTF_8));
        }
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(in).getAsJsonObject().getAsJsonObject("data");
        }
    }

    /** Drops the socket, so that the next test starts clean. */
    static void reset() {
        if (App.socket != null) {
            App.isManualLogout = true;
            App.socket.off();
            App.socket.disconnect();
            App.socket = null;
        }
        idle();
    }
}
