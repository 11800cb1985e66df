/*
 * Drives the moments screens under Robolectric. Each test registers users and friendships through
 * Session and PGService calls, logs one of them in, opens real activities and clicks their views.
 * It then checks both what the screens show and what the server returns for the same user. open()
 * builds each activity and records its controller; answer() or receiveResult() feed back the
 * results of screens an activity started; row() and text() scroll a list and read a view.
 * Asynchronous work is waited for with idleUntil or by idling the main looper after each click,
 * and close() destroys every opened screen and drops App.socket so the next test starts without
 * them.
 */
package com.cyleto.im.samim.moments;

import static com.cyleto.im.samim.StandIn.await;
import static com.cyleto.im.samim.StandIn.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.afollestad.materialcamera.internal.PlayNewActivity;
import com.cyleto.im.samim.R;
import com.cyleto.im.samim.Session;
import com.cyleto.im.samim.StandIn;
import com.cyleto.im.samim.app.App;
import com.cyleto.im.samim.entities.CircleItemEntity;
import com.cyleto.im.samim.entities.CircleNums;
import com.cyleto.im.samim.entities.CommontsEntity;
import com.cyleto.im.samim.entities.ImFriendEntivity;
import com.cyleto.im.samim.entities.MyCircleItem;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.uis.activities.CircleActivity;
import com.cyleto.im.samim.uis.activities.CircleDetailActivity;
import com.cyleto.im.samim.uis.activities.CircleLookWhoActivity;
import com.cyleto.im.samim.uis.activities.CirclealldetailActivity;
import com.cyleto.im.samim.uis.activities.GiftListActivity;
import com.cyleto.im.samim.uis.activities.MycircleActivty;
import com.cyleto.im.samim.uis.activities.SendCircleActivity;
import com.cyleto.im.samim.utils.ImageCropViewActivity;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.yuyh.library.nets.exceptions.ApiException;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

