/*
 * Picks a chat background from the album and a bubble style in the skin screens for a logged-in
 * account with one friend, then opens a chat with that friend to check both. The background path
 * is checked in the local BGsetAll records and the bubble choice on the server through Me.held.
 * The chat's newest sent row must use the blue outgoing bubble drawable. StandIn.start runs once
 * for the class, and Me.reset drops the socket after each test.
 */
package com.cyleto.im.samim.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.Session;
import com.cyleto.im.samim.StandIn;
import com.cyleto.im.samim.entities.ImFriendEntivity;
import com.cyleto.im.samim.uis.activities.ChatActivity;
import com.cyleto.im.samim.uis.activities.LookBGImage;
import com.cyleto.im.samim.uis.activities.MainActivity;
import com.cyleto.im.samim.uis.activities.SkinSelectBubbleActivity;
import com.cyleto.im.samim.uis.activities.SkinSelecteActivity;
import com.cyleto.im.samim.uis.beans.BGsetAll;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 2: the chat background for all chats and the bubble style, chosen from the Me tab's skins. */
@RunWith(RobolectricTestRunner.class)
public class SkinTest {

    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    @After
    public void tearDown() {
        Me.reset();
    }

    @Test
    public void backgroundAndBubbleChosenInSkinsShowInTheChat() throws Exception {
        // Two accounts are registered and befriended, and only the first logs in; the second is
        // the chat partner opened at the end.
        ImFriendEntivity me = Session.register("换肤者");
        ImFriendEntivity friend = Session.register("朋友");
        Session.befriend(me, friend);
        Session.logIn(me);
        MainActivity main = Me.tab(me).get();
        Me.click(main, R.id.layout_skin);
        SkinSelecteActivity skins = Me.next(main, SkinSelecteActivity.class);

        // A 16 by 16 PNG in the cache dir is returned as the album pick, and its path must end up
        // as the saved background path.
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "bg.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Me.click(skins, R.id.linear_bzckgroud);
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0); // 从相册选择
        Me.idle();
        // The album item starts a picker for a result; answering it with the file URI must lead
        // the skin screen to start LookBGImage to preview the image.
        Intent pick = shadowOf(skins).getNextStartedActivityForResult().intent;
        shadowOf(skins).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Me.idle();
        LookBGImage look = Me.next(skins, LookBGImage.class);
        Me.click(look, R.id.ok);
        assertTrue(look.isFinishing());
        // After ok in the preview, the first BGsetAll record must hold the picked file's path.
        assertEquals(picked.getPath(), BGsetAll.listAll(BGsetAll.class).get(0).getBgpath());

        Me.click(skins, R.id.linear_bubble);
        SkinSelectBubbleActivity bubbles = Me.next(skins, SkinSelectBubbleActivity.class);
        RecyclerView grid = bubbles.findViewById(R.id.recycler_view);
        // The grid is laid out at 480 by 800 so that position 1 has a holder to click.
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 800);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick(); // 天蓝
        // The success toast is awaited before msgSkin is read back from the server, which must
        // then be blue.
        StandIn.idleUntil(() -> "设置成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("blue", Me.held(me).get("msgSkin").getAsString());

        // The shadow ActivityManager is made to report ChatActivity as the top task before the
        // chat is built with destid set to the friend's id.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), ChatActivity.class);
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("destid", friend.getId());
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        // Idles until the background ImageView has a drawable, that is, until the saved background
        // has been loaded.
        StandIn.idleUntil(() -> ((ImageView) chat.findViewById(R.id.imageView_bg)).getDrawable() != null);
        chat.mEditTextContent.setText("看我的新气泡");
        chat.sendBtn.performClick();
        Me.idle();
        RecyclerView list = chat.findViewById(R.id.pulltorefreshrecyclerview);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        // The newest row is the last adapter position, and its mycontent background must be
        // created from uw_bubble_to_blue.
        View row = list.getLayoutManager().findViewByPosition(list.getAdapter().getItemCount() - 1);
        assertEquals(R.drawable.uw_bubble_to_blue, shadowOf(row.findViewById(R.id.mycontent).getBackground()).getCreatedFromResId());
    }
}
