/*
 * Drives the registration screen under Robolectric, each test with a fresh phone from Steps.phone.
 * One test fills every field, including an avatar, then checks that the backend finds the user by
 * the "+86" number with the typed nick and an http avatar URL, and that the password logs in. The
 * other checks that a wrong code and an empty code are refused while the screen stays open.
 * StandIn.start runs once for the class, and end() destroys the screens Steps.start opened.
 */
package com.cyleto.im.samim.account;

import static com.cyleto.im.samim.StandIn.await;
import static com.cyleto.im.samim.account.Steps.click;
import static com.cyleto.im.samim.account.Steps.code;
import static com.cyleto.im.samim.account.Steps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.StandIn;
import com.cyleto.im.samim.entities.ImFriendEntivity;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.uis.activities.RegisterActivity;
import com.cyleto.im.samim.utils.ToolsUtils;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    @After
    public void end() {
        Steps.end();
    }

    @Test
    public void registersWithCodeAvatarAndLogsIn() throws Exception {
        // Granting storage and camera up front lets the avatar tap go straight to the picker
        // instead of asking for permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        RegisterActivity a = Steps.start(RegisterActivity.class, null);
        String phone = Steps.phone();
        code(a, R.id.phone_number, phone, R.id.auth_code);

        // An 8x8 PNG in the cache directory gives the pick result a real image file to point at.
        File img = new File(a.getCacheDir(), "head.png");
        try (FileOutputStream out = new FileOutputStream(img)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(a, R.id.head_img);
        // The avatar takes two activities for result. The picker answers with the file's Uri, and
        // then the screen starts a crop, which is answered OK with an empty Intent.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(img)));
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent());

        type(a, R.id.nick, "新用户");
        type(a, R.id.pwd, Steps.PASSWORD);
        click(a, R.id.is_agree);
        click(a, R.id.register);
        // Registration finishes the screen, so waiting for isFinishing makes the success toast the
        // latest one.
        StandIn.idleUntil(a::isFinishing);
        assertEquals(a.getString(R.string.register_success), ShadowToast.getTextOfLatestToast());

        // queryUser finds the user by the full number with "+86", and the first result must carry
        // the nick and a headUrl that starts with http.
        ImFriendEntivity found = await(PGService.getInstance().queryUser(ToolsUtils.getMyUserId(), "+86" + phone)).getInfo().get(0);
        assertEquals("新用户", found.getName());
        assertTrue(found.getHeadUrl().startsWith("http"));
        assertTrue(Steps.logsIn(phone, Steps.PASSWORD));
    }

    @Test
    public void refusesWrongOrMissingCode() {
        RegisterActivity a = Steps.start(RegisterActivity.class, null);
        String code = code(a, R.id.phone_number, Steps.phone(), R.id.auth_code);
        type(a, R.id.nick, "错码");
        type(a, R.id.pwd, Steps.PASSWORD);
        click(a, R.id.is_agree);
        // The "x" prefix guarantees a code different from the one the screen filled in.
        type(a, R.id.auth_code, "x" + code);
        click(a, R.id.register);
        // The wrong code is refused only after an asynchronous answer, so its toast is waited for.
        StandIn.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        type(a, R.id.auth_code, "");
        click(a, R.id.register);
        // The empty code is asserted right after the click with no wait, so the screen must raise
        // this toast while click idles the looper.
        assertEquals(a.getString(R.string.please_import_auth_code), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }
}
