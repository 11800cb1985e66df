/*
 * Lists the group transfer and member requests stored as local messages of type 52 or 59 whose
 * fromid is the current user, and answers them through PGService. initViews loads the rows, zeroes
 * their unread counts, hands the list to the adapter and cancels notification 0. The adapter
 * reports a click as a position plus a type: 0 opens group management, 1 refuses and anything else
 * accepts. Type 52 rows are answered with transGroupConfirm and type 59 rows with
 * updateGroupMember. Each success deletes the message row and closes the screen. The
 * messageEntivities field is shared by the adapter and every handler, so click positions index
 * straight into it.
 */
package com.cyleto.im.samim.uis.activities;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.GroupFriendEntivity;
import com.cyleto.im.samim.entities.ImGroupEntivity;
import com.cyleto.im.samim.entities.MessageEntivity;
import com.cyleto.im.samim.entities.UserEntivity;
import com.cyleto.im.samim.entities.ValidateEntivity;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.uis.adapters.GroupTransAdpter;
import com.cyleto.im.samim.uis.adapters.NewFriendAdpter;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.DividerItemDecorationUtils;
import com.yuyh.library.utils.EventBusType;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupTransActivity extends BaseSwipeBackActivity implements NewFriendAdpter.NewFriendListClickListener {
    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.pre_tv_title)
    TextView preTvTitle;
    @BindView(R.id.right)
    ImageView right;
    @BindView(R.id.new_friends_list)
    RecyclerView newFriendsList;
    @BindView(R.id.activity_new_friends)
    LinearLayout activityNewFriends;
    /**
     * Shows the same list as messageEntivities, and its click callbacks come back to
     * onAgreeNewFriendClick.
     */
    private GroupTransAdpter mNewFriendAdpter;

    private String destType = "1";
    private PGService mPGservice;

    private String friendGroupId = "";
    private String groupId;
    /**
     * Every handler reads this list by adapter position, so it must be replaced together with each
     * adapter refresh or the clicks will point at the wrong rows.
     */
    private List<MessageEntivity> messageEntivities;

    @Override
    public int getContentViewId() {
        return R.layout.activity_new_friends;
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.group_notifiction);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        UserEntivity userEntivity = ToolsUtils.getUser();
        mPGservice = PGService.getInstance();
        mNewFriendAdpter = new GroupTransAdpter(this);
        mNewFriendAdpter.setItemClickListener(this);
        newFriendsList.setLayoutManager(new LinearLayoutManager(this));
        newFriendsList.addItemDecoration(new DividerItemDecorationUtils(this, 0,
                1, getResources().getColor(R.color.black_divider)));
        newFriendsList.setAdapter(mNewFriendAdpter);
        // Selects rows whose fromid is the current user's id, turned into a string by the ""
        // prefix, and whose type is 52 or 59.
        messageEntivities = MessageEntivity.find(MessageEntivity.class, "fromid = ? and (type=? or type=?)", "" + userEntivity.getId(), "52", "59");
        if (messageEntivities != null && messageEntivities.size() > 0) {
            for (int i = 0; i < messageEntivities.size(); i++) {
                MessageEntivity msg = messageEntivities.get(i);
                // The zeroed count is saved for each row, so it stays cleared after the screen
                // closes.
                msg.setMessageNum(0L);
                msg.save();
            }
            // The integer 1003 is posted only when at least one row was found.
            EventBus.getDefault().post(1003);
        }
        // The adapter is refreshed even when the query returns nothing.
        mNewFriendAdpter.refresh(messageEntivities);
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Clears whatever notification is currently posted under id 0.
        notificationManager.cancel(0);
    }

    /**
     * Any poster of GROUP_TRANS_DELETE_GRPOUP triggers a reload. The field and the adapter are replaced together so
     * that positions stay aligned.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAiteEvent(Integer code){
        if(code==EventBusType.GROUP_TRANS_DELETE_GRPOUP){
            messageEntivities=MessageEntivity.find(MessageEntivity.class, "fromid = ? and (type=? or type=?)", "" + ToolsUtils.getMyUserId(), "52", "59");
            mNewFriendAdpter.refresh(messageEntivities);
        }
    }

    @OnClick({R.id.pre_v_back, R.id.right})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.pre_v_back:
                scrollToFinishActivity();
                break;
            case R.id.right:
                // The right-hand image opens SeachFriendsActivity.
                startActivity(SeachFriendsActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void onAgreeNewFriendClick(View v, int position, int type) {
        if (type == 0) {
            Log.i("ChatGroupMgrActivity", "onAgreeNewFriendClick: ========进入ChatGroupMgrActivity=========groupid=" + messageEntivities.get(position).getDestid());
            //群管理页面
            Intent intent = new Intent(this, ChatGroupMgrActivity.class);
            intent.putExtra("groupid", messageEntivities.get(position).getDestid());
            startActivity(intent);

        } else if (1 == type) {
            MessageEntivity messageEntivity = messageEntivities.get(position);
            if (messageEntivity != null) {
                // A row whose type is neither 52 nor 59 is ignored, with no request and no
                // progress dialog.
                if (messageEntivity.getType() == 52) {//转让
                    deleteZhuanGroup(position);
                } else if (messageEntivity.getType() == 59) {
                    updateGroupMember(position, "0");
                }
            }

        } else {
            MessageEntivity messageEntivity = messageEntivities.get(position);
            if (messageEntivity != null) {
                if (messageEntivity.getType() == 52) {//转让
                    agreeZhuanGroup(position);
                } else if (messageEntivity.getType() == 59) {
                    updateGroupMember(position, "1");
                }
            }

        }
    }

    /**
     * Accepts with answer "1". On success, the local group's creator becomes the current user, the
     * member named by destId in the content gets role "3", and the current user gets role "1". The
     * message row is deleted before the screen closes.
     */
    private void agreeZhuanGroup(final int position) {
        showProgress(getResources().getString(R.string.commiting));
        Log.i("info", "onAgreeNewFriendClick: ======================groupid=" + messageEntivities.get(position).getDestid());
        // The message's destid is sent as the group id, the current user as the one answering, and
        // "1" as the answer; deleteZhuanGroup sends "2" instead.
        mPGservice.transGroupConfirm("" + messageEntivities.get(position).getDestid(), ToolsUtils.getMyUserId(), "1")
                .subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(getResources().getString(R.string.caozuo_fail));
                        hideProgress();
                    }

                    @Override
                    public void onNext(ValidateEntivity entivity) {

                        // The destid doubles as the local ImGroupEntivity row id; findById on a
                        // group that is not stored locally would return nothing to update.
                        ImGroupEntivity mImGroupEntivity = ImGroupEntivity.findById(ImGroupEntivity.class, Long.valueOf(messageEntivities.get(position).getDestid()));
                        mImGroupEntivity.setCreaterId(Long.parseLong(ToolsUtils.getMyUserId()));
                        mImGroupEntivity.save();
                        // The other member's uid comes from the destId field of the message's JSON
                        // content; if no member row matches, the role change is skipped.
                        List<GroupFriendEntivity> groupFriendEntivitiesY = GroupFriendEntivity.find(GroupFriendEntivity.class, "uid = ? and belong_group_id=?", JSON.parseObject(messageEntivities.get(position).getContent()).getString("destId"), "" + messageEntivities.get(position).getDestid());
                        if (groupFriendEntivitiesY != null && groupFriendEntivitiesY.size() > 0) {
                            GroupFriendEntivity mmm = groupFriendEntivitiesY.get(0);
                            mmm.setRole("3");
                            mmm.save();
                        }
                        List<GroupFriendEntivity> groupFriendEntivities = GroupFriendEntivity.find(GroupFriendEntivity.class, "uid = ? and belong_group_id=?", ToolsUtils.getMyUserId(), "" + messageEntivities.get(position).getDestid());
                        if (groupFriendEntivities != null && groupFriendEntivities.size() > 0) {
                            GroupFriendEntivity mmm = groupFriendEntivities.get(0);
                            mmm.setRole("1");
                            mmm.save();
                        }
                        // The row is deleted from storage while the in-memory list keeps it, which
                        // does no harm because finish() closes the screen next.
                        messageEntivities.get(position).delete();
                        showToast(getResources().getString(R.string.caozuo_success));
                        hideProgress();
                        finish();

                    }
                });

    }


    private void deleteZhuanGroup(final int position) {
        showProgress(getResources().getString(R.string.commiting));
        // Answer "2" refuses the transfer, and no local group or member data changes.
        mPGservice.transGroupConfirm("" + messageEntivities.get(position).getDestid(), ToolsUtils.getMyUserId(), "2")
                .subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(getResources().getString(R.string.caozuo_fail));
                        hideProgress();
                    }

                    @Override
                    public void onNext(ValidateEntivity entivity) {

                        messageEntivities.get(position).delete();
                        showToast(getResources().getString(R.string.refuse_apply_success));
                        // The screen starts its closing animation before the progress dialog is
                        // hidden.
                        scrollToFinishActivity();
                        hideProgress();
                    }
                });
    }


    /**
     * 更新群员
     */
    private void updateGroupMember(final int position, final String ope) {
        showProgress(getResources().getString(R.string.commiting));
        MessageEntivity messageEntivity = messageEntivities.get(position);
        String content = messageEntivity.getContent();
        // Removes a single pair of matching outer quotes so JSON.parseObject sees the object text,
        // e.g. '{"groupId":"7"}' becomes {"groupId":"7"}.
        if ((content.startsWith("\"") && content.endsWith("\"")) || (content.startsWith("'") && content.endsWith("'"))) {
            content = content.substring(1, content.length() - 1);
        }
        JSONObject jhson = JSON.parseObject(content);
        // This local variable shadows the groupId field.
        String groupId = "";
        if (jhson != null) {
            groupId = jhson.getString("groupId");
        }
        Log.i("-----", "updateGroupMember: ==============destId==" + messageEntivities.get(position).getDestid() + "==groupId=" + groupId + "==ope=" + ope);
        // A missing or empty groupId hides the progress dialog and returns quietly, with no
        // request and no toast.
        if (groupId == null) {
            hideProgress();
            return;
        }
        if (TextUtils.isEmpty(groupId)) {
            hideProgress();
            return;
        }
        // The arguments are the message destid, the groupId parsed from the content, ope ("1"
        // accept, "0" refuse), the constant "1", the current user id and an empty string.
        mPGservice.updateGroupMember("" + messageEntivities.get(position).getDestid(), groupId, ope, "1", ToolsUtils.getMyUserId(), "")
                .subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(getResources().getString(R.string.caozuo_fail));
                        hideProgress();
                    }

                    @Override
                    public void onNext(ValidateEntivity entivity) {

                        messageEntivities.get(position).delete();
                        // ope "0" shows the refusal toast and any other value shows the acceptance
                        // toast.
                        if ("0".equals(ope)) {
                            showToast("拒绝成功！");
                        } else {
                            showToast("同意成功！");
                        }

                        scrollToFinishActivity();
                        hideProgress();
                    }
                });
    }

}
