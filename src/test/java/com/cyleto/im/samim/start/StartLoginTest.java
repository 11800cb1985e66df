package com.cyleto.im.samim.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.Session;
import com.cyleto.im.samim.StandIn;
import com.cyleto.im.samim.uis.activities.CountrySelectActivity;
import com.cyleto.im.samim.uis.activities.LoginActivity;
import com.cyleto.im.samim.uis.activities.MainActivity;
import com.cyleto.im.samim.uis.activities.StartActivity;
import com.cyleto.im.samim.utils.ToolsUtils;

import java.time.Duration;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1 and 2: the welcome page, automatic login, and the login page. */
@RunWith(RobolectricTestRunner.class)
public class StartLoginTest {

    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    @After
    public void tearDown() {
        Screens.reset();
    }

    /** Runs the welcome page's 2 s wait; returns the screen it opens. */
    static Intent welcome() {
        // The record of started screens is shared by the whole application, so it is emptied
        // first; otherwise the read below could return a screen started by an earlier step.
        Screens.drain();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Moves the main looper's clock past the welcome page's 2 s wait; idleUntil then keeps
        // idling in case the start is recorded later than that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        final Intent[] next = new Intent[1];
        StandIn.idleUntil(() -> (next[0] = shadowOf(start).getNextStartedActivity()) != null);
        assertTrue(start.isFinishing());
        return next[0];
    }

    @Test
    public void welcomeOpensLoginWithoutAccountAndLogsInStoredAccount() throws Exception {
        // a welcome page left before its wait opens nothing
        Screens.drain();
        ActivityController<StartActivity> left = Robolectric.buildActivity(StartActivity.class).setup();
        // Destroyed before its 2 s have run, so the idle below must find that it started nothing.
        left.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(left.get()).getNextStartedActivity());

        assertEquals(LoginActivity.class.getName(), welcome().getComponent().getClassName());

        // With an account stored, the same welcome page must now lead to MainActivity instead of
        // LoginActivity.
        Session.logIn(Session.register("甲"));
        Intent home = welcome();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void loginWithPickedCountryCodeOpensHomeAndConnects() throws Exception {
        String mobile = Screens.register("+61", "乙");

        LoginActivity login = Screens.login(null);
        login.findViewById(R.id.country).performClick();
        // The country picker is started for a result, and Robolectric does not run that round
        // trip. The test builds the picker from the intent and hands its result back with
        // receiveResult.
        Intent pick = shadowOf(login).getNextStartedActivityForResult().intent;
        CountrySelectActivity country = Robolectric.buildActivity(CountrySelectActivity.class, pick).setup().get();
        Screens.find(country.findViewById(R.id.expandable_listview), "澳大利亚").performClick();
        shadowOf(login).receiveResult(pick, shadowOf(country).getResultCode(), shadowOf(country).getResultIntent());

        ((EditText) login.findViewById(R.id.user_name)).setText(mobile);
        ((EditText) login.findViewById(R.id.password)).setText(Session.PASSWORD);
        Intent home = Screens.clickAndWait(login, R.id.login);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The stored user keeps the prefix and the number apart. Joined, they must give "+61" plus
        // the number, which shows that the picked code was sent with the login.
        assertEquals("+61" + mobile, ToolsUtils.getUser().getMobilePrefix() + ToolsUtils.getUser().getMobile());

        // Opening the home screen waits until its socket connects, and times out after 10 s
        // otherwise.
        Screens.open(home);
    }

    @Test
    public void loginRefusesWrongPasswordAndEmptyField() throws Exception {
        String mobile = Screens.register("+86", "丙");
        LoginActivity login = Screens.login(null);
        ((EditText) login.findViewById(R.id.user_name)).setText(mobile);
        // The password is still empty, so the page refuses with a toast and sends nothing to the
        // server.
        login.findViewById(R.id.login).performClick();
        Screens.idle();
        assertEquals(login.getString(R.string.please_import_right_phone_and_psd), ShadowToast.getTextOfLatestToast());

        // Cleared so that the wait below ends on the server's toast, not on the one from the
        // empty-field check.
        ShadowToast.reset();
        ((EditText) login.findViewById(R.id.password)).setText("wrong" + Session.PASSWORD);
        login.findViewById(R.id.login).performClick();
        StandIn.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        // A refused login stores no user.
        assertNull(ToolsUtils.getUser());
    }
}