/** Moments: posting, the feed, albums, notices, gifts and videos, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MomentsTest {

    /**
     * The await(api...) calls in the helpers yield the call's result or throw ApiException, which
     * is why the helpers declare it.
     */
    private final PGService api = PGService.getInstance();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every activity in these tests is built through open(), so close() can destroy all of them.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @BeforeClass
    public static void server() throws Exception {
        // Runs once, before any test of the class, and nothing here stops it; each test therefore
        // registers fresh users under its own names instead of relying on an empty server.
        StandIn.start();
    }

    @After
    public void close() {
        // Idling first lets work that is still posted to the main looper run before the screens
        // that queued it are destroyed.
        shadowOf(Looper.getMainLooper()).idle();
        for (ActivityController<?> c : opened) c.destroy();
        // App.socket is static, so a socket connected in one test would otherwise still be set in
        // the next.
        if (App.socket != null) App.socket.disconnect();
        App.socket = null;
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // A null intent becomes a plain launch intent for the type; setup() takes the activity
        // through create, start and resume and makes it visible, so its views are laid out before
        // the test reads them.
        ActivityController<T> c = Robolectric.buildActivity(type, intent == null ? new Intent(app, type) : intent);
        opened.add(c);
        return c.setup().get();
    }

    private ImFriendEntivity friends(ImFriendEntivity me, String name) throws ApiException {
        // Returns the new user, already befriended to me.
        ImFriendEntivity other = Session.register(name);
        Session.befriend(me, other);
        return other;
    }

    private String post(ImFriendEntivity who, String text) throws ApiException {
        // Posts a text-only moment, with the other fields empty and zero coordinates, then reads
        // page 1 of the author's own posts and takes the first entry's feed id. This relies on the
        // newest post coming first in that list.
        await(api.postcircle("", "" + who.getId(), text, "", "0.0", "0.0", "", "0", "", ""));
        return await(api.getmycircle("1", "" + who.getId())).getList().get(0).getFeedId();
    }

    private CircleItemEntity feed(String feedId, ImFriendEntivity viewer) throws ApiException {
        // Reads one post as the viewer sees it; the tests use it to check praises and comments on
        // the server side, not just on screen.
        return await(api.getonecircle(feedId, "" + viewer.getId()));
    }

    private File image(String name) throws Exception {
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes a real 40x30 PNG, so any code that decodes or uploads the picked file gets a
            // valid image.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Answers the screen that the activity started last, as that screen or the system picker would. */
    private static void answer(Activity a, int resultCode, Intent data) {
        // getNextStartedActivity() removes that intent from the shadow's record of started
        // activities. receiveResult then needs the same intent to find the request code, which is
        // why the intent is passed straight through.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), resultCode, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView list(Activity a) {
        View list = a.findViewById(R.id.recyclerView);
        // Screens name their list differently. A SuperRecyclerView under recyclerView wraps the
        // real RecyclerView; any other view under that id falls through to recyclerview, then to
        // recycler_view.
        if (list instanceof SuperRecyclerView) return ((SuperRecyclerView) list).getRecyclerView();
        list = a.findViewById(R.id.recyclerview);
        return (RecyclerView) (list != null ? list : a.findViewById(R.id.recycler_view));
    }

    /** The row at this adapter position, scrolled into view. */
    private static View row(Activity a, int position) {
        RecyclerView list = list(a);
        list.scrollToPosition(position);
        // Scrolling only requests a layout; idling runs it, so a holder exists for the position.
        // Without this, findViewHolderForAdapterPosition returns null and .itemView throws.
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        View v = row.findViewById(id);
        // Some ids name a container rather than a TextView; in that case its first child is read
        // and must be a TextView. Any view root works, so tests also pass a decor view.
        return ((TextView) (v instanceof TextView ? v : ((ViewGroup) v).getChildAt(0))).getText().toString();
    }

    /** Opens the like / comment popup of a row and picks one of its items. */
    private static void sns(Activity a, int position, int item) {
        click(row(a, position).findViewById(R.id.snsBtn));
        // snsBtn shows a PopupWindow, and the item index is a child index of its content view. In
        // these tests 0 toggles the like and 1 opens the comment box.
        ViewGroup popup = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        click(popup.getChildAt(item));
    }

    private static void click(View v) {
        // Every click idles the main looper, so handlers posted by the click have run before the
        // test checks anything.
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void send(Activity a, String text) {
        ((EditText) a.findViewById(R.id.circleEt)).setText(text);
        click(a.findViewById(R.id.sendIv));
    }

    @Test
    public void postWithTextPicturesPlaceAndAudienceReachesFriendsButNotTheExcluded() throws Exception {
        ImFriendEntivity me = Session.register("发布者");
        ImFriendEntivity sees = friends(me, "能看见"), hidden = friends(me, "不给看");
        Session.logIn(me);
        // Granting both permissions up front keeps the screen from stopping at a runtime
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        final SendCircleActivity s = open(SendCircleActivity.class, null);
        ((EditText) s.findViewById(R.id.content_et)).setText("周末爬山");
        final GridView grid = s.findViewById(R.id.gridView1);
        // Item 0 starts the picture picker, and answer() replies with a file URI. After that one
        // picture, the grid adapter holds 2 entries.
        grid.performItemClick(null, 0, 0);
        answer(s, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image("hill.png"))));
        assertEquals(2, grid.getAdapter().getCount());

        click(s.findViewById(R.id.relative_address));
        // The address reply carries result code 11 and the extras dis, ste, stenum, poi, lat and
        // lut. The label joins dis, ste and stenum with nothing between them, as the next
        // assertion checks.
        answer(s, 11, new Intent().putExtra("dis", "海淀区").putExtra("ste", "中关村大街").putExtra("stenum", "1号")
                .putExtra("poi", "").putExtra("lat", 39.98).putExtra("lut", 116.31));
        assertEquals("海淀区中关村大街1号", ((TextView) s.findViewById(R.id.txt_adr_content)).getText().toString());

        click(s.findViewById(R.id.relative_all));
        // This intent is kept so that receiveResult below can match it to the post screen's
        // request.
        Intent who = shadowOf(s).getNextStartedActivity();
        CircleLookWhoActivity look = open(CircleLookWhoActivity.class, who);
        // relative_4 starts a friend picker; its reply names the friend to exclude through uids
        // and unames.
        click(look.findViewById(R.id.relative_4));
        answer(look, Activity.RESULT_OK, new Intent().putExtra("uids", "" + hidden.getId()).putExtra("uheads", "").putExtra("unames", "不给看"));
        click(look.findViewById(R.id.ok));
        // Both screens were built separately, so the audience screen's result is handed back to
        // the post screen by hand.
        shadowOf(s).receiveResult(who, shadowOf(look).getResultCode(), shadowOf(look).getResultIntent());

        click(s.findViewById(R.id.ok));
        // Posting runs asynchronously; the post screen finishing is the signal that it is done.
        idleUntil(s::isFinishing);
        MyCircleItem.ListBean seen = await(api.getcircle("1", "" + sees.getId())).getList().get(0);
        assertEquals("周末爬山", seen.getFeedText());
        // An http URL shows the picture was uploaded rather than stored as a local path.
        assertTrue(seen.getFeedImgs().startsWith("http://"));
        // The excluded friend sees no post at all, while the other friend sees it.
        assertTrue(await(api.getcircle("1", "" + hidden.getId())).getList().isEmpty());
    }

    @Test
    public void aPostForALabelReachesOnlyItsFriends() throws Exception {
        ImFriendEntivity me = Session.register("贴标签");
        ImFriendEntivity colleague = friends(me, "同事甲"), other = friends(me, "旁人乙");
        // The label groups only the colleague, so choosing it as the audience must reach that
        // friend alone.
        await(api.addMark("" + me.getId(), "同事", "" + colleague.getId()));
        Session.logIn(me);
        SendCircleActivity s = open(SendCircleActivity.class, new Intent(app, SendCircleActivity.class).putExtra("type", 1));
        ((EditText) s.findViewById(R.id.content_et)).setText("只给同事看");
        click(s.findViewById(R.id.relative_all));
        Intent who = shadowOf(s).getNextStartedActivity();
        final CircleLookWhoActivity look = open(CircleLookWhoActivity.class, who);
        click(look.findViewById(R.id.relative_3));
        final RecyclerView labels = look.findViewById(R.id.recycler_label);
        // Labels load asynchronously after relative_3 is tapped, hence the wait for exactly one.
        idleUntil(() -> labels.getAdapter().getItemCount() == 1);
        click(labels.findViewHolderForAdapterPosition(0).itemView);
        click(look.findViewById(R.id.ok));
        shadowOf(s).receiveResult(who, shadowOf(look).getResultCode(), shadowOf(look).getResultIntent());
        click(s.findViewById(R.id.ok));
        idleUntil(s::isFinishing);
        assertEquals("只给同事看", await(api.getcircle("1", "" + colleague.getId())).getList().get(0).getFeedText());
        assertTrue(await(api.getcircle("1", "" + other.getId())).getList().isEmpty());
    }

    @Test
    public void feedLikesUnlikesCommentsRepliesSendsGiftsAndDeletesMyPost() throws Exception {
        final ImFriendEntivity me = Session.register("阿明"), friend = friends(me, "小红");
        final String theirs = post(friend, "朋友的动态");
        post(me, "我的动态");
        await(api.getconmment("" + friend.getId(), "", theirs, "先说一句"));
        Session.logIn(me);
        final CircleActivity a = open(CircleActivity.class, null);
        // Three rows for two posts: positions 1 and 2 hold the posts, and the friend's older post
        // is at 2.
        idleUntil(() -> list(a).getAdapter().getItemCount() == 3);
        assertEquals("朋友的动态", text(row(a, 2), R.id.contentTv));

        sns(a, 2, 0);
        // The first like adds my name to the praise list; the second, below, removes it, and the
        // praise view goes GONE when nobody has liked the post.
        idleUntil(() -> text(row(a, 2), R.id.praiseListView).contains("阿明"));
        assertEquals("" + me.getId(), feed(theirs, me).getImFeedPraises().get(0).getUserId());
        sns(a, 2, 0);
        idleUntil(() -> row(a, 2).findViewById(R.id.praiseListView).getVisibility() == View.GONE);
        assertTrue(feed(theirs, me).getImFeedPraises().isEmpty());

        sns(a, 2, 1);
        send(a, "拍得好");
        // The friend's earlier comment is child 0, so my comment makes 2 children.
        idleUntil(() -> ((ViewGroup) row(a, 2).findViewById(R.id.commentList)).getChildCount() == 2);
        // Tapping the friend's comment makes the next send a reply to them; the replyUserId of
        // comment 2 checks this.
        click(((ViewGroup) row(a, 2).findViewById(R.id.commentList)).getChildAt(0));
        send(a, "谢谢");
        idleUntil(() -> ((ViewGroup) row(a, 2).findViewById(R.id.commentList)).getChildCount() == 3);
        List<CommontsEntity> comments = feed(theirs, me).getImFeedComments();
        assertEquals("拍得好", comments.get(1).getCommentText());
        assertEquals("谢谢", comments.get(2).getCommentText());
        assertEquals("" + friend.getId(), comments.get(2).getReplyUserId());

        click(row(a, 2).findViewById(R.id.circle_gift_btn));
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // Waits for the gift dialog to close, then for the friend's received count to reach 1 on
        // the server.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        idleUntil(() -> gifts(friend) == 1);

        // Row 1 is my own post; once it is deleted, the feed has 2 rows and my server feed holds
        // only the friend's post.
        click(row(a, 1).findViewById(R.id.deleteBtn));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        idleUntil(() -> list(a).getAdapter().getItemCount() == 2);
        assertEquals(1, await(api.getcircle("1", "" + me.getId())).getList().size());

        // this month's posts, picked from the month filter, no longer hold the deleted one
        click(a.findViewById(R.id.time));
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        ListView months = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Item 0 of the first dialog opens a second list, and getCount() - 1 picks its last entry.
        months.performItemClick(null, months.getCount() - 1, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The filtered list still has 2 rows, and the friend's post stays at row 1.
        assertEquals(2, list(a).getAdapter().getItemCount());
        assertEquals("朋友的动态", text(row(a, 1), R.id.contentTv));
    }

    @Test
    public void loadMoreAppendsTheNextPageOnce() throws Exception {
        ImFriendEntivity me = Session.register("翻页"), friend = friends(me, "多发");
        // With 21 posts, the first load shows 21 rows: one extra row plus 20 posts. Load-more then
        // adds only the oldest, 第0条, giving 22.
        for (int i = 0; i < 21; i++) {
            await(api.postcircle("", "" + friend.getId(), "第" + i + "条", "", "0.0", "0.0", "", "0", "", ""));
        }
        Session.logIn(me);
        final CircleActivity a = open(CircleActivity.class, null);
        idleUntil(() -> list(a).getAdapter().getItemCount() == 21);
        list(a).scrollToPosition(20);
        idleUntil(() -> list(a).getAdapter().getItemCount() > 21);
        // Waiting for more than 21 rows and then asserting exactly 22 catches a page that is
        // appended twice.
        assertEquals(22, list(a).getAdapter().getItemCount());
        assertEquals("第0条", text(row(a, 21), R.id.contentTv));

        // a new post reloads the first page, and the next load-more asks for the second again
        list(a).scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // The 发布成功 event makes the feed reload page one, so the count drops back to 21. The next
        // load-more must again ask for page 2, not page 3, which puts 第0条 at row 21 once more.
        EventBus.getDefault().post("发布成功");
        idleUntil(() -> list(a).getAdapter().getItemCount() == 21);
        list(a).scrollToPosition(20);
        idleUntil(() -> list(a).getAdapter().getItemCount() > 21);
        assertEquals("第0条", text(row(a, 21), R.id.contentTv));
    }

    /** Picks a new picture for my album's cover and leaves the crop screen with this button. */
    private void cover(MycircleActivty mine, String picture, int button) throws Exception {
        click(row(mine, 0).findViewById(R.id.mycircle_head_cover));
        View menu = shadowOf(app).getLatestPopupWindow().getContentView();
        // The popup's content is either the ListView itself or a group whose first child is it.
        // Item 0 starts the picker, which answer() replies to.
        ListView items = menu instanceof ListView ? (ListView) menu : (ListView) ((ViewGroup) menu).getChildAt(0);
        items.performItemClick(null, 0, 0);
        answer(mine, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image(picture))));
        // The picked picture goes on to the crop screen; that screen is opened here, and its
        // result is handed back by hand after the button is pressed.
        Intent cropping = shadowOf(mine).getNextStartedActivity();
        ImageCropViewActivity crop = open(ImageCropViewActivity.class, cropping);
        click(crop.findViewById(button));
        shadowOf(mine).receiveResult(cropping, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }

    @Test
    public void albumsShowMineAndAFriendsPostsAndMyCoverChanges() throws Exception {
        ImFriendEntivity me = Session.register("相册主"), friend = friends(me, "相册友");
        String mineId = post(me, "我的相册");
        post(friend, "朋友相册");
        Session.logIn(me);
        final MycircleActivty mine = open(MycircleActivty.class, null);
        // Three rows for my album, with my post at position 2.
        idleUntil(() -> list(mine).getAdapter().getItemCount() == 3);
        assertEquals("我的相册", text(row(mine, 2), R.id.mycircle_text));

        cover(mine, "cover.png", R.id.ok);
        // The cover upload is done once the stored user's back image becomes an http URL, and the
        // server must return the same value.
        idleUntil(() -> ToolsUtils.getUser().getFeedBackImage().startsWith("http"));
        assertEquals(ToolsUtils.getUser().getFeedBackImage(), await(api.getfriendcircleback("" + me.getId())));

        // backing out of the crop keeps the cover
        String cover = ToolsUtils.getUser().getFeedBackImage();
        cover(mine, "uncropped.png", R.id.pre_v_back);
        // A cancelled crop gives no signal to wait for, so two seconds of wall time let any stray
        // upload land before the server value is compared.
        long settled = System.currentTimeMillis() + 2000;
        idleUntil(() -> System.currentTimeMillis() > settled);
        assertEquals(cover, await(api.getfriendcircleback("" + me.getId())));

        // a post deleted from its detail leaves my album
        CirclealldetailActivity detail = open(CirclealldetailActivity.class, new Intent(app, CirclealldetailActivity.class).putExtra("feedid", mineId));
        // deleteBtn only becomes visible once the detail has loaded my post.
        idleUntil(() -> detail.findViewById(R.id.deleteBtn).getVisibility() == View.VISIBLE);
        click(detail.findViewById(R.id.deleteBtn));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // The album screen, still open, drops to 2 rows, so a deletion in the detail reaches it.
        idleUntil(() -> list(mine).getAdapter().getItemCount() == 2);

        Intent theirs = new Intent(app, MycircleActivty.class).putExtra("frienid", "" + friend.getId())
                .putExtra("name", "相册友").putExtra("head", "");
        // The frienid, name and head extras open the friend's album instead of mine; its title
        // appends 的相册 to the name.
        final MycircleActivty album = open(MycircleActivty.class, theirs);
        idleUntil(() -> list(album).getAdapter().getItemCount() == 2);
        assertEquals("朋友相册", text(row(album, 1), R.id.mycircle_text));
        assertEquals("相册友的相册", ((TextView) album.findViewById(R.id.pre_tv_title)).getText().toString());
    }

    @Test
    public void aFriendsLikeAndCommentShowAsNoticesWithABadgeAndOpenThePost() throws Exception {
        ImFriendEntivity me = Session.register("被赞"), friend = friends(me, "点赞人");
        String mine = post(me, "等你点赞");
        Session.logIn(me);
        // The device always has a running task (ServiceDataAnalyse asks for the top one); Robolectric lists none.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, CircleActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        // The returned string holds two parts separated by ___, passed as initSocket's two
        // arguments. The socket must be connected before the praise and comment are sent, as the
        // badge depends on what arrives over it.
        String[] socket = ToolsUtils.savesocketstr(app, "", "", 2).split("___");
        App.initSocket(socket[0], socket[1]);
        idleUntil(() -> App.socket.connected());
        final CircleActivity a = open(CircleActivity.class, null);
        // Row 0 plus my one post.
        idleUntil(() -> list(a).getAdapter().getItemCount() == 2);

        await(api.getparise("" + friend.getId(), mine));
        await(api.getconmment("" + friend.getId(), "", mine, "真不错"));
        // One like and one comment make a badge count of 2.
        idleUntil(() -> "2条新消息".equals(text(row(a, 0), R.id.circle_head_news_text)));
        click(row(a, 0).findViewById(R.id.circle_head_news));
        final CircleDetailActivity notices = open(CircleDetailActivity.class, shadowOf(a).getNextStartedActivity());
        assertEquals("赞了你的动态", text(row(notices, 1), R.id.circle_detail_content));
        assertEquals("真不错", text(row(notices, 2), R.id.circle_detail_content));
        // Opening the notices hides the badge on the feed.
        assertEquals(View.GONE, row(a, 0).findViewById(R.id.circle_head_news).getVisibility());

        // Tapping the comment notice opens its post, which shows the friend's like and their one
        // comment.
        click(row(notices, 2));
        final CirclealldetailActivity post = open(CirclealldetailActivity.class, shadowOf(notices).getNextStartedActivity());
        idleUntil(() -> "等你点赞".equals(text(post.getWindow().getDecorView(), R.id.contentTv)));
        assertTrue(text(post.getWindow().getDecorView(), R.id.praiseListView).contains("点赞人"));
        assertEquals(1, ((ViewGroup) post.findViewById(R.id.commentList)).getChildCount());

        row(notices, 1).performLongClick();
        // Confirming the long-press dialog deletes the like notice. The comment moves up to row 1,
        // and one CircleNums record is left in local storage.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("真不错", text(row(notices, 1), R.id.circle_detail_content));
        assertEquals(1, CircleNums.listAll(CircleNums.class).size());

        // after a tap on the friend's comment, the comment action sends a plain comment
        click(((ViewGroup) post.findViewById(R.id.commentList)).getChildAt(0));
        click(post.findViewById(R.id.snsBtn));
        click(((ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView()).getChildAt(1));
        ((EditText) post.findViewById(R.id.mess_et)).setText("谢谢大家");
        click(post.findViewById(R.id.send_btn));
        idleUntil(() -> ((ViewGroup) post.findViewById(R.id.commentList)).getChildCount() == 2);
        // An empty replyUserId marks a plain comment, not a reply to the comment tapped earlier.
        assertEquals("", feed(mine, me).getImFeedComments().get(1).getReplyUserId());
    }

    @Test
    public void aDeletedPostClosesItsDetailWithANotice() throws Exception {
        ImFriendEntivity me = Session.register("删帖");
        String gone = post(me, "马上删");
        // The post is deleted on the server before its detail opens; the screen then finishes
        // itself and shows circle_delete_o as a toast.
        await(api.deletecircle(gone, "" + me.getId()));
        Session.logIn(me);
        CirclealldetailActivity d = open(CirclealldetailActivity.class, new Intent(app, CirclealldetailActivity.class).putExtra("feedid", gone));
        idleUntil(d::isFinishing);
        assertEquals(app.getString(R.string.circle_delete_o), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void giftsIReceivedAreListedFromMyAlbum() throws Exception {
        ImFriendEntivity me = Session.register("收礼"), friend = friends(me, "送礼");
        String mine = post(me, "生日");
        // The gift JSON names 玫瑰; the list line shows the sender's name, 赠送了, the gift name and
        // the count 1.
        await(api.sendFeedGift(mine, "" + me.getId(), "{\"name\":\"玫瑰\"}", "" + friend.getId()));
        Session.logIn(me);
        MycircleActivty album = open(MycircleActivty.class, null);
        idleUntil(() -> list(album).getAdapter().getItemCount() == 3);
        click(row(album, 0).findViewById(R.id.mycircle_head_gift));
        final GiftListActivity gifts = open(GiftListActivity.class, shadowOf(album).getNextStartedActivity());
        idleUntil(() -> list(gifts).getAdapter().getItemCount() == 1);
        // Row 0 is the single gift, and the header shows the total of 1.
        assertEquals("送礼赠送了玫瑰1个", text(row(gifts, 0), R.id.txt_name));
        assertEquals("当前共收到礼物1个", ((TextView) gifts.findViewById(R.id.txt_gift)).getText().toString());
    }

    @Test
    public void aPostedVideoPlaysFromTheFeed() throws Exception {
        ImFriendEntivity me = Session.register("拍视频");
        Session.logIn(me);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // Including the user id keeps the clip name distinct between users. The content is plain
        // bytes, and a frame registered for the path at time 1 lets frame reads on the file
        // succeed.
        File clip = new File(app.getCacheDir(), "clip" + me.getId() + ".mp4");
        byte[] bytes = "not really a video".getBytes("UTF-8");
        Files.write(clip.toPath(), bytes);
        ShadowMediaMetadataRetriever.addFrame(clip.getPath(), 1, Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        final SendCircleActivity s = open(SendCircleActivity.class, new Intent(app, SendCircleActivity.class).putExtra("type", 2));
        ((GridView) s.findViewById(R.id.gridView1)).performItemClick(null, 0, 0);
        // The recorder's reply carries the clip path in the videoUrl extra.
        answer(s, Activity.RESULT_OK, new Intent().putExtra("videoUrl", clip.getPath()));
        idleUntil(() -> s.findViewById(R.id.relative_video).getVisibility() == View.VISIBLE);
        ((EditText) s.findViewById(R.id.content_et)).setText("小视频");
        click(s.findViewById(R.id.ok));
        idleUntil(s::isFinishing);

        final CircleActivity a = open(CircleActivity.class, null);
        idleUntil(() -> list(a).getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, row(a, 1).findViewById(R.id.image_startvideo).getVisibility());
        // Tapping the first cell of the post's image view opens the player for the video.
        click(((ViewGroup) row(a, 1).findViewById(R.id.multiImagView)).getChildAt(0));
        PlayNewActivity player = open(PlayNewActivity.class, shadowOf(a).getNextStartedActivity());
        final VideoView video = player.findViewById(R.id.videoView);
        idleUntil(() -> shadowOf(video).getVideoURIString() != null);
        // The bytes read from the player's file equal those written, so the clip made it intact
        // through the post and the feed.
        assertArrayEquals(bytes, Files.readAllBytes(new File(shadowOf(video).getVideoURIString()).toPath()));
    }

    private int gifts(ImFriendEntivity user) {
        // idleUntil takes a lambda, so ApiException is caught here. The -1 never equals the
        // awaited 1, so polling just continues.
        try {
            return await(api.myGift("0", "" + user.getId())).getList().size();
        } catch (ApiException e) {
            return -1;
        }
    }
}
