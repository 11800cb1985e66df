/*
 * Makes two transfers through the transfer screens, one to a friend and one to a group member
 * picked on the selection screen, then has each receiver open and confirm theirs. transfer()
 * returns the id from the screen's result so that confirm() can open that same transfer as the
 * receiver. Balances are read through the API once both sides are done.
 */
package com.cyleto.im.samim.money;

import static com.cyleto.im.samim.money.Wallets.balance;
import static com.cyleto.im.samim.money.Wallets.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.Session;
import com.cyleto.im.samim.StandIn;
import com.cyleto.im.samim.entities.ImFriendEntivity;
import com.cyleto.im.samim.entities.ImGroupEntivity;
import com.cyleto.im.samim.entities.TransfreCreateEntivity;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.uis.activities.AffirmReceiveTransferActivity;
import com.cyleto.im.samim.uis.activities.SelecteATFriendActivity;
import com.cyleto.im.samim.uis.activities.TransferAccountsActivity;
import com.cyleto.im.samim.uis.activities.TransferAccountsGroupActivity;
import com.cyleto.im.samim.utils.ToolsUtils;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Transfers to a friend and to a group member, confirmed by the receiver. */
@RunWith(RobolectricTestRunner.class)
public class TransferTest {

    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    @After
    public void idle() {
        // Wallets.idle runs due main-looper tasks for 2 s at most, so an endless animation cannot
        // hang the teardown.
        Wallets.idle();
    }

    /** Types the amount once the balance has loaded, pays, and returns the created transfer's id. */
    private static String transfer(Activity screen, String amount) {
        // Commit is clicked only after the balance request has answered.
        StandIn.idleUntil(() -> ((TextView) screen.findViewById(R.id.tv_balance)).getText().length() > 0);
        ((EditText) screen.findViewById(R.id.money)).setText(amount);
        click(screen.findViewById(R.id.commit));
        Wallets.pay(Wallets.PAY);
        StandIn.idleUntil(screen::isFinishing);
        // The screen must finish with result code 10; the created transfer comes back serialized
        // under "transfreCreate".
        assertEquals(10, shadowOf(screen).getResultCode());
        return ((TransfreCreateEntivity) shadowOf(screen).getResultIntent().getSerializableExtra("transfreCreate")).getId();
    }

    /** The receiver opens the transfer from its bubble and confirms it. */
    private static void confirm(ImFriendEntivity receiver, String id, String shown) {
        Session.logIn(receiver);
        // transferId selects the transfer; type 1 is passed as when the bubble opens it.
        Intent open = new Intent().putExtra("transferId", id).putExtra("type", 1);
        AffirmReceiveTransferActivity affirm = Robolectric.buildActivity(AffirmReceiveTransferActivity.class, open).setup().get();
        // Waiting for the button means the details have loaded before the amount, e.g. "￥ 12.50"
        // with its space, is compared.
        StandIn.idleUntil(() -> affirm.findViewById(R.id.affirm_receive).getVisibility() == View.VISIBLE);
        assertEquals(shown, ((TextView) affirm.findViewById(R.id.money)).getText().toString());
        click(affirm.findViewById(R.id.affirm_receive));
        // The confirmation counts as answered once the result code reaches 10.
        StandIn.idleUntil(() -> shadowOf(affirm).getResultCode() == 10);
    }

    @Test
    public void job3_transfersToAFriendAndToAGroupMemberAreConfirmedByTheReceivers() throws Exception {
        ImFriendEntivity me = Wallets.funded("转账人", "50.00"), friend = Session.register("好友"), member = Session.register("群友");
        Session.befriend(me, friend);
        ImGroupEntivity group = StandIn.await(PGService.getInstance().createGroup("转账群", "" + member.getId(), "" + me.getId()));
        Session.logIn(me);
        // friendInfo comes from ToolsUtils.getFriendById on the friend's id, and destid is stored
        // as a long.
        Intent toFriend = new Intent().putExtra("friendInfo", ToolsUtils.getFriendById("" + friend.getId())).putExtra("destid", (long) friend.getId());
        String first = transfer(Robolectric.buildActivity(TransferAccountsActivity.class, toFriend).setup().get(), "12.50");

        TransferAccountsGroupActivity inGroup = Robolectric.buildActivity(TransferAccountsGroupActivity.class,
                new Intent().putExtra("destid", (long) group.getId())).setup().get();
        click(inGroup.findViewById(R.id.relative_select_per));
        Intent pick = Wallets.started(inGroup, SelecteATFriendActivity.class);
        // The selection screen's result is supplied with the member's id as uids and an empty
        // uheads.
        shadowOf(inGroup).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("uids", "" + member.getId()).putExtra("uheads", ""));
        String second = transfer(inGroup, "7.50");
        // 50.00 - 12.50 - 7.50 = 30.00.
        assertEquals("30.00", balance(me));

        confirm(friend, first, "￥ 12.50");
        confirm(member, second, "￥ 7.50");
        assertEquals("12.50", balance(friend));
        // Each receiver started unfunded and ends with exactly the amount sent.
        assertEquals("7.50", balance(member));
    }
}
