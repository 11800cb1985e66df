/*
 * Runs an AA collection end to end. The initiator starts it from the chat toolbar, and the payer,
 * once online, receives the collection as a stored message. Paying through AAActivity then moves
 * money between the two accounts that Wallets funds. The share shown while the collection is
 * entered is the amount divided by the count, and failed payments are checked by their toasts
 * before the one that succeeds.
 */
package com.cyleto.im.samim.money;

import static com.cyleto.im.samim.money.Wallets.balance;
import static com.cyleto.im.samim.money.Wallets.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.Session;
import com.cyleto.im.samim.StandIn;
import com.cyleto.im.samim.entities.ImFriendEntivity;
import com.cyleto.im.samim.entities.ImMessage;
import com.cyleto.im.samim.uis.activities.AAActivity;
import com.cyleto.im.samim.uis.activities.ChatActivity;
import com.cyleto.im.samim.uis.activities.SendAAActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** AA collection in a one-to-one chat, and a member paying their share. */
@RunWith(RobolectricTestRunner.class)
public class AaTest {

    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    @After
    public void close() {
        // Closes the socket that Wallets.online opened, so it does not outlive the test.
        Wallets.closeSocket();
    }

    private static void payShare(AAActivity aa, String pwd, String toast) {
        // Each attempt starts again from sure_bt and waits for its own toast; a wrong password and
        // a low balance both leave the screen open.
        click(aa.findViewById(R.id.sure_bt));
        Wallets.pay(pwd);
        StandIn.idleUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void job4_aMemberPaysTheirShareOfAnAaCollectionStartedInTheChat() throws Exception {
        ImFriendEntivity me = Session.register("发起人"), friend = Wallets.funded("付款人", "10.00");
        Session.befriend(me, friend);
        Wallets.online(me);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("destid", (long) friend.getId());
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        click(Wallets.withText(chat.tbbv, "AA收款"));
        SendAAActivity send = Wallets.next(chat, SendAAActivity.class);
        ((EditText) send.findViewById(R.id.ed_nums)).setText("2");
        ((EditText) send.findViewById(R.id.ed_money)).setText("0.14");
        // The share is amount over count: 0.14 over 2 shows 0.07元, while 30 over 2 below shows
        // 15.0元.
        assertEquals("0.07元", ((TextView) send.findViewById(R.id.tv_amtmoney)).getText().toString());
        ((EditText) send.findViewById(R.id.ed_nums)).setText("2");
        ((EditText) send.findViewById(R.id.ed_money)).setText("30");
        ((EditText) send.findViewById(R.id.ed_content)).setText("聚餐");
        assertEquals("15.0元", ((TextView) send.findViewById(R.id.tv_amtmoney)).getText().toString());
        click(send.findViewById(R.id.sure_bt));
        Wallets.returnTo(chat, send);

        Wallets.online(friend);
        // Waits until exactly one message of message_type 40 is stored after the payer comes
        // online; that message is handed to AAActivity.
        StandIn.idleUntil(() -> ImMessage.find(ImMessage.class, "message_type=?", "40").size() == 1);
        ImMessage card = ImMessage.find(ImMessage.class, "message_type=?", "40").get(0);
        AAActivity aa = Robolectric.buildActivity(AAActivity.class, new Intent().putExtra("data", card).putExtra("tag", 2)).setup().get();
        StandIn.idleUntil(() -> "立即支付".equals(((TextView) aa.findViewById(R.id.sure_bt)).getText().toString()));
        assertEquals("聚餐", ((TextView) aa.findViewById(R.id.tv_content)).getText().toString());
        payShare(aa, "654321", "支付密码错误");
        // The password is right, but a 10.00 balance cannot cover a 15.0 share.
        payShare(aa, Wallets.PAY, "余额不足");
        assertTrue(!aa.isFinishing());

        Wallets.fund(friend, "10.00");
        click(aa.findViewById(R.id.sure_bt));
        Wallets.pay(Wallets.PAY);
        StandIn.idleUntil(aa::isFinishing);
        // The added 10.00 brings the payer to 20.00, and paying 15.00 leaves 5.00; the initiator,
        // who was never funded, ends with 15.00.
        assertEquals("5.00", balance(friend));
        assertEquals("15.00", balance(me));
    }
}
