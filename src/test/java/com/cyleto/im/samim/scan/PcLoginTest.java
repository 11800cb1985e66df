/*
 * Follows PC login by QR code: a "uuid:" code goes through ScanResultManager, and
 * PCLoginApplyActivity opens from the intent it starts. The StandIn status for the serial, read
 * through Codes.standIn("pcLoginStatus", ...), shows a userId of 0 once the screen has opened and
 * the user's id after confirming. Opening the same intent again must end with the "二维码已使用" toast,
 * so a code serves once.
 */
package com.cyleto.im.samim.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.Session;
import com.cyleto.im.samim.StandIn;
import com.cyleto.im.samim.entities.ImFriendEntivity;
import com.cyleto.im.samim.uis.activities.PCLoginApplyActivity;
import com.cyleto.im.samim.utils.ScanResultManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 3: scanning a PC's code and confirming logs the PC in; a code already scanned is refused. */
@RunWith(RobolectricTestRunner.class)
public class PcLoginTest {

    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void confirmingLogsThePcInAndTheCodeServesOnce() throws Exception {
        ImFriendEntivity me = Session.register("电脑登录");
        Codes.logIn(me);
        // A fresh serial per run keeps earlier serials on the shared StandIn from interfering.
        String sn = "pc-" + System.nanoTime();
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The "uuid:" prefix routes to the PC login screen; ScanTest shows the rest arrives as the
        // UUID extra.
        ScanResultManager.ScanResultLogic(from, "uuid:" + sn);
        Intent apply = shadowOf(from).getNextStartedActivity();

        PCLoginApplyActivity screen = Robolectric.buildActivity(PCLoginApplyActivity.class, apply).setup().get();
        // Waits until opening the screen has told the server about the scan; userId 0 means it is
        // not yet confirmed.
        StandIn.idleUntil(() -> Codes.standIn("pcLoginStatus", "sn", sn).getAsJsonObject().has("userId"));
        assertEquals(0, Codes.standIn("pcLoginStatus", "sn", sn).getAsJsonObject().get("userId").getAsLong());
        screen.findViewById(R.id.txt_login).performClick();
        StandIn.idleUntil(screen::isFinishing);
        // getId returns a Long, so the cast picks the long overload of assertEquals.
        assertEquals((long) me.getId(), Codes.standIn("pcLoginStatus", "sn", sn).getAsJsonObject().get("userId").getAsLong());

        shadowOf(Looper.getMainLooper()).idle();
        // Reusing the same intent replays the scan of a code that is already used.
        PCLoginApplyActivity again = Robolectric.buildActivity(PCLoginApplyActivity.class, apply).setup().get();
        StandIn.idleUntil(again::isFinishing);
        assertEquals("二维码已使用", ShadowToast.getTextOfLatestToast());
        assertTrue(again.isFinishing());
    }
}
