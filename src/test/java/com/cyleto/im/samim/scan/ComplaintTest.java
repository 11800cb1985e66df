/*
 * Drives the report flow end to end under Robolectric. The web page is opened with report extras,
 * chat messages are fed through ServiceDataAnalyse.onMessage, and the samim:report link is
 * followed into ComplaintEvidenceActivity. A chat record is then picked through
 * ChatHistoryEvidenceActivity, a picture is optionally added, and the report is committed. Each
 * test waits with StandIn.idleUntil for the complaint screen to finish, then checks the JSON that
 * Codes.reportOf returns for the complainant. reportPage stores the web activity in the web field
 * so the tests can check it closed too, and FeedbackTest reuses pickPicture.
 */
package com.cyleto.im.samim.scan;

import static com.cyleto.im.samim.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.Session;
import com.cyleto.im.samim.StandIn;
import com.cyleto.im.samim.entities.ImFriendEntivity;
import com.cyleto.im.samim.entities.ImGroupEntivity;
import com.cyleto.im.samim.entities.ImMessage;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.uis.activities.ChatHistoryEvidenceActivity;
import com.cyleto.im.samim.uis.activities.ComplaintEvidenceActivity;
import com.cyleto.im.samim.uis.activities.MyWebViewManageActivity;
import com.cyleto.im.samim.utils.ServiceDataAnalyse;
import com.google.gson.JsonObject;

import java.util.Collections;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Job 4: the report page → evidence: a chosen chat record and a picture → report; the stand-in keeps it. */
@RunWith(RobolectricTestRunner.class)
public class ComplaintTest {

    @BeforeClass
    public static void server() throws Exception {
        // Runs once for the class, before any test, so every test here talks to the same StandIn.
        StandIn.start();
    }

