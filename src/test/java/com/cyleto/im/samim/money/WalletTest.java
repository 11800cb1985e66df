/*
 * Checks the wallet screens against balances and records made through the API. One test funds an
 * account, pays a 5.00 transfer, and follows the wallet home screen to the change screen and its
 * details list. The other walks each recharge way for 10 and checks each answer. The balance stays
 * at 0.00, because, unlike in Wallets.fund, nothing reports these orders paid. Each screen is
 * built with Wallets.next from the intent the previous screen starts.
 */
package com.cyleto.im.samim.money;

import static com.cyleto.im.samim.StandIn.await;
import static com.cyleto.im.samim.money.Wallets.balance;
import static com.cyleto.im.samim.money.Wallets.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.Session;
import com.cyleto.im.samim.StandIn;
import com.cyleto.im.samim.entities.ImFriendEntivity;
import com.cyleto.im.samim.nets.PGNets;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.uis.activities.MyWalletActivity;
import com.cyleto.im.samim.uis.activities.MyWalletDetailsActivity;
import com.cyleto.im.samim.uis.activities.MyWalletWXActivity;
import com.cyleto.im.samim.uis.activities.RechargeActivity;
import com.cyleto.im.samim.uis.activities.RechargeWebViewActivity;
import com.cyleto.im.samim.uis.activities.RechargeZHWebViewActivity;
import com.cyleto.im.samim.uis.activities.SelectRechargeTypeActivity;
import com.yuyh.library.utils.data.safe.MD5;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;

/** The wallet: balance and history, and recharging it. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    @After
    public void idle() {
        // Runs due main-looper tasks for 2 s at most, so an endless animation cannot hang the
        // teardown.
        Wallets.idle();
    }

    private static String text(Activity a, int id) {
        // Throws ClassCastException when the id is not a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String row(ListView list, int i) {
        // Builds the row afresh with no recycled view, so it works without the list being laid
        // out; the type and the amount are joined by a space.
        View row = list.getAdapter().getView(i, null, list);
        return ((TextView) row.findViewById(R.id.money_type)).getText() + " " + ((TextView) row.findViewById(R.id.money)).getText();
    }

    @Test
    public void job5_walletShowsTheBalanceAndItsHistory() throws Exception {
        ImFriendEntivity me = Wallets.funded("钱包", "20.00"), friend = Session.register("房东");
        Session.befriend(me, friend);
        // The transfer goes straight through the API, with the MD5 of Wallets.PAY as the pay
        // password, leaving 20.00 - 5.00 = 15.00.
        await(PGService.getInstance().createTransfer("" + me.getId(), "房租", "" + friend.getId(), "5.00", MD5.MD532(Wallets.PAY), ""));
        Session.logIn(me);
        MyWalletWXActivity home = Robolectric.buildActivity(MyWalletWXActivity.class).setup().get();
        StandIn.idleUntil(() -> "15.00".equals(text(home, R.id.txt_money)));
        click(home.findViewById(R.id.linear_money));
        MyWalletActivity change = Wallets.next(home, MyWalletActivity.class);
        StandIn.idleUntil(() -> "15.00".equals(text(change, R.id.money)));
        click(change.findViewById(R.id.right_commit));
        MyWalletDetailsActivity details = Wallets.next(change, MyWalletDetailsActivity.class);
        ListView list = details.findViewById(R.id.wallet_details_list_view);
        StandIn.idleUntil(() -> list.getAdapter() != null);
        // One record for the recharge made by Wallets.funded and one for the transfer, compared as
        // sets so that their order is not fixed.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(new HashSet<>(Arrays.asList("转账给 房东 -5.00", "充值 +20.00")), new HashSet<>(Arrays.asList(row(list, 0), row(list, 1))));
    }

    /** Chooses the way on the recharge type screen and asks for 10 yuan; returns the recharge screen. */
    private static RechargeActivity recharge(SelectRechargeTypeActivity select, int way) {
        // Each call starts a new RechargeActivity from the same select screen; Wallets.next keeps
        // the last started one of that type.
        click(select.findViewById(way));
        RechargeActivity recharge = Wallets.next(select, RechargeActivity.class);
        ((EditText) recharge.findViewById(R.id.money)).setText("10");
        click(recharge.findViewById(R.id.next));
        return recharge;
    }

    @Test
    public void job7_rechargeOrdersAreAnsweredUnpaidAndTheBalanceStays() throws Exception {
        ImFriendEntivity me = Wallets.funded("充值", "0");
        Session.logIn(me);
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        StandIn.idleUntil(() -> "0.00".equals(text(wallet, R.id.money)));
        click(wallet.findViewById(R.id.recharge));
        SelectRechargeTypeActivity select = Wallets.next(wallet, SelectRechargeTypeActivity.class);

        recharge(select, R.id.recharge_type_alipay);
        // The first way must end in the failure toast; the second only has to run without
        // throwing.
        StandIn.idleUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        recharge(select, R.id.recharge_type_wechat);

        // The bank way opens a web view whose loaded URL must start with the server path that
        // carries the uid.
        RechargeZHWebViewActivity bank = Wallets.next(recharge(select, R.id.recharge_type_bank), RechargeZHWebViewActivity.class);
        String url = shadowOf((WebView) bank.findViewById(R.id.recharge_web_view)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(PGNets.SERVER + "user/cmbcpay?uid="));
        RechargeWebViewActivity overseas = Wallets.next(recharge(select, R.id.recharge_type_overseas), RechargeWebViewActivity.class);
        url = shadowOf((WebView) overseas.findViewById(R.id.webview_my)).getLastLoadedUrl();
        // The URL carries price=10, the amount typed in recharge().
        assertTrue(url, url.startsWith(PGNets.SERVER + "Checkout/api.php?name=ACU&price=10"));
        // No order was reported paid, so the balance is still 0.00.
        assertEquals("0.00", balance(me));
    }
}
