/*
 * Builds three groups so that one user, ann, sees each way a group leaves her list: dismissed by
 * its owner, quit as a member, and deleted as its owner. ann's MainActivity stays up for the whole
 * test, and the row count of its GroudFragment list falls from three to zero. Between the steps,
 * the Devices of me and bob are checked for what they were sent. Each quit or delete goes through
 * a new ChatGroupMgrActivity built by exit.
 */
package com.cyleto.im.samim.groups;

import static com.cyleto.im.samim.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cyleto.im.samim.Device;
import com.cyleto.im.samim.R;
import com.cyleto.im.samim.Session;
import com.cyleto.im.samim.StandIn;
import com.cyleto.im.samim.entities.GroupFriendEntivity;
import com.cyleto.im.samim.entities.ImFriendEntivity;
import com.cyleto.im.samim.entities.ImGroupEntivity;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.uis.activities.ChatGroupMgrActivity;
import com.cyleto.im.samim.uis.activities.MainActivity;
import com.cyleto.im.samim.uis.fragments.GroudFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Job 8: leaving a group and dismissing one; the others are told and it leaves their lists. */
@RunWith(RobolectricTestRunner.class)
public class GroupLeaveTest {

    private Device me, bob;
    /**
     * Held so close() can pause, stop and destroy MainActivity before the Devices are closed.
     */
    private ActivityController<MainActivity> main;

    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    @After
    public void close() {
        if (main != null) main.pause().stop().destroy();
        if (me != null) me.close();
        if (bob != null) bob.close();
        Groups.reset();
    }

    /** As the app's user: opens the group's settings and taps quit (or dismiss). */
    private static void exit(ImGroupEntivity g, String button) {
        // Waits for more than one local member row of this group before the button is read. The
        // button must read exit_group for a group ann only belongs to and delete_group for one she
        // owns. The MainActivity that the tap starts is finished at once.
        ChatGroupMgrActivity mgr = Robolectric.buildActivity(ChatGroupMgrActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChatGroupMgrActivity.class).putExtra("groupid", g.getId())).setup().get();
        StandIn.idleUntil(() -> GroupFriendEntivity.find(GroupFriendEntivity.class, "belong_group_id=?", "" + g.getId()).size() > 1);
        assertEquals(button, ((TextView) mgr.findViewById(R.id.exit_group)).getText().toString());
        Groups.click(mgr.findViewById(R.id.exit_group));
        Groups.next(mgr, MainActivity.class).finish();
    }

    @Test
    public void job8_quitAndDismissTellTheOthersAndLeaveTheLists() throws Exception {
        Groups.task(MainActivity.class);
        me = new Device(Session.register("我"));
        bob = new Device(Session.register("包"));
        ImFriendEntivity ann = Session.register("安");
        PGService api = PGService.getInstance();
        // me owns quit, with ann and bob as members. ann owns mine, with bob. me owns gone, with
        // ann. So ann is in all three groups.
        ImGroupEntivity quit = await(api.createGroup("要退的群", ann.getId() + "," + bob.user.getId(), "" + me.user.getId()));
        ImGroupEntivity mine = await(api.createGroup("我的群", "" + bob.user.getId(), "" + ann.getId()));
        ImGroupEntivity gone = await(api.createGroup("被解散的群", "" + ann.getId(), "" + me.user.getId()));
        Session.logIn(ann);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        GroudFragment groups = null;
        // Takes the GroudFragment from the fragment manager, and if there were several, the last
        // match wins.
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) if (f instanceof GroudFragment) groups = (GroudFragment) f;
        RecyclerView list = groups.getView().findViewById(R.id.group_list);
        StandIn.idleUntil(() -> list.getAdapter().getItemCount() == 3);

        // me dismisses the group through the API, not the screen. ann's list must drop to two and
        // show the toast that names the group.
        await(api.dismissGroup("" + gone.getId(), "" + me.user.getId()));
        StandIn.idleUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("群组\"被解散的群\"被群主解散！", ShadowToast.getTextOfLatestToast());

        exit(quit, main.get().getString(R.string.exit_group));
        StandIn.idleUntil(() -> list.getAdapter().getItemCount() == 1);
        // Both remaining members, me and bob, get a message whose content JSON carries the name of
        // ann, who left.
        for (Device m : new Device[]{me, bob}) assertEquals("安", new JSONObject(m.received(9, 1).get(0).getString("content")).getString("name"));

        exit(mine, main.get().getString(R.string.delete_group));
        StandIn.idleUntil(() -> list.getAdapter().getItemCount() == 0);
        assertEquals("" + mine.getId(), new JSONObject(bob.received(51, 1).get(0).getString("content")).getString("groupId"));
        // Every group name here contains 群, so no row text may contain it once the list is empty.
        assertFalse(Groups.texts(list).contains("群"));
    }
}
