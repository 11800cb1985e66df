/*
 * Shows a group's members as a pinyin-sorted list and lets the user pick one or several, with
 * behavior chosen by the "tag" extra. initViews reads the intent extras and calls initView, which
 * loads the members of groupId from local storage through ToolsUtils, or fetches them with
 * getGroupMember when storage is empty. initData then turns mBFriends into the sorted mFriends
 * list that mAdapter shows. Searching on ENTER and clearing the search box both replace mBFriends
 * and rerun initData. A click returns the picked member through setResult, toggles its selection
 * for the OK button to return later, or opens another screen.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.ImFriendEntivity;
import com.cyleto.im.samim.entities.ImMessage;
import com.cyleto.im.samim.entities.SearchUserEntity;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.uis.adapters.FriendAdpter;
import com.cyleto.im.samim.uis.widgets.sidebar.CharacterParserUtil;
import com.cyleto.im.samim.uis.widgets.sidebar.CountryComparator;
import com.cyleto.im.samim.uis.widgets.sidebar.CountrySortModel;
import com.cyleto.im.samim.uis.widgets.sidebar.GetCountryNameSort;
import com.cyleto.im.samim.uis.widgets.sidebar.SideBar;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.DividerItemDecorationUtils;
import com.yuyh.library.utils.StringUtils;
import com.yuyh.library.utils.ThreadManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择群成员
 */
