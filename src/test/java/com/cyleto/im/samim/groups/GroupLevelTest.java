/*
 * Pays for a group level upgrade out of a wallet that is funded through the StandIn server. Setup
 * gives me a pay password and recharges 20 through an order that StandIn marks as paid, then opens
 * the level list from group management. Three payments follow. The first is refused and the
 * balance stays 20.00, the second is refused on a wrong password, and the third succeeds, leaving
 * 10.00 and level "1" both on the server and in the local row.
 */
package com.cyleto.im.samim.groups;

import static com.cyleto.im.samim.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.Session;
import com.cyleto.im.samim.StandIn;
import com.cyleto.im.samim.entities.GroupFriendEntivity;
import com.cyleto.im.samim.entities.ImFriendEntivity;
import com.cyleto.im.samim.entities.ImGroupEntivity;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.uis.activities.ChatGroupMgrActivity;
import com.cyleto.im.samim.uis.activities.GroupLevelSelectActivity;
import com.yuyh.library.utils.data.safe.MD5;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 7: the owner upgrades the group's level, paid from the wallet. */
@RunWith(RobolectricTestRunner.class)
public class GroupLevelTest {

    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    @After
    public void close() {
        Groups.reset();
    }

    /** Picks the level's row and pays with the password. */
    private static void pay(RecyclerView levels, String level, String pwd) {
        // Finds the row by its level name, taps its upgrade text, and types the password into the
        // pay dialog that opens.
        Groups.click(Groups.row(levels, level).findViewById(R.id.txt_group_up));
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.passwordInputView)).setText(pwd);
        Groups.click(d.findViewById(R.id.pay_commit));
    }

    @Test
    public void job7_upgradePaidFromTheWalletRefusedOnAWrongPasswordOrTooLittleMoney() throws Exception {
        Groups.task(ChatGroupMgrActivity.class);
        PGService api = PGService.getInstance();
        ImFriendEntivity me = Session.register("我");
        // The stored pay password is the MD5 of the digits that are typed into the dialog later,
        // and setPayPwd uses the code that getValidateNum returns for me's mobile.
        await(api.setPayPwd(MD5.MD532("123456"), "" + me.getId(), await(api.getValidateNum(me.getMobile())).getInfo()));
        String order = await(api.createRechargeOrder("" + me.getId(), "充值", "20", "alipay", "充值")).getOrderString();
        // Takes the value of out_trade_no from the start of the order string. For
        // "out_trade_no=A1&x=2" the replacement yields "A1".
        StandIn.paid(order.replaceAll("^out_trade_no=([^&]*).*$", "$1"));
        ImGroupEntivity group = await(api.createGroup("升级群", "", "" + me.getId()));
        Session.logIn(me);
        ChatGroupMgrActivity mgr = Robolectric.buildActivity(ChatGroupMgrActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChatGroupMgrActivity.class).putExtra("groupid", group.getId())).setup().get();
        StandIn.idleUntil(() -> GroupFriendEntivity.count(GroupFriendEntivity.class) == 1);
        Groups.click(mgr.findViewById(R.id.group_up));
        GroupLevelSelectActivity up = Groups.next(mgr, GroupLevelSelectActivity.class);
        RecyclerView levels = up.findViewById(R.id.recycler_view);
        // Four level rows must load, and the first level's row reads 200 people, 30 days, 10.00.
        StandIn.idleUntil(() -> levels.getAdapter().getItemCount() == 4);
        assertTrue(Groups.texts(levels), Groups.texts(levels).contains("一级群-200人|期限30天  10.00元"));

        // The second level is refused: its dialog closes and the balance stays at 20.00.
        pay(levels, "二级群", "123456");
        StandIn.idleUntil(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("20.00", await(api.getBalance("" + me.getId())));
        pay(levels, "一级群", "654321");
        StandIn.idleUntil(() -> "支付密码不正确！".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong password keeps the level screen open and leaves the level at "0".
        assertFalse(up.isFinishing());
        assertEquals("0", await(api.getGroupById("" + group.getId(), "" + me.getId())).getLevel());

        pay(levels, "一级群", "123456");
        StandIn.idleUntil(up::isFinishing);
        // 20.00 minus the first level's 10.00 leaves 10.00, and the new level shows on the server
        // and in the local ImGroupEntivity row alike.
        assertEquals("10.00", await(api.getBalance("" + me.getId())));
        assertEquals("1", await(api.getGroupById("" + group.getId(), "" + me.getId())).getLevel());
        assertEquals("1", ImGroupEntivity.findById(ImGroupEntivity.class, group.getId()).getLevel());
    }
}
