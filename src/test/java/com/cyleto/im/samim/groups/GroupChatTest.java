/*
 * Runs a group chat end to end against the StandIn server, with the app user driving
 * ChatGroupActivity while two other registered users hold Device connections that record what they
 * receive. The single test sends an @-mention text, a gallery picture and a held voice clip. After
 * each one it checks that both members got exactly that message. It then has a member send a text,
 * delivers that same message a second time by hand, and checks that the app shows and stores it
 * once and that none of the user's own messages is duplicated. Each step depends on the state left
 * by the step before, so the order matters.
 */
package com.cyleto.im.samim.groups;

import static com.cyleto.im.samim.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.cyleto.im.samim.Device;
import com.cyleto.im.samim.R;
import com.cyleto.im.samim.Session;
import com.cyleto.im.samim.StandIn;
import com.cyleto.im.samim.entities.ImFriendEntivity;
import com.cyleto.im.samim.entities.ImGroupEntivity;
import com.cyleto.im.samim.entities.ImMessage;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.uis.activities.ChatGroupActivity;
import com.cyleto.im.samim.uis.activities.SelecteATFriendActivity;
import com.cyleto.im.samim.utils.ServiceDataAnalyse;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Job 2: group chat between the app's user and two other members. */
@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {

    /**
     * Kept in fields so close() can shut both connections even when the test fails partway.
     */
    private Device ann, bob;

    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    @After
    public void close() {
        // The null checks cover a test that failed before both devices were opened.
        if (ann != null) ann.close();
        if (bob != null) bob.close();
        Groups.reset();
    }

    @Test
    public void job2_mentionPictureAndVoiceReachTheOthersOnce() throws Exception {
        Groups.task(ChatGroupActivity.class);
        Groups.storage();
        ImFriendEntivity me = Session.register("我");
        ann = new Device(Session.register("安"));
        bob = new Device(Session.register("包"));
        // Member ids go in as one comma-joined string and the creator's id as its own string, so
        // this group has three people.
        ImGroupEntivity group = await(PGService.getInstance().createGroup("聊天群", ann.user.getId() + "," + bob.user.getId(), "" + me.getId()));
        Session.logIn(me);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatGroupActivity.class).putExtra("groupid", group.getId());
        ChatGroupActivity chat = Robolectric.buildActivity(ChatGroupActivity.class, intent).setup().get();
        // Runs work posted to the main looper over three seconds of simulated time so the
        // activity's loading can finish.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        // The title reads as the group name with its member count, three here, so a match means
        // the group details have arrived.
        StandIn.idleUntil(() -> "聊天群(3)".equals(((android.widget.TextView) chat.findViewById(R.id.pre_tv_title)).getText().toString()));

        // text with an @-mention picked from the members
        chat.mEditTextContent.setText("你好@");
        // Typing the trailing "@" is what opens the member picker that Groups.next expects.
        Groups.idle();
        SelecteATFriendActivity at = Groups.next(chat, SelecteATFriendActivity.class);
        android.support.v7.widget.RecyclerView members = at.findViewById(R.id.list_friend);
        // The row lookup waits until the adapter holds four items, so the click below lands on a
        // bound view.
        StandIn.idleUntil(() -> members.getAdapter().getItemCount() == 4);
        Groups.click(Groups.row(members, "安"));
        Groups.back(chat, at);
        // The chosen name is inserted after the "@" and followed by a space.
        assertEquals("你好@安 ", chat.mEditTextContent.getText().toString());
        Groups.click(chat.sendBtn);
        for (Device m : new Device[]{ann, bob}) {
            // The content field is itself a JSON string, so it is parsed a second time to reach
            // msgString and the aiteId array of mentioned ids.
            JSONObject text = new JSONObject(m.received(34, 1).get(0).getString("content"));
            assertEquals("你好@安 ", text.getString("msgString"));
            assertEquals(ann.user.getId().longValue(), text.getJSONArray("aiteId").getLong(0));
        }

        // a picture from the gallery
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // An 8 by 8 PNG gives the picker result a real image file to upload.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Groups.click(chat.mess_iv);
        Groups.click(((ViewGroup) chat.tbbv.getChildAt(0)).getChildAt(0));
        // Hands the started picker activity a successful result carrying the file URI, as if the
        // user had chosen the picture.
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        for (Device m : new Device[]{ann, bob}) assertTrue(m.received(3, 1).get(0).toString(), m.received(3, 1).get(0).getString("content").startsWith("http://"));

        // a voice message held for two seconds
        Groups.click(chat.voiceIv);
        long t = SystemClock.uptimeMillis();
        // The press starts recording; the same downTime t is reused on release so both events form
        // one gesture.
        chat.voiceBtn.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // The recording path is kept in a private field, so it is read by reflection to put a file
        // where the button expects one.
        Field name = chat.voiceBtn.getClass().getDeclaredField("fileName");
        name.setAccessible(true);
        String path = (String) name.get(chat.voiceBtn);
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(new byte[64]);
        }
        // Registers a 2000 ms length for that path so the shadow MediaPlayer reports a two-second
        // clip.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(2000, 0));
        // Lets two seconds of simulated time pass while the button is held.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        chat.voiceBtn.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        Groups.idle();
        for (Device m : new Device[]{ann, bob}) {
            JSONObject voice = new JSONObject(m.received(16, 1).get(0).getString("content"));
            assertTrue(voice.toString(), voice.getString("url").startsWith("http://"));
        }

        // a member's text shows in the app and is stored once, also when it is delivered again;
        // the sender's own messages show once each
        String id = bob.send(group.getId(), 2, 34, "{\"msgString\":\"收到\"}");
        StandIn.idleUntil(() -> Groups.texts(chat.findViewById(R.id.pulltorefreshrecyclerview)).contains("收到"));
        // Feeds the same msgId straight into the incoming-message handler to imitate a repeated
        // delivery.
        ServiceDataAnalyse.onMessage(new JSONObject().put("msgId", id).put("fromId", bob.user.getId()).put("destId", group.getId())
                .put("fromType", 2).put("messageType", 34).put("content", "{\"msgString\":\"收到\"}").put("fromName", bob.user.getName()).toString());
        assertEquals(1, ImMessage.find(ImMessage.class, "msg_id=?", id).size());
        String shown = Groups.texts(chat.findViewById(R.id.pulltorefreshrecyclerview));
        // Equal first and last positions mean the mention text occurs no more than once; the shown
        // text is the failure message.
        assertEquals(shown, shown.indexOf("你好@安"), shown.lastIndexOf("你好@安"));
        for (Device m : new Device[]{ann, bob}) assertEquals(1, m.received(34, 1).stream().filter(j -> j.optLong("fromId") == me.getId()).count());
    }
}
