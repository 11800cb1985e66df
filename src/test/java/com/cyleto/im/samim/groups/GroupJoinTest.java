/*
 * Covers both ways a group can ask for an answer before someone joins. In the first test the owner
 * sets a question and its answer in AddGroupSetActivity. A wrong answer leaves the group at one
 * member, and the right one lets ann in at once. In the second test the join rule is set through
 * the API, ann's answer becomes a request, and the owner approves it from GroupTransActivity.
 * Group names carry the owner's id, so each search finds a single group although the StandIn
 * server lives through the whole class.
 */
package com.cyleto.im.samim.groups;

import static com.cyleto.im.samim.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.Session;
import com.cyleto.im.samim.StandIn;
import com.cyleto.im.samim.app.App;
import com.cyleto.im.samim.entities.GroupFriendEntivity;
import com.cyleto.im.samim.entities.ImFriendEntivity;
import com.cyleto.im.samim.entities.ImGroupEntivity;
import com.cyleto.im.samim.entities.MessageEntivity;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.uis.activities.AddGroupSetActivity;
import com.cyleto.im.samim.uis.activities.AddGroupSetQuestActivity;
import com.cyleto.im.samim.uis.activities.ChatGroupMgrActivity;
import com.cyleto.im.samim.uis.activities.GroupDetailsActivity;
import com.cyleto.im.samim.uis.activities.GroupTransActivity;
import com.cyleto.im.samim.uis.activities.SeachGroupActivity;
import com.cyleto.im.samim.utils.ToolsUtils;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 5: how a group may be joined, and joining it. */
@RunWith(RobolectricTestRunner.class)
public class GroupJoinTest {

    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    @After
    public void close() {
        Groups.reset();
    }

    /** As the user: finds the group by name and opens its page. */
    private static GroupDetailsActivity find(String name) {
        // Waits for exactly one search hit, so the name must be unique on the server. The page is
        // returned only after apply_add shows a label other than group_details_apply_add, so
        // callers read the text the page set.
        SeachGroupActivity search = Robolectric.buildActivity(SeachGroupActivity.class).setup().get();
        Groups.enter(search, R.id.seach_edit, name, R.id.seach_go);
        RecyclerView found = search.findViewById(R.id.seach_list);
        StandIn.idleUntil(() -> found.getAdapter().getItemCount() == 1);
        Groups.click(Groups.row(found, 0));
        GroupDetailsActivity page = Groups.next(search, GroupDetailsActivity.class);
        StandIn.idleUntil(() -> !page.getString(R.string.group_details_apply_add).equals(((TextView) page.findViewById(R.id.apply_add)).getText().toString()));
        return page;
    }

    /** As the user on the group's page: applies with the answer. */
    private static void answer(GroupDetailsActivity page, String answer) {
        // Opens the answer form from apply_add, types the answer, taps ok and goes back to the
        // page, so it can be called again on the same page.
        Groups.click(page.findViewById(R.id.apply_add));
        AddGroupSetQuestActivity form = Groups.next(page, AddGroupSetQuestActivity.class);
        Groups.enter(form, R.id.edit_result, answer, R.id.ok);
        Groups.back(page, form);
    }

    /**
     * Matches the latest toast exactly, and keeps idling until it appears, because the reply comes
     * over the network.
     */
    private static void toast(String text) {
        StandIn.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void job5_aQuestionWithAnAnswerLetsInTheRightAnswerOnly() throws Exception {
        Groups.task(ChatGroupMgrActivity.class);
        ImFriendEntivity me = Session.register("我"), ann = Session.register("安");
        // The group has no other members, so the owner alone makes the one local member row waited
        // for below.
        ImGroupEntivity group = await(PGService.getInstance().createGroup("问答群" + me.getId(), "", "" + me.getId()));
        Session.logIn(me);
        ChatGroupMgrActivity mgr = Robolectric.buildActivity(ChatGroupMgrActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChatGroupMgrActivity.class).putExtra("groupid", group.getId())).setup().get();
        StandIn.idleUntil(() -> GroupFriendEntivity.count(GroupFriendEntivity.class) == 1);
        Groups.click(mgr.findViewById(R.id.add_set));
        AddGroupSetActivity set = Groups.next(mgr, AddGroupSetActivity.class);
        // relative_4 opens the question form. The question is set directly and the answer goes
        // through Groups.enter.
        Groups.click(set.findViewById(R.id.relative_4));
        AddGroupSetQuestActivity qa = Groups.next(set, AddGroupSetQuestActivity.class);
        ((TextView) qa.findViewById(R.id.edit_quest)).setText("暗号");
        Groups.enter(qa, R.id.edit_result, "天王盖地虎", R.id.ok);
        Groups.back(set, qa);
        Groups.click(set.findViewById(R.id.ok));
        toast("设置成功！");

        Session.logIn(ann);
        GroupDetailsActivity page = find("问答群" + me.getId());
        // Before ann applies, the button already says that a correct answer is needed.
        assertEquals("加入该群需要正确回答问题！", ((TextView) page.findViewById(R.id.apply_add)).getText().toString());
        answer(page, "宝塔镇河妖");
        toast("加群问题答案不正确！");
        // After the wrong answer the owner still sees one member.
        assertEquals(1, await(PGService.getInstance().getGroupMember("" + group.getId(), "" + me.getId())).getInfo().size());
        answer(page, "天王盖地虎");
        toast(page.getString(R.string.injoin_success));
        // The right answer stores a local group row whose currentid is ann's id, and the member
        // count then reaches two.
        StandIn.idleUntil(() -> ImGroupEntivity.find(ImGroupEntivity.class, "currentid=?", "" + ann.getId()).size() == 1);
        assertEquals(2, await(PGService.getInstance().getGroupMember("" + group.getId(), "" + me.getId())).getInfo().size());
    }

    @Test
    public void job5_theOwnerApprovesARequestWithItsAnswer() throws Exception {
        Groups.task(GroupTransActivity.class);
        ImFriendEntivity me = Session.register("我"), ann = Session.register("安");
        ImGroupEntivity group = await(PGService.getInstance().createGroup("审核群" + me.getId(), "", "" + me.getId()));
        // Sets the join rule straight through the API as owner me, with the question and "2", not
        // through the screens.
        await(PGService.getInstance().updateJoinstatus("", "" + group.getId(), "你从哪里来", "2", "" + me.getId(), ""));
        Session.logIn(ann);
        GroupDetailsActivity page = find("审核群" + me.getId());
        answer(page, "北京");
        toast("申请成功！");

        Session.logIn(me);
        // As in the other tests, reopening the socket after the login switch lets ann's request
        // arrive as a stored message.
        String[] saved = ToolsUtils.savesocketstr(RuntimeEnvironment.getApplication(), "", "", 2).split("___");
        App.initSocket(saved[0], saved[1]);
        StandIn.idleUntil(() -> MessageEntivity.find(MessageEntivity.class, "type=?", "59").size() == 1);
        GroupTransActivity requests = Robolectric.buildActivity(GroupTransActivity.class).setup().get();
        RecyclerView list = requests.findViewById(R.id.new_friends_list);
        // The request row shows ann's answer after the 验证消息： prefix. Tapping agree on row 0
        // approves it, which the member count of two then confirms.
        assertTrue(Groups.texts(list), Groups.texts(list).contains("验证消息：北京"));
        Groups.click(Groups.row(list, 0).findViewById(R.id.agree));
        toast("同意成功！");
        assertEquals(2, await(PGService.getInstance().getGroupMember("" + group.getId(), "" + me.getId())).getInfo().size());
    }
}
