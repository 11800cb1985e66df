/*
 * Tests the nearby list under Robolectric and holds the account and location helpers that
 * GlobalRoamingTest and ShakeTest reuse. placed registers an account and sets its sex and position
 * on the server through PGService; loggedIn registers an account and logs it into the app's
 * session; deviceAt grants the location permissions and sets Android's last known GPS fix. The
 * test places two people north of a random point, opens the nearby screen there, and checks order,
 * distance labels, that the screen reported my position, the sex filter and the profile link.
 */
package com.cyleto.im.samim.nearby;

import static com.cyleto.im.samim.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.Session;
import com.cyleto.im.samim.StandIn;
import com.cyleto.im.samim.entities.ImFriendEntivity;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.uis.activities.FriendDetailActivity;
import com.cyleto.im.samim.uis.activities.NearbyActivity;
import com.cyleto.im.samim.uis.beans.GlobalRoamingUserBean;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NearbyTest {

    @BeforeClass
    public static void server() throws Exception {
        // Runs once for the class, so the server is up before any account is placed.
        StandIn.start();
    }

    @After
    public void idle() {
        // Runs what each test leaves queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A fresh account that stands at the given point, with the given sex, on the stand-in. */
    static ImFriendEntivity placed(String name, String sex, double lat, double lng) throws Exception {
        // The returned entity's id is what each later PGService call here passes as a string.
        ImFriendEntivity u = Session.register(name);
        // Each await blocks until the server answers and throws if it reports an error, so a
        // failed profile or position update stops the test here.
        await(PGService.getInstance().updateProfile("", name, "", sex, "", "" + u.getId()));
        await(PGService.getInstance().uplocation("" + lat, "" + lng, "" + u.getId()));
        return u;
    }

    /** A fresh account logged in through the app's own login; the main screen that the login opens is left aside. */
    static ImFriendEntivity loggedIn(String name) throws Exception {
        ImFriendEntivity me = Session.register(name);
        // Logging in through Session starts the app's main screen.
        Session.logIn(me);
        // Each getNextStartedActivity call removes one recorded intent, so the empty loop drains
        // them all; a later started() call then sees only intents from the screen under test.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        return me;
    }

    /** Android's last known location, which the AMap stand-in reports, with the permissions granted. */
    static void deviceAt(double lat, double lng) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        // The fix is stamped with the current time.
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void listsPeopleCloseByNearestFirstFiltersBySexAndOpensProfile() throws Exception {
        // A random point between latitude -60 and -50 and longitude -150 and -140 makes it
        // unlikely that accounts from earlier runs on the same server sit close by.
        double lat = -60 + Math.random() * 10, lng = -150 + Math.random() * 10;
        // 0.02 degrees of latitude north, about 2.2 km, since one degree of latitude is about 111
        // km.
        ImFriendEntivity woman = placed("远处的她", "女", lat + 0.02, lng);
        // 0.002 degrees north, about 222 m, so he is the nearer one and should come first.
        placed("近处的他", "男", lat + 0.002, lng);
        // Logging in after placing makes me the current session.
        ImFriendEntivity me = loggedIn("我");
        deviceAt(lat, lng);

        NearbyActivity screen = Robolectric.buildActivity(NearbyActivity.class).setup().get();
        // The one-second idle lets the screen take its location fix and send its search.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerview);
        // Waits until both placed people are in the adapter.
        StandIn.idleUntil(() -> list.getAdapter().getItemCount() >= 2);
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        assertEquals("近处的他", text(list, 0, R.id.tv_shake_title));
        // 0.002 degrees times about 111 km per degree gives the 222 m shown.
        assertEquals("222米以内", text(list, 0, R.id.tv_shake_context));
        assertEquals("远处的她", text(list, 1, R.id.tv_shake_title));
        assertEquals("2.2公里以内", text(list, 1, R.id.tv_shake_context));

        // uplocation: the stand-in now has me where the device is
        List<GlobalRoamingUserBean> aroundMe = await(PGService.getInstance().findNearby("" + woman.getId(), "" + lat, "" + lng, "", "0")).getList();
        // Searching from her account at my coordinates puts me first, at distance zero, which
        // shows the screen uploaded my device position.
        assertEquals("" + me.getId(), aroundMe.get(0).getId());

        screen.findViewById(R.id.right).performClick();
        // The filter menu is held in a private field, so it is read by reflection rather than
        // found in the view tree.
        PopupMenu menu = ReflectionHelpers.getField(screen, "popupMenu");
        menu.getMenu().performIdentifierAction(R.id.look_woman, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Laying out again rebinds the rows to the filtered data.
        list.layout(0, 0, 480, 2000);
        assertEquals("远处的她", text(list, 0, R.id.tv_shake_title));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent profile = shadowOf(screen).getNextStartedActivity();
        assertEquals(FriendDetailActivity.class.getName(), profile.getComponent().getClassName());
        // The profile intent carries the person's id as a long extra.
        assertEquals((long) woman.getId(), profile.getLongExtra("id", 0));
    }
}
