/*
 * Shows and edits the settings of one group chat whose id comes from the "groupid" intent extra:
 * head image, name, own nickname, description, member preview, mute, pin, show-names flag, chat
 * background and history clearing. initViews reads the stored group, pin and member rows, sets the
 * switches and only then attaches their listeners. User actions either open other screens, whose
 * results come back through onActivityResult, or call PGService; on success the local database
 * rows are updated and EventBus events are posted for other screens. The head upload runs on a
 * background thread and hands its URL to the Handler, which saves it and then sends it with
 * setGroupHead. EventBus subscribers refresh the member preview or description, close the screen
 * when the user is removed, or recreate it after a transfer.
 */
package com.cyleto.im.samim.uis.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.GroupFriendEntivity;
import com.cyleto.im.samim.entities.ImFriendEntivity;
import com.cyleto.im.samim.entities.ImGroupEntivity;
import com.cyleto.im.samim.entities.ImMessage;
import com.cyleto.im.samim.entities.ImageEntity;
import com.cyleto.im.samim.entities.MessageEntivity;
import com.cyleto.im.samim.entities.SearchUserEntity;
import com.cyleto.im.samim.entities.TipEntity;
import com.cyleto.im.samim.entities.UpdateGroupEntivity;
import com.cyleto.im.samim.entities.UserEntivity;
import com.cyleto.im.samim.entities.ValidateEntivity;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.uis.adapters.GroupMemberAdpter;
import com.cyleto.im.samim.uis.beans.BGchat;
import com.cyleto.im.samim.utils.EventBusTypeData;
import com.cyleto.im.samim.utils.EventBusTypeObject;
import com.cyleto.im.samim.utils.HttpAssist;
import com.cyleto.im.samim.utils.MyDialog;
import com.cyleto.im.samim.utils.PersimmionsUtils;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.EventBusType;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.ThreadManager;
import com.yuyh.library.utils.toast.ToastUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is its own member-click, switch and dialog listener, so taps on preview items
 * arrive in onGroupMemberListClick, switch changes arrive in onCheckedChanged and the
 * clear-history dialog choice arrives in confirm.
 */
