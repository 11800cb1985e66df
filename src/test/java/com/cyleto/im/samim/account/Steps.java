package com.cyleto.im.samim.account;

import static com.cyleto.im.samim.StandIn.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.StandIn;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.uis.activities.LoginActivity;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.nets.exceptions.ApiException;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Test helper: what a user does on the account screens. */
final class Steps {

    static final String PASSWORD = "abc12345";
    private static long next = System.nanoTime() / 1000 % 100000000;
    private static final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    private Steps() {
    }

    /** A fresh mainland number, without the dial code. */
    static String phone() {
        return "135" + String.format("%08d", next++ % 100000000);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps "get code" and waits until the screen has filled in the code that the stand-in sent. */
    static String code(Activity a, int phoneId, String phone, int codeId) {
        type(a, phoneId, phone);
        click(a, R.id.get_sign);
        final EditText code = a.findViewById(codeId);
        StandIn.idleUntil(() -> code.length() > 0);
        return code.getText().toString();
    }

    /** Starts a screen; end() destroys it again, so that no EventBus subscriber outlives the test. */
    static <T extends Activity> T start(Class<T> c, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(c, intent);
        started.add(controller);
        return controller.setup().get();
    }

    /** Starts the screen that the last one started, with the app's own Intent. */
    static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            @SuppressWarnings("unchecked") Class<Activity> c = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
            return start(c, intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static LoginActivity login() {
        Uri video = Uri.parse("android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/2131230721");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), video), new ShadowMediaPlayer.MediaInfo(1000, 0));
        return start(LoginActivity.class, null);
    }

    /** For @After: idles the main looper and destroys the screens that start() opened. */
    static void end() {
        shadowOf(Looper.getMainLooper()).idle();
        for (ActivityController<? extends Activity> c : started) {
            c.pause().stop().destroy();
        }
        started.clear();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Registers "+86" + a fresh phone on the stand-in, not logged in on this device; returns the phone. */
    static String registered(String name) throws ApiException {
        PGService api = PGService.getInstance();
        String phone = phone();
        String code = await(api.getValidateNum("+86" + phone)).getInfo();
        await(api.register("", "+86" + phone, PASSWORD, name, code, ""));
        return phone;
    }

    /** Registers as registered() does and logs in as the login screen does; returns the phone. */
    static String signedIn(String name) throws ApiException {
        PGService api = PGService.getInstance();
        String phone = registered(name);
        final Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ToolsUtils.doLogin(api, "+86", from, phone, PASSWORD);
        StandIn.idleUntil(() -> ToolsUtils.saveLoginstate(from, false, 2));
        return phone;
    }

    /** Whether the stand-in lets the phone log in with the password. */
    static boolean logsIn(String phone, String password) {
        try {
            await(PGService.getInstance().doLogin("+86" + phone, password, "x"));
            return true;
        } catch (ApiException e) {
            return false;
        }
    }
}
