/*
 * Sends red packets through the real send screens and claims them as other accounts, all in one
 * process where Session.logIn and Wallets.online switch the acting user. A friend chat covers a
 * normal and a password packet that the friend opens, then checks the sender's chat for
 * unknown-type rows. A group covers a two-share lucky packet claimed by three members and a packet
 * meant for one member. The last test covers refusals. Stored messages are found by type and by a
 * key of the local user's id, an underscore and the peer's id.
 */
package com.cyleto.im.samim.money;

import static com.cyleto.im.samim.money.Wallets.balance;
import static com.cyleto.im.samim.money.Wallets.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.Session;
import com.cyleto.im.samim.StandIn;
import com.cyleto.im.samim.entities.ImFriendEntivity;
import com.cyleto.im.samim.entities.ImGroupEntivity;
import com.cyleto.im.samim.entities.ImMessage;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.uis.activities.ChatActivity;
import com.cyleto.im.samim.uis.activities.ChatGroupActivity;
import com.cyleto.im.samim.uis.activities.RedPackageDetailsActivity;
import com.cyleto.im.samim.uis.activities.SelecteATFriendActivity;
import com.cyleto.im.samim.uis.activities.SendRedPacketSelectActivity;
import com.cyleto.im.samim.uis.fragments.SendRedGroupPSQFragment;
import com.cyleto.im.samim.uis.fragments.SendRedGroupPTFragment;
import com.cyleto.im.samim.uis.fragments.SendRedKLFragment;
import com.cyleto.im.samim.uis.fragments.SendRedPTFragment;
import com.cyleto.im.samim.utils.ToolsUtils;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.Duration;