public class SelecteATFriendActivity extends BaseSwipeBackActivity implements FriendAdpter.FriendListClickListener,
        SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.list_friend)
    RecyclerView list_friend;
    private FriendAdpter mAdapter;
    @BindView(R.id.friend_dialog)
    TextView friend_dialog;
    @BindView(R.id.friend_sidebar)
    SideBar friend_sidebar;
    private LinearLayoutManager mLayoutManager;
    /**
     * Display rows built by initData; clicks and the OK button index into this list, so it must
     * match the adapter's data.
     */
    private List<CountrySortModel> mFriends;
    /**
     * Source members for initData, replaced by storage loads, the network callback and searches.
     */
    private List<ImFriendEntivity> mBFriends;
    private CountryComparator pinyinComparator;
    private GetCountryNameSort countryChangeUtil;
    private CharacterParserUtil characterParserUtil;
    @BindView(R.id.ok)
    TextView ok;
    private int lastVisibleItem = 0;
    /**
     * Comma-separated member ids: on entry, the ids to preselect in initData; after OK, the ids
     * returned to the caller.
     */
    String uid = "";
    @BindView(R.id.search_edit)
    EditText search_edit;
    /**
     * Members to leave out of the list, matched by id and taken from the intent; null or empty
     * means nobody is left out.
     */
    private List<ImFriendEntivity> mFriendEntivities = new ArrayList<>();
    @BindView(R.id.swipe_refresh_widget)
    android.support.v4.widget.SwipeRefreshLayout swipeRefreshWidget;
    /**
     * Mode from the "tag" extra that picks the member source, the adapter mode and the click
     * behavior.
     */
    private int intenttag;
    @BindView(R.id.selector_group)
    TextView selectorGroup;
    private String groupId = "";
    PGService mPgService;
    private ImMessage imMessage;
    private ImMessage colactionmsg;

    /**
     * When it equals "@", a click returns the member's nick and id with result code 1212.
     */
    private String tagstring;

    @Override
    protected String getTitleText() {
        return getString(R.string.searchmyfriend);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        if (!EventBus.getDefault().isRegistered(this)) ;
        mPgService = PGService.getInstance();
        // Replaces the empty default with the intent extra, which may be null; initData checks for
        // that before filtering.
        mFriendEntivities = (List<ImFriendEntivity>) getIntent().getSerializableExtra("mFriendEntivities");
        search_edit.setOnKeyListener(onKeyListener);
        search_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Clearing the search box reloads the group members, split by tag as in initView, and rebuilds it;
            // non-empty text waits for ENTER in onKeyListener.
            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtils.isEmpty(s.toString().trim())) {
                    if (intenttag == 13 || intenttag == 12) {
                        mBFriends = ToolsUtils.getOutMeGroupUeaer(groupId);
                    } else {
                        mBFriends = ToolsUtils.getAllGroupUeaer(groupId);
                    }
                    initData();
                }

            }
        });

        intenttag = getIntent().getIntExtra("tag", 0);
        tagstring = getIntent().getStringExtra("tags");
        uid = getIntent().getStringExtra("uids");
        groupId = getIntent().getStringExtra("groupId");
        imMessage = (ImMessage) getIntent().getSerializableExtra("msg");
        colactionmsg = (ImMessage) getIntent().getSerializableExtra("imessage");
        // The group-selector button is shown only for nonzero tags other than 12 and 13.
        if (intenttag != 0 && 12 != intenttag && 13 != intenttag) {
            selectorGroup.setVisibility(View.VISIBLE);
        }
        // Tag 12 is multi-select, so it shows the OK button that returns all selected ids.
        if (intenttag == 12) {
            ok.setText(getResources().getString(R.string.ok));
            ok.setVisibility(View.VISIBLE);
        }
        // initView must run after the extras are read, because it uses intenttag and groupId to
        // load members.
        initView();
    }


    @Override
    public int getContentViewId() {
        return R.layout.activity_selecte_groupfriend;
    }


    /**
     * Rebuilds mFriends from mBFriends. Each member whose id is not in mFriendEntivities is
     * converted with the sidebar helpers and marked selected if its id appears in uid; the list is
     * then sorted and handed to the adapter. It needs initView to have created the adapter, the
     * comparator and the helpers, and it needs mBFriends to be non-null.
     */
    private void initData() {
        mFriends = new ArrayList<>();
        for (int i = 0; i < mBFriends.size(); i++) {
            // With no exclusion list, every member is kept through the else branch.
            if(mFriendEntivities != null && mFriendEntivities.size() != 0) {
                // isZai becomes true when the member's id is in the exclusion list, and that
                // member is then skipped.
                boolean isZai = false;
                for (int j = 0; j < mFriendEntivities.size(); j++) {
                    if (mFriendEntivities.get(j).getId().equals(mBFriends.get(i).getId())) {
                        isZai = true;
                        break;
                    }
                }
                if (!isZai) {
                    CountrySortModel countrySortModel = ToolsUtils.changeFriendEntvity(mBFriends.get(i), characterParserUtil, countryChangeUtil);
                    if (uid != null && !TextUtils.isEmpty(uid)) {
                        // Example: uid "5,9" marks the models with id 5 and id 9 as selected; "" +
                        // getId() turns the id into a string for the comparison.
                        String[] uids = uid.split(",");
                        if (uids.length > 0) {
                            for (int j = 0; j < uids.length; j++) {
                                if (uids[j].equals("" + countrySortModel.getId())) {
                                    countrySortModel.setSelecte(true);
                                }
                            }
                        }
                    }
                    mFriends.add(countrySortModel);
                }
            }else{
                CountrySortModel countrySortModel = ToolsUtils.changeFriendEntvity(mBFriends.get(i), characterParserUtil, countryChangeUtil);
                if (uid != null && !TextUtils.isEmpty(uid)) {
                    String[] uids = uid.split(",");
                    if (uids.length > 0) {
                        for (int j = 0; j < uids.length; j++) {
                            if (uids[j].equals("" + countrySortModel.getId())) {
                                countrySortModel.setSelecte(true);
                            }
                        }
                    }
                }
                mFriends.add(countrySortModel);
            }
        }
        // Sorts with pinyinComparator before the adapter refresh, so rows appear in that order.
        Collections.sort(mFriends, pinyinComparator);
        mAdapter.refresh(mFriends);
    }

    private void initView() {
        /**
         * 初始化右侧滑框
         */
        friend_sidebar.setTextView(friend_dialog);
        // The letter sidebar is hidden, though its touch listener is still attached below.
        friend_sidebar.setVisibility(View.GONE);
        pinyinComparator = new CountryComparator();
        countryChangeUtil = new GetCountryNameSort();
        characterParserUtil = new CharacterParserUtil();

        /**
         * 设置右侧触摸监听
         */
        friend_sidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = mAdapter.getPositionForSection(s.charAt(0));
                // getPositionForSection returns -1 when no row starts with that letter, and the
                // list then stays where it is.
                if (position != -1) {
                    list_friend.getLayoutManager().scrollToPosition(position);
                }
            }
        });
        list_friend.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mFriends = new ArrayList<>();
        // The adapter runs in mode 1 for tag 12 and mode 0 otherwise; the list starts empty until
        // initData fills it.
        mAdapter = new FriendAdpter(getApplicationContext(), mFriends, intenttag == 12 ? 1 : 0);
        mAdapter.setItemClickListener(this);
        mAdapter.setHintHeadview(true);
        list_friend.setAdapter(mAdapter);
        list_friend.addItemDecoration(new DividerItemDecorationUtils(getApplicationContext(),
                0, 1, getResources().getColor(R.color.black_divider)));
        swipeRefreshWidget.setOnRefreshListener(this);
        // The spinner's end offset is 24dp, converted to pixels for the screen's density.
        swipeRefreshWidget.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));


        // Tags 12 and 13 load members through getOutMeGroupUeaer and all other tags through
        // getAllGroupUeaer, both keyed by groupId.
        if (intenttag == 13 || intenttag == 12) {
            mBFriends = ToolsUtils.getOutMeGroupUeaer(groupId);
        } else {
            mBFriends = ToolsUtils.getAllGroupUeaer(groupId);
        }

        // A null or empty local result falls back to a network fetch.
        if (mBFriends != null && mBFriends.size() > 0) {
            initData();
        } else {

            try {
                // If groupId is null or not a number, parseLong throws; the catch only prints it,
                // and the list stays empty.
                getGroupMember(Long.parseLong(groupId), ToolsUtils.getMyUserId());
            } catch (Exception e) {

                e.printStackTrace();
            }
        }

    }

    //获取群成员
    private void getGroupMember(long groupId, String fromid) {

        // Fetches the members from the server. On success the list is processed on an IO thread
        // and saved for groupId, then reloaded from storage on the UI thread so the same tag rule
        // as initView applies. Errors are only logged.
        PGService.getInstance().getGroupMember("" + groupId, fromid).
                subscribe(new AbsAPICallback<SearchUserEntity>() {
                    @Override
                    public void onNext(final SearchUserEntity friendEntivity) {

                        Log.i("info", "查询到的群成员==" + friendEntivity.getInfo().toString());
                        ThreadManager.getIO().execute(new Runnable() {
                            @Override
                            public void run() {
                                List<ImFriendEntivity> mFriendEntivities = ToolsUtils.gUserRemoval(friendEntivity.getInfo());
                                //保存群出员
                                ToolsUtils.saveGroupUserS(mFriendEntivities, groupId);
                                // Views and the adapter may only be touched on the UI thread, so
                                // control switches back to it before initData runs.
                                SelecteATFriendActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (intenttag == 13 || intenttag == 12) {
                                            mBFriends = ToolsUtils.getOutMeGroupUeaer(groupId + "");
                                        } else {
                                            mBFriends = ToolsUtils.getAllGroupUeaer(groupId + "");
                                        }
                                        initData();
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        // On error nothing is shown to the user, and the list stays as it was.
                        Log.i("-----", "--001ex.getDisplayMessage()--" + ex.getDisplayMessage());
                    }
                });
    }


    private void getOutMe(List<ImFriendEntivity> imFriendEntivities) {
        if (imFriendEntivities != null && imFriendEntivities.size() > 0) {

        }
    }


    @Override
    public void onAgreeNewFriendClick(View view, int position) {
        // Adapter positions are one ahead of mFriends indices, so position 1 maps to
        // mFriends.get(0).
        Bundle bundle = new Bundle();
        bundle.putLong("id", mFriends.get(position - 1).getId());
        bundle.putInt("type", 1);
        // Tag 11 sets result 111 and opens ChatActivity for the picked member, passing the message
        // from the "msg" extra.
        if (intenttag == 11) {
            setResult(111);
            bundle.putLong("destid", mFriends.get(position - 1).getId());
            bundle.putSerializable("msg", imMessage);
            startActivity(ChatActivity.class, bundle);
            finish();
        } else {
            // The "@" check comes before the checks for tags 13 and 12, so it wins for any tag
            // except 11.
            if (tagstring != null && !"".equals(tagstring) && tagstring.equals("@")) {
                Intent putintent = new Intent();
                putintent.putExtra("friendname", ToolsUtils.getNick(mFriends.get(position - 1)));
                putintent.putExtra("friendid", mFriends.get(position - 1).getId());
                setResult(1212, putintent);
                finish();
            } else {

                if (intenttag == 13) {
                    Intent putintent = new Intent();
                    putintent.putExtra("uheads", mFriends.get(position - 1).getHeadUrl());
                    putintent.putExtra("uids", mFriends.get(position - 1).getId() + "");
                    // Tag 13 returns a single member at once.
                    setResult(RESULT_OK, putintent);
                    finish();
                } else if (intenttag == 12) {
                    // Tag 12 toggles the row's selection in place and redraws; the choice is
                    // returned later by the OK button.
                    if (mFriends.get(position - 1).isSelecte()) {
                        CountrySortModel countrySortModel = mFriends.get(position - 1);
                        countrySortModel.setSelecte(false);
                        mFriends.set(position - 1, countrySortModel);
                    } else {
                        CountrySortModel countrySortModel = mFriends.get(position - 1);
                        countrySortModel.setSelecte(true);
                        mFriends.set(position - 1, countrySortModel);
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    // Any other tag opens the member's detail screen with the id and type 1, and
                    // this screen stays open.
                    startActivity(FriendDetailActivity.class, bundle);
                }
            }

        }


    }


    @Override
    @OnClick({R.id.pre_v_back, R.id.ok, R.id.selector_group})
    public void onClick(View v) {
        switch (v.getId()) {
            // Back runs the swipe-back finish without setting a result.
            case R.id.pre_v_back:
                scrollToFinishActivity();
                break;
            case R.id.ok:
                // OK gathers every selected row into two parallel comma-separated lists, one of
                // ids and one of heads.
                String heads = "";
                uid = "";
                if (mFriends != null && mFriends.size() > 0) {
                    for (int i = 0; i < mFriends.size(); i++) {
                        if (mFriends.get(i).isSelecte) {
                            uid = uid + mFriends.get(i).getId() + ",";
                            String yhishead = mFriends.get(i).getHeadUrl();
                            if (yhishead == null || "".equals(yhishead)) {
                                // A missing head URL becomes "0" so that heads keeps one entry per
                                // id; for example, ids 5 and 9 with heads "a.png" and none give
                                // uids "5,9" and heads "a.png,0".
                                yhishead = "0";
                            }
                            heads = heads + yhishead + ",";
                        }
                    }
                }
                // Drops the trailing comma; with nothing selected, both strings stay empty and are
                // still returned with RESULT_OK.
                if (uid.length() > 0) {
                    if (uid.endsWith(",")) {
                        uid = uid.substring(0, uid.length() - 1);
                    }
                }

                if (heads.length() > 0) {
                    if (heads.endsWith(",")) {
                        heads = heads.substring(0, heads.length() - 1);
                    }
                }
                Intent intentr = new Intent();
                intentr.putExtra("uids", uid);
                intentr.putExtra("uheads", heads);
                setResult(RESULT_OK, intentr);
                scrollToFinishActivity();
                break;
            case R.id.selector_group:
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Opens ChoseGroupActivity with the same message, and this screen stays open.
                bundle.putSerializable("msg", imMessage);
                startActivity(ChoseGroupActivity.class, bundle);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh only stops the spinner; no data is reloaded.
        swipeRefreshWidget.setRefreshing(false);
    }


    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {

            // Only ENTER key-down starts a search, and returning true consumes it; other keys and
            // ENTER key-up return false for normal handling.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                String SearchStr = search_edit.getText().toString().trim();
                // An empty query changes nothing, yet the key is still consumed.
                if (SearchStr == null || "".equals(SearchStr.toString())) {

                } else {
                    mBFriends = new ArrayList<>();

                    // The search always reads the full stored member list of groupId, whatever the
                    // tag.
                    List<ImFriendEntivity> allGroupFriends = ToolsUtils.getAllGroupUeaer(groupId);

                    if (allGroupFriends != null && allGroupFriends.size() > 0) {
                        for (int i = 0; i < allGroupFriends.size(); i++) {
                            // Fields are tried in the order mobile, remark, name, nickname as
                            // plain substring matches; continue stops after the first hit, so each
                            // member is added at most once.
                            if (allGroupFriends.get(i).getMobile() != null
                                    && allGroupFriends.get(i).getMobile().contains(SearchStr)) {
                                mBFriends.add(allGroupFriends.get(i));
                                continue;
                            } else if (allGroupFriends.get(i).getRemark() != null
                                    && allGroupFriends.get(i).getRemark().contains(SearchStr)) {
                                mBFriends.add(allGroupFriends.get(i));
                                continue;
                            } else if (allGroupFriends.get(i).getName() != null
                                    && allGroupFriends.get(i).getName().contains(SearchStr)) {
                                mBFriends.add(allGroupFriends.get(i));
                                continue;
                            } else if (allGroupFriends.get(i).getNickName() != null
                                    && allGroupFriends.get(i).getNickName().contains(SearchStr)) {
                                mBFriends.add(allGroupFriends.get(i));
                                continue;
                            }
                        }

                        initData();

                    } else {

                        // With no stored members a toast is shown; mBFriends is left empty, but
                        // the shown list is unchanged because initData is not called.
                        ToolsUtils.showToast(SelecteATFriendActivity.this, getResources().getString(R.string.no_friend));
                    }
                }

                return true;
            }
            return false;
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
        // Finishes when a String event equal to the case label arrives; other strings are ignored.
        switch (event) {
            case "关闭":
                finish();

                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


}
