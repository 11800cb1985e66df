/*
 * Drives the contacts screens end to end under Robolectric, against the server that
 * StandIn.start() runs once for the class. Accounts are made and linked through Session, and each
 * screen is built from the intent that the previous screen's shadow captured, so every step
 * follows the intent the app really made. Results are read from the views and also back from the
 * server through PGService calls unwrapped by await. Replies come later, so many checks wait with
 * StandIn.idleUntil instead of reading at once. After each test the main looper is drained, any
 * home screen is torn down and the static App.socket is dropped, so tests do not share a
 * connection.
 */
package com.cyleto.im.samim.contacts;

import static com.cyleto.im.samim.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.Session;
import com.cyleto.im.samim.StandIn;
import com.cyleto.im.samim.app.App;
import com.cyleto.im.samim.entities.ImFriendEntivity;
import com.cyleto.im.samim.entities.MessageEntivity;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.uis.activities.AddLabelActivity;
import com.cyleto.im.samim.uis.activities.AlterRemarkActivity;
import com.cyleto.im.samim.uis.activities.BlackFriendActivity;
import com.cyleto.im.samim.uis.activities.ContactActivity;
import com.cyleto.im.samim.uis.activities.FriendDetailActivity;
import com.cyleto.im.samim.uis.activities.LabelDetailActivity;
import com.cyleto.im.samim.uis.activities.LabelListActivity;
import com.cyleto.im.samim.uis.activities.MainActivity;
import com.cyleto.im.samim.uis.activities.NewFriendsActivity;
import com.cyleto.im.samim.uis.activities.PhoneUserDetailsActivity;
import com.cyleto.im.samim.uis.activities.SeachFriendsActivity;
import com.cyleto.im.samim.uis.activities.SeachGroupActivity;
import com.cyleto.im.samim.uis.activities.SelecteGroupFriendActivity;
import com.cyleto.im.samim.uis.activities.SelecteLocalFriendActivity;
import com.cyleto.im.samim.uis.activities.SetCircleComplaintActivity;
import com.cyleto.im.samim.uis.activities.SetLabelActivity;
import com.cyleto.im.samim.uis.fragments.FriendFragment;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.donkingliang.labels.LabelsView;

