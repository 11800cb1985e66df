/*
 * Shows one group's members in a swipe-refreshable list, lets the current user manage them by long
 * press, and filters them by name. initViews reads the intent extras and registers for EventBus,
 * then initView builds the adapter and calls initData, which reads stored members on an IO thread
 * and posts the list back. getGroupmembers receives that post on the main thread, appends it and
 * then fetches the server list, which is saved locally and appended again. mFriends backs the
 * adapter and is shared by every path, so callers that replace the list clear it first. The
 * long-press dialogs call setGroupAdmin, removeGroupMember or updateGroupMember, and
 * groupmanageNum tracks how many members hold role 2.
 */
package com.cyleto.im.samim.uis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.GroupFriendEntivity;
import com.cyleto.im.samim.entities.ImFriendEntivity;
import com.cyleto.im.samim.entities.SearchUserEntity;
import com.cyleto.im.samim.entities.ValidateEntivity;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.uis.adapters.FriendAdpter;
import com.cyleto.im.samim.uis.widgets.sidebar.CharacterParserUtil;
import com.cyleto.im.samim.uis.widgets.sidebar.CountryComparator;
import com.cyleto.im.samim.uis.widgets.sidebar.CountrySortModel;
import com.cyleto.im.samim.uis.widgets.sidebar.GetCountryNameSort;
import com.cyleto.im.samim.uis.widgets.sidebar.SideBar;
import com.cyleto.im.samim.utils.EventBusTypeData;
import com.cyleto.im.samim.utils.MyDialog;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.DividerItemDecorationUtils;
import com.yuyh.library.utils.EventBusType;
import com.yuyh.library.utils.ThreadManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 群组成员列表
 */