/** Red packets in one-to-one and group chats. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketTest {

    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    @After
    public void close() {
        // Closes and clears App.socket after each test, so the next Wallets.online starts with no
        // connection.
        Wallets.closeSocket();
    }

    private static ChatActivity chat(ImFriendEntivity with) {
        // The cast stores destid as a long extra rather than an int.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("destid", (long) with.getId());
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    /** The red packet screen that the chat's "红包" item starts, with the amount typed on the given tab. */
    private static SendRedPacketSelectActivity sendFrom(ChatActivity chat, Class<?> tab, String amount) {
        // Wallets.withText returns null when no view under tbbv shows this label, and click would
        // then throw.
        click(Wallets.withText(chat.tbbv, "红包"));
        SendRedPacketSelectActivity send = Wallets.next(chat, SendRedPacketSelectActivity.class);
        // Every sender here is funded, so a positive balance shows that the screen's balance
        // request has answered.
        StandIn.idleUntil(() -> send.balance > 0);
        ((EditText) on(send, tab, R.id.edit_sendMoney)).setText(amount);
        return send;
    }

    private static View on(SendRedPacketSelectActivity send, Class<?> tab, int id) {
        // Returns the view from the first attached fragment of the tab's class, or null when none
        // is attached.
        for (Fragment f : send.getSupportFragmentManager().getFragments()) if (tab.isInstance(f)) return f.getView().findViewById(id);
        return null;
    }

    @Test
    public void job1_friendOpensANormalAndAPasswordRedPacketPaidWithThePayPassword() throws Exception {
        ImFriendEntivity me = Wallets.funded("发红包", "20.00"), friend = Session.register("收红包");
        Session.befriend(me, friend);
        Session.logIn(me);
        ChatActivity mine = chat(friend);
        SendRedPacketSelectActivity send = sendFrom(mine, SendRedPTFragment.class, "5.00");
        click(on(send, SendRedPTFragment.class, R.id.send));
        Wallets.pay(Wallets.PAY);
        // returnTo waits for send to finish and feeds its result to the chat; the packet id is
        // read from that same result intent.
        Wallets.returnTo(mine, send);
        String id = shadowOf(send).getResultIntent().getStringExtra("redPacketId");
        SendRedPacketSelectActivity send2 = sendFrom(mine, SendRedKLFragment.class, "3.00");
        ((EditText) on(send2, SendRedKLFragment.class, R.id.red_packet_kl)).setText("芝麻开门");
        click(on(send2, SendRedKLFragment.class, R.id.send));
        Wallets.pay(Wallets.PAY);
        Wallets.returnTo(mine, send2);
        // 20.00 - 5.00 - 3.00 = 12.00 after both packets.
        assertEquals("12.00", balance(me));

        Wallets.online(friend);
        String received = friend.getId() + "_" + me.getId();
        // Two type "17" messages under the friend's key mean both packets reached the friend.
        StandIn.idleUntil(() -> ImMessage.find(ImMessage.class, "uniqueness=? and message_type=?", received, "17").size() == 2);
        ChatActivity theirs = chat(me);
        // The normal packet opens straight from its id; the password one goes through its
        // message's history lookup and the password bar.
        theirs.openRedPacket(id);
        RedPackageDetailsActivity details = Wallets.next(theirs, RedPackageDetailsActivity.class);
        assertEquals("5.00 元", ((TextView) details.findViewById(R.id.red_details_my_money)).getText().toString());

        ImMessage password = ImMessage.find(ImMessage.class, "uniqueness=? and content like ?", received, "%芝麻开门%").get(0);
        theirs.getRedPacketHistory(ToolsUtils.getRedPacketInfo(password.getContent()), password);
        // The bar shows once the history lookup answers; clicking it and then sendBtn claims the
        // packet as the friend would in the chat.
        StandIn.idleUntil(() -> theirs.findViewById(R.id.linear_bottom_kl).getVisibility() == View.VISIBLE);
        click(theirs.findViewById(R.id.linear_bottom_kl));
        click(theirs.sendBtn);
        details = Wallets.next(theirs, RedPackageDetailsActivity.class);
        assertEquals("3.00 元", ((TextView) details.findViewById(R.id.red_details_my_money)).getText().toString());
        // 0 + 5.00 + 3.00 = 8.00, since the friend was registered unfunded.
        assertEquals("8.00", balance(friend));

        // both opened notices come back to me; my chat, open or reopened, has a row for each message
        Wallets.online(me);
        // Both notices must be stored before any rows are rendered.
        StandIn.idleUntil(() -> ImMessage.find(ImMessage.class, "uniqueness=? and message_type=?", me.getId() + "_" + friend.getId(), "19").size() == 2);
        // The still-open chat and a newly built one are rendered and joined, so one check covers
        // both.
        String rows = Wallets.shown(mine.findViewById(R.id.pulltorefreshrecyclerview)) + Wallets.shown(chat(friend).findViewById(R.id.pulltorefreshrecyclerview));
        // The message is the joined rows, so a failure shows what was on screen.
        assertFalse(rows, rows.contains(mine.getString(R.string.not_know_type_message)));
    }

    /** As the member, in the group chat, the packet is opened the way its bubble opens it; returns the details screen. */
    private static RedPackageDetailsActivity claim(ImFriendEntivity member, ImGroupEntivity group, ImMessage packet) {
        Session.logIn(member);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatGroupActivity.class).putExtra("groupid", (long) group.getId());
        ChatGroupActivity chat = Robolectric.buildActivity(ChatGroupActivity.class, intent).setup().get();
        while (shadowOf(chat).getNextStartedActivity() != null) ;
        chat.getRedPacketHistory(ToolsUtils.getRedPacketInfo(packet.getContent()), packet);
        // && binds before ||, so the wait ends either on a showing dialog that has red_open or on
        // any started activity.
        StandIn.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.red_open) != null || shadowOf(chat).peekNextStartedActivity() != null);
        // The dialog is used only when nothing was started; otherwise the details screen is built
        // straight from the started intent.
        if (shadowOf(chat).peekNextStartedActivity() == null) {
            Dialog open = ShadowDialog.getLatestDialog();
            // the opening's rain runs until the details come, 2 s later
            open.findViewById(R.id.red_open).performClick();
            Wallets.idleUntil(() -> !open.isShowing());
            // 2100 ms is 100 ms past the 2000 ms delay, so the delayed start of the details screen
            // is due.
            ShadowSystemClock.advanceBy(Duration.ofMillis(2100));
        }
        return Wallets.next(chat, RedPackageDetailsActivity.class);
    }

    private static String mine(RedPackageDetailsActivity details) {
        TextView money = details.findViewById(R.id.red_details_my_money);
        // An empty string stands for a claim that got nothing, since the amount view is then
        // hidden.
        return money.getVisibility() == View.VISIBLE ? money.getText().toString() : "";
    }

    @Test
    public void job2_groupMembersClaimALuckyPacketUntilItRunsOutAndAChosenOneOnlyTheChosen() throws Exception {
        ImFriendEntivity me = Wallets.funded("群主", "30.00"), b = Session.register("甲"), c = Session.register("乙"), d = Session.register("丙");
        ImGroupEntivity group = StandIn.await(PGService.getInstance().createGroup("红包群", b.getId() + "," + c.getId() + "," + d.getId(), "" + me.getId()));
        Session.logIn(me);
        Intent start = new Intent().putExtra("destid", (long) group.getId()).putExtra("type", 1);
        SendRedPacketSelectActivity send = Robolectric.buildActivity(SendRedPacketSelectActivity.class, start).setup().get();
        StandIn.idleUntil(() -> send.balance > 0);
        ((EditText) on(send, SendRedGroupPSQFragment.class, R.id.red_packet_count)).setText("2");
        ((EditText) on(send, SendRedGroupPSQFragment.class, R.id.edit_message)).setText("拼手气");
        ((EditText) on(send, SendRedGroupPSQFragment.class, R.id.edit_sendMoney)).setText("10.00");
        // Two shares of 10.00 are sent on the lucky tab, so the third member to claim gets none.
        click(on(send, SendRedGroupPSQFragment.class, R.id.send));
        Wallets.pay(Wallets.PAY);
        StandIn.idleUntil(send::isFinishing);

        SendRedPacketSelectActivity chosen = Robolectric.buildActivity(SendRedPacketSelectActivity.class, start).setup().get();
        StandIn.idleUntil(() -> chosen.balance > 0);
        // txt_title_right and then linear_per lead to SelecteATFriendActivity, whose result is
        // supplied with only c's id as uids.
        click(on(chosen, SendRedGroupPTFragment.class, R.id.txt_title_right));
        click(on(chosen, SendRedGroupPTFragment.class, R.id.linear_per));
        Intent pick = Wallets.started(chosen, SelecteATFriendActivity.class);
        shadowOf(chosen).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("uids", "" + c.getId()).putExtra("uheads", ""));
        ((EditText) on(chosen, SendRedGroupPTFragment.class, R.id.edit_message)).setText("给乙的");
        ((EditText) on(chosen, SendRedGroupPTFragment.class, R.id.edit_sendMoney)).setText("2.00");
        click(on(chosen, SendRedGroupPTFragment.class, R.id.send));
        Wallets.pay(Wallets.PAY);
        StandIn.idleUntil(chosen::isFinishing);
        // 30.00 - 10.00 - 2.00 = 18.00.
        assertEquals("18.00", balance(me));

        Wallets.online(b);
        // Both group packets must be stored locally before they are looked up by content below.
        StandIn.idleUntil(() -> ImMessage.find(ImMessage.class, "message_type=?", "17").size() == 2);
        Wallets.closeSocket();
        ImMessage lucky = ImMessage.find(ImMessage.class, "content like ?", "%拼手气%").get(0);
        ImMessage forC = ImMessage.find(ImMessage.class, "content like ?", "%给乙的%").get(0);
        String first = mine(claim(b, group, lucky)), second = mine(claim(c, group, lucky));
        assertEquals("", mine(claim(d, group, lucky)));
        // BigDecimal.equals also compares scale, so the shares must add to a two-decimal 10.00,
        // e.g. 3.27 + 6.73; c has not claimed forC yet here.
        assertEquals(new BigDecimal("10.00"), new BigDecimal(balance(b)).add(new BigDecimal(balance(c))));
        assertTrue(first + second, first.endsWith(" 元") && second.endsWith(" 元"));

        // b, not chosen, gets nothing from forC, and c gets the whole 2.00.
        assertEquals("", mine(claim(b, group, forC)));
        assertEquals("2.00 元", mine(claim(c, group, forC)));
    }

    @Test
    public void redPacketRefusedForAWrongPayPasswordOrAnAmountAboveTheBalance() throws Exception {
        ImFriendEntivity me = Wallets.funded("发红包", "10.00"), friend = Session.register("收红包");
        Session.befriend(me, friend);
        Session.logIn(me);
        Intent start = new Intent().putExtra("destid", (long) friend.getId()).putExtra("type", 0);
        SendRedPacketSelectActivity send = Robolectric.buildActivity(SendRedPacketSelectActivity.class, start).setup().get();
        StandIn.idleUntil(() -> send.balance > 0);
        TextView button = (TextView) on(send, SendRedPTFragment.class, R.id.send);
        ((EditText) on(send, SendRedPTFragment.class, R.id.edit_sendMoney)).setText("20.00");
        // Setting 20.00 against a 10.00 balance is enough to relabel and disable the button,
        // before any click.
        assertEquals("余额不足", button.getText().toString());
        assertTrue(!button.isEnabled());

        ((EditText) on(send, SendRedPTFragment.class, R.id.edit_sendMoney)).setText("5.00");
        click(button);
        // 654321 is not Wallets.PAY (123456), so the failure toast is awaited.
        Wallets.pay("654321");
        StandIn.idleUntil(() -> "支付密码验证失败".equals(ShadowToast.getTextOfLatestToast()));
        // The screen stays open for another try, and the balance is untouched at 10.00.
        assertTrue(!send.isFinishing());
        assertEquals("10.00", balance(me));
    }
}
