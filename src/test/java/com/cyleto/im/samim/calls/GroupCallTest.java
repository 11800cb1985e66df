/*
 * Tests group audio and video calls under Robolectric. Before each test, me and the members ann
 * and bob are registered afresh, each member held by a Phone, and a new group with all three is
 * created before Phone.home(me) runs. The tests drive ChatGroupActivity, StartSelectUserActivity,
 * MyAVchatActivity and AudioVideoCallActivity. They then check the typed messages the members'
 * Phones receive, the call engine's channel, and the number of users in the call that
 * HttpAssist.getAudioVideo reports. close() releases both Phones and resets Phone after each test.
 */
package com.cyleto.im.samim.calls;

import static com.cyleto.im.samim.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.Session;
import com.cyleto.im.samim.StandIn;
import com.cyleto.im.samim.app.App;
import com.cyleto.im.samim.audiovideo.AudioVideoCallActivity;
import com.cyleto.im.samim.audiovideo.StartSelectUserActivity;
import com.cyleto.im.samim.audiovideo.my.MyAVchatActivity;
import com.cyleto.im.samim.entities.ImFriendEntivity;
import com.cyleto.im.samim.entities.ImGroupEntivity;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.uis.activities.ChatGroupActivity;
import com.cyleto.im.samim.utils.HttpAssist;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 5: a group audio/video call between the app's user and two other members. */
@RunWith(RobolectricTestRunner.class)
public class GroupCallTest {

    private ImFriendEntivity me;
    private Phone ann, bob;
    private ImGroupEntivity group;

    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    @Before
    public void members() throws Exception {
        me = Session.register("我");
        ann = new Phone(Session.register("安"));
        bob = new Phone(Session.register("包"));
        // createGroup takes the members' ids joined by commas and me's id, giving three members.
        // The title "通话群(3)" and the picker's three rows depend on that count.
        group = await(PGService.getInstance().createGroup("通话群", ann.user.getId() + "," + bob.user.getId(), "" + me.getId()));
        Phone.home(me);
    }

    @After
    public void close() {
        ann.close();
        bob.close();
        Phone.reset();
    }

    /** The number of users in the group's call, as the app asks for it. */
    private int inCall() throws Exception {
        // This parses the JSON that getAudioVideo returns and reads data.total: 1 after me starts
        // the call, and 0 after hanging up.
        return new JSONObject(HttpAssist.getAudioVideo("" + group.getId())).getJSONObject("data").getInt("total");
    }

    @Test
    public void job5_groupCallInvitesRunsAndHangsUp() throws Exception {
        ChatGroupActivity chat = Phone.open(ChatGroupActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChatGroupActivity.class).putExtra("groupid", group.getId()));
        // The title shows the member count only after the group has loaded, so it is waited for.
        StandIn.idleUntil(() -> "通话群(3)".equals(((TextView) chat.findViewById(R.id.pre_tv_title)).getText().toString()));

        Phone.more(chat.mess_iv, chat.tbbv, "广告视频");
        StartSelectUserActivity pick = Phone.next(StartSelectUserActivity.class);
        RecyclerView users = pick.findViewById(R.id.recycler_user);
        StandIn.idleUntil(() -> users.getAdapter().getItemCount() == 3);
        // The list isn't laid out by itself here, so it is measured and laid out at 480x2000 to
        // create rows for all three users; the loop below can then find ann's.
        users.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        users.layout(0, 0, 480, 2000);
        for (int i = 0; i < users.getChildCount(); i++) {
            View row = users.getChildAt(i);
            if ("安".contentEquals(((TextView) row.findViewById(R.id.txt_name)).getText())) row.performClick();
        }
        Phone.idle();
        pick.findViewById(R.id.ok).performClick();
        Phone.idle();
        // The picker's result code and Intent are handed back to the chat by hand, as the answer
        // to a StartSelectUserActivity request.
        shadowOf(chat).receiveResult(new Intent(chat, StartSelectUserActivity.class), shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());

