/*
 * Drives the account-security screens under Robolectric and checks both the toast each screen
 * shows and what PGService then accepts. It covers a password reset from the login screen, the
 * refusals for a wrong code or unequal passwords, login and pay password changes, real-name
 * verification and logout. Each test first makes its own fresh user through Steps.registered or
 * Steps.signedIn, so no two tests share an account. StandIn.start runs once for the class, and
 * end() runs after each test: it destroys the screens Steps.start opened and drops App.socket.
 * Results are read back with await over PGService rather than taken from the screen alone.
 */
package com.cyleto.im.samim.account;

import static com.cyleto.im.samim.StandIn.await;
import static com.cyleto.im.samim.account.Steps.click;
import static com.cyleto.im.samim.account.Steps.code;
import static com.cyleto.im.samim.account.Steps.next;
import static com.cyleto.im.samim.account.Steps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.StandIn;
import com.cyleto.im.samim.app.App;
import com.cyleto.im.samim.entities.UserEntivity;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.uis.activities.AcountSecurityActivity;
import com.cyleto.im.samim.uis.activities.LoginActivity;
import com.cyleto.im.samim.uis.activities.MainActivity;
import com.cyleto.im.samim.uis.activities.NewPasswordActivity;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.utils.data.safe.MD5;

import io.socket.client.Socket;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountSecurityTest {

    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    @After
    public void end() {
        Steps.end();
        // A test can leave App.socket set; the logout test opens one. off() removes its listeners
        // before disconnect(), so no handler runs into the next test, and null lets that test
        // begin without a socket.
        if (App.socket != null) {
            App.socket.off();
            App.socket.disconnect();
            App.socket = null;
        }
    }

    static Activity security() {
        // Opening through Steps.start registers the controller, so end() destroys this screen
        // after the test.
        return Steps.start(AcountSecurityActivity.class, null);
    }

    /** The signed-in user as the stand-in holds it (what login's "ready" answers). */
    static UserEntivity me() {
        try {
            // The saved socket string is split on "___", and its second part is what ready()
            // takes; the logout test passes the same part to App.initSocket. An ApiException
            // becomes an AssertionError, so callers need not declare it.
            return await(PGService.getInstance().ready(ToolsUtils.savesocketstr(null, "", "", 2).split("___")[1])).getUser();
        } catch (ApiException e) {
            throw new AssertionError(e);
        }
    }

    static boolean online() {
        try {
            // This asks for the signed-in user's own record, with the same id given twice. Only
            // the exact string "1" counts as online; null or any other value gives false.
            return "1".equals(await(PGService.getInstance().getUserById(ToolsUtils.getMyUserId(), ToolsUtils.getMyUserId())).getIsOnline());
        } catch (ApiException e) {
            throw new AssertionError(e);
        }
    }

    /** Fills the two password fields of NewPasswordActivity and confirms. */
    static void confirm(Activity a, String pwd, String again) {
        type(a, R.id.password, pwd);
        type(a, R.id.again_password, again);
        // Steps.click idles the main looper, so a toast the screen raises synchronously can
        // already be read when confirm returns.
        click(a, R.id.sure);
    }

    @Test
    public void forgottenPasswordIsResetAndTheLoginScreenLogsInWithIt() throws ApiException {
        // Steps.registered leaves the device logged out, which the login-screen half of this test
        // depends on.
        String phone = Steps.registered("忘记密码");
        LoginActivity login = Steps.login();
        click(login, R.id.forget_pwd);
        Activity reset = next(login);
        // code() types the phone, taps get-code and waits until the screen has filled auth_code
        // with the code it received.
        code(reset, R.id.phone_number, phone, R.id.auth_code);
        confirm(reset, "new12345", "new12345");
        // A successful reset closes the screen, so waiting for isFinishing makes sure the success
        // toast is the latest one.
        StandIn.idleUntil(reset::isFinishing);
        assertEquals(reset.getString(R.string.psw_getold_success), ShadowToast.getTextOfLatestToast());
        // nobody has logged in on this device yet: the user logs in with the new password
        type(login, R.id.user_name, phone);
        type(login, R.id.password, "new12345");
        click(login, R.id.login);
        StandIn.idleUntil(login::isFinishing);
        // MainActivity starting is the app-side sign that login worked; logsIn then asks the
        // backend directly, where the old Steps.PASSWORD must now fail.
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(Steps.logsIn(phone, "new12345"));
        assertFalse(Steps.logsIn(phone, Steps.PASSWORD));
    }

    @Test
    public void resetRefusesAWrongCodeOrUnequalPasswords() throws ApiException {
        String phone = Steps.signedIn("错码重置");
        // Started directly with the extra tag set to 1, rather than reached from another screen.
        Activity reset = Steps.start(NewPasswordActivity.class, new Intent().putExtra("tag", 1));
        String code = code(reset, R.id.phone_number, phone, R.id.auth_code);
        // Appending "1" gives a code that can't equal the one sent, so the screen must answer with
        // auth_code_error.
        type(reset, R.id.auth_code, code + "1");
        confirm(reset, "new12345", "new12345");
        assertEquals(reset.getString(R.string.auth_code_error), ShadowToast.getTextOfLatestToast());
        type(reset, R.id.auth_code, code);
        // With the right code typed back in, only the unequal second password is left to refuse.
        confirm(reset, "new12345", "new54321");
        assertEquals(reset.getString(R.string.password_unify), ShadowToast.getTextOfLatestToast());
        // Neither attempt may close the screen or change anything on the backend: the original
        // PASSWORD still logs in.
        assertFalse(reset.isFinishing());
        assertTrue(Steps.logsIn(phone, Steps.PASSWORD));
    }

    @Test
    public void changesLoginAndPayPasswordsThenPaymentsCheckThePayPassword() throws ApiException {
        String phone = Steps.signedIn("改密码");
        Activity security = security();
        click(security, R.id.alter_psd);
        Activity alter = next(security);
        code(alter, R.id.phone_number, phone, R.id.auth_code);
        confirm(alter, "new12345", "new12345");
        StandIn.idleUntil(alter::isFinishing);
        assertEquals(alter.getString(R.string.alter_success), ShadowToast.getTextOfLatestToast());
        assertTrue(Steps.logsIn(phone, "new12345"));
        assertFalse(Steps.logsIn(phone, Steps.PASSWORD));

        // The same security screen, still open, now leads to the pay-password screen.
        click(security, R.id.alter_pay_psd);
        Activity pay = next(security);
        code(pay, R.id.phone_number, phone, R.id.auth_code);
        confirm(pay, "123456", "123456");
        StandIn.idleUntil(pay::isFinishing);
        // The locally stored user keeps the pay password only as its MD5.MD532 hash, so it is
        // compared with the hash of "123456".
        assertEquals(MD5.MD532("123456"), ToolsUtils.getUser().getPayInfo());
        // what the transfer screens send before money moves
        await(PGService.getInstance().validatePayPwd(MD5.MD532("123456"), ToolsUtils.getMyUserId()));
        // With a hash of other digits, validatePayPwd must throw ApiException; if it returns,
        // fail() ends the test.
        try {
            await(PGService.getInstance().validatePayPwd(MD5.MD532("654321"), ToolsUtils.getMyUserId()));
            fail("a wrong payment password was accepted");
        } catch (ApiException expected) {
        }
    }

    @Test
    public void realNameIsVerifiedAndStored() throws ApiException {
        String phone = Steps.signedIn("实名");
        Activity security = security();
        click(security, R.id.real_name_approve);
        Activity check = next(security);
        type(check, R.id.username_ed, "张三");
        type(check, R.id.idcard, "11010519491231002X");
        code(check, R.id.phone_number, phone, R.id.auth_code);
        click(check, R.id.docheck);
        StandIn.idleUntil(check::isFinishing);
        // Both the app's stored user and the backend's record read through me() must show isAuth
        // 1, and the backend must hold the typed real name.
        assertEquals(1, ToolsUtils.getUser().getIsAuth());
        assertEquals("张三", me().getRealName());
        assertEquals(1, me().getIsAuth());
    }

    @Test
    public void malformedIdNumbersAreRefusedOnTheScreen() throws ApiException {
        String phone = Steps.signedIn("错号");
        Activity security = security();
        click(security, R.id.real_name_approve);
        Activity check = next(security);
        type(check, R.id.username_ed, "李四");
        code(check, R.id.phone_number, phone, R.id.auth_code);
        // Each number differs from the one realNameIsVerifiedAndStored gets accepted, and each is
        // tried in turn on the same form.
        for (String id : new String[]{"110105194912310021", "110105194913310028"}) {
            // Clearing the toast first lets the wait below see only the toast this click raises,
            // not the one left from the previous number.
            ShadowToast.reset();
            type(check, R.id.idcard, id);
            click(check, R.id.docheck);
            StandIn.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            // The toast text doubles as the failure message, so a failing run shows what the
            // screen said.
            assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("身份证"));
        }
        assertFalse(check.isFinishing());
        // The refusals must leave the screen open and the backend record unverified, with isAuth
        // 0.
        assertEquals(0, me().getIsAuth());
    }

    @Test
    public void logOutReturnsToLoginClosesTheSocketAndStopsAutoLogin() throws ApiException {
        Steps.signedIn("退出");
        // This opens the socket from the first two parts of the saved string. The test then waits
        // until the client is connected and the backend lists the user online, so the later
        // offline check can only pass because of the logout.
        String[] socket = ToolsUtils.savesocketstr(null, "", "", 2).split("___");
        App.initSocket(socket[0], socket[1]);
        final Socket open = App.socket;
        StandIn.idleUntil(() -> open.connected() && online());
        Activity security = security();
        click(security, R.id.exit_login);
        Intent started = shadowOf(security).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK means the login screen replaces the whole back stack.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(security.isFinishing());
        assertNull(App.socket);
        // The saved login state must read false, so the next launch doesn't log in by itself.
        assertFalse(ToolsUtils.saveLoginstate(security, true, 2));
        // The backend sees the socket close only asynchronously, so going offline is waited for
        // rather than asserted at once.
        StandIn.idleUntil(() -> !online());
    }
}
