package com.cyleto.im.samim.calls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.TextView;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.Session;
import com.cyleto.im.samim.StandIn;
import com.cyleto.im.samim.callmain.Maincallactivity;
import com.cyleto.im.samim.entities.ImFriendEntivity;
import com.cyleto.im.samim.uis.activities.AScallActivity;
import com.cyleto.im.samim.uis.activities.ChatActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 4: the WebRTC video call of the chat's more panel; its signalling crosses the socket (44-49). */
@RunWith(RobolectricTestRunner.class)
public class WebRtcCallTest {

    /**
     * The other account's phone; created anew for each test and closed in close().
     */
    private Phone friend;
    private ImFriendEntivity me;

    @BeforeClass
    public static void server() throws Exception {
        // Started once for the whole class; each test only adds new accounts to it.
        StandIn.start();
    }

    @Before
    public void friends() throws Exception {
        me = Session.register("甲");
        friend = new Phone(Session.register("乙"));
        Session.befriend(me, friend.user);
        // Last step, because home logs me in and blocks until App.socket has connected, so both
        // accounts must already exist and be friends.
        Phone.home(me);
    }

    @After
    public void close() {
        friend.close();
        // Runs after the friend's socket is closed, and drops App.socket so the next test's home
        // opens a new connection.
        Phone.reset();
    }

    /** Taps "视频聊天" in the more panel of the chat with the friend; returns the call screen it starts. */
    private Maincallactivity call() {
        // The cast makes putExtra store the friend's id as a long extra.
        ChatActivity chat = Phone.open(ChatActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("destid", (long) friend.user.getId()));
        Phone.more(chat.mess_iv, chat.tbbv, "视频聊天");
        // Phone.next polls started intents until one names Maincallactivity, then builds that
        // screen from it.
        return Phone.next(Maincallactivity.class);
    }

    /**
     * A minimal session description as JSON: a JSON object whose "type" is the given word and
     * whose "sdp" is the single line "v=0\r\n".
     */
    private static String sdp(String type) throws Exception {
        return new JSONObject().put("type", type).put("sdp", "v=0\r\n").toString();
    }

    @Test
    public void job4_callerInvitesOffersAndTheFriendHangsUp() throws Exception {
        Maincallactivity call = call();
        // Opening the call sends the friend an invite: type 44 with content "1".
        assertEquals("1", friend.received(44));
        // The friend accepting with 45 "1" is what the caller answers with its offer as type 47,
        // and with the acceptance toast checked below.
        friend.send(me, 45, "1");
        assertEquals("offer", new JSONObject(friend.received(47)).getString("type"));
        assertEquals("对方已接受你的视频通话请求", ShadowToast.getTextOfLatestToast());
        friend.send(me, 48, sdp("answer"));
        // The answer and one host candidate are sent so the caller takes in the full exchange;
        // nothing about them is asserted.
        friend.send(me, 49, new JSONObject().put("sdpMid", "0").put("sdpMLineIndex", 0).put("candidate", "candidate:1 1 udp 1 127.0.0.1 9 typ host").toString());

        // A second 45, now with "2", is the friend hanging up; the call screen must finish and
        // show the hang-up toast.
        friend.send(me, 45, "2");
        StandIn.idleUntil(call::isFinishing);
        assertEquals("对方已挂断视频通话", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void job4_callerCancellingStopsTheFriendsRinging() throws Exception {
        Maincallactivity call = call();
        friend.received(44);
        // The cancel button finishes the call screen at once, without waiting for the looper.
        call.findViewById(R.id.bt_cancle).performClick();
        assertTrue(call.isFinishing());
        Phone.destroy(call);
        // The friend's second type-44 message, at index 1, carries "0": the cancel that stops its
        // ringing.
        assertEquals("0", friend.received(44, 2).get(1));
    }

    @Test
    public void job4_aCallNobodyAnswersEndsAfterAMinute() throws Exception {
        Maincallactivity call = call();
        friend.received(44);
        // Runs on real time: the main looper is idled every 100 ms for up to 75 s, which leaves 15
        // s beyond the minute the test expects; if the screen is still open then, the assert
        // fails.
        long end = System.currentTimeMillis() + 75000;
        while (!call.isFinishing() && System.currentTimeMillis() < end) {
            Phone.idle();
            Thread.sleep(100);
        }
        assertTrue(call.isFinishing());
        assertEquals("对方无应答", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void job4_calleeAnswersWithTheOffersAnswerAndHangsUp() throws Exception {
        friend.send(me, 44, "1");
        // The friend's invite must start the ringing screen, and that screen shows the caller's
        // name.
        AScallActivity ringing = Phone.next(AScallActivity.class);
        assertEquals("乙", ((TextView) ringing.findViewById(R.id.tv_name)).getText().toString());
        // Accepting on the ringing screen starts the call screen and sends the friend 45 "1".
        ringing.findViewById(R.id.img_as).performClick();
        Maincallactivity call = Phone.next(Maincallactivity.class);
        assertEquals("1", friend.received(45));
        // The friend now plays the offering side; the app must reply with type 48 whose type is
        // "answer".
        friend.send(me, 47, sdp("offer"));
        assertEquals("answer", new JSONObject(friend.received(48)).getString("type"));

        // Back on the call screen asks for confirmation in a dialog; its positive button ends the
        // call.
        call.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.idle();
        assertTrue(call.isFinishing());
        // The second type-45 message, at index 1, is the hang-up "2" after the earlier "1".
        assertEquals("2", friend.received(45, 2).get(1));
    }

    @Test
    public void job4_friendCancellingStopsTheRinging() throws Exception {
        friend.send(me, 44, "1");
        AScallActivity ringing = Phone.next(AScallActivity.class);
        // A second 44, now with "0", cancels the invite while the ringing screen is still shown.
        friend.send(me, 44, "0");
        StandIn.idleUntil(ringing::isFinishing);
        assertEquals("对方已取消通话", ShadowToast.getTextOfLatestToast());
    }
}
