/*
 * Opens the joke tile and the today-in-history tile of MyWalletWXActivity for a freshly logged-in
 * account and checks the lists filled from the ShowAPI replies. Jokes must load 20 a page, with
 * each pull-up adding a page, until 45 items are shown. History rows must all fall in the current
 * month, and a row must open a detail screen with the same event and time. Lists get a fixed
 * layout before any row is read, so that their holders exist.
 */
package com.cyleto.im.samim.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.StandIn;
import com.cyleto.im.samim.uis.activities.MyWalletWXActivity;
import com.cyleto.im.samim.uis.activities.ShowApiLiShiDetailActivity;
import com.cyleto.im.samim.uis.activities.ShowApiLishiActivity;
import com.cyleto.im.samim.uis.activities.ShowApiXiaoHuaActivity;

import java.time.LocalDate;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 6: jokes and today in history, from the wallet's tiles, served by the ShowAPI stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShowApiTest {

    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    @After
    public void tearDown() {
        Me.reset();
    }

    /**
     * Each test starts from a fresh logged-in account and a wallet screen built directly with
     * Robolectric.
     */
    private static MyWalletWXActivity wallet() throws Exception {
        Me.loggedIn("爱看笑话的人");
        return Robolectric.buildActivity(MyWalletWXActivity.class).setup().get();
    }

    /**
     * Lays the RecyclerView out at 480 by 20000 pixels so that every loaded row gets a bound
     * holder; it is called again after each load, because new items are bound only in a new layout
     * pass.
     */
    private static RecyclerView laidOut(View screen) {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        return list;
    }

    /**
     * Lays out the wallet's tile list and clicks the tile at the position, then idles so the
     * started screen is recorded.
     */
    private static void tile(MyWalletWXActivity wallet, int position) {
        laidOut(wallet.getWindow().getDecorView()).findViewHolderForAdapterPosition(position).itemView.performClick();
        Me.idle();
    }

    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    /** Drags the list up by more than the pull layout's threshold, with the whole list in view. */
    private static void pullUp(View pull) {
        pull.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        pull.layout(0, 0, 480, 20000);
        // Every event shares one down time. The pointer goes down at y 900, moves to 700 and then
        // 500, and lifts at 500, all at x 200; that 400 pixel drag upward must exceed the pull
        // layout's threshold.
        long t = SystemClock.uptimeMillis();
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 900}, {MotionEvent.ACTION_MOVE, 700}, {MotionEvent.ACTION_MOVE, 500}, {MotionEvent.ACTION_UP, 500}}) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 200, e[1], 0));
        }
        Me.idle();
    }

    @Test
    public void jokesComeTwentyAPageAndPullingUpLoadsTheNextUntilTheLast() throws Exception {
        MyWalletWXActivity wallet = wallet();
        tile(wallet, 1); // 笑话大全
        ShowApiXiaoHuaActivity jokes = Me.next(wallet, ShowApiXiaoHuaActivity.class);
        View pull = jokes.findViewById(R.id.pull_refresh);
        // The first page holds 20 jokes; each pull-up asks for the next page, giving 40 and then
        // 45, so the last page has only 5 and the list ends with 早餐 at position 44.
        StandIn.idleUntil(() -> laidOut(pull).getAdapter().getItemCount() == 20);
        assertEquals("迟到的理由", text(laidOut(pull), 0, R.id.txt_title));

        pullUp(pull);
        StandIn.idleUntil(() -> laidOut(pull).getAdapter().getItemCount() == 40);
        pullUp(pull);
        StandIn.idleUntil(() -> laidOut(pull).getAdapter().getItemCount() == 45);
        assertEquals("早餐", text(laidOut(pull), 44, R.id.txt_title));
    }

    @Test
    public void historyListsTheEventsOfTodaysMonthAndOpensOne() throws Exception {
        MyWalletWXActivity wallet = wallet();
        tile(wallet, 2); // 历史上的今天
        ShowApiLishiActivity history = Me.next(wallet, ShowApiLishiActivity.class);
        StandIn.idleUntil(() -> laidOut(history.getWindow().getDecorView()).getAdapter().getItemCount() > 0);
        RecyclerView list = laidOut(history.getWindow().getDecorView());
        // Each row's time text must contain the current month written as 年N月, for example 年3月 in
        // March; the assertion message is the offending time text.
        String month = "年" + LocalDate.now().getMonthValue() + "月";
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            assertTrue(text(list, i, R.id.txt_time), text(list, i, R.id.txt_time).contains(month));
        }
        String event = text(list, 0, R.id.txt_content);
        // The click goes to linear_content inside the row rather than to the row itself, and the
        // detail screen must repeat that row's content as its title and its time.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.linear_content).performClick();
        ShowApiLiShiDetailActivity detail = Me.next(history, ShowApiLiShiDetailActivity.class);
        assertEquals(event, ((TextView) detail.findViewById(R.id.txt_title)).getText().toString());
        assertEquals(text(list, 0, R.id.txt_time), ((TextView) detail.findViewById(R.id.txt_time)).getText().toString());
    }
}
