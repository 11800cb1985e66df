/*
 * Covers scanning, from the Discover tab to the screen a code names. The first test runs the
 * camera path: FindFragment starts CommonScanActivity, a faked preview frame is decoded, and the
 * scan result, returned to the host, opens the scanned user's profile. The second feeds album
 * pictures to the scanner, one without a code and one with. The third calls
 * ScanResultManager.ScanResultLogic directly with each code prefix and checks which intent or
 * toast follows.
 */
package com.cyleto.im.samim.scan;

import static com.cyleto.im.samim.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.Session;
import com.cyleto.im.samim.StandIn;
import com.cyleto.im.samim.entities.ImFriendEntivity;
import com.cyleto.im.samim.entities.ImGroupEntivity;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.uis.activities.CommonScanActivity;
import com.cyleto.im.samim.uis.activities.FriendDetailActivity;
import com.cyleto.im.samim.uis.activities.GroupDetailsActivity;
import com.cyleto.im.samim.uis.activities.PayActivity;
import com.cyleto.im.samim.uis.fragments.FindFragment;
import com.cyleto.im.samim.utils.ScanResultManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Job 2: Discover → scan → the camera reads a code → the screen the code names opens. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void scanningAUsersCodeOpensTheirProfile() throws Exception {
        ImFriendEntivity me = Session.register("扫码人"), other = Session.register("被扫人");
        Codes.logIn(me);
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so its views can be found on the next line.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FindFragment()).commitNow();
        home.findViewById(R.id.scan_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent scan = shadowOf(home).getNextStartedActivity();

        CommonScanActivity scanner = Robolectric.buildActivity(CommonScanActivity.class, scan).setup().get();
        SurfaceView preview = scanner.findViewById(R.id.capture_preview);
        // The fake surface holder does not call its callbacks by itself, so each one is told the
        // surface exists, which lets the scanner open its camera.
        for (SurfaceHolder.Callback c : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            c.surfaceCreated(preview.getHolder());
        }
        // Reads the private field named "camera" by reflection; renaming that field breaks this
        // test.
        Camera camera = ReflectionHelpers.getField(scanner, "camera");
        // Feeds one 640 by 480 preview frame that contains the code "a_" plus the other user's id.
        shadowOf(camera).invokePreviewCallback(Codes.frame("a_" + other.getId(), 640, 480));
        // Decoding finishes asynchronously, so the test idles until the scanner closes itself.
        StandIn.idleUntil(scanner::isFinishing);
        Intent result = shadowOf(scanner).getResultIntent();
        assertEquals(CommonScanActivity.RESULT_SCAN, shadowOf(scanner).getResultCode());

        // Returns the scan result to the host under the original intent; the host then opens
        // FriendDetailActivity with the user's id as a long "id" extra.
        shadowOf(home).receiveResult(scan, shadowOf(scanner).getResultCode(), result);
        Intent profile = shadowOf(home).getNextStartedActivity();
        assertEquals(FriendDetailActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals((long) other.getId(), profile.getLongExtra("id", 0));
    }

    @Test
    public void aPictureFromTheAlbumIsReadAndOneWithoutACodeOffersARescan() throws Exception {
        // No login is needed here, because only the scanner's own decoding of album pictures is
        // checked.
        CommonScanActivity scanner = Robolectric.buildActivity(CommonScanActivity.class).setup().get();
        scanner.findViewById(R.id.scan_image).performClick();
        Intent pick = shadowOf(scanner).getNextStartedActivity();
        // A picture without a code leaves the scanner open, showing scan_none and the rescan
        // button.
        shadowOf(scanner).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(Codes.png(null))));
        assertEquals(scanner.getString(R.string.scan_none), ((TextView) scanner.findViewById(R.id.tv_scan_result)).getText().toString());
        assertEquals(View.VISIBLE, scanner.findViewById(R.id.service_register_rescan).getVisibility());

        // A picture with a code closes the scanner and returns the raw text, prefix included, in
        // the destid extra.
        shadowOf(scanner).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(Codes.png("uuid:album"))));
        assertTrue(scanner.isFinishing());
        assertEquals("uuid:album", shadowOf(scanner).getResultIntent().getStringExtra("destid"));
    }

    @Test
    public void eachKindOfCodeGoesToItsScreen() throws Exception {
        ImFriendEntivity me = Session.register("扫群码");
        ImGroupEntivity group = await(PGService.getInstance().createGroup("被扫群", "", "" + me.getId()));
        Codes.logIn(me);
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        // A group code needs a server lookup, so the test waits until an activity has been
        // started.
        ScanResultManager.ScanResultLogic(from, "b_" + group.getId());
        StandIn.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent details = shadowOf(from).getNextStartedActivity();
        assertEquals(GroupDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The found group travels as a serialized object under groupSeri.
        assertEquals("被扫群", ((ImGroupEntivity) details.getSerializableExtra("groupSeri")).getName());

        // A "b_" code whose lookup ends in the net_error toast starts nothing.
        ScanResultManager.ScanResultLogic(from, "b_999999999");
        StandIn.idleUntil(() -> from.getString(R.string.net_error).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shadowOf(from).getNextStartedActivity() == null);

        // "c_" and "d_" codes need no lookup: the text after the prefix is passed on unchanged, as
        // "money" and "paymoney" respectively.
        ScanResultManager.ScanResultLogic(from, "c_{\"amount\":\"5.00\"}");
        Intent pay = shadowOf(from).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("{\"amount\":\"5.00\"}", pay.getStringExtra("money"));
        ScanResultManager.ScanResultLogic(from, "d_{\"amount\":\"6.00\"}");
        assertEquals("{\"amount\":\"6.00\"}", shadowOf(from).getNextStartedActivity().getStringExtra("paymoney"));

        // An http link is handed to the system as an ACTION_VIEW intent with the same URI.
        ScanResultManager.ScanResultLogic(from, "http://app.example/page");
        Intent web = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(Uri.parse("http://app.example/page"), web.getData());

        // The "uuid:" prefix is stripped and the rest is passed as the UUID extra.
        ScanResultManager.ScanResultLogic(from, "uuid:pc-1");
        assertEquals("pc-1", shadowOf(from).getNextStartedActivity().getStringExtra("UUID"));

        // Text matching no known form gives the no_konw_qrcode toast and starts nothing.
        ScanResultManager.ScanResultLogic(from, "zz-unknown");
        assertEquals(from.getString(R.string.no_konw_qrcode), ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(from).getNextStartedActivity() == null);
    }
}