    @After
    public void idle() {
        // Runs main-looper work still queued when a test ends, so it cannot spill into the next
        // test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Set by reportPage and read after commit to check that the page which opened the report also
     * closes; it holds nothing useful before reportPage runs.
     */
    private MyWebViewManageActivity web;

    /** The report page as the chat settings open it, the messages that arrive meanwhile, then its report link. */
    private ComplaintEvidenceActivity reportPage(String url, Long uid, int isGroup, String... messages) {
        // The uid is turned into a string by concatenation, so a null Long would arrive as "null";
        // isGroup is 1 for a friend and 2 for a group, as the tests pass it.
        Intent page = new Intent(RuntimeEnvironment.getApplication(), MyWebViewManageActivity.class)
                .putExtra("showType", 3).putExtra("showUrl", url).putExtra("uid", "" + uid).putExtra("isGroup", isGroup);
        web = Robolectric.buildActivity(MyWebViewManageActivity.class, page).setup().get();
        // Registers a running task whose top activity is the web page, so any code asking the
        // ActivityManager for the top task while messages arrive finds this page.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = web.getComponentName();
        shadowOf((ActivityManager) web.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        // Each message goes through the same entry point as a pushed message; the first test then
        // counts the stored rows.
        for (String m : messages) ServiceDataAnalyse.onMessage(m);
        WebView view = web.findViewById(R.id.webview_my);
        // A true return means the client intercepted the samim:report link instead of loading it,
        // and the activity it started is built on the next line.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "samim:report"));
        return Robolectric.buildActivity(ComplaintEvidenceActivity.class, shadowOf(web).getNextStartedActivity()).setup().get();
    }

    private static String message(Long from, Long dest, int fromType, String content) {
        // nanoTime makes each msgId distinct across calls. The content is spliced into the JSON
        // unescaped, so it must not contain quotes or backslashes.
        return "{\"msgId\":\"m-" + System.nanoTime() + "\",\"fromId\":" + from + ",\"destId\":" + dest + ",\"fromType\":" + fromType
                + ",\"messageType\":2,\"content\":\"" + content + "\"}";
    }

    /** Opens the chat records, checks how many are offered, picks the first and brings the choice back. */
    private static void pickFirstRecord(ComplaintEvidenceActivity complaint, int offered) {
        complaint.findViewById(R.id.relative_session).performClick();
        // Runs the work the click posted before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent history = shadowOf(complaint).getNextStartedActivity();
        ChatHistoryEvidenceActivity records = Robolectric.buildActivity(ChatHistoryEvidenceActivity.class, history).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = records.findViewById(R.id.content_lv);
        // The offered count must match what the records list shows; both tests expect 1, because
        // the own side's messages are not offered.
        assertEquals(offered, list.getAdapter().getItemCount());
        // getChildAt(0) needs the RecyclerView to have laid out a row, which setup plus the idle
        // above provide.
        list.getChildAt(0).findViewById(R.id.image_select).performClick();
        records.findViewById(R.id.ok).performClick();
        // Hands the records screen's result back under the same intent that started it, as if that
        // screen had returned.
        shadowOf(complaint).receiveResult(history, shadowOf(records).getResultCode(), shadowOf(records).getResultIntent());
        // The label shows the picked count followed by the jilu_geshu text, so one record gives
        // "1" plus that text.
        assertEquals("1" + complaint.getString(R.string.jilu_geshu), ((TextView) complaint.findViewById(R.id.txt_right_content)).getText().toString());
    }

    @Test
    public void complaintWithARecordAndAPictureIsStored() throws Exception {
        ImFriendEntivity me = Session.register("投诉人"), rude = Session.register("被投诉人");
        Session.befriend(me, rude);
        Codes.logIn(me);
        ComplaintEvidenceActivity complaint = reportPage("http://im.example/wap/reportFriend", rude.getId(), 1,
                message(rude.getId(), me.getId(), 1, "骂人的话"), message(me.getId(), rude.getId(), 1, "我自己的话"));
        // Both directions of the chat land under one uniqueness key, the complainant's id then the
        // other id joined by an underscore.
        assertEquals(2, ImMessage.count(ImMessage.class, "uniqueness=?", new String[]{me.getId() + "_" + rude.getId()}));

        // Committing before any record is picked must be refused with the must_commit_jilu toast.
        complaint.findViewById(R.id.txt_commit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(complaint.getString(R.string.must_commit_jilu), ShadowToast.getTextOfLatestToast());
        pickFirstRecord(complaint, 1); // the other side's messages only
        pickPicture(complaint, complaint.findViewById(R.id.grid_imag));
        complaint.findViewById(R.id.txt_commit).performClick();
        // The commit goes to the server asynchronously, so the test idles until the screen
        // finishes instead of asserting right away.
        StandIn.idleUntil(complaint::isFinishing);
        assertEquals(complaint.getString(R.string.commit_success), ShadowToast.getTextOfLatestToast());
        // A successful commit also closes the web page that opened the report.
        assertTrue(web.isFinishing());

        JsonObject report = Codes.reportOf(me);
        // destType "1" matches the isGroup 1 passed to reportPage, and imgs holds a "/files/" path
        // once the picture is uploaded.
        assertEquals("" + rude.getId(), report.get("destId").getAsString());
        assertEquals("1", report.get("destType").getAsString());
        assertTrue(report.get("msg").getAsString().contains("骂人的话"));
        assertTrue(report.get("imgs").getAsString().contains("/files/"));
    }

    @Test
    public void groupComplaintWithoutPicturesIsStored() throws Exception {
        ImFriendEntivity me = Session.register("群投诉人"), rude = Session.register("群里骂人");
        // await blocks until the group creation resolves; the second argument lists rude and the
        // third lists the complainant.
        ImGroupEntivity group = await(PGService.getInstance().createGroup("吵架群", "" + rude.getId(), "" + me.getId()));
        Codes.logIn(me);
        // For a group, the uid is the group id, and the message is sent to the group with fromType
        // 2.
        ComplaintEvidenceActivity complaint = reportPage("http://reports.example/wap/reportFriend", group.getId(), 2,
                message(rude.getId(), group.getId(), 2, "群里的脏话"));
        pickFirstRecord(complaint, 1);
        complaint.findViewById(R.id.txt_commit).performClick();
        StandIn.idleUntil(complaint::isFinishing);

        JsonObject report = Codes.reportOf(me);
        assertEquals("" + group.getId(), report.get("destId").getAsString());
        assertEquals("2", report.get("destType").getAsString());
        assertTrue(report.get("msg").getAsString().contains("群里的脏话"));
        // With no picture picked, imgs is stored as an empty string, not left out.
        assertEquals("", report.get("imgs").getAsString());
    }

    /** Taps the grid's add tile, grants what it asks for, and answers the picker with a picture file. */
    static void pickPicture(Activity screen, GridView grid) throws Exception {
        // The last tile is the add tile, so before any pick the count is 1 and index 0 is clicked.
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        // Grants whatever the screen just asked for. The result array from new int[n] is all
        // zeros, and 0 equals PackageManager.PERMISSION_GRANTED, so every permission reads as
        // granted.
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        Intent picker = shadowOf(screen).getNextStartedActivity();
        // Answers the picker with RESULT_OK and a file URI to a picture; png(null) is also used in
        // ScanTest for a picture without a code.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(Codes.png(null))));
        // One picture plus the add tile gives a count of 2.
        assertEquals(2, grid.getAdapter().getCount());
    }
}
