/*
 * Exercises the extras of a one-to-one chat under Robolectric: sending a location and a contact
 * card, translating, forwarding, favourites and the chat's settings. Each result is checked on the
 * screens and on what the friend's Device receives. Before each test, a fresh pair of befriended
 * accounts is registered, the friend gets its own Device, a top task is faked and external storage
 * is pointed at a folder in the cache dir. open() logs me in and starts the chat. Every screen
 * goes through screen(), which checks the intent's target and keeps the controller so close() can
 * destroy it.
 */
package com.cyleto.im.samim.extras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static com.cyleto.im.samim.StandIn.await;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyleto.im.samim.Device;
import com.cyleto.im.samim.R;
import com.cyleto.im.samim.Session;
import com.cyleto.im.samim.StandIn;
import com.cyleto.im.samim.app.App;
import com.cyleto.im.samim.entities.ImFriendEntivity;
import com.cyleto.im.samim.entities.ImGroupEntivity;
import com.cyleto.im.samim.entities.ImMessage;
import com.cyleto.im.samim.entities.TipEntity;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.uis.activities.ChatGroupActivity;
import com.cyleto.im.samim.uis.activities.ChatHistoryActivity;
import com.cyleto.im.samim.uis.activities.ChatMgrActivity;
import com.cyleto.im.samim.uis.activities.ChoseGroupActivity;
import com.cyleto.im.samim.uis.activities.CollectionActivity;
import com.cyleto.im.samim.uis.activities.FriendDetailActivity;
import com.cyleto.im.samim.uis.activities.LookBGImage;
import com.cyleto.im.samim.uis.activities.SelecteGroupFriendActivity;
import com.cyleto.im.samim.uis.activities.SelecteLocalFriendActivity;
import com.cyleto.im.samim.uis.activities.ChatActivity;
import com.cyleto.im.samim.uis.activities.LocationActivity;
import com.cyleto.im.samim.uis.activities.ToLocationActivity;

import com.yuyh.library.utils.ThreadManager;

