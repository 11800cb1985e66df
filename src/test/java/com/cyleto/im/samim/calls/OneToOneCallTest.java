/*
 * Tests one-to-one voice and video calls under Robolectric. Before each test, me, friend and other
 * are registered, both Phones are befriended with me, and Phone.home(me) runs. The app's call
 * screens are driven while the Phones send typed messages carrying a channel name. Each test
 * asserts which type and channel reach a Phone, which screen opens next, and that a finished
 * screen closes. close() releases both Phones and resets Phone after each test.
 */
package com.cyleto.im.samim.calls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.Session;
import com.cyleto.im.samim.StandIn;
import com.cyleto.im.samim.app.App;
import com.cyleto.im.samim.entities.ImFriendEntivity;
import com.cyleto.im.samim.sound.ChatCallActivity;
import com.cyleto.im.samim.uis.activities.CallFriendActivity;
import com.cyleto.im.samim.uis.activities.CallFriendAgreeActivity;
import com.cyleto.im.samim.uis.activities.CallFriendThreeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1 to 3: one-to-one voice and video calls between the app's user and two friends' phones. */
@RunWith(RobolectricTestRunner.class)
public class OneToOneCallTest {

    private Phone friend, other;
    private ImFriendEntivity me;

    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    @After
    public void close() {
        friend.close();
        other.close();
        Phone.reset();
    }

    @Test
    public void job1_voiceCallIsAnsweredAndHungUp() throws Exception {
        // Outgoing call: the friend's id is passed as a long with the type voice, and the caller's
        // screen doesn't show the agree button.
        CallFriendActivity ringing = Phone.open(CallFriendActivity.class, new Intent(RuntimeEnvironment.getApplication(), CallFriendActivity.class)
                .putExtra("destid", (long) friend.user.getId()).putExtra("type", "voice"));
        assertFalse(ringing.findViewById(R.id.btn_agree_vido).isShown());
        // The friend receives type 150 with the channel, and answering with 152 on that channel
        // opens ChatCallActivity and closes the ringing screen.
        String channel = friend.received(150);
        friend.send(me, 152, channel);
        ChatCallActivity call = Phone.next(ChatCallActivity.class);
        assertTrue(ringing.isFinishing());
        assertEquals("乙", ((TextView) call.findViewById(R.id.chat_call_name)).getText().toString());
        // Both sides must share one channel, so the engine uses the one the friend received.
        assertEquals(channel, App.getInstance().getWorkerThread().getEngineConfig().mChannel);

        call.findViewById(R.id.chat_call_hangup).performClick();
        Phone.idle();
        // Hanging up sends type 156 with the same channel to the friend and closes the call.
        assertEquals(channel, friend.received(156));
        assertTrue(call.isFinishing());
    }

    @Before
    public void friends() throws Exception {
        me = Session.register("甲");
        friend = new Phone(Session.register("乙"));
        other = new Phone(Session.register("丙"));
        Session.befriend(me, friend.user);
        Session.befriend(me, other.user);
        Phone.home(me);
    }

    /** The friend's call rings on the app's home screen. */
    private CallFriendAgreeActivity ring(Phone caller, int messageType, String channel) throws Exception {
        // The caller's message rings on the home screen prepared in friends(), opening
        // CallFriendAgreeActivity.
        caller.send(me, messageType, channel);
        return Phone.next(CallFriendAgreeActivity.class);
    }

    @Test
    public void job1_refusingAnIncomingCallTellsTheCaller() throws Exception {
        CallFriendAgreeActivity ringing = ring(friend, 150, "c1");
        // Type 150 rings as a voice request with the caller's name, and refusing sends 154 back
        // with the channel.
        assertEquals("乙请求发起语音通话", ((TextView) ringing.findViewById(R.id.tv_ca_name)).getText().toString());
        ringing.findViewById(R.id.btn_no_vido).performClick();
        assertEquals("c1", friend.received(154));
        assertTrue(ringing.isFinishing());
    }

    @Test
    public void job1_callerCancellingStopsTheRinging() throws Exception {
        CallFriendAgreeActivity ringing = ring(friend, 150, "c2");
        // The caller's 156 for the same channel closes the ringing screen without any tap.
        friend.send(me, 156, "c2");
        StandIn.idleUntil(ringing::isFinishing);
    }

    @Test
    public void job2_videoCallIsAnsweredAndTheFriendHangsUp() throws Exception {
        // Type 151 rings as video. Agreeing sends 153, and the call shows the camera switch and
        // one local view.
        CallFriendAgreeActivity ringing = ring(friend, 151, "v1");
        assertEquals("乙请求发起视频通话", ((TextView) ringing.findViewById(R.id.tv_ca_name)).getText().toString());
        ringing.findViewById(R.id.btn_agree_vido).performClick();
        ChatCallActivity call = Phone.next(ChatCallActivity.class);
        assertEquals("v1", friend.received(153));
        assertEquals(View.VISIBLE, call.findViewById(R.id.chat_call_switch).getVisibility());
        assertEquals(1, ((ViewGroup) call.findViewById(R.id.chat_call_local)).getChildCount());

        friend.send(me, 156, "v1");
        // The friend's 156 ends the call from the far side, and the screen shows the 对方已挂断 toast.
        StandIn.idleUntil(call::isFinishing);
        assertEquals("对方已挂断", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void job3_callDuringACallWaitsAndAnsweringEndsTheFirst() throws Exception {
        // During the answered call from friend, a call from other opens CallFriendThreeActivity
        // instead of the usual ringing screen.
        ring(friend, 150, "w1").findViewById(R.id.btn_agree_vido).performClick();
        ChatCallActivity first = Phone.next(ChatCallActivity.class);
        other.send(me, 150, "w2");
        CallFriendThreeActivity waiting = Phone.next(CallFriendThreeActivity.class);
        waiting.findViewById(R.id.btn_agree_vido).performClick();
        ChatCallActivity second = Phone.next(ChatCallActivity.class);
        // Taking the second call finishes the first. friend receives a type-34 message containing
        // 通话时长 and then a 156, and other gets 152 for its channel w2.
        assertTrue(first.isFinishing());
        assertTrue(friend.received(34).contains("通话时长"));
        friend.received(156);
        assertEquals("w2", other.received(152));
        assertEquals("丙", ((TextView) second.findViewById(R.id.chat_call_name)).getText().toString());
    }

    @Test
    public void job3_callWhileRingingGetsTheBusyReply() throws Exception {
        // While the first call is still ringing, a second caller at once gets type 155 back with
        // its own channel.
        ring(friend, 150, "b1");
        other.send(me, 151, "b2");
        assertEquals("b2", other.received(155));
    }
}
