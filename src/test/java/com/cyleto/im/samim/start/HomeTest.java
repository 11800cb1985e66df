/*
 * Exercises MainActivity through the Screens helper. It covers the five tabs, a conversation row
 * created by a message from another account, pinning, opening and deleting that row, and a message
 * arriving while the home screen is stopped. It also covers being logged out when the account logs
 * in elsewhere, the offline banner with socket reconnection, and the update dialog. Most checks
 * poll with Screens.waitFor because socket and server work completes asynchronously. StandIn.start
 * runs once per class, and Screens.reset runs after each test.
 */
package com.cyleto.im.samim.start;

import static com.cyleto.im.samim.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.Session;
import com.cyleto.im.samim.StandIn;
import com.cyleto.im.samim.app.App;
import com.cyleto.im.samim.entities.ImFriendEntivity;
import com.cyleto.im.samim.entities.ImMessage;
import com.cyleto.im.samim.entities.MessageEntivity;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.uis.activities.ChatActivity;
import com.cyleto.im.samim.uis.activities.LoginActivity;
import com.cyleto.im.samim.uis.activities.MainActivity;
import com.cyleto.im.samim.uis.fragments.MessageFragment;
import com.cyleto.im.samim.utils.ToolsUtils;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Jobs 3 to 6: the home screen, its conversation list, being logged out elsewhere, the update check. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    @After
    public void tearDown() {
        Screens.reset();
    }

    /**
     * Clicks the tab view, idles the looper, then requires the pager page and the title bar text
     * to match.
     */
    private static void tab(MainActivity home, View tab, int page, String title) {
        tab.performClick();
        Screens.idle();
        assertEquals(page, ((ViewPager) home.findViewById(R.id.id_viewpager)).getCurrentItem());
        assertEquals(title, ((TextView) home.findViewById(R.id.title)).getText().toString());
    }

    /** Long-presses the row and picks the item of its menu. */
    private static void menu(MainActivity home, View row, int item) throws Exception {
        // The long press builds the row's popup menu. MessageFragment keeps it in its private
        // popupMenu field, so it is read by reflection and the item is run through
        // performIdentifierAction. The first attached fragment is taken to be the conversation
        // list.
        row.performLongClick();
        Fragment list = home.getSupportFragmentManager().getFragments().get(0);
        Field popup = MessageFragment.class.getDeclaredField("popupMenu");
        popup.setAccessible(true);
        ((PopupMenu) popup.get(list)).getMenu().performIdentifierAction(item, 0);
    }

    @Test
    public void tabsSwitchAndConversationFromSocketOpensPinsAndDeletes() throws Exception {
        ImFriendEntivity me = Session.register("丁"), other = Session.register("戊");
        Session.befriend(me, other);
        MainActivity home = Screens.home(me).get();
        // With one friend, the friends title is friend_num followed by 1）; the group title is the
        // group string followed by (0）.
        tab(home, home.findViewById(R.id.friend_layout), 1, home.getString(R.string.friend_num) + "1）");
        tab(home, home.findViewById(R.id.group_layout).findViewById(R.id.group), 2, home.getString(R.string.group) + "(0）");
        tab(home, home.findViewById(R.id.find_layout), 3, home.getString(R.string.find));
        tab(home, home.findViewById(R.id.set_layout), 4, home.getString(R.string.set));
        tab(home, home.findViewById(R.id.message_layout), 0, home.getString(R.string.message));
        // No dialog has been shown yet, so the update check must not have found a newer version.
        assertNull(ShadowDialog.getLatestDialog());

        // The other account's message goes through the server; its row must appear and the unread
        // badge must read 1.
        Screens.send(other, me, "你好");
        RecyclerView list = home.findViewById(R.id.message_list);
        Screens.waitFor(() -> Screens.row(list, "你好") != null);
        TextView badge = home.findViewById(R.id.message_num);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());

        // The scan item toggles pinning: the first pick paints the row session_top_bg, and the
        // second changes it back to another color.
        menu(home, Screens.row(list, "你好"), R.id.scan);
        int pinned = home.getResources().getColor(R.color.session_top_bg);
        Screens.waitFor(() -> ((ColorDrawable) Screens.row(list, "你好").findViewById(R.id.relative_allview).getBackground()).getColor() == pinned);
        menu(home, Screens.row(list, "你好"), R.id.scan);
        Screens.waitFor(() -> ((ColorDrawable) Screens.row(list, "你好").findViewById(R.id.relative_allview).getBackground()).getColor() != pinned);

        Screens.drain();
        Screens.row(list, "你好").performClick();
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals((long) other.getId(), chat.getLongExtra("destid", 0));

        // The search_group item deletes the conversation: the row must disappear and no
        // MessageEntivity record may remain.
        menu(home, Screens.row(list, "你好"), R.id.search_group);
        Screens.waitFor(() -> Screens.row(list, "你好") == null);
        assertEquals(0, MessageEntivity.count(MessageEntivity.class));
    }

    @Test
    public void messageArrivingWhileAnotherScreenIsOpenShowsOnReturn() throws Exception {
        ImFriendEntivity me = Session.register("己"), other = Session.register("庚");
        Session.befriend(me, other);
        ActivityController<MainActivity> home = Screens.home(me);
        // The home screen is paused and stopped before the message arrives, yet exactly one
        // ImMessage must be stored, its uniqueness being my id, an underscore and the sender's id,
        // for example 5_7 for ids 5 and 7.
        home.pause().stop();

        Screens.send(other, me, "在吗");
        Screens.waitFor(() -> ImMessage.count(ImMessage.class) == 1);
        assertEquals(me.getId() + "_" + other.getId(), ImMessage.first(ImMessage.class).getUniqueness());

        // After restart and resume, the stored message must show as a row.
        home.restart().resume();
        RecyclerView list = home.get().findViewById(R.id.message_list);
        Screens.waitFor(() -> Screens.row(list, "在吗") != null);
    }

    @Test
    public void secondLoginElsewhereLogsOutToLoginPage() throws Exception {
        ImFriendEntivity me = Session.register("辛");
        Screens.home(me);
        Screens.drain();
        // Logs the same account in again through the service under another device name; the app
        // must then start LoginActivity by itself and drop App.socket.
        await(PGService.getInstance().doLogin(me.getMobile(), Session.PASSWORD, "another-phone"));
        Intent[] next = new Intent[1];
        // The lambda keeps the started intent in a one-element array so the test can read it after
        // polling stops.
        Screens.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        assertNull(App.socket);
        assertFalse(ToolsUtils.saveLoginstate(null, true, 2));

        // The login screen started with that intent must show the logged-in-elsewhere toast, and
        // six seconds of idle looper time must not bring the socket back.
        Screens.login(next[0]);
        assertEquals("您的账号在另一台安卓设备登录", ShadowToast.getTextOfLatestToast());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(App.socket);
    }

    @Test
    public void networkLossShowsBannerAndItsReturnReconnects() throws Exception {
        MainActivity home = Screens.home(Session.register("癸")).get();
        ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // Reports wifi as disconnected and broadcasts the change, which must show net_state; the
        // socket is then disconnected by hand to match the lost network.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Screens.idle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.net_state).getVisibility());
        App.socket.disconnect();
        Screens.waitFor(() -> !App.socket.connected());

        // Restoring the saved network and broadcasting again must reconnect App.socket and hide
        // net_state.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Screens.waitFor(() -> App.socket != null && App.socket.connected());
        assertEquals(View.GONE, home.findViewById(R.id.net_state).getVisibility());
    }

    /**
     * Posts a release with the given version and an empty url to the server named by the
     * samim.server system property, or its local default, and requires HTTP 200.
     */
    private static void release(String version) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("samim.server", "http://127.0.0.1:8086/") + "api/release").openConnection();
        c.setDoOutput(true);
        try (OutputStream os = c.getOutputStream()) {
            os.write(("versions=" + version + "&url=").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        // Closing the response stream releases the connection once the status has been read.
        c.getInputStream().close();
    }

    @Test
    public void updateCheckTellsOfNewerVersion() throws Exception {
        // Releasing 1.2 makes the home screen's update check find a newer version and show a
        // dialog whose version text is the have_usable_new_vsesion_V string followed by 1.2.
        release("1.2");
        try {
            Screens.home(Session.register("壬"));
            Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals(dialog.getContext().getString(R.string.have_usable_new_vsesion_V) + "1.2", ((TextView) dialog.findViewById(R.id.version)).getText().toString());
        } finally {
            release("1.0");
        }
    }
}