public class ChatGroupMgrActivity extends BaseSwipeBackActivity implements
        GroupMemberAdpter.GroupMemberListClickListener, CompoundButton.OnCheckedChangeListener,
        MyDialog.DialogItemClickListener {
    /**
     * Request code for the head-image picker, which is opened after permission type 4 is granted;
     * onActivityResult shows the picked image, uploads it and sets it as the group head.
     */
    public static final int CHOSE_IMG = 102;
    /**
     * Request code for the background picker, which is opened after permission type 5 is granted;
     * its result goes to a preview screen instead of an upload.
     */
    public static final int CHOSE_BG_IMG = 201;
    private static final String TAG = ChatGroupMgrActivity.class.getSimpleName();
    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.pre_tv_title)
    TextView preTvTitle;
    @BindView(R.id.right)
    ImageView right;
    @BindView(R.id.group_member)
    RecyclerView groupMember;
    @BindView(R.id.add)
    ImageView add;
    @BindView(R.id.group_name)
    TextView groupName;
    @BindView(R.id.group_nick)
    TextView groupNick;
    @BindView(R.id.group_id)
    TextView group_id;//群id
    @BindView(R.id.group_nick_head)
    ImageView group_nick_head;//群头像
    @BindView(R.id.linear_group_beijing)
    LinearLayout linear_group_beijing;//背景
    @BindView(R.id.linear_group_complaint)
    LinearLayout linear_group_complaint;//投诉
    @BindView(R.id.group_ewm)
    ImageView groupEwm;
    @BindView(R.id.txt_brife)
    TextView txt_brife;
    @BindView(R.id.linear_group_gg)
    LinearLayout linear_group_gg;
    @BindView(R.id.linear_group_name)
    LinearLayout linearGroupName;
    @BindView(R.id.linear_group_nick)
    LinearLayout linearGroupNick;
    @BindView(R.id.add_set)
    LinearLayout add_set;
    @BindView(R.id.group_up)
    LinearLayout group_up;
    @BindView(R.id.assignment_group)
    Button assignment_group;//转让群组
    @BindView(R.id.find_all_chat_message)
    LinearLayout findAllChatMessage;
    @BindView(R.id.clear_chat_message)
    LinearLayout clearChatMessage;
    @BindView(R.id.is_not_disturb)
    Switch isNotDisturb;
    @BindView(R.id.is_top_chat)
    Switch isTopChat;
    @BindView(R.id.is_show_username)//是否显示用户名称
            Switch is_show_username;
    @BindView(R.id.exit_group)
    Button exitGroup;
    @BindView(R.id.txt_look_users)
    TextView txt_look_users;//查看成员列表
    @BindView(R.id.activity_chat_group_mgr)
    LinearLayout activityChatGroupMgr;
    /**
     * Built in initViews before anything can post to it. It receives message 0 from the upload
     * thread, and it is handed to MyDialog.showBGDialog; codes 106 and 107 are not sent anywhere
     * in this class.
     */
    private Handler handler;
    /**
     * Path of the last picked image. It is written on the UI thread before the upload thread reads
     * it, and request 3333 uploads whatever path it still holds.
     */
    private String choesimgpath;
    private PGService mPGservice;
    private PersimmionsUtils persimmionsUtils;
    private GroupMemberAdpter mGroupMemberAdpter;
    /**
     * Backing list for the member preview, filled with at most four entries by
     * updateGroupUserList. doAddGroupFriend appends to it and reassigns it, and the add button
     * sends its entries to the friend picker.
     */
    private List<ImFriendEntivity> mFriendEntivities = new ArrayList<>();
    private UserEntivity userEntivity;
    /**
     * Local group row for groupid. It stays null when the group is not stored, and then most of
     * the setup in initViews is skipped. The brief-refresh and show-name paths replace it with a
     * freshly loaded row.
     */
    private ImGroupEntivity mImGroupEntivity;
    /**
     * Set in onCheckedChanged to 0 when the toggled switch is now checked and to 1 otherwise;
     * setIgnore sends that value and stores it as the mute setting.
     */
    private int receiveTip = 0;
    private final int YAOQING_JOIN_RESULT = 101;
    /**
     * One-shot flag. initViews clears it just before checking isNotDisturb from a stored mute
     * value of 0, so the listener call that follows skips setIgnore and sets the flag back to
     * true.
     */
    private boolean isChangeTr = true;
    private static final int REQUEST_GROUP_NAME = 1000;
    private static final int REQUEST_GROUP_NICK = 1001;
    private static final int REQUEST_GROUP_USER_SELECT = 1002;//选择成员转让
    /**
     * Taken from the "groupid" extra, and 0 when that extra is absent. It keys every group query,
     * request and event comparison in this class.
     */
    private long groupid;
    /**
     * Stays 3 until initViews replaces it with ToolsUtils.getGroupRole. A value of 1 shows the
     * upgrade row, and 1 or 2 shows the join-settings row.
     */
    private int myRoleCode = 3;  //自己的角色

    @Override
    public int getContentViewId() {
        return R.layout.activity_chat_group_mgr;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.chat_data);
    }

    @Override
    protected void initViews(final Bundle savedInstanceState) {
        // The no-argument Handler binds to the looper of the thread that creates it, which here is
        // the UI thread in initViews, so results posted from the upload thread are applied on the
        // UI thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 106: {
                        // Permission type 5 makes the success callback in initPersimmions open the
                        // background picker without cropping.
                        persimmionsUtils.getPersimmions(5, new String[]{
                                Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        });
                    }
                    break;
                    case 107: {
                        try {
                            // Background rows are keyed by the user's own id and by the session
                            // "2_" plus the group id; for example, group 7 gives "2_7". The first
                            // match is overwritten with the fixed value, and a new row is created
                            // when no row exists.
                            List<BGchat> list = BGchat.find(BGchat.class, "creatid=? and sessionid=?", ToolsUtils.getMyUserId(), "2_" + groupid);
                            if (list != null && list.size() > 0) {
                                BGchat mBGsetAll = list.get(0);
                                mBGsetAll.setBgchat("默认");
                                mBGsetAll.save();
                            } else {
                                BGchat mBGsetAll = new BGchat();
                                mBGsetAll.setCreatid(ToolsUtils.getMyUserId());
                                mBGsetAll.setSessionid("2_" + groupid);
                                mBGsetAll.setBgchat("默认");
                                mBGsetAll.save();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The toast is shown even when the save above threw, because the catch
                        // only logs the exception.
                        showToast(getResources().getString(R.string.set_finish));
                    }
                    break;
                    case 0:
                        Log.i(TAG, "handleMessage: =======groupid=" + groupid);
                        String head = (String) msg.obj;
                        // An empty URL means the upload response had no image entry. Progress is
                        // hidden, and nothing is saved or sent to the server.
                        if (head == null || head.length() == 0) {
                            hideProgress();
                            break;
                        }
                        // A row freshly loaded from the database gets the new URL when it exists;
                        // otherwise the field entity is updated and saved. setGroupHead then sends
                        // the URL and hides the progress on either outcome.
                        ImGroupEntivity imGroupEntivity = ImGroupEntivity.findById(ImGroupEntivity.class, groupid);
                        if (imGroupEntivity != null) {
                            imGroupEntivity.setHeadUrl(head);
                            imGroupEntivity.save();
                        } else {
                            mImGroupEntivity.setHeadUrl(head);
                            mImGroupEntivity.save();
                        }
                        setGroupHead(head);
                        break;
                }
            }
        };
        // Builds the permission helper. Its success callback opens the cropping head picker for
        // type 4 or the background picker for type 5.
        initPersimmions();
        mPGservice = PGService.getInstance();
        userEntivity = ToolsUtils.getUser();
        groupid = getIntent().getLongExtra("groupid", 0);
        mImGroupEntivity = ImGroupEntivity.findById(ImGroupEntivity.class, groupid);
        // The id is set back to groupid, because onClick, updateGroup and setGroupHead read the
        // group id through getId() on this entity.
        if (mImGroupEntivity != null) {
            mImGroupEntivity.setId(groupid);
        }
        // A pin row for this user, this group and dest type 2 marks the chat as pinned. The switch
        // is checked before its listener is attached below, so restoring the state sends no setTop
        // request.
        List<TipEntity> tipEntities = TipEntity.find(TipEntity.class, "user_id=? and dest_id =? and dest_type=?", "" + userEntivity.getId(), "" + groupid, "" + 2);
        for (int i = 0; i < tipEntities.size(); i++) {
            TipEntity tipEntity = tipEntities.get(i);
            if (tipEntity.getDestId().equals("" + groupid) && tipEntity.getUserId().equals("" + userEntivity.getId()) && tipEntity.getDestType() == 2) {
                isTopChat.setChecked(true);
            }
        }
        // This must run before updateGroupUserList, whose paths end in mGroupMemberAdpter.refresh
        // and would otherwise find no adapter.
        initGroupMember();
        isNotDisturb.setOnCheckedChangeListener(this);
        isTopChat.setOnCheckedChangeListener(this);
        is_show_username.setOnCheckedChangeListener(this);

        Log.i(TAG, "initViews: ======获取群成员和列表==0011======groupid=" + groupid);
        if (mImGroupEntivity != null) {
            Log.i(TAG, "initViews: ======获取群成员和列表==0012=======");
            GlideUtils.loadHeadGroupCircularImage(this, mImGroupEntivity.getHeadUrl(), group_nick_head);//头像
            group_id.setText("" + groupid);
            //群主
            if (("" + mImGroupEntivity.getCreaterId()).equals(ToolsUtils.getMyUserId())) {
                assignment_group.setVisibility(View.VISIBLE);
                exitGroup.setText(getResources().getString(R.string.delete_group));
            } else {
                assignment_group.setVisibility(View.GONE);
                exitGroup.setText(getResources().getString(R.string.exit_group));
                //当前的用户不是群主

            }
            // Fills the four-member preview from local rows, or starts a server fetch when no
            // local rows exist.
            updateGroupUserList();
            // is_show_username's listener is already attached. A stored true here runs that branch
            // of onCheckedChanged, which saves the same value again and posts REFRESH_GROUP_CHAT_LIST.
            is_show_username.setChecked(mImGroupEntivity.isshowname());
            groupName.setText(mImGroupEntivity.getName());
            // A missing stored mute value is treated as 1, which means messages are received.
            if (mImGroupEntivity.getReceiveTip() == null || mImGroupEntivity.getReceiveTip().equals("") || mImGroupEntivity.getReceiveTip().equals("null")) {
                mImGroupEntivity.setReceiveTip(1);//接收信息
            }
            // Only a value of 0 changes the switch state and so fires its listener. Calling
            // setChecked(false) on a switch that is already unchecked fires nothing, so case 1
            // needs no flag.
            switch (mImGroupEntivity.getReceiveTip()) {
                case 0:
                    isChangeTr = false;
                    isNotDisturb.setChecked(true);
                    break;
                case 1:
                    isNotDisturb.setChecked(false);
                    break;
            }
            txt_brife.setText(mImGroupEntivity.getDescriptions());
        }
        // The role is read for the current user even when the group row is missing.
        myRoleCode = ToolsUtils.getGroupRole("" + groupid, "" + ToolsUtils.getMyUserId());
        if (1 == myRoleCode) {//群主
            group_up.setVisibility(View.VISIBLE);
        } else {
            group_up.setVisibility(View.GONE);
        }
        if (1 == myRoleCode || 2 == myRoleCode) {//群主或群管理
            add_set.setVisibility(View.VISIBLE);
        } else {
            add_set.setVisibility(View.GONE);
        }
        setnicknametext();
    }

    private void setnicknametext() {
        // The nickname view shows the name on the first member row for the current user in this
        // group; with no such row, the view keeps its layout text.
        List<GroupFriendEntivity> groupFriendEntivities = GroupFriendEntivity.find(GroupFriendEntivity.class, "uid = ? and belong_group_id=?", ToolsUtils.getMyUserId(), "" + groupid);
        if (groupFriendEntivities.size() > 0) {
            String name = groupFriendEntivities.get(0).getName();
            groupNick.setText(name);
        }
    }

    /**
     * Rebuilds the whole screen when a GROUP_TRANS_AGREE event names this group. Note that mImGroupEntivity
     * must be non-null for the comparison.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showNum(EventBusTypeObject code) {
        // recreate() runs initViews again with the same intent, so role, buttons, switches and
        // preview are rebuilt after the transfer. Events for other groups are ignored.
        if (code != null) {
            if (code.getType() == EventBusType.GROUP_TRANS_AGREE && code.getUid().equals("" + groupid)) {
                recreate();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refrenshUser(Integer code) {
        if (code != null) {
            // A manager refresh rebuilds the preview from local rows, while GROUP_ADD_USER always
            // goes to the server.
            if (code.intValue() == EventBusType.GROUP_MANAGER_GRPOUP_REFRENSH) {
                updateGroupUserList();
            } else if (code.intValue() == EventBusType.GROUP_ADD_USER) {//刷新列表
                try {
                    getGroupMember(groupid, ToolsUtils.getMyUserId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (code.intValue() == EventBusType.GROUP_BRIFE_UPDATE) {//刷新群组简介
                try {
                    // Reloads the row to pick up a description saved elsewhere, and resets its id
                    // as initViews does.
                    mImGroupEntivity = ImGroupEntivity.findById(ImGroupEntivity.class, groupid);
                    if (mImGroupEntivity != null) {
                        mImGroupEntivity.setId(groupid);
                    }
                    txt_brife.setText(mImGroupEntivity.getDescriptions());
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateList(EventBusTypeData event) {
        // Removal events carry a group id in their message text.
        if (event != null) {
            switch (event.getType()) {
                case EventBusType.GROUP_APPLY_GRPOUP_OUT:
                    // Only a removal of this user from this group closes the screen. When other
                    // members are removed, the preview is rebuilt instead.
                    if (event.getMsg().equals("" + groupid)) {
                        showToast("您已被踢出群组！");
                        finish();//非群主被踢后退出群的当前页面
                    }
                    break;
                case EventBusType.GROUP_APPLY_GRPOUP_OUT_OTH: {
                    updateGroupUserList();
                }
                break;
            }
        }
    }

    /**
     * Builds the preview as owners first, then admins, then ordinary members, capped at four
     * entries. It falls back to the server when nothing is stored locally.
     */
    private void updateGroupUserList() {
        Log.i(TAG, "initViews: ======获取群成员和列表==001=======");
        if (mFriendEntivities != null) {
            mFriendEntivities.clear();
        }
        if (mImGroupEntivity != null) {
            List<GroupFriendEntivity> groupFriendEntivitiesall = new ArrayList<>();
            Log.i(TAG, "initViews: ======获取群成员和列表==002=======");
            // Role 1 rows and role 2 rows are fetched separately, and each list passes through
            // ToolsUtils.groupUserRemoval before it is appended.
            List<GroupFriendEntivity> groupFriendEntivities1 = ToolsUtils.groupUserRemoval(GroupFriendEntivity.find(GroupFriendEntivity.class, "belong_group_id=? and role=?", "" + groupid, "1"));
            List<GroupFriendEntivity> groupFriendEntivities2 = ToolsUtils.groupUserRemoval(GroupFriendEntivity.find(GroupFriendEntivity.class, "belong_group_id=? and role=?", "" + groupid, "2"));
            int personNum = 0;//总共角色人数
            if (groupFriendEntivities1 != null) {
                personNum = personNum + groupFriendEntivities1.size();
                groupFriendEntivitiesall.addAll(groupFriendEntivities1);
            }
            if (groupFriendEntivities2 != null) {
                personNum = personNum + groupFriendEntivities2.size();
                groupFriendEntivitiesall.addAll(groupFriendEntivities2);
            }
            //数量不足
            if (personNum < 4) {
                // The remaining slots are filled from role 3 with the limit "0," plus (4 -
                // personNum). For example, one owner and one admin give "0,2", so at most four
                // rows are collected in total.
                List<GroupFriendEntivity> groupFriendEntivities3 = ToolsUtils.groupUserRemoval(GroupFriendEntivity.find(GroupFriendEntivity.class, "belong_group_id=? and role=?", new String[]{"" + groupid, "3"}, "", "", "0," + (4 - personNum)));
                if (groupFriendEntivities3 != null) {
                    groupFriendEntivitiesall.addAll(groupFriendEntivities3);
                }
            }
            if (groupFriendEntivitiesall != null && groupFriendEntivitiesall.size() > 0) {
                // The preview is capped at four even when owners and admins alone exceed that
                // number; for example, five such rows keep the first four.
                int allsize = 4;
                if (groupFriendEntivitiesall.size() < 4) {
                    allsize = groupFriendEntivitiesall.size();
                }
                for (int i = 0; i < allsize; i++) {
                    Log.i("wgd_socket_group", "initViews: ======获取群成员和列表=========" + new Gson().toJson(groupFriendEntivitiesall.get(i)));
                    mFriendEntivities.add(groupFriendEntivitiesall.get(i).getImFriend());
                }
            }
            // setGroupUser sorts the passed field list in place by create time, so the adapter
            // does not keep the role order built above.
            if (mFriendEntivities != null && mFriendEntivities.size() > 0) {
                Log.i("wgd_socket_group", "initViews: ======获取群成员和列表==00400=====setGroupUser==");
                setGroupUser(mFriendEntivities);
            } else {
                Log.i("wgd_socket_group", "initViews: ======获取群成员和列表==00400=====getGroupMember==");
                // With nothing stored locally, the server fetch saves the rows and fills the
                // adapter itself.
                getGroupMember(groupid, ToolsUtils.getMyUserId());
            }
            Log.i("wgd_socket_group", "initViews: ======获取群成员和列表==003=======" + mFriendEntivities.size());
        }
        Log.i("wgd_socket_group", "initViews: ======获取群成员和列表==004=======");
    }

    private void getGroupMember(final long groupId, String fromid) {
        // Fetches the group's members, de-duplicates and saves them on the IO thread, then hands
        // them to setGroupUser on the UI thread. Errors are only logged, so the preview keeps its
        // current content.
        mPGservice.getGroupMember("" + groupId, fromid)
                .subscribe(new AbsAPICallback<SearchUserEntity>() {


                    @Override
                    public void onNext(SearchUserEntity friendEntivity) {
                        Log.i("info", "查询到的群成员==" + friendEntivity.getInfo().toString());
                        ThreadManager.getIO().execute(new Runnable() {
                            @Override
                            public void run() {
                                // This local list shadows the field, so a server fetch leaves
                                // mFriendEntivities unchanged and only the adapter receives the
                                // new members.
                                final List<ImFriendEntivity> mFriendEntivities = ToolsUtils.gUserRemoval(friendEntivity.getInfo());
                                ToolsUtils.saveGroupUserS(mFriendEntivities, groupId);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Switches back to the UI thread, because setGroupUser
                                        // refreshes the adapter of a view.
                                        setGroupUser(mFriendEntivities);
                                    }
                                });

                            }
                        });
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        Log.i("-----", "--001ex.getDisplayMessage()--" + ex.getDisplayMessage());
                    }

                });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initGroupMember() {
        // The member strip scrolls horizontally.
        groupMember.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The adapter starts with the field list, which is still empty when initViews calls this
        // method.
        mGroupMemberAdpter = new GroupMemberAdpter(this, 1);
        mGroupMemberAdpter.setItemClickListener(this);

        groupMember.setAdapter(mGroupMemberAdpter);
        mGroupMemberAdpter.refresh(mFriendEntivities);

        // Long-press gets a listener with an empty body, so holding a member does nothing.
        mGroupMemberAdpter.setItemLongClickListener(new GroupMemberAdpter.GroupMemberListLongClickListener() {
            @Override
            public void onGroupMemberListLongClick(View view, int position) {

            }
        });
    }


    @Override
    @OnClick({R.id.linear_group_beijing, R.id.pre_v_back, R.id.add, R.id.txt_look_users, R.id.group_ewm,
            R.id.linear_group_brife, R.id.linear_group_complaint, R.id.linear_group_gg, R.id.group_nick_head, R.id.linear_group_name, R.id.linear_group_nick, R.id.add_set, R.id.group_up, R.id.find_all_chat_message, R.id.clear_chat_message, R.id.assignment_group, R.id.exit_group})
    public void onClick(View view) {
        // Read before the switch from the group id passed in the intent.
        Long groupID = groupid;
        switch (view.getId()) {
            case R.id.pre_v_back:
                finish();
                break;
            case R.id.add:
                // Passes the caller's role and the current preview members, each with currentid
                // set to its own id, to the friend picker. The picked uids come back under
                // YAOQING_JOIN_RESULT.
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                bundle.putInt("role", ToolsUtils.getGroupRole(groupid + "", ToolsUtils.getMyUserId() + ""));
                List<ImFriendEntivity> dataList = new ArrayList<>();
                // Only the preview entries are sent, so the picker receives at most four members
                // even in larger groups.
                int size = mFriendEntivities.size();
                for (int i = 0; i < size; i++) {
                    ImFriendEntivity entivity = mFriendEntivities.get(i);
                    Long id = entivity.getId();
                    entivity.setCurrentid(id);
                    dataList.add(entivity);
                }
                bundle.putSerializable("mFriendEntivities", (Serializable) dataList);
                Log.e(TAG, "onClick: ------ " + size);
                startActivityForResult(SelecteGroupFriendActivity.class, YAOQING_JOIN_RESULT, bundle);
                break;
            case R.id.txt_look_users: {//全部群成员

                // Opens the full member list in type 1, the same target as tapping any preview
                // item.
                Intent intentu = new Intent(this, GroupUsersActivity.class);
                intentu.putExtra("type", 1);
                intentu.putExtra("role", ToolsUtils.getGroupRole(groupid + "", ToolsUtils.getMyUserId() + ""));
                intentu.putExtra("groupId", "" + groupid);
                startActivity(intentu);
            }
            break;
            case R.id.linear_group_name: {//群名称
                // Only the creator opens the rename screen. Without a local row the creator id is
                // empty and the tap does nothing. The new name returns under REQUEST_GROUP_NAME.
                String createrId = mImGroupEntivity == null ? "" : mImGroupEntivity.getCreaterId().toString().trim();
                String myUserId = ToolsUtils.getMyUserId();
                if (createrId.equals(myUserId)) {
                    Intent intenta = new Intent(this, AlterNickSign.class);
                    intenta.putExtra("title", getString(R.string.alter_group_name));
                    intenta.putExtra("hint", getString(R.string.please_input_group_name));
                    intenta.putExtra("state", 1001);
                    startActivityForResult(intenta, REQUEST_GROUP_NAME);
                }
            }
            break;
            case R.id.group_ewm: {//二维码
                Intent intentQR = new Intent(this, QRcode.class);
                intentQR.putExtra("type", 1);//1代表群组
                intentQR.putExtra("qrString", groupID + "");
                startActivity(intentQR);
            }
            break;
            case R.id.linear_group_gg:
                GroupNoticeListActivity.startActivity(this, "" + groupID);
                break;
            case R.id.group_nick_head:
                if (mImGroupEntivity != null) {
                    // The role comes from the one-argument getGroupRole. Owners and admins get
                    // permission type 4, which leads to the cropping head picker; others get no
                    // response to the tap.
                    int role = ToolsUtils.getGroupRole("" + mImGroupEntivity.getId());
                    if (1 == role || 2 == role) {//群主或管理员
                        persimmionsUtils.getPersimmions(4, new String[]{
                                Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        });
                    }
                }
                break;
            case R.id.linear_group_brife: {//简介
                if (mImGroupEntivity != null) {
                    // Only owners and admins reach the description editor. A later
                    // GROUP_BRIFE_UPDATE or REFRESH_GROUP_BRIFE event reloads the text shown here.
                    int role = ToolsUtils.getGroupRole("" + mImGroupEntivity.getId());
                    if (1 == role || 2 == role) {//群主或管理员
                        GroupBrifeEditActivity.start(this, "" + mImGroupEntivity.getId(), mImGroupEntivity.getDescriptions());
                    }
                }
            }
            break;
            case R.id.linear_group_nick: {
                // Any member may change their own nickname in this group. The new value returns
                // under REQUEST_GROUP_NICK.
                Intent intentNick = new Intent(this, AlterNickSign.class);
                intentNick.putExtra("title", getString(R.string.alter_group_nick));
                intentNick.putExtra("hint", getString(R.string.please_input_group_nick));
                intentNick.putExtra("state", 1001);
                startActivityForResult(intentNick, REQUEST_GROUP_NICK);
            }
            break;
            case R.id.add_set: {
                // Without a group row, an empty question and answer and join type 0 are sent. A
                // join status that does not parse as an int also leaves the type at 0.
                String quest = "";
                String answer = "";
                int rtype = 0;
                if (mImGroupEntivity != null) {
                    quest = mImGroupEntivity.getQuestion();
                    answer = mImGroupEntivity.getAnswer();
                    try {
                        rtype = Integer.parseInt(mImGroupEntivity.getJoinStatus());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                AddGroupSetActivity.start(ChatGroupMgrActivity.this, rtype, "" + groupid, quest, answer);
            }
            break;
            case R.id.group_up:
                // The group id is passed as a string, as in the other screens started from here.
                GroupLevelSelectActivity.start(ChatGroupMgrActivity.this, "" + groupid);
                break;
            case R.id.find_all_chat_message: {
                Intent intent1 = new Intent(this, ChatHistoryActivity.class);
                intent1.putExtra("uid", groupID + "");
                intent1.putExtra("startMsgId", "");
                intent1.putExtra("isGroup", 2);

                startActivity(intent1);
            }
            break;
            case R.id.clear_chat_message:
                // Opens a dialog with one option. Choosing it calls confirm with that option's
                // display text.
                Dialog dialog = MyDialog.ShowDialog(this, null, new String[]{getResources().getString(R.string.clean_message_ok)}, this);
                dialog.show();
                break;
            case R.id.linear_group_beijing: {
                // The dialog gets this handler, and messages 106 and 107 on it lead to the
                // background picker or to the default-background reset.
                MyDialog.showBGDialog(this, handler);
            }
            break;
            case R.id.linear_group_complaint:
                //投诉
                MyWebViewManageActivity.start(this, 3, "http://reports.example/wap/reportFriend", groupID + "", 2);
                break;
            case R.id.assignment_group: {
                // Type 2 of the member list lets the owner pick a new owner. The chosen id returns
                // under REQUEST_GROUP_USER_SELECT and is passed to transGroup.
                Intent intent = new Intent(this, GroupUsersActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("role", ToolsUtils.getGroupRole(groupid + "", ToolsUtils.getMyUserId() + ""));
                intent.putExtra("groupId", "" + groupid);
                startActivityForResult(intent, REQUEST_GROUP_USER_SELECT);
            }
            break;
            case R.id.exit_group:
                // This is the same creator test as in initViews: the creator dismisses the whole
                // group and anyone else leaves it. Both requests are sent without a confirmation
                // step.
                if (mImGroupEntivity != null && ("" + mImGroupEntivity.getCreaterId()).equals(ToolsUtils.getMyUserId())) {
                    dismissGroup("" + groupID);//解散
                } else {
                    quitGroup("" + groupID);//退出
                }
                break;
        }
    }

    private void initPersimmions() {
        persimmionsUtils = new PersimmionsUtils(this, new PersimmionsUtils.PersimmionsListener() {
            @Override
            public void OnPersimmionsSuccess(int type) {
                // Permission type 4 comes only from the head tap, and type 5 only from handler
                // message 106. Each picks a single image with a camera option.
                if (4 == type) {//封面照片
                    PictureSelector.create(ChatGroupMgrActivity.this)
                            .openGallery(PictureMimeType.ofImage())
                            .maxSelectNum(1) // 最大图片选择数量
                            .imageSpanCount(4) // 每行显示个数
                            .selectionMode(2)// 多选 or 单选
                            .isCamera(true)// 是否显示拍照按钮
                            .enableCrop(true)
                            .cropCompressQuality(1)
                            .forResult(CHOSE_IMG);
                } else if (5 == type) {//背景照片
                    // The background picker does not crop, and its result arrives under
                    // CHOSE_BG_IMG.
                    PictureSelector.create(ChatGroupMgrActivity.this)
                            .openGallery(PictureMimeType.ofImage())
                            .maxSelectNum(1) // 最大图片选择数量
                            .imageSpanCount(4) // 每行显示个数
                            .selectionMode(2)// 多选 or 单选
                            .isCamera(true)// 是否显示拍照按钮
                            .forResult(CHOSE_BG_IMG);
                }
            }

            @Override
            public void OnPersimmionsFail(int type, int pos, String persimmion) {
                // A denial of either type only shows a toast; no picker opens.
                showToast(getResources().getString(R.string.no_pawr_nouse));
            }
        });
    }

    @Override
    public void onGroupMemberListClick(View view, int position) {
        // Every item opens the full member list in type 1 with the caller's role; the position is
        // not used.
        Intent intent = new Intent(this, GroupUsersActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("role", ToolsUtils.getGroupRole(groupid + "", ToolsUtils.getMyUserId() + ""));
        intent.putExtra("groupId", "" + groupid);
        startActivity(intent);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // receiveTip is recomputed for any switch, but only the mute branch sends it.
        if (isChecked) {
            receiveTip = 0;
        } else {
            receiveTip = 1;
        }
        switch (buttonView.getId()) {
            case R.id.is_not_disturb:
                // A false flag means this call came from initViews restoring the stored state, so
                // that single call is skipped.
                if (isChangeTr) {
                    setIgnore("" + groupid);
                } else {
                    isChangeTr = true;
                }
                break;
            case R.id.is_top_chat:
                // If the request fails, setTop or cancleTop flips the switch back with the
                // listener detached, so the revert sends nothing.
                if (isTopChat.isChecked()) {
                    setTop("" + groupid);
                } else {
                    cancleTop(groupid);
                }
                break;
            case R.id.is_show_username: {
                // The row is reloaded first, which replaces mImGroupEntivity, and then only its
                // show-name flag is changed and saved.
                mImGroupEntivity = ImGroupEntivity.findById(ImGroupEntivity.class, groupid);
                mImGroupEntivity.setIsshowname(is_show_username.isChecked());
                mImGroupEntivity.save();
                //改变聊天界面的数据
                EventBus.getDefault().post(EventBusType.REFRESH_GROUP_CHAT_LIST);
            }
            break;
        }
    }

    /**
     * Sends the new head URL to the server. On failure the progress from onActivityResult is
     * hidden as well.
     */
    private void setGroupHead(String url) {
        // Uses the entity id that initViews set to groupid, and the current user's id as the
        // operator.
        mPGservice.setGroupHeader(ToolsUtils.getMyUserId(), "" + mImGroupEntivity.getId(), url)
                .subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        hideProgress();
                        showToast(ex.getDisplayMessage());
                    }

                    @Override
                    public void onNext(ValidateEntivity s) {
                        hideProgress();
                        showToast(getResources().getString(R.string.set_success));
                    }
                });
    }


    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // Results that are not RESULT_OK are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case YAOQING_JOIN_RESULT:
                    // The uids string goes to the server unchanged; doAddGroupFriend then parses
                    // it as a single Long id.
                    String uids = data.getStringExtra("uids");
                    Log.i(TAG, "onActivityResult: uids=" + uids);
                    addGroupMember("" + groupid, uids);
                    break;
                case CHOSE_IMG:
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // Only the first picked item is used, and an empty selection does nothing.
                    if (selectList.size() > 0) {
                        choesimgpath = selectList.get(0).getPath();
                        Log.i("info", "返回的路径s==" + choesimgpath);
                        // The local file is shown at once. The progress stays visible until the
                        // handler finishes message 0.
                        GlideUtils.loadHeadGroupCircularImage(ChatGroupMgrActivity.this, choesimgpath, group_nick_head);
                        showProgress("");
                        ThreadManager.getIO().execute(new Runnable() {
                            @Override
                            public void run() {
                                // Upload and JSON parsing run off the UI thread. The first entry
                                // of data.info in the parsed response is taken as the new head
                                // URL.
                                String s = HttpAssist.uploadFile(new File(choesimgpath), "", false);
                                Log.i("info", "s1==" + s);
                                ImageEntity imageEntity = new Gson().fromJson(s, ImageEntity.class);
                                String s2 = "";
                                // Any missing level in the upload response leaves s2 as an empty
                                // string, which the handler neither saves nor sends.
                                if (!(imageEntity == null || imageEntity.getData() == null || imageEntity.getData().getInfo() == null || imageEntity.getData().getInfo().size() <= 0)) {
                                    s2 = imageEntity.getData().getInfo().get(0);
                                }
                                Message message = new Message();
                                message.what = 0;
                                message.obj = s2;
                                // The URL goes through the handler, so the database save and the
                                // setGroupHead request run on the UI thread.
                                handler.sendMessage(message);
                            }
                        });
                    }
                    break;
                case 3333:
                    // Re-uploads whatever path choesimgpath still holds from the last pick, in the
                    // same way as CHOSE_IMG.
                    GlideUtils.loadHeadGroupCircularImage(ChatGroupMgrActivity.this, choesimgpath, group_nick_head);
                    showProgress("");
                    ThreadManager.getIO().execute(new Runnable() {
                        @Override
                        public void run() {
                            String s = HttpAssist.uploadFile(new File(choesimgpath), "", false);
                            Log.i("info", "s1==" + s);
                            ImageEntity imageEntity = new Gson().fromJson(s, ImageEntity.class);
                            String s2 = "";
                            if (!(imageEntity == null || imageEntity.getData() == null || imageEntity.getData().getInfo() == null || imageEntity.getData().getInfo().size() <= 0)) {
                                s2 = imageEntity.getData().getInfo().get(0);
                            }
                            Message message = new Message();
                            message.what = 0;
                            message.obj = s2;
                            handler.sendMessage(message);
                        }
                    });
                    break;
                // CHOSE_BG_IMG is the background picker's request code. The
                // chosen image goes to a preview screen rather than being uploaded here.
                case CHOSE_BG_IMG:
                    // 图片选择结果回调
                    List<LocalMedia> selectList2 = PictureSelector.obtainMultipleResult(data);
                    if (selectList2.size() > 0) {
                        choesimgpath = selectList2.get(0).getPath();
                        Log.i("info", "返回的路径s==" + choesimgpath);
                        // The preview screen receives the path, the group id and 2.
                        LookBGImage.startActivity(this, choesimgpath, "" + groupid, 2);
                    }
                    break;
                case REQUEST_GROUP_NAME: {
                    // The view is set first because updateGroup reads the new name back from
                    // groupName.
                    String nameStr = data.getStringExtra("resultStr");
                    groupName.setText(nameStr);
                    updateGroup();

                }
                break;
                case REQUEST_GROUP_NICK: {
                    // The view is set first because updateGroupMemberMark reads the nickname back
                    // from groupNick.
                    String nickStr = data.getStringExtra("resultStr");
                    groupNick.setText(nickStr);
                    updateGroupMemberMark();
                }
                break;
                case REQUEST_GROUP_USER_SELECT:
                    String id = data.getStringExtra("id");
                    // The picked member id becomes the new owner in the transfer request.
                    transGroup(id);
                    break;
            }
        }
    }

    private void updateGroupMemberMark() {
        // Without a network connection nothing is sent, although the view already shows the new
        // nickname.
        if (ToolsUtils.currentNetState(this)) {
            final String groupNickStr = groupNick.getText().toString();
            final Long groupId = groupid;
            final Long userId = Long.valueOf(ToolsUtils.getMyUserId());
            mPGservice.updateGroupMemberMark("" + groupId, "" + userId, groupNickStr)
                    .subscribe(new AbsAPICallback<ValidateEntivity>() {


                        @Override
                        protected void onResultError(ApiException ex) {
                            showToast(ex.getDisplayMessage());
                        }

                        @Override
                        public void onNext(ValidateEntivity s) {

                            // On success an ImMessage with message type 27 and from type 2 is
                            // posted on EventBus. The group is the sender, the user is the
                            // destination and the nickname is the content.
                            ImMessage message = new ImMessage();
                            message.setContent(groupNickStr);
                            message.setFromType(2);
                            message.setFromid(groupId);
                            message.setMessageType(27);
                            message.setDestid(userId);
                            EventBus.getDefault().post(message);
                            showToast(s.getInfo());
                            // The nickname is stored as the group row's mark name, and as both
                            // name and mark name on each of the user's own member rows in this
                            // group.
                            ImGroupEntivity imGroupEntivity = ImGroupEntivity.findById(ImGroupEntivity.class, groupid);
                            if (imGroupEntivity != null) {
                                imGroupEntivity.setMarkName(groupNickStr);
                                imGroupEntivity.save();
                            }
                            List<GroupFriendEntivity> groupFriendEntivities = ToolsUtils.getGroupUserSss(groupId);
                            if (groupFriendEntivities != null && groupFriendEntivities.size() > 0) {
                                for (int i = 0; i < groupFriendEntivities.size(); i++) {
                                    if (("" + groupFriendEntivities.get(i).getUid()).equals(ToolsUtils.getMyUserId())) {
                                        Log.i("info", "修改后保存");
                                        groupFriendEntivities.get(i).setName(groupNickStr);
                                        groupFriendEntivities.get(i).setMarkName(groupNickStr);
                                        groupFriendEntivities.get(i).save();
                                    }
                                }
                            }

                        }
                    });
        }
    }

    private void updateGroup() {
        // Without a network connection nothing is sent, although groupName already shows the new
        // name.
        if (ToolsUtils.currentNetState(this)) {
            final String groupNameStr = groupName.getText().toString();
            // The id is taken from mImGroupEntivity rather than from the groupid field.
            final Long groupId = mImGroupEntivity.getId();
            mPGservice.updateGroup(groupNameStr, "" + groupId, "" + userEntivity.getId())
                    .subscribe(new AbsAPICallback<ValidateEntivity>() {

                        @Override
                        protected void onResultError(ApiException ex) {
                            showToast(ex.getDisplayMessage());
                        }

                        @Override
                        public void onNext(ValidateEntivity strings) {
                            // The toast and the string event "1101" come only when the local row
                            // was found and renamed. The UpdateGroupEntivity with code 2001 is
                            // posted in both cases.
                            ImGroupEntivity imGroupEntivity = ImGroupEntivity.findById(ImGroupEntivity.class, groupId);
                            if (imGroupEntivity != null) {
                                imGroupEntivity.setName(groupNameStr);
                                imGroupEntivity.save();
                                showToast(strings.getInfo());
                                EventBus.getDefault().post("1101");
                            }
                            UpdateGroupEntivity entivity = new UpdateGroupEntivity();
                            entivity.setCode(2001);
                            entivity.setName(groupNameStr);
                            entivity.setId("" + String.valueOf(groupId));
                            EventBus.getDefault().post(entivity);
                        }
                    });
        }
    }


    /**
     * 设置免打扰
     */
    public void setIgnore(final String groupId) {
        // Sends the receiveTip value current when this is called, and stores that same value
        // when the response arrives.
        final int sentTip = receiveTip;
        // "2" is the same session-kind argument that setTop and cancleTop send.
        mPGservice.setIgonre(groupId, "2", String.valueOf(sentTip), ToolsUtils.getMyUserId())
                .subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        Log.i("info", "ex==" + ex.getDisplayMessage() + ex.getCode());
                        new ToastUtils().showSingleToast(ex.getDisplayMessage());
                    }

                    @Override
                    public void onNext(ValidateEntivity data) {
                        new ToastUtils().showSingleToast(data.getInfo());
                        Log.i(TAG, "onNext: groupId=" + groupId);
                        // A missing local row is only logged; the server-side change still stands.
                        ImGroupEntivity imGroupEntivity = ImGroupEntivity.findById(ImGroupEntivity.class, Long.parseLong(groupId));
                        Log.i(TAG, "onNext: receiveTip=" + sentTip);
                        if (imGroupEntivity != null) {
                            imGroupEntivity.setReceiveTip(sentTip);
                            imGroupEntivity.save();
                        } else {
                            Log.i(TAG, "onNext: null=");
                        }


                    }
                });
    }

    /**
     * 取消置顶
     *
     * @param groupId
     */
    private void cancleTop(final Long groupId) {
        // The progress shown here is hidden on both outcomes.
        showProgress(getString(R.string.setting));
        final UserEntivity userEntivity = ToolsUtils.getUser();
        mPGservice.cancleTop("" + groupId, "2", "" + userEntivity.getId())
                .subscribe(new AbsAPICallback<ValidateEntivity>() {

                    @Override
                    protected void onResultError(ApiException ex) {
                        hideProgress();
                        showToast(ex.getDisplayMessage());
                        // Detach, re-check, reattach: a plain setChecked would call
                        // onCheckedChanged and send setTop.
                        isTopChat.setOnCheckedChangeListener(null);
                        isTopChat.setChecked(true);
                        isTopChat.setOnCheckedChangeListener(ChatGroupMgrActivity.this);
                    }

                    @Override
                    public void onNext(ValidateEntivity validateEntivity) {
                        // Every pin row for this user and group is deleted, unlike setTop, which
                        // keeps at most one.
                        List<TipEntity> tipEntities = TipEntity.find(TipEntity.class, "user_id=? and dest_id =? and dest_type=?", "" + userEntivity.getId(), "" + groupId, "" + 2);
                        for (int i = 0; i < tipEntities.size(); i++) {
                            tipEntities.get(i).delete();
                        }
                        // Session rows matching this user, this group and uniqueness "__" get
                        // istop 0, and integer event 1004 is then posted.
                        List<MessageEntivity> messageEntivities = MessageEntivity.find(MessageEntivity.class, "fromid=? and destid =? and uniqueness=?", "" + userEntivity.getId(), "" + groupId, "__");
                        for (int i = 0; i < messageEntivities.size(); i++) {
                            MessageEntivity messageEntivity = messageEntivities.get(i);
                            messageEntivity.setIstop(0);
                            messageEntivity.save();
                        }
                        EventBus.getDefault().post(1004);
                        hideProgress();
                        showToast(validateEntivity.getInfo());
                    }
                });
    }

    /**
     * 置顶
     *
     * @param groupId
     */
    public void setTop(final String groupId) {
        // Progress is hidden on either outcome.
        showProgress(getString(R.string.setting));
        // Local queries use the stored user's id, while the request sends
        // ToolsUtils.getMyUserId().
        final UserEntivity userEntivity = ToolsUtils.getUser();
        mPGservice.setTop(groupId, "2", ToolsUtils.getMyUserId())
                .subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        hideProgress();
                        showToast(ex.getDisplayMessage());
                        isTopChat.setOnCheckedChangeListener(null);
                        // On failure the switch is unchecked again without calling cancleTop,
                        // because the listener is removed around the call.
                        isTopChat.setChecked(false);
                        isTopChat.setOnCheckedChangeListener(ChatGroupMgrActivity.this);
                    }

                    @Override
                    public void onNext(ValidateEntivity data) {
                        showToast(data.getInfo());
                        // Matching session rows get istop 1 before the pin row is checked.
                        List<MessageEntivity> messageEntivities = MessageEntivity.find(MessageEntivity.class, "fromid=? and destid =? and uniqueness=?", "" + userEntivity.getId(), "" + groupId, "__");
                        for (int i = 0; i < messageEntivities.size(); i++) {
                            MessageEntivity messageEntivity = messageEntivities.get(i);
                            messageEntivity.setIstop(1);
                            messageEntivity.save();
                        }
                        List<TipEntity> tipEntities = TipEntity.find(TipEntity.class, "user_id=? and dest_id =? and dest_type=?", "" + userEntivity.getId(), "" + groupId, "2");
                        // A pin row is added only when none exists, so pinning twice keeps one
                        // row. Event 1004 is posted in either case.
                        if (tipEntities.size() > 0) {
                            EventBus.getDefault().post(1004);
                            hideProgress();
                        } else {
                            TipEntity tipEntity = new TipEntity();
                            tipEntity.setDestId("" + groupId);
                            tipEntity.setUserId("" + userEntivity.getId());
                            tipEntity.setDestType(2);
                            tipEntity.save();
                            EventBus.getDefault().post(1004);
                            hideProgress();
                        }
                    }
                });
    }

    /**
     * Orders members by createTime, newest first.
     */
    public static final class ComparatorValues implements Comparator<ImFriendEntivity>

    {
        @Override
        public int compare(ImFriendEntivity object1, ImFriendEntivity object2) {
            long m1 = 0, m2 = 0;
            // A time that does not parse counts as 0 and sorts last.
            try {
                m1 = Long.parseLong(object1.getCreateTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                m2 = Long.parseLong(object2.getCreateTime());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // For example, "200" against "100" returns -1, so the member with 200 comes first;
            // equal times return 0 and keep no set order.
            int result = 0;
            if (m1 > m2) {
                result = -1;
            }
            if (m1 < m2) {
                result = 1;
            }
            return result;
        }
    }

    /**
     * Sorts the passed list in place, keeps at most four entries, de-duplicates them and refreshes
     * the adapter. For example, six members give the four newest.
     */
    private void setGroupUser(List<ImFriendEntivity> info) {
        List<ImFriendEntivity> mFriendEntivities = new ArrayList();
        int max = 4;
        String myid = ToolsUtils.getMyUserId();
        int minSize = info.size();
        Collections.sort(info == null ? new ArrayList() : info, new ComparatorValues()); // 降序
        // With fewer than four members the same list object is kept instead of a copy.
        if (info.size() < max) {
            mFriendEntivities = info;
        } else {
            for (int i = 0; i < info.size() && i < max; i++) {
                mFriendEntivities.add(info.get(i));
            }
        }
        Log.i("wgd_socket_group", "initViews: ======获取群成员和列表==00401=====setGroupUser==");
        try {
            // If de-duplication throws, the list before de-duplication is shown.
            mFriendEntivities = ToolsUtils.gUserRemoval(mFriendEntivities);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("wgd_socket_group", "initViews: ======获取群成员和列表==00402=====setGroupUser==");
        // This is the only place in the class where the adapter receives new data after
        // initGroupMember.
        mGroupMemberAdpter.refresh(mFriendEntivities);
    }

    private void addGroupMember(String groupId, final String uids) {
        Log.e(TAG, "addGroupMember: ----" + groupId + "-----" + uids);
        // The progress stays until doAddGroupFriend hides it on success, or until the error branch
        // hides it.
        showProgress(null);
        mPGservice.addGroupMember(groupId, uids, ToolsUtils.getMyUserId())
                .subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    public void onNext(ValidateEntivity friendEntivity) {
                        doAddGroupFriend(uids, groupId);
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        hideProgress();
                        Log.i("-----", "--001ex.getDisplayMessage()--" + ex.getDisplayMessage());
                        showToast(ex.getDisplayMessage());
                    }

                });
    }

    private void doAddGroupFriend(String uid, String groupid) {
        Class<ImFriendEntivity> imFriendClass = ImFriendEntivity.class;
        Class groupFriendClass = GroupFriendEntivity.class;
        // The friend must already be stored locally, because the membership row is built from its
        // findById result.
        ImFriendEntivity entivity = ImFriendEntivity.findById(imFriendClass, Long.valueOf(uid));
        // The lookup is by uid; only rows of this group are kept, and the first of them is deleted.
        List<GroupFriendEntivity> groupFriendEntivityss = GroupFriendEntivity.find(groupFriendClass, " uid=? ", "" + entivity.getId());
        // Walks backwards so that remove(i) does not shift entries that are still to be checked.
        for (int i = groupFriendEntivityss.size() - 1; i >= 0; i--) {
            if (!groupid.equals("" + groupFriendEntivityss.get(i).getBelongGroupId())) groupFriendEntivityss.remove(i);
        }
        // Both branches save a new membership row for this group, hide the progress, show a toast,
        // append to the preview list and post the row on EventBus. Only the deletion of the old
        // row differs.
        if (groupFriendEntivityss != null && groupFriendEntivityss.size() > 0) {
            GroupFriendEntivity groupFriendEntivity = groupFriendEntivityss.get(0);
            groupFriendEntivity.delete();
            GroupFriendEntivity groupEntivity = entivity.getGroupFriendEntivity();
            groupEntivity.setUid(entivity.getId());
            groupEntivity.setBelongGroupId(Long.valueOf(groupid));
            groupEntivity.save();
            hideProgress();
            showToast(getResources().getString(R.string.invite_send_success));
            // The field list grows, but the adapter is not refreshed in this method.
            mFriendEntivities.add(groupEntivity.getImFriend());
            try {
                mFriendEntivities = ToolsUtils.gUserRemoval(mFriendEntivities);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The saved GroupFriendEntivity itself is the event, so subscribers for that type
            // receive the new membership.
            EventBus.getDefault().post(groupEntivity);
        } else {
            GroupFriendEntivity groupEntivity = entivity.getGroupFriendEntivity();
            groupEntivity.setUid(entivity.getId());
            groupEntivity.setBelongGroupId(Long.valueOf(groupid));
            groupEntivity.save();
            hideProgress();
            showToast(getResources().getString(R.string.invite_send_success));
            mFriendEntivities.add(groupEntivity.getImFriend());
            try {
                mFriendEntivities = ToolsUtils.gUserRemoval(mFriendEntivities);
            } catch (Exception e) {
                e.printStackTrace();
            }
            EventBus.getDefault().post(groupEntivity);
        }


    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards each permission result to the helper created in initPersimmions.
        if (persimmionsUtils != null) {
            persimmionsUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void quitGroup(final String groupId) {
        // Leaves the group on the server with the stored user's id. On success the local state for
        // this group is removed and the app returns to the main screen.
        mPGservice.quitGroup(groupId, "" + userEntivity.getId())
                .subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    public void onNext(ValidateEntivity friendEntivity) {
                        // Among the user's stored groups, only the first row whose id equals
                        // groupId is deleted.
                        List<ImGroupEntivity> groupEntivities = ImGroupEntivity.find(ImGroupEntivity.class, "currentid=?", "" + userEntivity.getId());
                        for (int i = 0; i < groupEntivities.size(); i++) {
                            ImGroupEntivity groupEntivity = groupEntivities.get(i);
                            if (("" + groupEntivity.getId()).equals(groupId)) {
                                groupEntivities.get(i).delete();
                                break;
                            }
                        }
                        // Only the first matching session row is deleted; the message history
                        // itself is left in place.
                        List<MessageEntivity> messageEntivities = MessageEntivity.find(MessageEntivity.class, "fromid=? and destid=? and uniqueness=?", "" + userEntivity.getId(), groupId, "__");
                        if (messageEntivities.size() > 0) {
                            MessageEntivity.delete(messageEntivities.get(0));
                        }
                        EventBus.getDefault().post("1101");
                        EventBus.getDefault().post(1003);
                        Intent intent = new Intent(ChatGroupMgrActivity.this, MainActivity.class);
                        // When MainActivity is already in the task, FLAG_ACTIVITY_CLEAR_TOP closes
                        // the activities above it, this screen included.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        showToast(friendEntivity.getInfo());
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        Log.i("-----", "--001ex.getDisplayMessage()--" + ex.getDisplayMessage());
                        showToast(ex.getDisplayMessage());
                    }


                });
    }

    private void dismissGroup(final String groupId) {
        // Performs the same local cleanup, events and navigation as quitGroup, but sends a dismiss
        // request and keys the queries by ToolsUtils.getMyUserId() instead of userEntivity's id.
        mPGservice.dismissGroup(groupId, ToolsUtils.getMyUserId())
                .subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    public void onNext(ValidateEntivity friendEntivity) {
                        List<ImGroupEntivity> groupEntivities = ImGroupEntivity.find(ImGroupEntivity.class, "currentid=?", ToolsUtils.getMyUserId());
                        for (int i = 0; i < groupEntivities.size(); i++) {
                            ImGroupEntivity groupEntivity = groupEntivities.get(i);
                            if (("" + groupEntivity.getId()).equals(groupId)) {
                                groupEntivities.get(i).delete();
                                break;
                            }
                        }
                        List<MessageEntivity> messageEntivities = MessageEntivity.find(MessageEntivity.class, "fromid=? and destid=? and uniqueness=?", ToolsUtils.getMyUserId(), groupId, "__");
                        if (messageEntivities.size() > 0) {
                            MessageEntivity.delete(messageEntivities.get(0));
                        }
                        EventBus.getDefault().post("1101");
                        EventBus.getDefault().post(1003);
                        Intent intent = new Intent(ChatGroupMgrActivity.this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        showToast(friendEntivity.getInfo());
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        Log.i("-----", "--001ex.getDisplayMessage()--" + ex.getDisplayMessage());
                        showToast(ex.getDisplayMessage());
                    }


                });
    }


    private void setGroupAdmin(final String destId, final String isSet) {
        // Sends isSet unchanged for destId in this group. Either outcome only shows a toast, and a
        // failure shows a generic text instead of the server message.
        mPGservice.setGroupAdmin(ToolsUtils.getMyUserId(), "" + groupid, destId, isSet)
                .subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    public void onNext(ValidateEntivity friendEntivity) {
                        showToast(getResources().getString(R.string.set_success));
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        Log.i("-----", "--001ex.getDisplayMessage()--" + ex.getDisplayMessage());
                        showToast(getResources().getString(R.string.caozuo_fail));
                    }


                });
    }

    private void transGroup(final String destId) {
        // Success only shows a toast. This method changes no local role or button state; a
        // GROUP_TRANS_AGREE event for this group makes showNum recreate the screen.
        mPGservice.transGroup("" + groupid, ToolsUtils.getMyUserId(), destId)
                .subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    public void onNext(ValidateEntivity friendEntivity) {
                        showToast(getResources().getString(R.string.set_success));
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        Log.i("-----", "--001ex.getDisplayMessage()--" + ex.getDisplayMessage());
                        showToast(getResources().getString(R.string.caozuo_fail));
                    }


                });
    }


    @Override
    public void confirm(String result) {
        // Acts only on the clear-history option, which is matched by its display text.
        if (result.equals(getResources().getString(R.string.clean_message_ok))) {
            showProgress(getString(R.string.deleting));//正在删除...
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Message rows are keyed as own id, two underscores and group id; for example,
                    // user 42 and group 7 give "42__7". Session rows with from_type 2 for this
                    // group are deleted next.
                    ImMessage.deleteAll(ImMessage.class, "uniqueness=?", "" + ToolsUtils.getMyUserId() + "_" + "_" + groupid);
                    MessageEntivity.deleteAll(MessageEntivity.class, "fromid=? and destid=? and from_type=?", "" + ToolsUtils.getMyUserId(), "" + groupid, "2");
                    try {
                        // Keeps the progress visible for at least 1.5 seconds on this worker
                        // thread before it is hidden and "1104" is posted.
                        Thread.sleep(1500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    ChatGroupMgrActivity.this.hideProgress();
                    EventBus.getDefault().post("1104");
                }
            }).start();

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showNum(Integer code) {
        // REFRESH_GROUP_BRIFE reloads the description from the database; REFRESH_GROUP_USER_MANAGER rebuilds the member preview.
        if (code == EventBusType.REFRESH_GROUP_BRIFE) {
            // Reloads the row and shows its description. Unlike refrenshUser, it does not reset
            // the id.
            mImGroupEntivity = ImGroupEntivity.findById(ImGroupEntivity.class, groupid);
            txt_brife.setText(mImGroupEntivity.getDescriptions());
        } else if (code == EventBusType.REFRESH_GROUP_USER_MANAGER) {
            // Clears the preview before rebuilding. notifyDataSetChanged then redraws whatever
            // list the adapter holds, and a server fetch refreshes it again later.
            mFriendEntivities.clear();
            updateGroupUserList();
            mGroupMemberAdpter.notifyDataSetChanged();
        }
    }

}
