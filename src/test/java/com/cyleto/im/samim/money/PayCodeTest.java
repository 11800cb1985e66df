/*
 * Runs the wallet's QR payment screens under Robolectric with two accounts in one process. It
 * switches the acting user with Session.logIn or, where socket messages must reach a side, with
 * Wallets.online. The first test pays the shop's receive code, then has the shop charge the
 * buyer's pay code while the buyer confirms. The second pays a getmoney code and reads each side's
 * notice lists. Balances are checked through the API, not on the screens.
 */
package com.cyleto.im.samim.money;

import static com.cyleto.im.samim.money.Wallets.balance;
import static com.cyleto.im.samim.money.Wallets.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.Session;
import com.cyleto.im.samim.StandIn;
import com.cyleto.im.samim.entities.ImFriendEntivity;
import com.cyleto.im.samim.entities.ImMessage;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.uis.activities.AccountActivity;
import com.cyleto.im.samim.uis.activities.MainActivity;
import com.cyleto.im.samim.uis.activities.PayActivity;
import com.cyleto.im.samim.uis.activities.PayInPutMoneyActivity;
import com.cyleto.im.samim.uis.activities.QRcodeGetPayMoney;
import com.cyleto.im.samim.uis.activities.SetAmoutActivity;
import com.cyleto.im.samim.utils.ScanResultManager;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Receive and pay codes, and the payment notices list. */
@RunWith(RobolectricTestRunner.class)
public class PayCodeTest {

    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    @After
    public void close() {
        // Idles the looper, then closes and clears App.socket, so no connection opened by
        // Wallets.online outlives a test.
        Wallets.closeSocket();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** My wallet's code screen (the pay code first), as the wallet opens it. */
    private static QRcodeGetPayMoney codes() {
        // Waiting on the caption keeps callers from reading the QR image before the screen has
        // loaded.
        QRcodeGetPayMoney qr = Robolectric.buildActivity(QRcodeGetPayMoney.class, new Intent().putExtra("type", -11)).setup().get();
        StandIn.idleUntil(() -> "无需加好友，扫二维码向我付钱".equals(text(qr, R.id.text_details)));
        return qr;
    }

    /** Scans the code as the scan screen hands its result on; returns the pay screen it opens. */
    private static PayActivity scan(String code) {
        // A bare Activity hosts the scan so that the PayActivity intent ScanResultLogic starts is
        // recorded on its shadow, where Wallets.next finds it.
        Activity scanner = Robolectric.buildActivity(Activity.class).setup().get();
        ScanResultManager.ScanResultLogic(scanner, code);
        return Wallets.next(scanner, PayActivity.class);
    }

    /** Pays on the pay screen with the pay password once the balance has loaded. */
    private static void pay(PayActivity pay) {
        // The balance must load before the confirm click; the screen finishing marks the payment
        // as done.
        StandIn.idleUntil(() -> text(pay, R.id.tv_balance).length() > 0);
        click(pay.findViewById(R.id.bt_sure));
        Wallets.pay(Wallets.PAY);
        StandIn.idleUntil(pay::isFinishing);
    }

    @Test
    public void job6_paysMyReceiveCodeAndIsChargedThroughMyPayCode() throws Exception {
        ImFriendEntivity shop = Wallets.funded("商家", "0"), buyer = Wallets.funded("顾客", "20.00");
        Session.logIn(shop);
        QRcodeGetPayMoney receive = codes();
        click(receive.findViewById(R.id.linear_getmoney));
        StandIn.idleUntil(() -> "无需加好友，扫二维码向我收钱".equals(text(receive, R.id.text_details)));
        click(receive.findViewById(R.id.txt_set_money));
        SetAmoutActivity amount = Wallets.next(receive, SetAmoutActivity.class);
        ((EditText) amount.findViewById(R.id.ed_amout)).setText("6.00");
        click(amount.findViewById(R.id.bt_sure));
        // Hands SetAmoutActivity's result back so receive can redraw the code, which the next wait
        // decodes until it holds 6.00.
        Wallets.returnTo(receive, amount);
        StandIn.idleUntil(() -> {
            // Wallets.qr throws while the image is missing or not yet decodable, so any failure
            // counts as not yet.
            try {
                return Wallets.qr(receive.findViewById(R.id.qr_code)).contains("6.00");
            } catch (Exception e) {
                return false;
            }
        });
        String receiveCode = Wallets.qr(receive.findViewById(R.id.qr_code));
        assertTrue(receiveCode, receiveCode.startsWith("c_"));

        Session.logIn(buyer);
        PayActivity payIt = scan(receiveCode);
        assertEquals(" ￥6.00", text(payIt, R.id.tv_amout));
        pay(payIt);
        // 20.00 - 6.00 = 14.00 for the buyer and 0 + 6.00 = 6.00 for the shop.
        assertEquals("14.00", balance(buyer));
        assertEquals("6.00", balance(shop));

        // Read while the buyer is still logged in, so it is the buyer's pay code; it must come
        // before Wallets.online(shop).
        String payCode = Wallets.qr(codes().findViewById(R.id.qr_code));
        Wallets.online(shop);
        PayActivity charge = scan(payCode);
        PayInPutMoneyActivity input = Wallets.next(charge, PayInPutMoneyActivity.class);
        ((EditText) input.findViewById(R.id.edit_money)).setText("3.00");
        click(input.findViewById(R.id.bt_sure));
        Wallets.returnTo(charge, input);
        click(charge.findViewById(R.id.bt_sure));
        StandIn.idleUntil(() -> "等待对方付款".equals(text(charge, R.id.bt_sure)));

        Wallets.online(buyer);
        // Both sides share one process, so the buyer's pay screen is taken from the activities
        // that charge starts.
        pay(Wallets.next(charge, PayActivity.class));
        Wallets.online(shop);
        StandIn.idleUntil(() -> charge.findViewById(R.id.view2).getVisibility() == View.VISIBLE);
        // The 3.00 charge: 14.00 - 3.00 = 11.00 for the buyer and 6.00 + 3.00 = 9.00 for the shop.
        assertEquals("11.00", balance(buyer));
        assertEquals("9.00", balance(shop));
    }

    @Test
    public void job8_paymentNoticesListShowsThePaymentToPayerAndPayee() throws Exception {
        ImFriendEntivity shop = Wallets.funded("商家", "0"), buyer = Wallets.funded("顾客", "10.00");
        // The getmoney response for 4.00 to the shop, serialized by Gson, becomes PayActivity's
        // "money" extra.
        String code = new Gson().toJson(StandIn.await(PGService.getInstance().getmoney("4.00", "" + shop.getId())));
        Session.logIn(buyer);
        pay(Robolectric.buildActivity(PayActivity.class, new Intent().putExtra("money", code)).setup().get());
        AccountActivity mine = Robolectric.buildActivity(AccountActivity.class).setup().get();
        // Wallets.shown joins the visible TextView texts with '|', so the status and the amount
        // must sit in adjacent views.
        StandIn.idleUntil(() -> Wallets.shown(mine.findViewById(R.id.recyclerview)).contains("付款成功|¥4.00|"));

        Wallets.online(shop);
        // Exactly one type "39" message is awaited, so a duplicate notice keeps this wait from
        // being met.
        StandIn.idleUntil(() -> ImMessage.find(ImMessage.class, "message_type=?", "39").size() == 1);
        AccountActivity theirs = Robolectric.buildActivity(AccountActivity.class).setup().get();
        StandIn.idleUntil(() -> Wallets.shown(theirs.findViewById(R.id.recyclerview)).contains("收款成功|¥4.00|"));
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // On this list the status and the amount share one view, separated by a space.
        StandIn.idleUntil(() -> Wallets.shown(home.findViewById(R.id.message_list)).contains("收款成功 ¥4.00|"));
    }
}
