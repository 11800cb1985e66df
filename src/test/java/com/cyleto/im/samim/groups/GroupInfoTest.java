/*
 * Walks a group owner through each edit on the management screen and checks every change twice: on
 * the screen or the server, and in the message that member ann's Device gets. The name, head,
 * intro and the owner's own nickname are edited in that order. Then a notice is posted, edited and
 * deleted through GroupNoticeListActivity. Every editor is opened from the one management activity
 * and closed back into it before the next one starts. The notice list is refreshed by pausing and
 * resuming its saved controller.
 */
package com.cyleto.im.samim.groups;

import static com.cyleto.im.samim.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cyleto.im.samim.Device;
import com.cyleto.im.samim.R;
import com.cyleto.im.samim.Session;
import com.cyleto.im.samim.StandIn;
import com.cyleto.im.samim.entities.GroupFriendEntivity;
import com.cyleto.im.samim.entities.ImFriendEntivity;
import com.cyleto.im.samim.entities.ImGroupEntivity;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.uis.activities.AlterNickSign;
import com.cyleto.im.samim.uis.activities.ChatGroupMgrActivity;
import com.cyleto.im.samim.uis.activities.GroupBrifeEditActivity;
import com.cyleto.im.samim.uis.activities.GroupNoticeEditActivity;
import com.cyleto.im.samim.uis.activities.GroupNoticeListActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 4: the owner edits the group's data and its notices; the members are told. */
@RunWith(RobolectricTestRunner.class)
public class GroupInfoTest {

    /**
     * ann is a member with a live Device, so the pushes about each edit can be read, and close()
     * shuts it afterwards.
     */
    private Device ann;

    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    @After
    public void close() {
        if (ann != null) ann.close();
        Groups.reset();
    }

    @Test
    public void job4_editNameHeadIntroNicknameAndNotices() throws Exception {
        Groups.task(ChatGroupMgrActivity.class);
        Groups.storage();
        ImFriendEntivity me = Session.register("我"), bob = Session.register("包");
        ann = new Device(Session.register("安"));
        // me owns the group, and ann and bob join it as members.
        ImGroupEntivity group = await(PGService.getInstance().createGroup("旧群名", ann.user.getId() + "," + bob.getId(), "" + me.getId()));
        Session.logIn(me);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatGroupMgrActivity.class).putExtra("groupid", group.getId());
        ChatGroupMgrActivity mgr = Robolectric.buildActivity(ChatGroupMgrActivity.class, intent).setup().get();
        StandIn.idleUntil(() -> GroupFriendEntivity.count(GroupFriendEntivity.class) == 3);

        Groups.click(mgr.findViewById(R.id.linear_group_name));
        AlterNickSign name = Groups.next(mgr, AlterNickSign.class);
        // Groups.enter types the new name into alter_edit and then taps right_commit.
        Groups.enter(name, R.id.alter_edit, "新群名", R.id.right_commit);
        Groups.back(mgr, name);
        assertEquals("新群名", ann.received(25, 1).get(0).getString("content"));
        assertEquals("新群名", ((TextView) mgr.findViewById(R.id.group_name)).getText().toString());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // An 8x8 ARGB bitmap, saved as a PNG in the cache directory, is the image that gets
        // chosen.
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "head.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Groups.click(mgr.findViewById(R.id.group_nick_head));
        // Answers the activity that the head tap started with RESULT_OK and the PNG's file URI, as
        // an image picker would.
        shadowOf(mgr).receiveResult(shadowOf(mgr).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        String head = ann.received(46, 1).get(0).getString("content");
        // The head content is an uploaded http URL, and it is reused below to check the head the
        // server stored.
        assertTrue(head, head.startsWith("http://"));

        Groups.click(mgr.findViewById(R.id.linear_group_brife));
        GroupBrifeEditActivity intro = Groups.next(mgr, GroupBrifeEditActivity.class);
        Groups.enter(intro, R.id.edit_brife, "周末爬山", R.id.ok);
        StandIn.idleUntil(() -> "周末爬山".equals(((TextView) mgr.findViewById(R.id.txt_brife)).getText().toString()));
        // The intro arrives as JSON with the text under descriptions, whereas the name message's
        // content is the plain string.
        assertEquals("周末爬山", new JSONObject(ann.received(56, 1).get(0).getString("content")).getString("descriptions"));

        Groups.click(mgr.findViewById(R.id.linear_group_nick));
        AlterNickSign nick = Groups.next(mgr, AlterNickSign.class);
        Groups.enter(nick, R.id.alter_edit, "阿我", R.id.right_commit);
        Groups.back(mgr, nick);
        // Only the toast shows that the nickname was saved, so the wait matches any toast
        // containing 昵称 before the server is read.
        StandIn.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("昵称"));
        ImGroupEntivity now = await(PGService.getInstance().getGroupById("" + group.getId(), "" + me.getId()));
        // Reads the group back as me and joins four fields, so one assertion covers the name, head
        // URL, intro and mark name.
        assertEquals("新群名|" + head + "|周末爬山|阿我", now.getName() + "|" + now.getHeadUrl() + "|" + now.getDescriptions() + "|" + now.getMarkName());

        Groups.click(mgr.findViewById(R.id.linear_group_gg));
        GroupNoticeListActivity notices = Groups.next(mgr, GroupNoticeListActivity.class);
        // The list's controller is taken right after the list opens. The later
        // list.pause().resume() calls rerun its lifecycle before each wait for the new text.
        ActivityController<?> list = Groups.controller;
        RecyclerView shown = notices.findViewById(R.id.pulltorefreshrecyclerview);
        Groups.click(notices.findViewById(R.id.right));
        GroupNoticeEditActivity post = Groups.next(notices, GroupNoticeEditActivity.class);
        ((TextView) post.findViewById(R.id.edit_title)).setText("集合");
        // The title is set straight on edit_title, and only the content goes through Groups.enter,
        // which ends with the ok tap.
        Groups.enter(post, R.id.edit_content, "八点东门", R.id.ok);
        StandIn.idleUntil(post::isFinishing);
        assertEquals("八点东门", new JSONObject(ann.received(47, 1).get(0).getString("content")).getString("content"));
        list.pause().resume();
        StandIn.idleUntil(() -> Groups.texts(shown).contains("八点东门"));

        // Tapping the row found by its title 集合 opens that notice in the editor again, this time
        // to change its content.
        Groups.click(Groups.row(shown, "集合"));
        GroupNoticeEditActivity edit = Groups.next(notices, GroupNoticeEditActivity.class);
        Groups.enter(edit, R.id.edit_content, "九点东门", R.id.ok);
        StandIn.idleUntil(edit::isFinishing);
        assertEquals("九点东门", new JSONObject(ann.received(48, 1).get(0).getString("content")).getString("content"));
        list.pause().resume();
        StandIn.idleUntil(() -> Groups.texts(shown).contains("九点东门"));

        // Deleting takes a long click and then the dialog's positive button. The row must then
        // vanish, and the server must return an empty notice list.
        Groups.row(shown, "集合").performLongClick();
        Groups.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        StandIn.idleUntil(() -> !Groups.texts(shown).contains("集合"));
        assertEquals(0, await(PGService.getInstance().getNoteList("" + me.getId(), "" + group.getId(), "0")).getList().size());
    }
}
