/*
 * Drives the personal information screen, reached from the Me tab, under a zh-rCN configuration.
 * Nick and signature go through AlterNickSign, sex through SexSelectActivity, city through two
 * chained list dialogs and the avatar through a picked image; after the commit, the server and the
 * Me tab must show every change. For each screen started for a result, the test peeks the started
 * intent, builds the callee from it with Me.next and hands its result back with Me.answer. A
 * second test builds AlterNickSign directly to check how it handles empty and over-long input.
 */
package com.cyleto.im.samim.settings;

import static com.cyleto.im.samim.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.StandIn;
import com.cyleto.im.samim.entities.ImFriendEntivity;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.uis.activities.AlterNickSign;
import com.cyleto.im.samim.uis.activities.MainActivity;
import com.cyleto.im.samim.uis.activities.PersonalInformationActivity;
import com.cyleto.im.samim.uis.activities.SexSelectActivity;
import com.cyleto.im.samim.uis.fragments.SetTwoFragment;
import com.cyleto.im.samim.utils.ToolsUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 1: editing my profile from the Me tab, on a Chinese device. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class ProfileTest {

    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    @After
    public void tearDown() {
        Me.reset();
    }

    /**
     * Returns the root view of the SetTwoFragment attached to the home screen, where the nick row
     * lives; throws if that fragment is not attached.
     */
    static View meTab(MainActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof SetTwoFragment) return f.getView();
        }
        throw new AssertionError("no Me tab");
    }

    /** Opens AlterNickSign from the row, types the text and commits it. */
    private static void alter(PersonalInformationActivity info, int row, String text) {
        Me.click(info, row);
        // Peeking does not take the request off the queue, and the peeked intent is what Me.answer
        // passes to receiveResult to match the pending request.
        Intent started = shadowOf(info).peekNextStartedActivityForResult().intent;
        AlterNickSign alter = Me.next(info, AlterNickSign.class);
        ((EditText) alter.findViewById(R.id.alter_edit)).setText(text);
        Me.click(alter, R.id.right_commit);
        Me.answer(info, started, alter);
    }

    @Test
    public void editsNickSignSexCityAndAvatarAndTheMeTabShowsThem() throws Exception {
        ActivityController<MainActivity> home = Me.tab("旧名");
        MainActivity main = home.get();
        meTab(main).findViewById(R.id.nick).performClick();
        PersonalInformationActivity info = Me.next(main, PersonalInformationActivity.class);

        alter(info, R.id.linear_nick, "新名字");
        alter(info, R.id.linear_sign, "今天也要开心");

        Me.click(info, R.id.linear_sex);
        // Same peek, build and answer sequence as alter, with the female option picked on the sex
        // screen.
        Intent started = shadowOf(info).peekNextStartedActivityForResult().intent;
        SexSelectActivity sexes = Me.next(info, SexSelectActivity.class);
        Me.click(sexes, R.id.sex_select_female);
        Me.answer(info, started, sexes);

        Me.click(info, R.id.linear_city);
        // The first pick opens the city dialog, so the looper is idled before the latest dialog is
        // read again; the city row then reads province, a space, then city.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(11); // 浙江
        Me.idle();
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0); // 杭州
        Me.idle();
        assertEquals("浙江 杭州", ((TextView) info.findViewById(R.id.city)).getText().toString());

        // An 8 by 8 PNG written to the cache dir is returned as the picked image; its byte length
        // is compared later with the uploaded file.
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "head.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Both permissions are granted before the head row is clicked, and the request started for
        // a result must be ACTION_GET_CONTENT.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Me.click(info, R.id.linear_head);
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Answers the picker with the file's URI, as a gallery app would.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        Me.click(info, R.id.right_commit);
        // StandIn.idleUntil keeps running the looper until the commit finishes the screen.
        StandIn.idleUntil(info::isFinishing);

        // Reads the profile back through the app's own service, asking for the logged-in user as
        // that user sees itself.
        ImFriendEntivity held = await(PGService.getInstance().getUserById(ToolsUtils.getMyUserId(), ToolsUtils.getMyUserId()));
        assertEquals("新名字", held.getName());
        assertEquals("今天也要开心", held.getSign());
        assertEquals("女", held.getSex());
        assertEquals("浙江", held.getProvince());
        assertEquals("杭州", held.getCity());
        assertTrue(held.getHeadUrl().contains("/files/"));
        // The avatar URL must point into /files/ and serve exactly as many bytes as the written
        // PNG, and the locally cached user must carry the same URL.
        assertEquals(picked.length(), new URL(held.getHeadUrl()).openConnection().getContentLengthLong());
        assertEquals(held.getHeadUrl(), ToolsUtils.getUser().getHeadUrl());

        // Pausing and resuming the home screen gives the Me tab a resume pass, after which the
        // nick row must show the new name.
        home.pause().resume();
        assertEquals("新名字", ((TextView) meTab(main).findViewById(R.id.nick)).getText().toString());
    }

    @Test
    public void nickEditorRefusesAnEmptyNickAndCutsALongOneToTenCharacters() {
        // The state extra selects nick mode and the data extra gives the initial text, which here
        // is empty, so the commit must be refused with the not_null toast.
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), AlterNickSign.class)
                .putExtra("state", PersonalInformationActivity.REQUEST_NICK).putExtra("data", "");
        AlterNickSign alter = Robolectric.buildActivity(AlterNickSign.class, edit).setup().get();
        Me.click(alter, R.id.right_commit);
        assertEquals(alter.getString(R.string.not_null), ShadowToast.getTextOfLatestToast());
        assertFalse(alter.isFinishing());

        EditText text = alter.findViewById(R.id.alter_edit);
        // The text has twelve characters; the result keeps the first ten, so 一二三四五六七八九十十一 comes
        // back as 一二三四五六七八九十.
        text.setText("一二三四五六七八九十十一");
        Me.click(alter, R.id.right_commit);
        assertEquals("一二三四五六七八九十", shadowOf(alter).getResultIntent().getStringExtra("resultStr"));
    }
}