import java.io.File;
import java.lang.reflect.Field;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Chat extras in a one-to-one chat: the app's user (me) and a friend on another device, both on the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChatExtrasTest {

    /**
     * Account of the app's user, which open() logs in before each chat is built.
     */
    private ImFriendEntivity me;
    /**
     * The friend's own connection, made from the second account. Tests read what it received and
     * make it send.
     */
    private Device friend;
    /**
     * Controllers of every screen built through screen(), kept in build order so close() can
     * destroy those still alive.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @BeforeClass
    public static void server() throws Exception {
        // Runs once for the class. Each test still registers its own accounts in users().
        StandIn.start();
    }

    @Before
    public void users() throws Exception {
        // ServiceDataAnalyse asks for the top task, which a device always has
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // The top task names ChatActivity, so any check of the top activity finds the chat.
        task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), ChatActivity.class);
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        // External storage is a folder in the app's cache dir, reported as mounted, so code that
        // writes to external storage has a real folder to write to.
        File sd = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sdcard");
        sd.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(sd.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        me = Session.register("我");
        ImFriendEntivity other = Session.register("朋友");
        Session.befriend(me, other);
        // The Device is made after the friendship is set up, so the two accounts are friends from
        // the start of every test.
        friend = new Device(other);
    }

    @After
    public void close() {
        // Only screens not yet destroyed are taken down, since a screen that finished itself may
        // already be gone.
        for (ActivityController<?> c : screens) if (!c.get().isDestroyed()) c.pause().stop().destroy();
        // Idling after the teardown lets callbacks posted during destroy run before the
        // connections close.
        idle();
        friend.close();
        // App.socket is static, so it is closed and cleared here to keep it from reaching the next
        // test.
        if (App.socket != null) App.socket.close();
        App.socket = null;
    }

    /** Keeps the shared pool (ThreadManager.getCache) busy until the latch opens, as on a slow device. */
    private static CountDownLatch holdPool() throws Exception {
        CountDownLatch open = new CountDownLatch(1);
        // A single thread means the waiting task below takes up the whole pool. Any work the app
        // submits queues behind it until the latch opens.
        ExecutorService busy = Executors.newSingleThreadExecutor();
        busy.execute(() -> {
            try {
                open.await();
            } catch (InterruptedException ignored) {
            }
        });
        // The static field "cache" is replaced by reflection. The target passed is null because
        // the field is static.
        Field cache = ThreadManager.class.getDeclaredField("cache");
        cache.setAccessible(true);
        cache.set(null, busy);
        // The caller frees the pool by calling countDown on the returned latch.
        return open;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ChatActivity open() {
        Session.logIn(me);
        // The destid extra names the friend's id. Logging in first means the chat opens as me.
        return screen(ChatActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("destid", friend.user.getId()));
    }

    /** Starts the screen with the intent that the app made for it. */
    private <T extends Activity> T screen(Class<T> type, Intent intent) {
        // Checking the target first makes a test fail at once when the app started a different
        // screen than expected.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        // The controller is kept for close(). Idling then lets work posted during setup finish
        // before the screen is used.
        screens.add(c);
        idle();
        return c.get();
    }

    private static String text(String s) {
        // For example, text("早上好") builds {"msgString":"早上好"}, the content form the tests send and
        // read back.
        return "{\"msgString\":\"" + s + "\"}";
    }

    /** The row at the adapter position, laid out. */
    private static View row(RecyclerView list, int position) {
        // Measuring the list at exactly 480 by 20000 pixels gives it room to bind rows far down
        // without scrolling. The layout pass then creates their view holders.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The visible texts under the view, joined by '|'. */
    private static String texts(View v) {
        StringBuilder out = new StringBuilder();
        texts(v, out);
        return out.toString();
    }

    private static void texts(View v, StringBuilder out) {
        // A hidden view adds nothing, and neither does anything under it.
        if (v.getVisibility() != View.VISIBLE) return;
        // A RecyclerView is laid out first, so its rows exist as children before they are walked.
        if (v instanceof RecyclerView) row((RecyclerView) v, 0);
        // Each text ends with '|', so a check such as contains("值得收藏|") matches a text that ends
        // exactly there.
        if (v instanceof TextView) out.append(((TextView) v).getText()).append('|');
        // Children are visited in order, depth first, so the texts come out in view-tree order.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }

    /** Long-presses the view and taps the item of the pop-up menu that it opens. */
    private static void menu(View pressed, String item) {
        pressed.performLongClick();
        // Idling lets the pop-up opened by the long press be added to the window manager.
        idle();
        // The pop-up is not part of the pressed view's window, so the ListView is searched for
        // among all the window manager's root views.
        ShadowWindowManagerImpl windows = Shadow.extract(pressed.getContext().getSystemService(Context.WINDOW_SERVICE));
        List<ListView> lists = new ArrayList<>();
        for (View w : windows.getViews()) lists(w, lists);
        // The last ListView found is taken as the menu. This holds when the pop-up was the most
        // recent window added.
        ListView menu = lists.get(lists.size() - 1);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // Items are matched by their string value. Every match is clicked, with its position
            // also used as the id.
            if (item.equals(String.valueOf(menu.getAdapter().getItem(i)))) menu.performItemClick(null, i, i);
        }
        idle();
    }

    private static void lists(View v, List<ListView> out) {
        if (v instanceof ListView) out.add((ListView) v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) lists(((ViewGroup) v).getChildAt(i), out);
    }

    /** Taps the item of the list dialog that shows. */
    private static void choose(int item) {
        // The latest dialog must be an android.app.AlertDialog with a list, and the item is tapped
        // by its position.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(item);
        idle();
    }

    /** Taps an entry of the chat's more panel. */
    private static void more(ChatActivity a, String label) {
        // mess_iv opens the more panel. Advancing the main looper clock by 100 ms then runs the
        // work it posts with a delay.
        a.mess_iv.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // tbbv holds rows of entries, each entry a TextView whose text is its label. Every entry
        // with exactly that label is tapped.
        for (int i = 0; i < a.tbbv.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) a.tbbv.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                if (label.contentEquals(((TextView) row.getChildAt(j)).getText())) row.getChildAt(j).performClick();
            }
        }
        idle();
    }

    /** The row of the newest message, laid out. */
    private static View lastRow(ChatActivity a) {
        RecyclerView list = a.findViewById(R.id.pulltorefreshrecyclerview);
        // The newest message sits at the adapter's last position; for example, position 2 when
        // three messages show.
        return row(list, list.getAdapter().getItemCount() - 1);
    }

    /** Waits for the friend's message to show in the chat. */
    private void receive(ChatActivity a, int messageType, String content) throws Exception {
        // The count taken before sending lets the wait hold until tblist has exactly one more
        // message.
        int before = a.tblist.size();
        friend.send(me, messageType, content);
        StandIn.idleUntil(() -> a.tblist.size() == before + 1);
    }

    @Test
    public void job1_myLocationIsSentAndTheReceiverOpensItOnTheMap() throws Exception {
        // Location permissions are granted and a last known GPS fix is set, so the location screen
        // starts from this point.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.2304);
        here.setLongitude(121.4737);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        ChatActivity a = open();
        // The more-panel entry "位置" starts LocationActivity for result.
        more(a, "位置");
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        LocationActivity l = screen(LocationActivity.class, pick);
        // One second of looper time lets the location screen's delayed work run before its button
        // is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, l.findViewById(R.id.location_bt).getVisibility());
        // The nearby list is ready once the loading view is gone.
        StandIn.idleUntil(() -> l.findViewById(R.id.loadview).getVisibility() == View.GONE);
        // the nearest place around me, below the list's header and my own address
        View place = row(l.findViewById(R.id.nearby), 2);
        String name = ((TextView) place.findViewById(R.id.address)).getText().toString();
        String where = ((TextView) place.findViewById(R.id.tv_addr)).getText().toString();
        place.performClick();
        idle();
        l.findViewById(R.id.ok).performClick();
        StandIn.idleUntil(l::isFinishing);
        shadowOf(a).receiveResult(pick, shadowOf(l).getResultCode(), shadowOf(l).getResultIntent());

        // friend.received(29) gives the message of that type that the friend got. Its content is
        // itself a JSON string.
        JSONObject sent = new JSONObject(friend.received(29).getString("content"));
        // The sent address is the picked row's tv_addr text followed by its address text.
        assertEquals(where + name, sent.getString("addr"));
        // The address text must hold the sent coordinates at five decimals. They are formatted
        // with Locale.US so the decimal point is a dot; for example, lat 31.2304 and lut 121.4737
        // give "31.23040° 东经121.47370°".
        assertTrue(where, where.contains(String.format(java.util.Locale.US, "%.5f° 东经%.5f°", sent.getDouble("lat"), sent.getDouble("lut"))));
        // The url in the message must be fetchable and return at least one byte.
        assertTrue(fetch(sent.getString("url")).length > 0);
        // The friend sends the same content back, so my chat shows a received location.
        receive(a, 29, sent.toString());
        // Tapping the image of that message opens ToLocationActivity, which must show the same
        // addr.
        lastRow(a).findViewById(R.id.image_message).performClick();
        ToLocationActivity to = screen(ToLocationActivity.class, shadowOf(a).getNextStartedActivity());
        assertEquals(sent.getString("addr"), ((TextView) to.findViewById(R.id.tv_addr)).getText().toString());
    }

    @Test
    public void job2_aContactCardIsSentAndTheReceiverOpensThatProfile() throws Exception {
        ChatActivity a = open();
        // The card entry starts SelecteLocalFriendActivity for result. Position 1 is the first
        // friend, here the only one: the friend on the other device.
        more(a, "个人名片");
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        SelecteLocalFriendActivity friends = screen(SelecteLocalFriendActivity.class, pick);
        row(friends.findViewById(R.id.list_friend), 1).performClick();
        shadowOf(a).receiveResult(pick, shadowOf(friends).getResultCode(), shadowOf(friends).getResultIntent());

        // The card's contactId must be the friend's own id, as a string.
        JSONObject card = new JSONObject(friend.received(28).getString("content"));
        assertEquals("" + friend.user.getId(), card.getString("contactId"));
        receive(a, 28, card.toString());
        // Tapping the received card opens the profile, whose id line fills in later, hence the
        // wait.
        lastRow(a).performClick();
        FriendDetailActivity profile = screen(FriendDetailActivity.class, shadowOf(a).getNextStartedActivity());
        StandIn.idleUntil(() -> ("ID：" + friend.user.getId()).contentEquals(((TextView) profile.findViewById(R.id.code_im)).getText()));
    }

    @Test
    public void job3_aReceivedMessageIsTranslatedUnderItsBubble() throws Exception {
        ChatActivity a = open();
        receive(a, 34, text("早上好"));
        // The button_fanyi of the received bubble asks for a translation, and content_fy under the
        // bubble shows once it returns.
        lastRow(a).findViewById(R.id.button_fanyi).performClick();
        StandIn.idleUntil(() -> lastRow(a).findViewById(R.id.content_fy).getVisibility() == View.VISIBLE);
        // The expected translation is the original text with "[en] " in front.
        assertEquals("[en] 早上好", ((TextView) lastRow(a).findViewById(R.id.content_fy)).getText().toString());
    }

    @Test
    public void job3_aReceivedAaCardAsksToBePaid() throws Exception {
        ChatActivity a = open();
        // An AA card with amount 15.00 is received. The bubble's money line shows the request text
        // rather than the amount.
        receive(a, 40, "{\"transId\":\"1\",\"msg\":\"聚餐\",\"amt\":\"15.00\"}");
        assertEquals("向你发起AA收款", ((TextView) lastRow(a).findViewById(R.id.txt_money)).getText().toString());
    }

    @Test
    public void job4_aReceivedMessageIsForwardedToAnotherFriendAndToAGroup() throws Exception {
        // A third account, and a group holding the friend and me, give two forwarding targets
        // besides the sender.
        ImFriendEntivity third = Session.register("老三");
        Session.befriend(me, third);
        // createGroup gets the friend's id and mine, so the friend's Device later receives the
        // group copy.
        await(PGService.getInstance().createGroup("转发群", "" + friend.user.getId(), "" + me.getId()));
        Device other = new Device(third);
        try {
            ChatActivity a = open();
            receive(a, 34, text("请转告大家"));
            // Long-pressing the message content opens the menu, and "转发" starts
            // SelecteLocalFriendActivity for result.
            menu(lastRow(a).findViewById(R.id.linear_content), "转发");
            Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
            SelecteLocalFriendActivity friends = screen(SelecteLocalFriendActivity.class, pick);
            RecyclerView list = friends.findViewById(R.id.list_friend);
            // Position 0 is skipped. The row whose texts include 老三 is tapped, which starts a chat
            // with him.
            for (int i = 1; i < list.getAdapter().getItemCount(); i++) if (texts(row(list, i)).contains("老三")) row(list, i).performClick();
            // The pool is held while the chat with 老三 is set up and released right after. The
            // forwarded message must still reach 老三's device.
            CountDownLatch titleLater = holdPool();
            screen(ChatActivity.class, shadowOf(friends).getNextStartedActivity());
            titleLater.countDown();
            assertEquals("请转告大家", new JSONObject(other.received(34).getString("content")).getString("msgString"));

            // The same picker intent builds a second picker, which this time switches to groups.
            friends = screen(SelecteLocalFriendActivity.class, pick);
            friends.findViewById(R.id.selector_group).performClick();
            ChoseGroupActivity groups = screen(ChoseGroupActivity.class, shadowOf(friends).getNextStartedActivity());
            RecyclerView shown = groups.findViewById(R.id.group_list);
            StandIn.idleUntil(() -> shown.getAdapter().getItemCount() == 1);
            row(shown, 0).performClick();
            // Opening the group chat forwards the message to the group.
            screen(ChatGroupActivity.class, shadowOf(groups).getNextStartedActivity());
            JSONObject inGroup = friend.received(34);
            // The friend receives the group copy with fromType 2 and the original msgString.
            assertEquals(2, inGroup.getInt("fromType"));
            assertEquals("请转告大家", new JSONObject(inGroup.getString("content")).getString("msgString"));
        } finally {
            // The third device is closed in finally, because close() only closes the friend's
            // device.
            other.close();
        }
    }

    @Test
    public void job5_aMessageIsSavedToFavouritesSentFromThereAndDeleted() throws Exception {
        ChatActivity a = open();
        receive(a, 34, text("值得收藏"));
        // The long-press entry "收藏" saves the message, and a toast confirms it.
        menu(lastRow(a).findViewById(R.id.linear_content), "收藏");
        StandIn.idleUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));

        // The more-panel entry with the same label opens the favourites list for result.
        more(a, "收藏");
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        CollectionActivity saved = screen(CollectionActivity.class, pick);
        RecyclerView list = saved.findViewById(R.id.recycler_view);
        StandIn.idleUntil(() -> texts(list).contains("值得收藏|"));
        // Row 1 is the saved message. Tapping it asks for confirmation, and button1 is the
        // positive button.
        row(list, 1).findViewById(R.id.backlayout).performClick();
        ((Dialog) ShadowDialog.getLatestDialog()).findViewById(android.R.id.button1).performClick();
        idle();
        // Handing the result back to the chat sends the favourite to the friend as a new message.
        shadowOf(a).receiveResult(pick, shadowOf(saved).getResultCode(), shadowOf(saved).getResultIntent());
        assertEquals("值得收藏", new JSONObject(friend.received(34).getString("content")).getString("msgString"));

        // The same intent opens the list again, to delete the favourite through the long-press
        // menu.
        CollectionActivity again = screen(CollectionActivity.class, pick);
        RecyclerView shown = again.findViewById(R.id.recycler_view);
        StandIn.idleUntil(() -> texts(shown).contains("值得收藏|"));
        menu(row(shown, 1).findViewById(R.id.backlayout), "删除");
        StandIn.idleUntil(() -> !texts(shown).contains("值得收藏|"));
        // The server's favourites list for me must be empty after the delete.
        assertEquals(0, await(PGService.getInstance().getcolaction("1", "" + me.getId())).getList().size());
    }

    @Test
    public void job6_muteAndPinStickAndTheHistoryIsSearchedAndCleared() throws Exception {
        ChatActivity a = open();
        receive(a, 34, text("周五开会"));
        receive(a, 34, text("带上电脑"));
        // The title bar's right button starts ChatMgrActivity for result. Its intent is kept so
        // the screen can be reopened.
        a.findViewById(R.id.right).performClick();
        idle();
        Intent chatSettings = shadowOf(a).getNextStartedActivityForResult().intent;
        ChatMgrActivity settings = screen(ChatMgrActivity.class, chatSettings);
        // Tapping is_not_disturb stores the setting on the server, where receiveTip for the friend
        // must then read "0".
        settings.findViewById(R.id.is_not_disturb).performClick();
        StandIn.idleUntil(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", await(PGService.getInstance().getUserById("" + me.getId(), "" + friend.user.getId())).getReceiveTip());
        // Pinning keeps one TipEntity locally, and unpinning below removes it.
        settings.findViewById(R.id.is_top_chat).performClick();
        StandIn.idleUntil(() -> "已置顶".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, TipEntity.count(TipEntity.class));
        // Reopening from the same intent reads both switches back, and both must be checked.
        ChatMgrActivity reopened = screen(ChatMgrActivity.class, chatSettings);
        assertTrue(((Switch) reopened.findViewById(R.id.is_not_disturb)).isChecked() && ((Switch) reopened.findViewById(R.id.is_top_chat)).isChecked());
        reopened.findViewById(R.id.is_top_chat).performClick();
        StandIn.idleUntil(() -> "已取消置顶".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, TipEntity.count(TipEntity.class));

        // The history search is run by the Enter key, and a search that finds nothing shows a
        // toast.
        settings.findViewById(R.id.find_all_chat_message).performClick();
        ChatHistoryActivity history = screen(ChatHistoryActivity.class, shadowOf(settings).getNextStartedActivity());
        assertTrue(texts(history.findViewById(R.id.content_lv)).contains("周五开会|"));
        EditText search = history.findViewById(R.id.search);
        search.setText("没说过");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("没有找到相关聊天记录", ShadowToast.getTextOfLatestToast());
        // Toasts are reset so that the null check below proves the second search, which matches
        // 带上电脑, showed no toast.
        ShadowToast.reset();
        search.setText("电脑");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        // Clearing asks through a list dialog. Item 0 confirms, which empties both the open chat's
        // list and the stored ImMessage rows.
        settings.findViewById(R.id.clear_chat_message).performClick();
        choose(0);
        StandIn.idleUntil(() -> "聊天记录已清空".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, a.tblist.size());
        assertEquals(0, ImMessage.count(ImMessage.class));
    }

    @Test
    public void job6_theChatBackgroundShowsInTheChatAndAGroupStartsWithTheFriend() throws Exception {
        // A 16 by 16 PNG is written to the cache dir and handed back below as the gallery's pick.
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "bg.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Storage and camera permissions are granted before the background is chosen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ChatActivity a = open();
        a.findViewById(R.id.right).performClick();
        idle();
        ChatMgrActivity settings = screen(ChatMgrActivity.class, shadowOf(a).getNextStartedActivityForResult().intent);
        settings.findViewById(R.id.chat_bg).performClick();
        // Item 0 of the background dialog starts a picker for result, and the test answers it with
        // the file's uri.
        choose(0);
        Intent gallery = shadowOf(settings).getNextStartedActivityForResult().intent;
        shadowOf(settings).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // LookBGImage previews the picture, and tapping ok finishes it.
        LookBGImage look = screen(LookBGImage.class, shadowOf(settings).getNextStartedActivity());
        look.findViewById(R.id.ok).performClick();
        idle();
        assertTrue(look.isFinishing());
        // open() built the chat first, so index 0 is its controller. Pausing and resuming it lets
        // the chat pick up the new background.
        screens.get(0).pause().resume(); // back in the chat
        StandIn.idleUntil(() -> ((ImageView) a.findViewById(R.id.imageView_bg)).getDrawable() != null);

        settings.findViewById(R.id.create_group).performClick();
        SelecteGroupFriendActivity pick = screen(SelecteGroupFriendActivity.class, shadowOf(settings).getNextStartedActivityForResult().intent);
        // Position 1 in the picker is the friend. Tapping ok then asks for the group name in a
        // dialog.
        row(pick.findViewById(R.id.list_friend), 1).performClick();
        pick.findViewById(R.id.ok).performClick();
        idle();
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.edit_creat_name)).setText("我们俩");
        name.findViewById(R.id.ok).performClick();
        // The group is stored locally once created. Its id is then used to ask the server for the
        // members.
        StandIn.idleUntil(() -> ImGroupEntivity.count(ImGroupEntivity.class) == 1);
        long group = ImGroupEntivity.listAll(ImGroupEntivity.class).get(0).getId();
        List<Long> members = new ArrayList<>();
        for (ImFriendEntivity m : await(PGService.getInstance().getGroupMember("" + group, "" + me.getId())).getInfo()) members.add(m.getId());
        // The member list is shown in the failure message if the friend is missing.
        assertTrue(members.toString(), members.contains(friend.user.getId()));
    }

    private static byte[] fetch(String url) throws Exception {
        // readAllBytes reads the whole stream, and try-with-resources closes it afterwards.
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
