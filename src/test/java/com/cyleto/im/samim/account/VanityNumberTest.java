/*
 * Checks that buying a number from the LiangSelecterSortActivity flow grants nothing while payment
 * fails. From a signed-in account, the number must not appear on the local user or the backend
 * record, and checkNumber must refuse it. From the registration path, the phone must not be able
 * to log in. Both tests walk the same route through the helpers: choose the second category,
 * refresh the number list, buy the first number, and reach the next screen. payUnpaid then taps
 * pay and waits for the pay_fail toast.
 */
package com.cyleto.im.samim.account;

import static com.cyleto.im.samim.StandIn.await;
import static com.cyleto.im.samim.account.Steps.click;
import static com.cyleto.im.samim.account.Steps.next;
import static com.cyleto.im.samim.account.Steps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.StandIn;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.uis.activities.LiangSelecterSortActivity;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.nets.exceptions.ApiException;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VanityNumberTest {

    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    @After
    public void end() {
        Steps.end();
    }

    static RecyclerView list(Activity a) {
        final RecyclerView rv = a.findViewById(R.id.recycler_view);
        // getChildAt(0) needs a laid-out row, not just adapter data, so the wait requires both
        // items and child views.
        StandIn.idleUntil(() -> rv.getAdapter().getItemCount() > 0 && rv.getChildCount() > 0);
        return rv;
    }

    static String firstNumber(Activity numbers) {
        return ((TextView) list(numbers).getChildAt(0).findViewById(R.id.txt_name)).getText().toString();
    }

    /** Picks the second category, refreshes the numbers and buys the first one; returns the screen that opens. */
    static Activity buyFirstNumber(Activity sort) {
        // Position 1 is the second category; its view holder exists only because list() waited for
        // the rows.
        list(sort).findViewHolderForAdapterPosition(1).itemView.performClick();
        click(sort, R.id.ok);
        Activity numbers = next(sort);
        String first = firstNumber(numbers);
        click(numbers, R.id.ok);
        // Pressing ok on the numbers screen must leave the first number unchanged, so the number
        // bought is the one read before.
        assertEquals(first, firstNumber(numbers));
        list(numbers).getChildAt(0).findViewById(R.id.txt_buy).performClick();
        return next(numbers);
    }

    static void payUnpaid(Activity pay) {
        // The reset makes sure only a pay_fail toast raised by this click can end the wait.
        ShadowToast.reset();
        click(pay, R.id.register);
        StandIn.idleUntil(() -> pay.getString(R.string.pay_fail).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void buyingForTheAccountStaysUnpaidWithAlipayAndWeChat() throws ApiException {
        Steps.signedIn("靓号买家");
        // Started with the extra type set to 1, unlike the registration test, which passes no
        // Intent.
        Activity sort = Steps.start(LiangSelecterSortActivity.class, new Intent().putExtra("type", 1));
        Activity pay = buyFirstNumber(sort);
        String number = pay.getIntent().getStringExtra("num");
        // The price label is "￥：" followed by the price extra that the buy step put in the pay
        // screen's Intent.
        assertEquals("￥：" + pay.getIntent().getStringExtra("price"), ((TextView) pay.findViewById(R.id.txt_price)).getText().toString());

        // WeChat isn't there: its request goes nowhere, and nothing is granted
        click(pay, R.id.radio_wx);
        click(pay, R.id.register);
        // No WeChat answer ever arrives, so the test idles for 2000 ms of wall-clock time; any
        // effect of that tap would show up before Alipay is tried.
        long until = System.currentTimeMillis() + 2000;
        StandIn.idleUntil(() -> System.currentTimeMillis() > until);
        click(pay, R.id.radio_alipay);
        payUnpaid(pay);

        // Neither the locally stored user nor the backend's record may carry the number, and
        // checkNumber must throw for it.
        assertNotEquals(number, ToolsUtils.getUser().getIMNo());
        assertNotEquals(number, await(PGService.getInstance().getUserById(ToolsUtils.getMyUserId(), ToolsUtils.getMyUserId())).getIMNo());
        try {
            await(PGService.getInstance().checkNumber(number));
            fail("an unpaid number was granted");
        } catch (ApiException expected) {
        }
    }

    @Test
    public void registeringWithANumberMakesNoAccountUnpaid() {
        Activity sort = Steps.start(LiangSelecterSortActivity.class, null);
        Activity form = buyFirstNumber(sort);
        String phone = Steps.phone();
        Steps.code(form, R.id.phone_number, phone, R.id.auth_code);
        type(form, R.id.nick, "靓号新人");
        type(form, R.id.pwd, Steps.PASSWORD);
        click(form, R.id.register);
        // Registering with a chosen number opens the pay screen instead of creating the account
        // directly; its mobile extra is the phone with "+86".
        Activity pay = next(form);
        assertEquals("+86" + phone, pay.getIntent().getStringExtra("mobile"));
        payUnpaid(pay);
        // After the failed payment, the phone still can't log in, so no account was created.
        assertFalse(Steps.logsIn(phone, Steps.PASSWORD));
    }
}
