/*
 * Creates a group through the friend picker and its name dialog, then checks the result from three
 * sides. It checks the chat title that opens afterwards, the member list the server returns for
 * the group, and the group list each of two members sees in the main screen. Registration,
 * friendships and login are set up first because the picker lists the logged-in user's friends.
 */
package com.cyleto.im.samim.groups;

import static com.cyleto.im.samim.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.Session;
import com.cyleto.im.samim.StandIn;
import com.cyleto.im.samim.entities.ImFriendEntivity;
import com.cyleto.im.samim.entities.ImGroupEntivity;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.uis.activities.ChatGroupActivity;
import com.cyleto.im.samim.uis.activities.MainActivity;
import com.cyleto.im.samim.uis.activities.SelecteGroupFriendActivity;
import com.cyleto.im.samim.uis.fragments.GroudFragment;

import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 1: a group made from chosen friends. */
@RunWith(RobolectricTestRunner.class)
public class GroupCreateTest {

    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    @After
    public void close() {
        // Clears state left by the test so later tests start fresh.
        Groups.reset();
    }

    @Test
    public void job1_createFromFriendsOpensItsChatAndListsItForEveryMember() throws Exception {
        Groups.task(ChatGroupActivity.class);
        ImFriendEntivity me = Session.register("我"), ann = Session.register("安"), bob = Session.register("包");
        Session.befriend(me, ann);
        Session.befriend(me, bob);
        Session.logIn(me);
        // as the friend's chat settings start it (create_group)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelecteGroupFriendActivity.class).putExtra("goGroup", 1);
        SelecteGroupFriendActivity pick = Robolectric.buildActivity(SelecteGroupFriendActivity.class, intent).setup().get();
        RecyclerView list = pick.findViewById(R.id.list_friend);
        // Selects the rows at positions 1 and 2 before confirming.
        Groups.click(Groups.row(list, 1));
        Groups.click(Groups.row(list, 2));
        Groups.click(pick.findViewById(R.id.ok));
        // The newest dialog is the name prompt opened by the confirm click.
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.edit_creat_name)).setText("周末群");
        Groups.click(name.findViewById(R.id.ok));
        // Waits until exactly one group is saved locally, which marks the server round trip as
        // done.
        StandIn.idleUntil(() -> ImGroupEntivity.count(ImGroupEntivity.class) == 1);
        ChatGroupActivity chat = Groups.next(pick, ChatGroupActivity.class);
        // The count of three includes the creator together with the two picked friends.
        assertEquals("周末群(3)", ((TextView) chat.findViewById(R.id.pre_tv_title)).getText().toString());
        long id = ImGroupEntivity.listAll(ImGroupEntivity.class).get(0).getId();
        // The server's member list is asked for directly, so the count is checked apart from the
        // UI.
        List<ImFriendEntivity> members = await(PGService.getInstance().getGroupMember("" + id, "" + me.getId())).getInfo();
        assertEquals(3, members.size());

        // Each pass logs in as that member and builds a new MainActivity, so the list comes from
        // that member's session.
        for (ImFriendEntivity member : new ImFriendEntivity[]{ann, me}) {
            Session.logIn(member);
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            GroudFragment groups = null;
            // The group fragment is found by type among those attached; if it is absent, groups
            // stays null and the next line fails.
            for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof GroudFragment) groups = (GroudFragment) f;
            RecyclerView shown = groups.getView().findViewById(R.id.group_list);
            StandIn.idleUntil(() -> shown.getAdapter().getItemCount() == 1);
            assertTrue(Groups.texts(Groups.row(shown, 0)), Groups.texts(Groups.row(shown, 0)).contains("周末群"));
            // Finishing the activity keeps the first pass's screen from carrying over into the
            // next.
            main.finish();
        }
    }
}