import java.util.Collections;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Each test registers its own accounts through Session.register, so none depends on users made by
 * another. JUnit creates a fresh instance per test, which is why main starts as null in each one.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    @BeforeClass
    public static void server() throws Exception {
        // Runs once for the whole class, not per test. Names that must be unique for a search,
        // such as the group name below, therefore carry the account id.
        StandIn.start();
    }

    /**
     * Controller of the home screen built by home(). It stays null in tests that never call
     * home(), and idle() uses it to take that screen down.
     */
    private ActivityController<MainActivity> main;

    @After
    public void idle() {
        // Pending main-looper work runs first, so callbacks posted by the test's last step finish
        // before the home screen is destroyed.
        shadowOf(Looper.getMainLooper()).idle();
        // Pause, stop and destroy follow the real lifecycle order. The null check covers tests
        // that only open screens through Robolectric.buildActivity.
        if (main != null) main.pause().stop().destroy();
        // App.socket is static and outlives the test instance, so it is disconnected and cleared
        // here to keep it from carrying over into the next test.
        if (App.socket != null) App.socket.disconnect();
        App.socket = null;
    }

    /** The row at an adapter position, scrolled into view. */
    static View row(RecyclerView list, int position) {
        // Scrolling first makes the RecyclerView bind a holder for the position. A row off screen
        // has no view holder, and the lookup below would return null for it.
        list.scrollToPosition(position);
        // Idling lets the layout pass requested by the scroll run on the main looper, so the
        // holder exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void contactsGroupedByInitialOpenAProfile() throws Exception {
        // Bob and 张三 are both friends of me, so the contact list holds three items. The header is
        // at position 0, then friends are grouped by initial: Bob under "B" at 1 and 张三 under "Z"
        // at 2, as the assertions below expect.
        ImFriendEntivity me = Session.register("我"), zhang = Session.register("张三"), bob = Session.register("Bob");
        Session.befriend(me, zhang);
        Session.befriend(me, bob);
        // 张三 posts one moment with one picture, so the profile's first picture slot fills and the
        // second stays empty.
        await(PGService.getInstance().postcircle("http://127.0.0.1/a.jpg", "" + zhang.getId(), "hi", "", "", "", "", "0", "", ""));
        RecyclerView list = home(me);
        // The list fills only after the home screen has loaded the friends, hence the wait for
        // exactly three items.
        StandIn.idleUntil(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("B", ((TextView) row(list, 1).findViewById(R.id.text_pinyin)).getText().toString());
        assertEquals("Z", ((TextView) row(list, 2).findViewById(R.id.text_pinyin)).getText().toString());
        // Tapping 张三's row starts FriendDetailActivity. Its intent is taken from the home screen's
        // shadow and used to build the profile as the app would.
        row(list, 2).performClick();
        Intent open = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(FriendDetailActivity.class.getName(), open.getComponent().getClassName());
        FriendDetailActivity detail = Robolectric.buildActivity(FriendDetailActivity.class, open).setup().get();
        assertEquals("张三", ((TextView) detail.findViewById(R.id.name)).getText().toString());
        // The id line joins "ID", a full-width colon and the account id; for example, id 42 gives
        // "ID：42".
        assertEquals("ID：" + zhang.getId(), ((TextView) detail.findViewById(R.id.code_im)).getText().toString());
        // The picture comes from the moment posted above and loads later, so the check waits for a
        // drawable instead of reading it at once.
        StandIn.idleUntil(() -> ((ImageView) detail.findViewById(R.id.img1)).getDrawable() != null);
        assertNull(((ImageView) detail.findViewById(R.id.img2)).getDrawable());
    }

    @Test
    public void searchAUserByPhoneAndAGroupByName() throws Exception {
        ImFriendEntivity me = Session.register("我"), lucy = Session.register("Lucy");
        // Lucy owns a group whose name ends in her id, which keeps the name unique for the group
        // search later in this test.
        await(PGService.getInstance().createGroup("登山群" + lucy.getId(), "", "" + lucy.getId()));
        Session.logIn(me);
        NewFriendsActivity requests = Robolectric.buildActivity(NewFriendsActivity.class).setup().get();
        // The right-hand button of the new-friends screen must be visible, because tapping it is
        // how the user search is reached.
        assertEquals(View.VISIBLE, requests.findViewById(R.id.right).getVisibility());
        requests.findViewById(R.id.right).performClick();
        SeachFriendsActivity users = Robolectric.buildActivity(SeachFriendsActivity.class, shadowOf(requests).getNextStartedActivity()).setup().get();
        // Lucy is searched for by her full mobile number. search() waits until there is exactly
        // one hit.
        RecyclerView found = search(users, lucy.getMobile());
        assertEquals("Lucy", ((TextView) row(found, 0).findViewById(R.id.nick)).getText().toString());
        row(found, 0).performClick();
        FriendDetailActivity detail = Robolectric.buildActivity(FriendDetailActivity.class, shadowOf(users).getNextStartedActivity()).setup().get();
        // The profile's name fills in only after the user lookup returns, so this wait comes
        // before the other checks.
        StandIn.idleUntil(() -> "Lucy".equals(((TextView) detail.findViewById(R.id.name)).getText().toString()));
        // Lucy is not yet a friend, so the action button offers add_friend and the delete button
        // is gone.
        assertEquals(detail.getString(R.string.add_friend), ((TextView) detail.findViewById(R.id.sure)).getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.delete).getVisibility());

        // SeachGroupActivity is built directly rather than from an intent. It reuses search(),
        // because it has the same view ids as the user search.
        SeachGroupActivity groups = Robolectric.buildActivity(SeachGroupActivity.class).setup().get();
        found = search(groups, "登山群" + lucy.getId());
        assertEquals("登山群" + lucy.getId(), ((TextView) row(found, 0).findViewById(R.id.name)).getText().toString());
    }

    private static RecyclerView search(Activity screen, String key) {
        ((EditText) screen.findViewById(R.id.seach_edit)).setText(key);
        // The search runs when seach_go is tapped, not while typing.
        screen.findViewById(R.id.seach_go).performClick();
        RecyclerView list = screen.findViewById(R.id.seach_list);
        // The wait needs exactly one result, so the key passed in must match a single entry.
        StandIn.idleUntil(() -> list.getAdapter().getItemCount() == 1);
        return list;
    }

    @Test
    public void searchMyFriendsLocally() throws Exception {
        ImFriendEntivity me = Session.register("我"), ann = Session.register("Ann"), tom = Session.register("Tom");
        Session.befriend(me, ann);
        Session.befriend(me, tom);
        Session.logIn(me);
        // The list shows three items for two friends. It carries one row before the friends, the
        // same shape that the filtered result below has, with Tom at position 1.
        SelecteLocalFriendActivity local = Robolectric.buildActivity(SelecteLocalFriendActivity.class).setup().get();
        RecyclerView list = local.findViewById(R.id.list_friend);
        assertEquals(3, list.getAdapter().getItemCount());
        EditText key = local.findViewById(R.id.search_edit);
        // The key is Tom's mobile without its first three digits, so the match must work on part
        // of a number. Only Tom's row is expected to remain.
        key.setText(tom.getMobile().substring(3));
        // The filter is triggered by the Enter key event rather than by the text change.
        key.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // Two items remain after filtering: the leading row and Tom.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Tom", ((TextView) row(list, 1).findViewById(R.id.item_name)).getText().toString());
    }

    /** Logs in and opens the home screen, which connects the IM socket; returns its contact list. */
    private RecyclerView home(ImFriendEntivity account) {
        // The login must come before the home screen is built, because that screen connects for
        // the account in the session.
        Session.logIn(account);
        // The device always has a running task (ServiceDataAnalyse asks for the top one); Robolectric lists none.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // The top task names MainActivity, so any check of the top activity finds the home screen.
        task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), MainActivity.class);
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        // setup() runs the lifecycle through to visible, so the fragments have views by the time
        // they are searched below.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            // Only the FriendFragment holds the contact list, and its list_friend is returned as
            // soon as that fragment is found.
            if (f instanceof FriendFragment) return f.getView().findViewById(R.id.list_friend);
        }
        // Reaching here means no FriendFragment was attached. The test then fails with a plain
        // message instead of a null pointer later on.
        throw new AssertionError("no contact list");
    }

    /** Opens "new friends" from the contact list's header once the request has arrived, and answers it. */
    private void answer(ImFriendEntivity me, ImFriendEntivity requester, int button) {
        RecyclerView contacts = home(me);
        // The request reaches the answering account only over its connection. The wait therefore
        // counts stored messages of type "11" whose fromid is that account, and needs exactly one.
        StandIn.idleUntil(() -> MessageEntivity.count(MessageEntivity.class, "fromid=? and type=?", new String[]{"" + me.getId(), "11"}) == 1);
        // The new_friends entry sits in the contact list's header row at position 0.
        row(contacts, 0).findViewById(R.id.new_friends).performClick();
        NewFriendsActivity screen = Robolectric.buildActivity(NewFriendsActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
        View row = row((RecyclerView) screen.findViewById(R.id.new_friends_list), 0);
        // Before answering, this checks that the request shown comes from the expected requester.
        assertEquals(requester.getName(), ((TextView) row.findViewById(R.id.nick)).getText().toString());
        // The button id chosen by the caller, agree or unagree, decides the answer.
        row.findViewById(button).performClick();
    }

    @Test
    public void friendRequestAcceptedListsBothWays() throws Exception {
        ImFriendEntivity me = Session.register("我"), lucy = Session.register("Lucy");
        Session.logIn(me);
        // The profile is opened with type 0, unlike the 1 that profile() passes. The id must be
        // put as a long.
        Intent profile = new Intent().putExtra("id", (long) lucy.getId()).putExtra("type", 0);
        FriendDetailActivity detail = Robolectric.buildActivity(FriendDetailActivity.class, profile).setup().get();
        // The sure button sends the request. The test takes the profile finishing as the sign that
        // the request went out.
        detail.findViewById(R.id.sure).performClick();
        StandIn.idleUntil(detail::isFinishing);

        // answer() logs in as Lucy, so from here on the session belongs to her.
        answer(lucy, me, R.id.agree);
        // While Lucy is logged in, this waits until me appears among her friends.
        StandIn.idleUntil(() -> ToolsUtils.getMyFriendForId(me.getId()) != null);
        // Switching back to me checks the friendship from the other side.
        Session.logIn(me);
        assertEquals("Lucy", ToolsUtils.getMyFriendForId(lucy.getId()).getName());
    }

    @Test
    public void userWhoNeedsNoApprovalBecomesAFriendAtOnce() throws Exception {
        ImFriendEntivity me = Session.register("我"), joe = Session.register("Joe");
        // Joe's private settings are changed before the request. With them, tapping add makes him
        // a friend at once, with no answer step.
        await(PGService.getInstance().updatePrivateSetting("0", "1", "1", "" + joe.getId()));
        Session.logIn(me);
        Intent profile = new Intent().putExtra("id", (long) joe.getId()).putExtra("type", 0);
        FriendDetailActivity detail = Robolectric.buildActivity(FriendDetailActivity.class, profile).setup().get();
        detail.findViewById(R.id.sure).performClick();
        StandIn.idleUntil(detail::isFinishing);
        // No wait follows the profile finishing, because Joe must already be in the local friend
        // list by then.
        assertEquals("Joe", ToolsUtils.getMyFriendForId(joe.getId()).getName());
    }

    @Test
    public void refusedRequestLeavesThemApart() throws Exception {
        ImFriendEntivity ann = Session.register("Ann"), lucy = Session.register("Lucy");
        // Ann's request to Lucy is sent straight through PGService, so none of Ann's screens is
        // involved.
        await(PGService.getInstance().requestFriend("1", "" + lucy.getId(), "" + ann.getId()));
        answer(lucy, ann, R.id.unagree);
        // Refusing removes the request message, so no message of type "11" remains at all.
        assertEquals(0, MessageEntivity.count(MessageEntivity.class, "type=?", new String[]{"11"}));
        // Logging in as Ann shows that she did not gain Lucy as a friend either.
        Session.logIn(ann);
        assertNull(ToolsUtils.getMyFriendForId(lucy.getId()));
    }

    /** Opens a friend's profile as the contact list does. */
    private static FriendDetailActivity profile(ImFriendEntivity friend) {
        // The id extra must be a long. An int put under "id" would be a different extra type, and
        // a long lookup of it would miss.
        Intent intent = new Intent().putExtra("id", (long) friend.getId()).putExtra("type", 1);
        return Robolectric.buildActivity(FriendDetailActivity.class, intent).setup().get();
    }

    /** Picks an item of the profile's "more" menu. */
    private static void more(FriendDetailActivity detail, int item) {
        // As the tests use it, item 0 blocks the friend, item 1 opens AlterRemarkActivity and item
        // 2 opens SetCircleComplaintActivity.
        detail.findViewById(R.id.right).performClick();
        // The menu is taken to be the latest pop-up window the application has shown, which holds
        // only if nothing else opens one after the tap.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) menu.getContentView().findViewById(R.id.list_poop)).performItemClick(null, item, 0);
    }

    @Test
    public void blockUnblockAndDeleteFriends() throws Exception {
        ImFriendEntivity me = Session.register("我"), bob = Session.register("Bob"), kim = Session.register("Kim");
        Session.befriend(me, bob);
        Session.befriend(me, kim);
        Session.logIn(me);
        FriendDetailActivity detail = profile(bob);
        // Item 0 blocks Bob and the profile finishes. The server then reports isBlack as "1" for
        // Bob as seen by me.
        more(detail, 0);
        StandIn.idleUntil(detail::isFinishing);
        assertEquals("1", await(PGService.getInstance().getUserById("" + me.getId(), "" + bob.getId())).getIsBlack());

        BlackFriendActivity black = Robolectric.buildActivity(BlackFriendActivity.class).setup().get();
        // Bob is the only blocked friend, so he is the first row of the block list.
        View row = row((RecyclerView) black.findViewById(R.id.list_friend), 0);
        assertEquals("Bob", ((TextView) row.findViewById(R.id.item_name)).getText().toString());
        // The row's delete button unblocks Bob and closes the list. Both the server and the local
        // friend record must then read "0".
        row.findViewById(R.id.delete).performClick();
        StandIn.idleUntil(black::isFinishing);
        assertEquals("0", await(PGService.getInstance().getUserById("" + me.getId(), "" + bob.getId())).getIsBlack());
        assertEquals("0", ToolsUtils.getMyFriendForId(bob.getId()).getIsBlack());

        detail = profile(kim);
        // Deleting asks for confirmation, and the positive button of the latest dialog confirms
        // it.
        detail.findViewById(R.id.delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.idleUntil(detail::isFinishing);
        assertNull(ToolsUtils.getMyFriendForId(kim.getId()));
        // Logging in again must not bring Kim back, so the check covers what is loaded at login as
        // well as the local record.
        Session.logIn(me);
        assertNull(ToolsUtils.getMyFriendForId(kim.getId()));
    }

    /** Runs the screen the caller started for result, driven by the given steps, and hands its result back. */
    private static <T extends Activity> void forResult(Activity caller, Class<T> screen, Consumer<T> steps) {
        // getNextStartedActivityForResult consumes the caller's pending request, so each call
        // handles one startActivityForResult, in the order the requests were made.
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        // The callee is built from the same intent the caller made, extras included.
        T callee = Robolectric.buildActivity(screen, started).setup().get();
        steps.accept(callee);
        // Idling lets work posted by the steps finish before the result is read.
        shadowOf(Looper.getMainLooper()).idle();
        // receiveResult delivers the code and data to the caller's onActivityResult, matched by
        // the intent the callee was started with.
        shadowOf(caller).receiveResult(started, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    private static void name(Activity caller, String label) {
        // The label name is typed into AddLabelActivity, which the caller started for result, and
        // it is returned when ok is tapped.
        forResult(caller, AddLabelActivity.class, add -> {
            ((EditText) add.findViewById(R.id.edit_label)).setText(label);
            add.findViewById(R.id.ok).performClick();
        });
    }

    @Test
    public void remarkAndLabelsOfAFriend() throws Exception {
        ImFriendEntivity me = Session.register("我"), eve = Session.register("Eve");
        Session.befriend(me, eve);
        Session.logIn(me);
        FriendDetailActivity detail = profile(eve);
        // Item 1 of the more menu opens the remark screen. That screen starts the label screen
        // with a plain start, not for result.
        more(detail, 1);
        AlterRemarkActivity remark = Robolectric.buildActivity(AlterRemarkActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        remark.findViewById(R.id.linear_label).performClick();
        SetLabelActivity labels = Robolectric.buildActivity(SetLabelActivity.class, shadowOf(remark).getNextStartedActivity()).setup().get();
        labels.findViewById(R.id.txt_add).performClick();
        // name() applies here because txt_add started AddLabelActivity for result. The new label
        // then appears among labels_have.
        name(labels, "同事");
        LabelsView all = labels.findViewById(R.id.labels_have);
        // The created label shows as one child of the LabelsView. Tapping it selects it for Eve
        // before ok saves.
        StandIn.idleUntil(() -> all.getChildCount() == 1);
        all.getChildAt(0).performClick();
        labels.findViewById(R.id.ok).performClick();
        StandIn.idleUntil(labels::isFinishing);

        ((EditText) remark.findViewById(R.id.alter_edit)).setText("小E");
        // Committing the remark finishes the screen. It renames Eve on the open profile as well as
        // on the server.
        remark.findViewById(R.id.right_commit).performClick();
        StandIn.idleUntil(remark::isFinishing);
        assertEquals("小E", ((TextView) detail.findViewById(R.id.name)).getText().toString());
        assertEquals("小E", await(PGService.getInstance().getUserById("" + me.getId(), "" + eve.getId())).getRemark());
        // A freshly opened profile must show the label saved earlier. The label loads later, hence
        // the wait.
        TextView shown = profile(eve).findViewById(R.id.label);
        StandIn.idleUntil(() -> "同事".equals(shown.getText().toString()));
    }

    @Test
    public void createRenameAndDeleteALabel() throws Exception {
        ImFriendEntivity me = Session.register("我"), ann = Session.register("Ann"), tom = Session.register("Tom");
        Session.befriend(me, ann);
        Session.befriend(me, tom);
        Session.logIn(me);
        LabelListActivity labels = Robolectric.buildActivity(LabelListActivity.class).setup().get();
        RecyclerView list = labels.findViewById(R.id.recycler_view);
        // The ok button of the label list starts LabelDetailActivity for result, to create a new
        // label.
        labels.findViewById(R.id.ok).performClick();
        forResult(labels, LabelDetailActivity.class, detail -> {
            detail.findViewById(R.id.txt_name).performClick();
            // The nested forResult calls run in order: first the name from AddLabelActivity, then
            // the member picked in SelecteGroupFriendActivity.
            name(detail, "家人");
            detail.findViewById(R.id.txt_add).performClick();
            forResult(detail, SelecteGroupFriendActivity.class, pick -> {
                // Position 1 is the first friend, Ann, who sorts before Tom. She becomes the
                // label's only member.
                row((RecyclerView) pick.findViewById(R.id.list_friend), 1).performClick();
                pick.findViewById(R.id.ok).performClick();
            });
            detail.findViewById(R.id.ok).performClick();
            StandIn.idleUntil(detail::isFinishing);
        });
        StandIn.idleUntil(() -> list.getAdapter().getItemCount() == 1);
        // The title joins the name and the member count in full-width parentheses, so one member
        // gives "家人（1）".
        assertEquals("家人（1）", ((TextView) row(list, 0).findViewById(R.id.txt_name)).getText().toString());
        assertEquals("Ann", ((TextView) row(list, 0).findViewById(R.id.txt_user)).getText().toString());

        // Tapping the row reopens the label for result. Only the name changes, so the count stays
        // at 1.
        row(list, 0).performClick();
        forResult(labels, LabelDetailActivity.class, detail -> {
            detail.findViewById(R.id.txt_name).performClick();
            name(detail, "亲人");
            detail.findViewById(R.id.ok).performClick();
            StandIn.idleUntil(detail::isFinishing);
        });
        StandIn.idleUntil(() -> "亲人（1）".equals(((TextView) row(list, 0).findViewById(R.id.txt_name)).getText().toString()));

        // A long press asks to delete the label. Confirming it empties both the list and the
        // server's label list for me.
        row(list, 0).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.idleUntil(() -> list.getAdapter().getItemCount() == 0);
        assertTrue(await(PGService.getInstance().userMarks("" + me.getId())).isEmpty());
    }

    @Test
    public void hideMomentsBothWaysForOneFriend() throws Exception {
        ImFriendEntivity me = Session.register("我"), sam = Session.register("Sam");
        Session.befriend(me, sam);
        PGService api = PGService.getInstance();
        // Both sides post a moment, so each has something the other could see before the switches
        // are turned on.
        await(api.postcircle("http://127.0.0.1/s.jpg", "" + sam.getId(), "hi", "", "", "", "", "0", "", ""));
        await(api.postcircle("http://127.0.0.1/m.jpg", "" + me.getId(), "hi", "", "", "", "", "0", "", ""));
        Session.logIn(me);
        FriendDetailActivity detail = profile(sam);
        // Item 2 opens SetCircleComplaintActivity for Sam. Its intent is kept so the screen can be
        // reopened later.
        more(detail, 2);
        Intent open = shadowOf(detail).getNextStartedActivity();
        SetCircleComplaintActivity auth = Robolectric.buildActivity(SetCircleComplaintActivity.class, open).setup().get();
        ((Switch) auth.findViewById(R.id.switch_nolookme)).setChecked(true);
        ((Switch) auth.findViewById(R.id.switch_nolookher)).setChecked(true);
        // Each switch is saved as it changes. The wait holds until both of Sam's local privacy
        // fields read "0".
        StandIn.idleUntil(() -> "0".equals(ToolsUtils.getMyFriendForId(sam.getId()).getFeedPrivFriend())
                && "0".equals(ToolsUtils.getMyFriendForId(sam.getId()).getFeedPrivUser()));
        // The previews seen each way then carry an empty album, so neither side's pictures reach
        // the other.
        assertEquals("", await(api.getpreview("" + me.getId(), "" + sam.getId())).getAlbum());
        assertEquals("", await(api.getpreview("" + sam.getId(), "" + me.getId())).getAlbum());
        // Rebuilding the screen from the same intent reads the settings back, and the first switch
        // must come up checked.
        auth = Robolectric.buildActivity(SetCircleComplaintActivity.class, open).setup().get();
        assertTrue(((Switch) auth.findViewById(R.id.switch_nolookme)).isChecked());
    }

    @Test
    public void phoneContactsShowUsersAndInviteTheOthers() throws Exception {
        ImFriendEntivity me = Session.register("我"), kim = Session.register("Kim");
        // The stranger's number keeps Kim's digits after the first three and puts 158 in front of
        // them.
        String stranger = "158" + kim.getMobile().substring(3);
        // The column names are those of the contacts provider's phone data: display_name holds the
        // name and data1 holds the number.
        MatrixCursor book = new MatrixCursor(new String[]{"display_name", "data1"});
        // Kim's number is split by a space after its first three digits. The listing must still
        // match it to Kim's account and show her registered name.
        book.addRow(new Object[]{"金", kim.getMobile().substring(0, 3) + " " + kim.getMobile().substring(3)});
        book.addRow(new Object[]{"老王", stranger});
        // The provider answers every query under the contacts authority with the same two-row
        // cursor, whatever the uri, columns or filter.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) { return book; }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String where, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
        });
        home(me);
        // plus_add opens a pop-up menu, and item 1 of that menu opens ContactActivity.
        main.get().findViewById(R.id.plus_add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) menu.getContentView()).performItemClick(null, 1, 0);
        Activity contacts = Robolectric.buildActivity(ContactActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
        RecyclerView list = contacts.findViewById(R.id.list_phone_user);
        // Both address-book rows appear only once the screen has loaded them, hence the wait for
        // two items.
        StandIn.idleUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Kim", ((TextView) row(list, 0).findViewById(R.id.item_name)).getText().toString());
        // The invite button is gone for Kim's row, because she already has an account.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.yaoqing).getVisibility());

        // Inviting the stranger opens an SMS to the number and records me as the referrer. The
        // test waits for the success toast before asking the server.
        row(list, 1).findViewById(R.id.yaoqing).performClick();
        assertEquals("smsto:" + stranger, shadowOf(contacts).getNextStartedActivity().getDataString());
        StandIn.idleUntil(() -> contacts.getString(R.string.bang_tuijian_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals((long) me.getId(), await(PGService.getInstance().getrefer(stranger)).getInfo().getId());

        row(list, 0).performClick();
        Activity details = Robolectric.buildActivity(PhoneUserDetailsActivity.class, shadowOf(contacts).getNextStartedActivity()).setup().get();
        // Clearing the started activities leaves only those started by the action tap, so the wait
        // below cannot see an older intent.
        shadowOf(details).clearNextStartedActivities();
        details.findViewById(R.id.phone_user_action).performClick();
        StandIn.idleUntil(() -> shadowOf(details).peekNextStartedActivity() != null);
        // The action leads to a screen opened with Kim's id as a long extra. 0 is the default
        // returned when that extra is missing.
        assertEquals((long) kim.getId(), shadowOf(details).getNextStartedActivity().getLongExtra("id", 0));
    }
}
