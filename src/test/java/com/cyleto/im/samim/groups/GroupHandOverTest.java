/*
 * Drives a group hand-over from end to end on Robolectric, against the StandIn server that is
 * started once for the class. The owner's screen opens group management, picks ann from the member
 * list and waits for the success toast. The test then logs in as ann, reopens the socket and waits
 * for the pushed offer to be stored, then accepts it in GroupTransActivity. The checks cover the
 * local group row, the roles on the server and what the old owner's Device received.
 */
package com.cyleto.im.samim.groups;

import static com.cyleto.im.samim.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.cyleto.im.samim.Device;
import com.cyleto.im.samim.R;
import com.cyleto.im.samim.Session;
import com.cyleto.im.samim.StandIn;
import com.cyleto.im.samim.app.App;
import com.cyleto.im.samim.entities.GroupFriendEntivity;
import com.cyleto.im.samim.entities.ImFriendEntivity;
import com.cyleto.im.samim.entities.ImGroupEntivity;
import com.cyleto.im.samim.entities.MessageEntivity;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.uis.activities.ChatGroupMgrActivity;
import com.cyleto.im.samim.uis.activities.GroupTransActivity;
import com.cyleto.im.samim.uis.activities.GroupUsersActivity;
import com.cyleto.im.samim.utils.ToolsUtils;

import java.util.Map;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 6: the owner hands the group to a member, who accepts. */
@RunWith(RobolectricTestRunner.class)
public class GroupHandOverTest {

    /**
     * Device of the old owner, held in a field so close() can shut it even when the test fails
     * midway.
     */
    private Device me;

    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    @After
    public void close() {
        if (me != null) me.close();
        Groups.reset();
    }

    @Test
    public void job6_handTheGroupToAMemberWhoAccepts() throws Exception {
        Groups.task(GroupTransActivity.class);
        me = new Device(Session.register("我"));
        ImFriendEntivity ann = Session.register("安"), bob = Session.register("包");
        // createGroup takes the name, a comma-joined list of member ids and the owner id, so me
        // owns the group and ann and bob are its members, three members in all.
        ImGroupEntivity group = await(PGService.getInstance().createGroup("转让群", ann.getId() + "," + bob.getId(), "" + me.user.getId()));
        Session.logIn(me.user);
        ChatGroupMgrActivity mgr = Robolectric.buildActivity(ChatGroupMgrActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChatGroupMgrActivity.class).putExtra("groupid", group.getId())).setup().get();
        // Three local member rows mean the management screen has loaded me, ann and bob before the
        // hand-over button is tapped.
        StandIn.idleUntil(() -> GroupFriendEntivity.count(GroupFriendEntivity.class) == 3);
        Groups.click(mgr.findViewById(R.id.assignment_group));
        GroupUsersActivity users = Groups.next(mgr, GroupUsersActivity.class);
        RecyclerView list = users.findViewById(R.id.list_friend);
        // This list shows one row more than the member count, so three members give four rows.
        StandIn.idleUntil(() -> list.getAdapter().getItemCount() == 4);
        Groups.click(Groups.row(list, "安"));
        Groups.back(mgr, users);
        StandIn.idleUntil(() -> mgr.getString(R.string.set_success).equals(ShadowToast.getTextOfLatestToast()));

        Session.logIn(ann);
        // Splits the saved socket string on "___" into its two parts and reopens the socket with
        // them after the login switch, so the offer for ann can arrive and be stored.
        String[] saved = ToolsUtils.savesocketstr(RuntimeEnvironment.getApplication(), "", "", 2).split("___");
        App.initSocket(saved[0], saved[1]);
        StandIn.idleUntil(() -> MessageEntivity.find(MessageEntivity.class, "type=?", "52").size() == 1);
        GroupTransActivity offers = Robolectric.buildActivity(GroupTransActivity.class).setup().get();
        RecyclerView rows = offers.findViewById(R.id.new_friends_list);
        assertTrue(Groups.texts(rows), Groups.texts(rows).contains("转让群"));
        Groups.click(Groups.row(rows, 0).findViewById(R.id.agree));
        StandIn.idleUntil(offers::isFinishing);
        // The local group row must now name ann as creator, not the old owner.
        assertEquals(ann.getId(), ImGroupEntivity.findById(ImGroupEntivity.class, group.getId()).getCreaterId());
        Map<Long, String> roles = GroupMembersTest.roles(group, ann);
        // Joining both roles into one string, "1|3", checks ann as owner and me as a plain member
        // in a single assertion.
        assertEquals("1|3", roles.get(ann.getId()) + "|" + roles.get(me.user.getId()));
        // The old owner's Device is sent a message whose JSON content names ann under destId.
        assertEquals("" + ann.getId(), new org.json.JSONObject(me.received(53, 1).get(0).getString("content")).getString("destId"));
    }
}
