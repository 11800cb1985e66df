/*
 * Exercises member management as the owner, and muting as seen by a member. The first test invites
 * bob from the friend picker. It then uses the row menu in GroupUsersActivity to make ann an
 * admin, mute bob and remove him, checking roles on the server and pushes on bob's Device. In the
 * second test another user owns the group and mutes and unmutes me through the API. Only the
 * message sent after unmuting may reach bob. roles is package-visible because GroupHandOverTest
 * reuses it.
 */
package com.cyleto.im.samim.groups;

import static com.cyleto.im.samim.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.cyleto.im.samim.Device;
import com.cyleto.im.samim.R;
import com.cyleto.im.samim.Session;
import com.cyleto.im.samim.StandIn;
import com.cyleto.im.samim.entities.GroupFriendEntivity;
import com.cyleto.im.samim.entities.ImFriendEntivity;
import com.cyleto.im.samim.entities.ImGroupEntivity;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.app.App;
import com.cyleto.im.samim.uis.activities.ChatGroupActivity;
import com.cyleto.im.samim.uis.activities.ChatGroupMgrActivity;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.cyleto.im.samim.uis.activities.GroupUsersActivity;
import com.cyleto.im.samim.uis.activities.SelecteGroupFriendActivity;
import com.yuyh.library.nets.exceptions.ApiException;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 3: the owner invites, makes an admin, mutes and removes members. */
@RunWith(RobolectricTestRunner.class)
public class GroupMembersTest {

    /**
     * bob is the one user with a live Device in both tests, so pushes to him can be read, and
     * close() shuts it.
     */
    private Device bob;

    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    @After
    public void close() {
        if (bob != null) bob.close();
        Groups.reset();
    }

    /** Device id to role on the stand-in ("1" owner, "2" admin, "3" member). */
    static Map<Long, String> roles(ImGroupEntivity g, ImFriendEntivity asker) throws ApiException {
        // Reads the member list from the server, asking as asker. A user outside the group gets no
        // entry, so get returns null for them.
        Map<Long, String> out = new HashMap<>();
        for (ImFriendEntivity m : await(PGService.getInstance().getGroupMember("" + g.getId(), "" + asker.getId())).getInfo()) out.put(m.getId(), m.getRole());
        return out;
    }

    @Test
    public void job3_inviteMakeAdminMuteAndRemove() throws Exception {
        Groups.task(ChatGroupActivity.class);
        ImFriendEntivity me = Session.register("我"), ann = Session.register("安");
        bob = new Device(Session.register("包"));
        // me befriends bob before the invite. Row 1 of the picker is then expected to be bob, as
        // the role check after the invite shows.
        Session.befriend(me, bob.user);
        ImGroupEntivity group = await(PGService.getInstance().createGroup("管理群", "" + ann.getId(), "" + me.getId()));
        Session.logIn(me);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatGroupActivity.class).putExtra("groupid", group.getId());
        ChatGroupActivity chat = Robolectric.buildActivity(ChatGroupActivity.class, intent).setup().get();
        StandIn.idleUntil(() -> GroupFriendEntivity.count(GroupFriendEntivity.class) == 2);
        // Reopens the socket from the two saved parts, and the group chat is then expected to show
        // the join line.
        String[] saved = ToolsUtils.savesocketstr(chat, "", "", 2).split("___");
        App.initSocket(saved[0], saved[1]);
        Groups.click(chat.findViewById(R.id.right));
        ChatGroupMgrActivity mgr = Groups.next(chat, ChatGroupMgrActivity.class);

        Groups.click(mgr.findViewById(R.id.add));
        SelecteGroupFriendActivity pick = Groups.next(mgr, SelecteGroupFriendActivity.class);
        Groups.click(Groups.row(pick.findViewById(R.id.list_friend), 1));
        Groups.click(pick.findViewById(R.id.ok));
        Groups.back(mgr, pick);
        StandIn.idleUntil(() -> GroupFriendEntivity.count(GroupFriendEntivity.class) == 3);
        // bob joined as a plain member "3", and the chat must show that he joined.
        assertEquals("3", roles(group, me).get(bob.user.getId()));
        StandIn.idleUntil(() -> Groups.texts(chat.findViewById(R.id.pulltorefreshrecyclerview)).contains("包加入了群聊"));

        Groups.click(mgr.findViewById(R.id.txt_look_users));
        GroupUsersActivity users = Groups.next(mgr, GroupUsersActivity.class);
        RecyclerView list = users.findViewById(R.id.list_friend);
        // This list runs one row above the member count: three members give four rows, and after
        // the removal three.
        StandIn.idleUntil(() -> list.getAdapter().getItemCount() == 4);
        // Menu item 0 makes ann an admin, as the role "2" check confirms.
        Groups.menu(Groups.row(list, "安"), 0);
        StandIn.idleUntil(() -> users.getString(R.string.set_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2", roles(group, me).get(ann.getId()));

        Groups.menu(Groups.row(list, "包"), 2);
        // Item 2 opens a list of mute choices. Its first entry must set bob's silenceTime more
        // than 500,000 ms, about 8 minutes 20 seconds, past the current time.
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        JSONObject muted = new JSONObject(bob.received(62, 1).get(0).getString("content"));
        assertTrue(Long.parseLong(muted.getString("silenceTime")) > System.currentTimeMillis() + 500_000);

        // Item 1 removes bob. The server then lists two members, and no row shows 包.
        Groups.menu(Groups.row(list, "包"), 1);
        StandIn.idleUntil(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(2, roles(group, me).size());
        assertTrue(Groups.texts(list), !Groups.texts(list).contains("包"));
    }

    @Test
    public void job3_aMutedMemberCannotSendUntilUnmuted() throws Exception {
        Groups.task(ChatGroupActivity.class);
        ImFriendEntivity owner = Session.register("主"), me = Session.register("我");
        bob = new Device(Session.register("包"));
        ImGroupEntivity group = await(PGService.getInstance().createGroup("禁言群", me.getId() + "," + bob.user.getId(), "" + owner.getId()));
        Session.logIn(me);
        ChatGroupActivity chat = Robolectric.buildActivity(ChatGroupActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChatGroupActivity.class).putExtra("groupid", group.getId())).setup().get();
        String[] saved = ToolsUtils.savesocketstr(chat, "", "", 2).split("___");
        App.initSocket(saved[0], saved[1]);
        // Gives queued main-thread work three seconds to run before the mute is set through the
        // API.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        // The owner mutes me through the API with "600", and the chat must then show txt_nospick.
        await(PGService.getInstance().updateGroupMember("" + me.getId(), "" + group.getId(), "600", "2", "" + owner.getId(), ""));
        StandIn.idleUntil(() -> chat.findViewById(R.id.txt_nospick).getVisibility() == android.view.View.VISIBLE);
        chat.mEditTextContent.setText("禁言中");
        // This send happens while me is muted, and the size check at the end shows that it never
        // reached bob.
        Groups.click(chat.sendBtn);

        // "0" lifts the mute, and txt_nospick goes back to GONE.
        await(PGService.getInstance().updateGroupMember("" + me.getId(), "" + group.getId(), "0", "2", "" + owner.getId(), ""));
        StandIn.idleUntil(() -> chat.findViewById(R.id.txt_nospick).getVisibility() == android.view.View.GONE);
        chat.mEditTextContent.setText("解禁了");
        Groups.click(chat.sendBtn);
        JSONObject got = bob.received(34, 1).get(0);
        assertTrue(got.toString(), got.getString("content").contains("解禁了"));
        // bob holds one message only, the one sent after unmuting.
        assertEquals(1, bob.received(34, 1).size());
    }
}
