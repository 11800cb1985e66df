/*
 * Tests the shake feature under Robolectric against the StandIn server. It covers finding someone
 * who shook just before, leaving mid-shake, saying hello to an account that needs no check, and
 * the history reached from the shake settings. shakeScreen gives the device an accelerometer and
 * playable media before building ShakeActivity. shakeBesideSomeone places another account, logs me
 * in beside it, records its shake and sends one strong accelerometer reading. started, which the
 * other nearby tests also use, takes the next intent an activity started, checks its target and
 * builds that screen, so steps must follow the order in which the screens open.
 */
package com.cyleto.im.samim.nearby;

import static com.cyleto.im.samim.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.Session;
import com.cyleto.im.samim.StandIn;
import com.cyleto.im.samim.entities.ImFriendEntivity;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.uis.activities.FriendDetailActivity;
import com.cyleto.im.samim.uis.activities.ShakeActivity;
import com.cyleto.im.samim.uis.activities.ShakeHistoryActivity;
import com.cyleto.im.samim.uis.activities.ShakeSayHelloActivity;
import com.cyleto.im.samim.uis.activities.ShakeSetActivity;
import com.cyleto.im.samim.utils.ToolsUtils;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ShakeTest {

    @BeforeClass
    public static void server() throws Exception {
        // Runs once for the class, so the server is up before any test places accounts.
        StandIn.start();
    }

    @After
    public void idle() {
        // Runs what each test leaves queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shake screen as FindFragment opens it, on a device with an accelerometer, after its location fix. */
    static ShakeActivity shakeScreen(Sensor accelerometer) {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // Registers the given sensor so the screen's SensorManager lookup finds an accelerometer.
        shadowOf(sensors).addSensor(accelerometer);
        // Every media source gets a MediaInfo of 300 ms length and no preparation delay, so any
        // sound the screen prepares can play and end under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        ShakeActivity screen = Robolectric.buildActivity(ShakeActivity.class).setup().get();
        // Gives the screen a second of looper time for its location fix and startup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return screen;
    }

    static <T> T started(android.app.Activity from, Class<T> screen) {
        // Takes and removes the next recorded intent; if none was started, the next line throws a
        // NullPointerException.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Builds the named screen from that very intent so its extras reach onCreate; the raw
        // Class cast is unchecked.
        return (T) Robolectric.buildActivity((Class) screen, next).setup().get();
    }

    /**
     * Set by shakeBesideSomeone: other is the account that shook first, me the logged-in one.
     */
    private ImFriendEntivity other, me;

    /** Someone shook just beside me; I open the shake screen and shake the device. */
    private ShakeActivity shakeBesideSomeone() throws Exception {
        // A random point, chosen as in NearbyTest.
        double lat = -60 + Math.random() * 10, lng = -150 + Math.random() * 10;
        // 0.001 degrees north, about 111 m from where my device will be.
        other = NearbyTest.placed("摇友", "女", lat + 0.001, lng);
        me = NearbyTest.loggedIn("我");
        NearbyTest.deviceAt(lat, lng);
        // Records other's shake on the server, at his own position, before my shake.
        await(PGService.getInstance().yaoyiyao("" + (lat + 0.001), "" + lng, "" + other.getId()));

        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        ShakeActivity screen = shakeScreen(accelerometer);
        SensorManager sensors = (SensorManager) screen.getSystemService(Context.SENSOR_SERVICE);
        // A single reading of 18, 3 and 9.8 on x, y and z, time-stamped 1, is what the screen must
        // treat as a shake and search on.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{18f, 3f, 9.8f}).setTimestamp(1).build());
        return screen;
    }

    @Test
    public void shakingFindsWhoShookJustBeforeAndOpensTheirProfileToSayHelloOrAskToBeFriends() throws Exception {
        ShakeActivity screen = shakeBesideSomeone();
        // The result appears as a popup window, so the test waits for one.
        StandIn.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);

        View found = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("摇友", ((TextView) found.findViewById(R.id.tv_name)).getText().toString());
        // About 111 m apart, the popup reports within 1 km.
        assertEquals("相距1公里以内", ((TextView) found.findViewById(R.id.tv_location)).getText().toString());
        // Other's shake record lists me first, so my shake reached the server.
        assertEquals("我", await(PGService.getInstance().getRockRecord("" + other.getId(), "1")).getList().get(0).getNickName());

        found.findViewById(R.id.relative_pop).performClick();
        FriendDetailActivity profile = started(screen, FriendDetailActivity.class);
        assertEquals((long) other.getId(), profile.getIntent().getLongExtra("id", 0));
        // On this profile the button with id delete carries the say-hello label.
        TextView sayHello = (TextView) profile.findViewById(R.id.delete);
        assertEquals("打招呼", sayHello.getText().toString());
        sayHello.performClick();
        ShakeSayHelloActivity hello = started(profile, ShakeSayHelloActivity.class);
        // Confirming sends the request; the screen finishes once the server has answered.
        hello.findViewById(R.id.ok).performClick();
        StandIn.idleUntil(hello::isFinishing);
        assertEquals(profile.getString(R.string.friend_apply_already_commit), ShadowToast.getTextOfLatestToast());
        // Clearing the last toast means the next wait can only pass on a new one.
        ShadowToast.reset();
        profile.findViewById(R.id.sure).performClick();
        // The profile's other button sends a friend request too and must show the same toast.
        StandIn.idleUntil(() -> profile.getString(R.string.friend_apply_already_commit).equals(ShadowToast.getTextOfLatestToast()));
        // Accepting through PGService closes the request; await throws if the server rejects it.
        await(PGService.getInstance().acceptRequest("" + me.getId(), "1", "", "", "" + other.getId()));
    }

    @Test
    public void leavingDuringTheShakeSendsNoSearch() throws Exception {
        ShakeActivity screen = shakeBesideSomeone();
        // Leaves the screen right after the shake reading.
        screen.onBackPressed();
        // Two seconds of wall-clock time, with the main looper idled every half second, so work
        // scheduled on either clock gets its chance to send a search.
        for (int i = 0; i < 4; i++) {
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        // No popup and no shake record for me show that nothing was sent.
        assertTrue(await(PGService.getInstance().getRockRecord("" + me.getId(), "1")).getList().isEmpty());
    }

    @Test
    public void sayingHelloToWhoNeedsNoCheckMakesHimMyFriend() throws Exception {
        ImFriendEntivity other = Session.register("无需验证");
        // The test expects these private settings to let the account accept requests without a
        // check.
        await(PGService.getInstance().updatePrivateSetting("0", "1", "1", "" + other.getId()));
        NearbyTest.loggedIn("我");
        // Here the say-hello screen gets the id as a string extra, not a long.
        ShakeSayHelloActivity hello = Robolectric.buildActivity(ShakeSayHelloActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShakeSayHelloActivity.class).putExtra("id", "" + other.getId())).setup().get();
        hello.findViewById(R.id.ok).performClick();
        StandIn.idleUntil(hello::isFinishing);
        assertEquals(hello.getString(R.string.add_success), ShadowToast.getTextOfLatestToast());
        // The friendship must show in the local friend lookup as well as in the toast.
        assertTrue(ToolsUtils.isMyFriendForId(other.getId()));
    }

    @Test
    public void historyFromTheShakeSettingsListsWhomShakingFoundAndOpensTheirProfile() throws Exception {
        double lat = -60 + Math.random() * 10, lng = -150 + Math.random() * 10;
        ImFriendEntivity other = NearbyTest.placed("老摇友", "男", lat, lng + 0.001);
        ImFriendEntivity me = NearbyTest.loggedIn("我");
        NearbyTest.deviceAt(lat, lng);
        await(PGService.getInstance().yaoyiyao("" + lat, "" + (lng + 0.001), "" + other.getId()));
        // Both shakes are recorded, his 0.001 degrees east of mine.
        await(PGService.getInstance().yaoyiyao("" + lat, "" + lng, "" + me.getId()));

        ShakeActivity shake = shakeScreen(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // The ok button of the shake screen opens its settings.
        shake.findViewById(R.id.ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShakeSetActivity settings = started(shake, ShakeSetActivity.class);
        settings.findViewById(R.id.ll_shake_history).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShakeHistoryActivity history = started(settings, ShakeHistoryActivity.class);

        final RecyclerView list = (RecyclerView) history.findViewById(R.id.list_phone_user);
        // Exactly one row: the other account, not me.
        StandIn.idleUntil(() -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("老摇友", ((TextView) row.findViewById(R.id.tv_shake_title)).getText().toString());
        row.findViewById(R.id.rl_shake_all).performClick();
        Intent profile = shadowOf(history).getNextStartedActivity();
        assertEquals(FriendDetailActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals((long) other.getId(), profile.getLongExtra("id", 0));
        // The history screen marks the profile it opens with type 5.
        assertEquals(5, profile.getIntExtra("type", 0));
    }
}