public class GroupUsersActivity extends BaseSwipeBackActivity implements  FriendAdpter.FriendListClickListener,
        SwipeRefreshLayout.OnRefreshListener, TextWatcher {

    private static final String TAG = GroupUsersActivity.class.getSimpleName();
    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.ok)
    TextView ok;
    @BindView(R.id.list_friend)
    RecyclerView list_friend;
    @BindView(R.id.friend_sidebar)
    SideBar friend_sidebar;
    @BindView(R.id.friend_dialog)
    TextView friend_dialog;
    String uid = "";
    // 联系人列表
    private LinearLayoutManager mLayoutManager;
    private FriendAdpter mAdapter;
    private CountryComparator pinyinComparator;
    private GetCountryNameSort countryChangeUtil;
    private CharacterParserUtil characterParserUtil;
    /**
     * Read from the "type" extra; 2 makes a member click return that member's id as the activity
     * result instead of opening the detail screen.
     */
    private int type = 0;
    private List<CountrySortModel> mFriends = new ArrayList<>();
    @BindView(R.id.search_edit)
    EditText search_edit;
    @BindView(R.id.swipe_refresh_widget)
    SwipeRefreshLayout swipeRefreshWidget;
    private PGService mPGservice;
    PGService mPgService;
    @BindView(R.id.relative_noresult)
    LinearLayout relattive_noresult;
    @BindView(R.id.tv_content)
    TextView tvcontent;
    //列表中最后一个可见条目的位置
    private int lastVisibleItem = 0;
    private String groupId;
    /**
     * The current user's role from the "role" extra. In the long-press menu, 1 can toggle admin,
     * remove and mute, 2 can only remove or mute members whose role is neither 1 nor 2, and any
     * other value gets no menu.
     */
    private int role;
    /**
     * Count of role-2 members. It starts from the stored rows in initView and changes only after a
     * server call succeeds, and the set-admin option checks it against the limit of 5.
     */
    private int groupmanageNum = 0;



    @Override
    protected String getTitleText() {
        return getString(R.string.group_details_title);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_selecte_groupfriend;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Missing extras fall back to 0 for type and role, which means member clicks open details
        // and long presses show no menu.
        type = getIntent().getIntExtra("type", 0);
        ok.setVisibility(View.GONE);
        mPgService = PGService.getInstance();
        groupId = getIntent().getStringExtra("groupId");
        role = getIntent().getIntExtra("role", 0);
        // initView's background load posts the members back to getGroupmembers
        EventBus.getDefault().register(this);
        initView();
    }

    /**
     * Receives EventBusTypeData on the main thread. Only GROUP_APPLY_GRPOUP_OUT is acted on, and
     * only when its message equals this group's id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateList(EventBusTypeData event) {
        if (event != null) {
            switch (event.getType()) {
                case EventBusType.GROUP_APPLY_GRPOUP_OUT :
                    // groupId is turned into a string with "" + groupId, so a null groupId is
                    // compared as "null" and no exception is thrown.
                    if (event.getMsg().equals("" + groupId)){
                        showToast("您已被踢出群组！");
                        finish();
                    }
                    break;
            }
        }
    }

    /**
     * GROUP_ADD_USER re-fetches the member list from the server. GROUP_APPLY_GRPOUP_OUT_OTH clears the list and reloads it from
     * local storage through the background post to getGroupmembers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refrenshUser(Integer code){
        if (code != null) {
            if (code == EventBusType.GROUP_ADD_USER){
                try {
                    getGroupMember(groupId, ToolsUtils.getMyUserId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else if (code == EventBusType.GROUP_APPLY_GRPOUP_OUT_OTH){
                mFriends.clear();
                ThreadManager.getIO().execute(new Runnable() {
                    @Override
                    public void run() {
                        List<ImFriendEntivity> groupUserSss = ToolsUtils.getAllGroupUeaer(groupId);
                        EventBus.getDefault().post(groupUserSss);
                    }
                });
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Wires the list, sidebar, search box, long-press menu and scroll loading, then starts the
     * first load through initData. It has to run after EventBus registration, because initData's
     * background post is handled by getGroupmembers.
     */
    private void initView() {
        mPGservice = PGService.getInstance();
        // Reads stored members of this group with role "2" and passes them through
        // ToolsUtils.groupUserRemoval; the resulting size seeds groupmanageNum, which stays 0 when
        // nothing is stored.
        List<GroupFriendEntivity> groupFriendEntivities2 = ToolsUtils.groupUserRemoval(GroupFriendEntivity.find(GroupFriendEntivity.class, "belong_group_id=? and role=?", groupId,"2"));
        if (groupFriendEntivities2 != null && groupFriendEntivities2.size()>0){
            groupmanageNum = groupFriendEntivities2.size();
        }
        // The sidebar is hidden, but its letter listener below is still wired;
        // getPositionForSection returns -1 for a letter that has no entry, and then no scroll
        // happens.
        friend_sidebar.setVisibility(View.GONE);
        friend_sidebar.setTextView(friend_dialog);

        //拼音排序比较器
        pinyinComparator = new CountryComparator();

        //汉子转拼音类
        countryChangeUtil = new GetCountryNameSort();
        characterParserUtil = new CharacterParserUtil();
        search_edit.addTextChangedListener(this);


        //设置右侧触摸监听
        friend_sidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = mAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    list_friend.getLayoutManager().scrollToPosition(position);
                }
            }
        });

        mLayoutManager = new LinearLayoutManager(getApplicationContext());
        list_friend.setLayoutManager(mLayoutManager);
        mFriends = new ArrayList<CountrySortModel>();
        mAdapter = new FriendAdpter(getApplicationContext(), mFriends);
        mAdapter.setItemClickListener(this);
        mAdapter.setOnLongClickListener(new FriendAdpter.OnLongClickListener() {
            @Override
            public boolean OnLongClick(int pos) {
                int fdrole = ToolsUtils.getGroupRole(groupId, "" + mFriends.get(pos).getId());
                // A target with role 1 never gets a menu, whatever the caller's role.
                if (1 == fdrole){
                    return false;
                }
                String strings[] = {};
                // For example, a caller with role 1 pressing a role-2 member sees cancel admin,
                // remove and mute; a caller with role 2 pressing the same member gets an empty
                // array and no dialog.
                if (1 == role){
                    strings = new String[]{};
                    if (2 == fdrole){
                        strings = new String[]{getResources().getString(R.string.calen_gly),getResources().getString(R.string.delete_group_user), getResources().getString(R.string.group_no_spike)};
                    }else {
                        strings = new String[]{getResources().getString(R.string.set_gly),getResources().getString(R.string.delete_group_user), getResources().getString(R.string.group_no_spike)};
                    }
                }else if (2 == role){
                    strings = new String[]{};
                    if (1 != fdrole && 2 != fdrole){
                        strings = new String[]{getResources().getString(R.string.delete_group_user), getResources().getString(R.string.group_no_spike)};
                    }
                }else {
                    return false;
                }
                // An empty array means this caller has no action on this member, so the press is
                // not consumed.
                if (strings.length == 0){
                    return false;
                }
                // The choice is matched by comparing the selected label with the same string
                // resources, so the menu and these branches must use identical resource ids.
                MyDialog.ShowDialog(GroupUsersActivity.this, "", strings, new MyDialog.DialogItemClickListener() {
                    @Override
                    public void confirm(String result) {
                        if (getResources().getString(R.string.calen_gly).equals(result)){
                            if (1 == role){
                                setGroupAdmin("" + mFriends.get(pos).getId(), "2");
                            }
                        }else if (getResources().getString(R.string.set_gly).equals(result)){
                            // The limit is checked before the request. With 5 role-2 members the
                            // set-admin choice only shows a toast, and with 4 the request goes out
                            // and success raises the count to 5.
                            if (groupmanageNum >= 5){
                                showToast("群管理员个数不得超过5个");
                                return;
                            }
                            if (1 == role){
                                setGroupAdmin("" + mFriends.get(pos).getId(), "1");
                            }
                        }else if (getResources().getString(R.string.delete_group_user).equals(result)){
                            if (1 == role || 2 == role){
                                removeGroupMember("" + mFriends.get(pos).getId());
                            }
                        }else if (getResources().getString(R.string.group_no_spike).equals(result)){
                            // A second dialog picks the mute length; its labels are matched the
                            // same way as the first menu.
                            final String [] times = new String[]{getResources().getString(R.string.nospick_time_1), getString(R.string.nospick_time_2), getString(R.string.nospick_time_3), getString(R.string.nospick_time_4)};
                            MyDialog.ShowDialog(GroupUsersActivity.this, "", times, new MyDialog.DialogItemClickListener() {
                                @Override
                                public void confirm(String result) {
                                    // The four choices map to 600, 3600, 86400 and 604800, which
                                    // are ten minutes, an hour, a day and a week if counted in
                                    // seconds. A label that matches none leaves time as "" and the
                                    // request is still sent.
                                    String time = "";
                                    if (getResources().getString(R.string.nospick_time_1).equals(result)){
                                        time = "600";
                                    } else if (getResources().getString(R.string.nospick_time_2).equals(result)){
                                        time = "3600";
                                    } else if (getResources().getString(R.string.nospick_time_3).equals(result)){
                                        time = "86400";
                                    } else if (getResources().getString(R.string.nospick_time_4).equals(result)){
                                        time = "604800";
                                    }
                                    // The role check repeats the menu rule, so only callers with
                                    // role 1 or 2 reach updateGroupMember.
                                    if (1 == role || 2 == role) {
                                        updateGroupMember(""+mFriends.get(pos).getId(), time);
                                    }
                                }
                            }).show();
                        }
                    }
                }).show();

                return true;
            }
        });
        mAdapter.setHintHeadview(true);
        list_friend.setAdapter(mAdapter);
        //添加分割线
        list_friend.addItemDecoration(new DividerItemDecorationUtils(getApplicationContext(), 0,
                1, getResources().getColor(R.color.black_divider)));
        initData();
        search_edit.setOnKeyListener(onKeyListener);

        swipeRefreshWidget.setOnRefreshListener(this);
        swipeRefreshWidget.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        //主要是监听拉到页面最底部时
        list_friend.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires when scrolling stops with the last adapter item visible. lastVisibleItem +
                // 1 equals the item count only in that case, for example index 19 of 20 items.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == mAdapter.getItemCount()) {
                    swipeRefreshWidget.setRefreshing(true);

                    // Passes the current size of mFriends along with the group id; the rows
                    // returned are appended by showListUser, not swapped in.
                    List<ImFriendEntivity> temps = ToolsUtils.getGroupUserS(groupId, mFriends.size());
                    showListUser(temps);
                    swipeRefreshWidget.setRefreshing(false);


                }
            }


            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Kept up to date on every scroll so the idle check above reads the latest
                // last-visible position.
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
            }
        });
    }

    /**
     * Sends the mute setting for one member and shows a toast with the result. The progress dialog
     * is hidden on every exit path, including the early return.
     */
    private void updateGroupMember(String friendid, String ope) {
        showProgress(getResources().getString(R.string.commiting));
        // Without a group id nothing is sent; the progress shown just above is hidden again before
        // returning.
        if (groupId == null || TextUtils.isEmpty(groupId)){
            hideProgress();
            return;
        }
        // friendid, groupId, the mute value and the current user id go to
        // PGService.updateGroupMember along with the fixed arguments "2" and "".
        mPGservice.updateGroupMember(friendid, groupId, ope, "2", ToolsUtils.getMyUserId(), "")
                .subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(getResources().getString(R.string.caozuo_fail));

                        hideProgress();
                    }

                    @Override
                    public void onNext(ValidateEntivity entivity) {
                        showToast("设置成功！");
                        hideProgress();
                    }
                });
    }

    /**
     * isSet "1" grants admin and "2" revokes it, matching the two menu choices. groupmanageNum
     * only changes in onNext, so a failed call leaves the count as it was.
     */
    private void setGroupAdmin(String destId, final String isSet) {
        mPGservice.setGroupAdmin(ToolsUtils.getMyUserId(), "" + groupId, destId, isSet)
                .subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        Log.i("-----","--001ex.getDisplayMessage()--"+ex.getDisplayMessage());
                        showToast(getResources().getString(R.string.caozuo_fail));
                    }

                    @Override
                    public void onNext(ValidateEntivity friendEntivity) {
                        showToast(getResources().getString(R.string.set_success));
                        // Any value other than "1" decrements, so the two menu choices keep the
                        // count balanced.
                        if (isSet.equals("1")){
                            groupmanageNum ++;
                        } else {
                            groupmanageNum --;
                        }
                    }
                });
    }

    /**
     * On success this also removes the member locally, tells other screens through EventBus, and
     * reloads the list from storage.
     */
    private void removeGroupMember(final String destId) {

        mPGservice.removeGroupMember(destId, groupId, ToolsUtils.getMyUserId())
                .subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        Log.i("-----","--001ex.getDisplayMessage()--"+ex.getDisplayMessage());
                        showToast(getResources().getString(R.string.caozuo_fail));
                    }

                    @Override
                    public void onNext(ValidateEntivity friendEntivity) {

                        showToast(getResources().getString(R.string.caozuo_success));
                        Log.i(TAG, "onNext: ====================");
                        // Only the first stored row for this group and uid is deleted; if no row
                        // matches, nothing is deleted and the flow continues.
                        final List<GroupFriendEntivity> groupFriendEntivities = GroupFriendEntivity.find(GroupFriendEntivity.class, "belong_group_id=? and uid=?", groupId, destId);
                        Log.i(TAG, "onNext: ====================");
                        if (groupFriendEntivities != null && groupFriendEntivities.size() > 0) {
                            GroupFriendEntivity groupFriendEntivity = groupFriendEntivities.get(0);
                            groupFriendEntivity.delete();
                        }
                        // The Integer post is delivered to Integer subscribers, including
                        // refrenshUser in this activity, which ignores this code.
                        EventBus.getDefault().post(EventBusType.GROUP_MANAGER_GRPOUP_REFRENSH);
                        // The role is read after the local row has been deleted, and the admin
                        // count drops only when 2 comes back.
                        int fdrole = ToolsUtils.getGroupRole(groupId, destId);
                        if (2 == fdrole){
                            groupmanageNum --;
                        }
                        // The list is cleared before the background reload because showListUser
                        // appends; without the clear every member would appear twice.
                        mFriends.clear();

                        // This progress dialog is hidden by getGroupmembers once the posted list
                        // arrives.
                        showProgress(getResources().getString(R.string.now_down));
                        ThreadManager.getIO().execute(new Runnable() {
                            @Override
                            public void run() {
                                List<ImFriendEntivity> groupUserSss = ToolsUtils.getAllGroupUeaer(groupId);
                                EventBus.getDefault().post(groupUserSss);
                            }
                        });
                    }
                });

    }


    /**
     * 初始化开始数据
     */
    private void initData() {
        // In each shown caller mFriends is new or has just been cleared, so the sort and refresh
        // below blank the adapter before the background load fills it again.
        if (mFriends == null) {
            mFriends = new ArrayList<>();
        }

        // 根据a-z进行排序源数据
        Collections.sort(mFriends, pinyinComparator);
        mAdapter.refresh(mFriends);
        showProgress(getResources().getString(R.string.now_down));
        // Reading from storage runs on the IO pool, and the result goes back to the main thread
        // through getGroupmembers.
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                List<ImFriendEntivity> groupUserSss = ToolsUtils.getAllGroupUeaer(groupId);
                EventBus.getDefault().post(groupUserSss);
            }
        });

    }
    /**
     * Receives every posted List<ImFriendEntivity>. It appends the stored members at once and then
     * requests the server copy, which is appended after it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getGroupmembers(List<ImFriendEntivity> imFriendEntivities){
        showListUser(imFriendEntivities);
        // Each storage load is followed by a server fetch, so pull-to-refresh, removal and the
        // search reset also fetch from the server.
        getGroupMember(groupId, ToolsUtils.getMyUserId());
        hideProgress();
    }

    /**
     * 获取群成员列表
     *
     * @param groupId 群组ID
     * @param fromid  当前用户ID
     */
    private void getGroupMember(String groupId, String fromid) {
        // Success and failure both hide the dialog; a failure only logs the message and leaves the
        // current list.
        showProgress(getResources().getString(R.string.now_down));
        mPgService.getGroupMember(groupId, fromid)
                .subscribe(new AbsAPICallback<SearchUserEntity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        hideProgress();
                        Log.i("-----","--001ex.getDisplayMessage()--"+ex.getDisplayMessage());
                    }

                    @Override
                    public void onNext(SearchUserEntity friendEntivity) {
                        try {
                            Log.i(TAG, "onNext: =========="+new Gson().toJson(friendEntivity.getInfo()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The server result is passed through ToolsUtils.gUserRemoval, and that
                        // same list is both saved and shown.
                        final List<ImFriendEntivity> temps = ToolsUtils.gUserRemoval(friendEntivity.getInfo());
                        ThreadManager.getIO().execute(new Runnable() {
                            @Override
                            public void run() {
                                // Saving runs on the IO pool and parses groupId with
                                // Long.parseLong, so it needs a numeric id; a non-numeric id
                                // throws inside that task, and the list is still shown below.
                                ToolsUtils.saveGroupUserS(temps, Long.parseLong(groupId));
                            }
                        });

                        // The rows are appended to what the storage load already put in mFriends,
                        // and showListUser then passes the whole list through
                        // gCountrySortModelRemoval.
                        showListUser(temps);
                       hideProgress();
                    }
                });
    }

    @Override
    public void onAgreeNewFriendClick(View view, int position) {
        // The adapter position is one past the mFriends index, so position - 1 is used. For
        // example, a tap at position 1 picks mFriends.get(0).
        if (2 == type){
            Intent intent = new Intent();
            intent.putExtra("id", "" + mFriends.get(position - 1).getId());
            setResult(RESULT_OK, intent);
            finish();
        }else {
            GroupUserDetailActivity.start(this, "" + mFriends.get(position - 1).getId(), groupId, mFriends.get(position - 1).getExt());
        }

    }


    /**
     * The ok view is hidden in initViews, so only the back view's case does anything here.
     */
    @Override
    @OnClick({R.id.ok, R.id.pre_v_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                scrollToFinishActivity();
                break;
        }
    }


    /**
     * Appends to whatever mFriends already holds. A caller that wants to replace the list must
     * clear mFriends first, as onRefresh, dosearch and the GROUP_APPLY_GRPOUP_OUT_OTH handler do.
     */
    private void showListUser(List<ImFriendEntivity> imFriendEntivities) {

        // Entries are converted one by one with the pinyin helpers created in initView, so
        // initView must run before any call.
        for (int i = 0; i < imFriendEntivities.size(); i++) {
            mFriends.add(ToolsUtils.changeFriendEntvity(imFriendEntivities.get(i), characterParserUtil, countryChangeUtil));
        }
        // mFriends is replaced by the list ToolsUtils.gCountrySortModelRemoval returns, and that
        // list is what the adapter receives; later clears and index lookups act on it.
        mFriends = ToolsUtils.gCountrySortModelRemoval(mFriends);

        mAdapter.refresh(mFriends);
        swipeRefreshWidget.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        // The pull-to-refresh spinner is turned off by showListUser once the stored and server
        // lists arrive.
        mFriends.clear();

        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                List<ImFriendEntivity> groupUserSss = ToolsUtils.getAllGroupUeaer(groupId);
                EventBus.getDefault().post(groupUserSss);
            }
        });

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Typing only reloads the full list when the trimmed text is not empty; the name filter itself
     * runs when Enter is pressed, in dosearch. Clearing the box does nothing here.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        String trim = search_edit.getText().toString().trim();
        tvcontent.setVisibility(View.GONE);
        if (!"".equals(trim)) {
            mFriends.clear();
            initData();

        }
    }

    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean handled = false;
            // Only the key-down of Enter runs the search and is consumed, so the key-up and every
            // other key pass through.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                dosearch();
                handled = true;
            }
            return handled;
        }
    };

    /**
     * Filters the server member list by the trimmed search text. Empty text restores the full list
     * through initData instead.
     */
    private void dosearch() {
        showProgress(getResources().getString(R.string.now_down));
        final String trim = search_edit.getText().toString().trim();
        if (!"".equals(trim)) {
            mPgService.getGroupMember(groupId, ToolsUtils.getMyUserId())
                    .subscribe(new AbsAPICallback<SearchUserEntity>() {
                        @Override
                        protected void onResultError(ApiException ex) {
                            hideProgress();
                            Log.i("-----","--001ex.getDisplayMessage()--"+ex.getDisplayMessage());
                        }

                        @Override
                        public void onNext(SearchUserEntity friendEntivity) {

                            // Matching uses String.contains, which is case-sensitive and matches
                            // any substring. For example, "an" matches "Dan" but not "AN".
                            List<ImFriendEntivity> seachtemps = ToolsUtils.gUserRemoval(friendEntivity.getInfo());
                            List<ImFriendEntivity> seachdatas = new ArrayList<>();
                            if (seachtemps != null && seachtemps.size() > 0) {
                                for (int k = 0; k < seachtemps.size(); k++) {
                                    ImFriendEntivity friends = seachtemps.get(k);
                                    // getName() is called on every member, so each entry from the
                                    // server needs a name.
                                    if (friends.getName().contains(trim)) {
                                        seachdatas.add(friends);
                                    }
                                }
                                if (seachdatas.size() > 0) {
                                    relattive_noresult.setVisibility(View.GONE);
                                    mFriends.clear();
                                    hideProgress();
                                    showListUser(seachdatas);

                                } else {
                                    hideProgress();
                                    relattive_noresult.setVisibility(View.VISIBLE);
                                    tvcontent.setText(trim);
                                    mFriends.clear();
                                    showListUser(seachdatas);
                                }
                            } else {
                                // When the server returns no members, the no-result panel shows
                                // the search text, but mFriends and the adapter keep their
                                // previous rows.
                                hideProgress();
                                relattive_noresult.setVisibility(View.VISIBLE);
                                tvcontent.setText(trim);
                            }
                        }
                    });

        } else {
            // An empty search hides the no-result panel and restores the stored list, which then
            // triggers a new server fetch through getGroupmembers.
            hideProgress();
            relattive_noresult.setVisibility(View.GONE);
            mFriends.clear();
            initData();
        }
    }

}
