/*
 * Lets the user pick friends from the local, non-blacklisted friend table, either to create a new
 * group or to return the chosen ids, avatars and names to the caller. Launch extras set the mode:
 * type 0 is group creation, type 2 preselects the users passed as infriends, and goGroup 1 opens
 * the new group's chat afterwards. Each rebuild of the list goes through initData, which turns the
 * current mBFriends rows into sortable models, excludes and preselects entries, sorts them and
 * hands them to the adapter. Search text changes and the Enter key re-query the table and filter
 * it before that rebuild. Pressing ok joins the selected entries into comma-separated strings held
 * in fields that createGroup then sends, and group creation chains a create call into a fetch of
 * the group before saving it locally.
 */
package com.cyleto.im.samim.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.ImFriendEntivity;
import com.cyleto.im.samim.entities.ImGroupEntivity;
import com.cyleto.im.samim.entities.UserEntivity;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.uis.adapters.FriendAdpter;
import com.cyleto.im.samim.uis.dialogs.MyAlertDialogManages;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @description 选择好友
 */
public class SelecteGroupFriendActivity extends BaseSwipeBackActivity implements FriendAdpter.FriendListClickListener, TextWatcher {
    private static final String TAG = SelecteGroupFriendActivity.class.getSimpleName();
    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.list_friend)
    RecyclerView list_friend;
    @BindView(R.id.friend_dialog)
    TextView friend_dialog;
    @BindView(R.id.friend_sidebar)
    SideBar friend_sidebar;
    @BindView(R.id.ok)
    TextView ok;
    @BindView(R.id.search_edit)
    EditText search_edit;
    @BindView(R.id.swipe_refresh_widget)
    SwipeRefreshLayout swipeRefreshLayout;
    PGService mPgService;
    /**
     * Comma-joined ids, head urls and display names of the selected friends, built by onClick and
     * read later by createGroup, which sends uid.
     */
    String uid = "", uname = "", uhead = "";
    /**
     * Raw friend rows currently in scope: the whole table, or while searching only the rows
     * matching the search text; initData reads it.
     */
    private List<ImFriendEntivity> mBFriends;
    /**
     * Display models shown by the adapter; selection flags live on these objects, and onClick
     * reads them to build the result.
     */
    private List<CountrySortModel> mFriends;
    private FriendAdpter mAdapter;
    /**
     * 0 means group creation, 2 enables preselection from infriends, and any non-zero value
     * returns the selection to the caller.
     */
    private int type = 0;
    private CountryComparator pinyinComparator;
    private GetCountryNameSort countryChangeUtil;
    private CharacterParserUtil characterParserUtil;
    /**
     * Users to mark selected when type is 2, matched by userId against model ids.
     */
    private List<CountrySortModel> infriends;
    /**
     * When 1, a successfully created group's chat is opened before this screen closes.
     */
    private int goGroup = 0;
    public static final int SELECT_FRIEND_IDS_FOR_RESULT = 1000;
    /**
     * Rows whose currentid equals a friend row id are left out of the list; null or empty means
     * nothing is excluded. initViews overwrites this initial list with the launch extra, which is
     * null when absent.
     */
    private List<ImFriendEntivity> mFriendEntivities = new ArrayList<>();

    @Override
    public int getContentViewId() {
        return R.layout.activity_selecte_groupfriend;
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.selecte_group_friend);
    }

    /**
     * Opens the picker in type 2 with the given users preselected; the selection comes back under
     * SELECT_FRIEND_IDS_FOR_RESULT.
     */
    public static void startActivity(Activity activity, List<CountrySortModel> infriends) {
        Intent intent = new Intent(activity, SelecteGroupFriendActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("goGroup", "0");
        // The cast throws ClassCastException if the passed list type is not Serializable.
        intent.putExtra("infriends", (Serializable) infriends);
        activity.startActivityForResult(intent, SELECT_FRIEND_IDS_FOR_RESULT);
    }

    /**
     * type 0 with goGroup 1 creates a group and opens its chat; a non-zero type returns the
     * selection instead.
     */
    public static void startActivity(Activity activity, int type, int goGroup) {
        Intent intent = new Intent(activity, SelecteGroupFriendActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("goGroup", goGroup);
        activity.startActivityForResult(intent, SELECT_FRIEND_IDS_FOR_RESULT);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        type = getIntent().getIntExtra("type", 0);
        goGroup = getIntent().getIntExtra("goGroup", 0);
        ok.setVisibility(View.VISIBLE);
        mPgService = PGService.getInstance();
        swipeRefreshLayout.setRefreshing(false);
        // Pulling down only stops the spinner; nothing is reloaded.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        // Unchecked casts; both extras may be absent and become null, which initData treats as
        // nothing to exclude or preselect.
        mFriendEntivities = (List<ImFriendEntivity>) getIntent().getSerializableExtra("mFriendEntivities");
        infriends = (List<CountrySortModel>) getIntent().getSerializableExtra("infriends");
        // initView needs type read above, since it picks the title and the ok state from it.
        initView();
    }

    /**
     * Rebuilds mFriends from mBFriends and pushes it to the adapter. For example, with rows of ids
     * 3, 5 and 8 and one exclusion entry whose currentid is 5, models for 3 and 8 remain; if type
     * is 2 and infriends holds userId 8, that model is marked selected, then the list is sorted.
     */
    private void initData() {
        mFriends = new ArrayList<>();
        // mBFriends must be set before this runs; initView and both search handlers assign it
        // first.
        for (int b = 0; b < mBFriends.size(); b++) {
            if (mFriendEntivities != null && mFriendEntivities.size() != 0) {
                boolean isZai = false;
                int size = mFriendEntivities.size();
                Log.e(TAG, "initData: size------" + size);
                for (int f = 0; f < size; f++) {
                    String friendEntityId = "" + mFriendEntivities.get(f).getCurrentid();
                    String mBId = "" + mBFriends.get(b).getId();
                    Log.e(TAG, "initData:  friendId---" + friendEntityId + "--mBid---" + mBId);
                    // Ids are compared as strings, so values of different numeric or boxed types
                    // compare by their text.
                    if (friendEntityId.equals(mBId)) {
                        isZai = true;
                        break;
                    }
                }
                if (!isZai)
                    mFriends.add(ToolsUtils.changeFriendEntvity(mBFriends.get(b), characterParserUtil, countryChangeUtil));
            } else {
                mFriends.add(ToolsUtils.changeFriendEntvity(mBFriends.get(b), characterParserUtil, countryChangeUtil));
            }
        }
        try {
            // Preselection applies only in type 2 and only when both lists are non-empty; ids are
            // again compared as strings.
            if (2 == type && infriends != null && infriends.size() > 0 && mFriends != null && mFriends.size() > 0) {
                for (int b = 0; b < infriends.size(); b++) {
                    for (int i = 0; i < mFriends.size(); i++) {
                        if (("" + mFriends.get(i).getId()).equals("" + infriends.get(b).getUserId())) {
                            CountrySortModel countrySortModel = mFriends.get(i);
                            countrySortModel.setSelecte(true);
                            mFriends.set(i, countrySortModel);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sorting before refresh keeps mFriends in the same order the adapter shows, which
        // onAgreeNewFriendClick relies on when indexing it.
        Collections.sort(mFriends, pinyinComparator);
        mAdapter.refresh(mFriends);
        // Fresh models carry no selection in create mode, so ok starts disabled again.
        if (type == 0)
            ok.setEnabled(false);
    }

    /**
     * Shared by the Enter-key search and the text-change search.
     */
    private static boolean fieldContains(String field, String str) {
        return field != null && field.contains(str);
    }

    private void initView() {
        // The letter index is hidden, although its touch listener is still installed below.
        friend_sidebar.setVisibility(View.GONE);
        // 名称按汉语拼音排序comparator初始化
        pinyinComparator = new CountryComparator();
        //取得国家中文
        countryChangeUtil = new GetCountryNameSort();
        characterParserUtil = new CharacterParserUtil();
        search_edit.addTextChangedListener(this);
        // Creation starts with ok disabled until a friend is selected; other types leave ok
        // enabled, so an empty selection can be returned.
        if (type == 0) {
            tvTitle.setText(getResources().getString(R.string.add_group_pers));
            ok.setEnabled(false);
        } else
            tvTitle.setText(getResources().getString(R.string.select_friend));
        friend_sidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = mAdapter.getPositionForSection(s.charAt(0));
                // getPositionForSection gives -1 when no entry starts with that letter, in which
                // case nothing scrolls.
                if (position != -1) {
                    list_friend.getLayoutManager().scrollToPosition(position);
                }
            }
        });
        list_friend.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // The adapter starts over an empty list; initData fills it through refresh.
        mFriends = new ArrayList<>();
        mAdapter = new FriendAdpter(getApplicationContext(), mFriends, 1);
        mAdapter.setItemClickListener(this);
        mAdapter.setHintHeadview(true);
        list_friend.setAdapter(mAdapter);
        list_friend.addItemDecoration(new DividerItemDecorationUtils(getApplicationContext(), 0, 1,
                getResources().getColor(R.color.black_divider)));
        search_edit.setOnKeyListener(onKeyListener);
        // Loads the current user's friend rows whose is_black column is "0"; this is the
        // unfiltered list that searches narrow down.
        mBFriends = ImFriendEntivity.find(ImFriendEntivity.class, "currentid=? and is_black=?", ToolsUtils.getMyUserId(), "0");
        initData();
    }

    @Override
    public void onAgreeNewFriendClick(View view, int position) {
        // Adapter positions are one ahead of mFriends indices, so position 1 maps to the first
        // model.
        position = position - 1;
        if (mFriends.get(position).isSelecte) {
            mFriends.get(position).isSelecte = false;
        } else {
            mFriends.get(position).isSelecte = true;
        }
        // The toggle edits the shared model in place, so refresh only redraws.
        mAdapter.refresh(mFriends);
        // Only creation mode gates ok: it is enabled while at least one model is selected.
        if (type == 0) {
            boolean isselected = false;
            for (int f = 0; f < mFriends.size(); f++) {
                boolean selecte = mFriends.get(f).isSelecte;
                Log.i("info", "selecte==" + selecte);
                if (selecte) {
                    isselected = true;
                    break;
                }
            }
            if (isselected)
                ok.setEnabled(true);
            else
                ok.setEnabled(false);
        }
    }

    /**
     * 点击回车按钮搜索
     */
    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only the key-down of Enter is handled; returning true consumes it even when the text
            // is empty.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                String str = search_edit.getText().toString().trim();
                if (str != null && !"".equals(str.toString())) {
                    // Same filtering as afterTextChanged, which has already run for the current
                    // text, so this rebuilds the same list again.
                    mBFriends = new ArrayList<>();
                    List<ImFriendEntivity> mBFriendsm = ImFriendEntivity.find(ImFriendEntivity.class, "currentid=? and is_black=?", ToolsUtils.getMyUserId(), "0");
                    if ((mBFriendsm != null) && (mBFriendsm.size() > 0)) {
                        for (int i = 0; i < mBFriendsm.size(); i++) {
                            // This is a case-sensitive substring match on mobile, remark, name or
                            // nickname. A null field simply does not match.
                            if (fieldContains(mBFriendsm.get(i).getMobile(), str)
                                    || fieldContains(mBFriendsm.get(i).getRemark(), str)
                                    || fieldContains(mBFriendsm.get(i).getName(), str)
                                    || fieldContains(mBFriendsm.get(i).getNickName(), str)) {
                                mBFriends.add(mBFriendsm.get(i));
                            }
                        }
                    }
                    initData();
                }
                return true;
            } else {
                return false;
            }
        }
    };

    @Override
    @OnClick({R.id.ok, R.id.pre_v_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                scrollToFinishActivity();
                break;
            case R.id.ok:
                // Reset so a second press does not append to the previous result.
                uid = "";
                uhead = "";
                uname = "";
                if (mFriends != null && mFriends.size() > 0)
                    for (int i = 0; i < mFriends.size(); i++) {
                        if (mFriends.get(i).isSelecte) {
                            // Each selected model appends its id, head url and name plus a comma;
                            // for ids 5 and 9 uid becomes "5,9," and is trimmed to "5,9" below.
                            uid += mFriends.get(i).getId() + ",";
                            uhead += mFriends.get(i).getHeadUrl() + ",";
                            // The display name falls back from mark name to nickname to name.
                            String name = mFriends.get(i).getMarkName();
                            if (name == null || TextUtils.isEmpty(name)) {
                                name = mFriends.get(i).getNickName();
                                if (name == null || TextUtils.isEmpty(name))
                                    name = mFriends.get(i).getName();
                            }
                            uname += name + ",";
                        }
                    }
                // With nothing selected all three strings stay empty.
                if (uid.length() > 0)
                    if (uid.endsWith(","))
                        uid = uid.substring(0, uid.length() - 1);
                if (uhead.length() > 0)
                    if (uhead.endsWith(","))
                        uhead = uhead.substring(0, uhead.length() - 1);
                if (uname.length() > 0)
                    if (uname.endsWith(","))
                        uname = uname.substring(0, uname.length() - 1);

                Log.i(TAG, "onClick: selecteUid=" + uid);
                // Creation asks for a group name in a dialog; button 0 creates with the entered
                // text, button 1 only shows a prompt toast.
                if (type == 0) {
                    MyAlertDialogManages.initShowCreatGroup(this, new MyAlertDialogManages.OnAlertOkSelectId() {
                        @Override
                        public void onOkClick(int whichButton, String content) {
                            switch (whichButton) {
                                case 0:
                                    createGroup(content);
                                    break;
                                case 1:
                                    showToast(getResources().getString(R.string.p_input_group));
                                    break;
                            }
                        }
                    });
                } else {
                    // Other types hand the three strings back to the caller and close.
                    Intent intent = new Intent();
                    intent.putExtra("uids", uid);
                    intent.putExtra("uheads", uhead);
                    intent.putExtra("unames", uname);
                    setResult(RESULT_OK, intent);
                    scrollToFinishActivity();
                }
                break;
        }
    }


    /**
     * Posts the name, the uid selection string and the current user's id; on success the new group
     * id goes to getGroupInfo, which hides the progress, so the spinner stays up through both
     * calls.
     */
    private void createGroup(String name) {
        showProgress(null);
        UserEntivity userEntivity = ToolsUtils.getUser();
        mPgService.createGroup(name, uid, "" + userEntivity.getId()).subscribe(new AbsAPICallback<ImGroupEntivity>() {
            @Override
            public void onNext(ImGroupEntivity imGroupEntivity) {
                getGroupInfo("" + imGroupEntivity.getId());
            }

            @Override
            protected void onResultError(ApiException ex) {
                // Failure is only logged, and the screen stays open with its selection intact.
                hideProgress();
                Log.i("-----", "--001ex.getDisplayMessage()--" + ex.getDisplayMessage());
            }

        });
    }

    /**
     * Fetches the new group and stores it locally before announcing success.
     */
    private void getGroupInfo(String groupid) {
        UserEntivity userEntivity = ToolsUtils.getUser();
        mPgService.getGroupById(groupid, "" + userEntivity.getId()).subscribe(new AbsAPICallback<ImGroupEntivity>() {
            @Override
            public void onNext(ImGroupEntivity imGroupEntivity) {
                ImGroupEntivity mGroupEntivity = ImGroupEntivity.findById(ImGroupEntivity.class, imGroupEntivity.getId());
                // An existing local row with that id only gets its head url updated; otherwise the
                // fetched group is saved with currentid and createrId set to the current user's
                // id.
                if (mGroupEntivity != null) {
                    mGroupEntivity.setHeadUrl(imGroupEntivity.getHeadUrl());
                    mGroupEntivity.save();
                } else {
                    imGroupEntivity.setCurrentid(userEntivity.getId());
                    imGroupEntivity.setCreaterId(userEntivity.getId());
                    imGroupEntivity.save();
                }
                showToast(getResources().getString(R.string.create_group_success));
                hideProgress();
                Log.i(TAG, "onNext: goGroup=" + goGroup);
                // goGroup 1 opens ChatGroupActivity with the group object and its id; both
                // branches close this screen.
                if (goGroup == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("groupSeri", imGroupEntivity);
                    bundle.putLong("groupid", imGroupEntivity.getId());
                    startActivity(ChatGroupActivity.class, bundle);
                    scrollToFinishActivity();
                } else {
                    scrollToFinishActivity();
                }
            }

            @Override
            protected void onResultError(ApiException ex) {
                // Failure is only logged, and the screen stays open.
                hideProgress();
                Log.i("-----", "--001ex.getDisplayMessage()--" + ex.getDisplayMessage());
            }

        });
    }


    /**
     * Unused TextWatcher callbacks; all filtering happens in afterTextChanged.
     */
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * Runs on every edit: re-queries the friend table and keeps rows whose mobile, remark, name or
     * nickname contains the trimmed text, while clearing the text restores the full list. Either
     * way initData rebuilds mFriends.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        String str = search_edit.getText().toString().trim();
        if ((str != null) && (!"".equals(str.toString()))) {
            mBFriends = new ArrayList<>();
            List<ImFriendEntivity> mBFriendsm = ImFriendEntivity.find(ImFriendEntivity.class, "currentid=? and is_black=?", ToolsUtils.getMyUserId(), "0");
            if ((mBFriendsm != null) && (mBFriendsm.size() > 0)) {
                for (int i = 0; i < mBFriendsm.size(); i++) {
                    // A NullPointerException for one row is printed and that row skipped, and the
                    // loop goes on.
                    try {
                        if (mBFriendsm.get(i) != null && (fieldContains(mBFriendsm.get(i).getMobile(), str)
                                || fieldContains(mBFriendsm.get(i).getRemark(), str)
                                || fieldContains(mBFriendsm.get(i).getName(), str)
                                || fieldContains(mBFriendsm.get(i).getNickName(), str))) {
                            mBFriends.add(mBFriendsm.get(i));
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            }
            initData();
        } else {
            mBFriends = ImFriendEntivity.find(ImFriendEntivity.class, "currentid=? and is_black=?", ToolsUtils.getMyUserId(), "0");
            initData();
        }
    }
}