        // the members are invited, and the group's call has its first user
        for (Phone member : new Phone[]{ann, bob}) {
            // Each member receives a type-163 message. Its content is the group id, and its invite
            // list holds me and ann, the one picked; bob gets the same list too.
            JSONObject invite = new JSONObject(member.received(163));
            assertEquals("" + group.getId(), invite.getString("content"));
            assertEquals(new JSONArray().put("" + me.getId()).put("" + ann.user.getId()).toString(), invite.getString("invite"));
        }
        assertEquals(1, inCall());

        MyAVchatActivity call = Phone.next(MyAVchatActivity.class);
        // The call engine joins the channel named by the group id.
        assertEquals("" + group.getId(), App.getInstance().getWorkerThread().getEngineConfig().mChannel);
        call.findViewById(R.id.calls_mute).performClick();
        // Mute shows as a color filter on its button.
        assertNotNull(((ImageView) call.findViewById(R.id.calls_mute)).getColorFilter());
        // the call opens as voice (the speaker button); the voice button turns the camera on (the switch button)
        ImageView function = call.findViewById(R.id.customized_function_id);
        assertEquals(R.drawable.btn_speaker, shadowOf(function.getDrawable()).getCreatedFromResId());
        function.performClick();
        call.findViewById(R.id.image_btn_voice).performClick();
        assertEquals(R.drawable.btn_switch_camera, shadowOf(function.getDrawable()).getCreatedFromResId());
        function.performClick();

        call.findViewById(R.id.calls_message).performClick();
        assertEquals(View.VISIBLE, call.findViewById(R.id.msg_input_container).getVisibility());
        EditText input = call.findViewById(R.id.msg_content);
        input.setText("听得到吗");
        // Sending through IME_ACTION_SEND must add exactly one row to the call's message list.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        RecyclerView messages = call.findViewById(R.id.msg_list);
        assertEquals(1, messages.getAdapter().getItemCount());

        call.findViewById(R.id.calls_end).performClick();
        assertTrue(call.isFinishing());
        // Hanging up closes the call, and each member receives a type-166 message. The call count
        // then falls back to 0, and the chat hides its call banner.
        for (Phone member : new Phone[]{ann, bob}) member.received(166);
        assertEquals(0, inCall());
        assertEquals(View.GONE, chat.findViewById(R.id.relative_audiovideo).getVisibility());
    }

    @Test
    public void job5_thePickerAsksTheServerForMembersNotYetStored() throws Exception {
        // Opened straight with only groupId, without the chat screen first; the three rows must
        // still appear, taken from the server.
        StartSelectUserActivity pick = Phone.open(StartSelectUserActivity.class, new Intent(RuntimeEnvironment.getApplication(), StartSelectUserActivity.class).putExtra("groupId", "" + group.getId()));
        RecyclerView users = pick.findViewById(R.id.recycler_user);
        StandIn.idleUntil(() -> users.getAdapter().getItemCount() == 3);
    }

    @Test
    public void job5_invitedMemberJoinsTheGroupCall() throws Exception {
        // ann sends a type-163 invite into the group, with the group id as content and only me in
        // the invite list.
        ann.send(group.getId(), 2, 163, new JSONObject().put("content", "" + group.getId()).put("invite", new JSONArray().put("" + me.getId()).toString()).toString());
        AudioVideoCallActivity invited = Phone.next(AudioVideoCallActivity.class);
        // The invite screen shows the sender's name. Accepting it opens MyAVchatActivity on the
        // group's channel.
        assertEquals("安", ((TextView) invited.findViewById(R.id.txt_user_name)).getText().toString());
        invited.findViewById(R.id.img_btn_ok).performClick();
        Phone.next(MyAVchatActivity.class);
        assertEquals("" + group.getId(), App.getInstance().getWorkerThread().getEngineConfig().mChannel);

        // the group chat shows the running call
        ChatGroupActivity chat = Phone.open(ChatGroupActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChatGroupActivity.class).putExtra("groupid", group.getId()));
        // The chat shows its call banner once it has learned of the running call, and counts one
        // user in it.
        StandIn.idleUntil(() -> chat.findViewById(R.id.relative_audiovideo).getVisibility() == View.VISIBLE);
        assertEquals("1", ((TextView) chat.findViewById(R.id.txt_audiovideo_num)).getText().toString());
    }
}
