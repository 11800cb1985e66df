/*
 * Drives the global roaming screens under Robolectric against the StandIn server. One test picks a
 * city from the city list, checks the user list it opens, filters that list by sex and opens a
 * profile. The other presses go and checks the coordinates sent for the city left on screen.
 * roamingScreen logs in, fixes the device location and opens the roaming screen, borrowing the
 * account, location and next-screen helpers of NearbyTest and ShakeTest. The main looper is idled
 * after each test.
 */
package com.cyleto.im.samim.nearby;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.StandIn;
import com.cyleto.im.samim.uis.activities.FriendDetailActivity;
import com.cyleto.im.samim.uis.activities.GlobalRoamingActivity;
import com.cyleto.im.samim.uis.activities.GlobalRoamingUserListActivity;
import com.cyleto.im.samim.uis.activities.LocationAllActivity;
import com.cyleto.im.samim.entities.ImFriendEntivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GlobalRoamingTest {

    @BeforeClass
    public static void server() throws Exception {
        // Runs once for the class, so the server is up before any test registers accounts or calls
        // PGService.
        StandIn.start();
    }

    @After
    public void idle() {
        // Runs whatever a test left queued on the main looper, so late callbacks do not fire
        // inside the next test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Logs in a new account, places the device at -45, -120, starts the roaming screen from a
     * blank activity and builds it from the intent that start recorded; the one-second idle lets
     * its delayed work run before the caller looks at it.
     */
    static GlobalRoamingActivity roamingScreen() throws Exception {
        NearbyTest.loggedIn("漫游者");
        NearbyTest.deviceAt(-45, -120);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        GlobalRoamingActivity.start(from);
        GlobalRoamingActivity screen = ShakeTest.started(from, GlobalRoamingActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return screen;
    }

    static String name(RecyclerView list, int row) {
        // A measure and layout pass at 480 by 2000 makes the RecyclerView bind its rows; without
        // it findViewHolderForAdapterPosition finds no holder and the next line throws a
        // NullPointerException.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.txt_name)).getText().toString();
    }

    @Test
    public void listsUsersInAChosenCityFiltersBySexAndOpensProfile() throws Exception {
        // 杭州, the sixth city of the roaming list
        ImFriendEntivity her = NearbyTest.placed("杭州的她", "女", 30.2745, 120.1551);
        // He is placed 0.0003 degrees further south than her; with the device at latitude -45 he
        // is the nearer one, so he must be row 0.
        NearbyTest.placed("杭州的他", "男", 30.2742, 120.1551);
        GlobalRoamingActivity roaming = roamingScreen();
        roaming.findViewById(R.id.right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LocationAllActivity cities = ShakeTest.started(roaming, LocationAllActivity.class);
        ListView cityList = (ListView) cities.findViewById(R.id.location_all_list);
        assertEquals("杭州", cityList.getAdapter().getItem(5));
        shadowOf(cityList).performItemClick(5);
        // The user list is started only after the city click's work completes; peek leaves the
        // intent queued so ShakeTest.started can still take it.
        StandIn.idleUntil(() -> shadowOf(cities).peekNextStartedActivity() != null);
        GlobalRoamingUserListActivity users = ShakeTest.started(cities, GlobalRoamingUserListActivity.class);
        // distances are measured from where the device is
        assertEquals(-45, users.getIntent().getDoubleExtra("mylatitude", 0), 1e-9);
        assertEquals(-120, users.getIntent().getDoubleExtra("mylongitude", 0), 1e-9);

        final RecyclerView list = (RecyclerView) users.findViewById(R.id.lv_content);
        assertEquals("杭州的他", name(list, 0));
        assertEquals("杭州的她", name(list, 1));

        users.findViewById(R.id.right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The sex filter is an AlertDialog; ShadowDialog returns the one the right button just
        // showed.
        AlertDialog sexes = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(sexes.getListView()).performItemClick(0);
        // Picking the dialog's first entry refilters the list, and the test waits until she heads
        // it.
        StandIn.idleUntil(() -> "杭州的她".equals(name(list, 0)));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent profile = shadowOf(users).getNextStartedActivity();
        assertEquals(FriendDetailActivity.class.getName(), profile.getComponent().getClassName());
        // The cast picks the long overload of assertEquals, matching getLongExtra.
        assertEquals((long) her.getId(), profile.getLongExtra("id", 0));
    }

    @Test
    public void goSearchesTheLastCityShown() throws Exception {
        GlobalRoamingActivity roaming = roamingScreen();
        roaming.findViewById(R.id.img_go).performClick();
        // Each round advances the main looper clock by 100 ms and checks whether the go button has
        // started the user list yet, so any delayed step before the search gets to run.
        StandIn.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(roaming).peekNextStartedActivity() != null;
        });
        Intent users = shadowOf(roaming).getNextStartedActivity();
        // The city name left on screen when the list was started is the one whose coordinates must
        // have been sent.
        String shown = ((TextView) roaming.findViewById(R.id.txt_city)).getText().toString();
        String cities = roaming.getString(R.string.qqmy_json);
        // Takes the resource text from the last '[' that comes before the first occurrence of the
        // shown name.
        String city = cities.substring(cities.lastIndexOf("[", cities.indexOf(shown)));
        // Between that '[' and the next ']', quotes are dropped and the text split on commas; the
        // first field is read as latitude and the second as longitude.
        String[] point = city.substring(1, city.indexOf("]")).replace("\"", "").split(",");
        assertEquals(Double.parseDouble(point[0]), users.getDoubleExtra("latitude", 0), 1e-9);
        assertEquals(Double.parseDouble(point[1]), users.getDoubleExtra("longitude", 0), 1e-9);
    }
}
