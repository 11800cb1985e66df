/*
 * Opens the live room list from the home screen's Me tab, waits until the rooms from the server
 * are bound, and checks that a locked room asks for a password. A wrong code must leave that
 * dialog open and the right code must close it. StandIn.start runs once before the class, and
 * Me.reset drops App.socket after each test so the next one begins without a connection. The rooms
 * helper finds the list inside the MainOneFragment hosted by LiveMainActivity.
 */
package com.cyleto.im.samim.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.StandIn;
import com.cyleto.im.samim.uis.activities.LiveMainActivity;
import com.cyleto.im.samim.uis.activities.MainActivity;
import com.cyleto.im.samim.uis.fragments.MainOneFragment;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 7: the live rooms, opened from the Me tab. */
@RunWith(RobolectricTestRunner.class)
public class LiveTest {

    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    @After
    public void tearDown() {
        Me.reset();
    }

    /**
     * Measures and lays the list out at 480 by 20000 pixels on every call, so that the
     * RecyclerView binds holders for the loaded rows; without a layout pass,
     * findViewHolderForAdapterPosition finds nothing. Throws if no MainOneFragment is attached.
     */
    private static RecyclerView rooms(LiveMainActivity live) {
        for (Fragment f : live.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainOneFragment) {
                RecyclerView list = f.getView().findViewById(R.id.recycler_view);
                list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 480, 20000);
                return list;
            }
        }
        throw new AssertionError("no room list");
    }

    @Test
    public void roomsComeFromTheServerAndALockedRoomAsksForItsPassword() throws Exception {
        MainActivity home = Me.tab("看直播的人").get();
        Me.click(home, R.id.layout_live);
        LiveMainActivity live = Me.next(home, LiveMainActivity.class);
        // The list fills after the server replies, so the test idles until the adapter holds 10
        // rooms.
        StandIn.idleUntil(() -> rooms(live).getAdapter().getItemCount() == 10);
        // Position 1 must be the locked room, and its title identifies it.
        View locked = rooms(live).findViewHolderForAdapterPosition(1).itemView;
        assertEquals("一起学做家常菜", ((TextView) locked.findViewById(R.id.txt_title)).getText().toString());

        locked.performClick();
        StandIn.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog password = ShadowDialog.getLatestDialog();
        EditText typed = password.findViewById(R.id.et_please_pass);
        // A wrong password must show the pass_no toast and keep the dialog showing; the right one
        // typed afterwards must close it.
        typed.setText("0000");
        password.findViewById(R.id.ok_btn_draw).performClick();
        assertEquals(live.getString(R.string.pass_no), ShadowToast.getTextOfLatestToast());
        assertTrue(password.isShowing());
        typed.setText("2580");
        password.findViewById(R.id.ok_btn_draw).performClick();
        assertFalse(password.isShowing());
    }
}
