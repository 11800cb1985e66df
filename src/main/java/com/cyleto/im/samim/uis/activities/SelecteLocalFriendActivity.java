/*
 * Lets the user pick one of their locally stored friends, either for a caller that wants a friend
 * back as a result or to open that friend's chat or detail page. Friends come from
 * ToolsUtils.getWFriendsInfo() into mBFriends, then initData drops those whose id is in the
 * intent's "mFriendEntivities" list, converts the rest to CountrySortModel, sorts them with
 * CountryComparator and hands them to the adapter. Pressing Enter in the search box filters
 * mBFriends before the same rebuild, and clearing the box restores the full list. The intent
 * extras "tag" and "tags" read in initViews decide what a row tap does.
 */
package com.cyleto.im.samim.uis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.uis.adapters.FriendAdpter;
import com.cyleto.im.samim.uis.widgets.sidebar.CharacterParserUtil;
import com.cyleto.im.samim.uis.widgets.sidebar.CountryComparator;
import com.cyleto.im.samim.uis.widgets.sidebar.CountrySortModel;
import com.cyleto.im.samim.uis.widgets.sidebar.GetCountryNameSort;
import com.cyleto.im.samim.uis.widgets.sidebar.SideBar;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.DividerItemDecorationUtils;
import com.yuyh.library.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The adapter calls back into this activity for row taps, and the swipe layout calls onRefresh.
 */
public class SelecteLocalFriendActivity extends BaseSwipeBackActivity implements FriendAdpter.FriendListClickListener, SwipeRefreshLayout.OnRefreshListener {
    private FriendAdpter mAdapter;
    @BindView(R.id.list_friend)
    RecyclerView list_friend;
    @BindView(R.id.friend_dialog)
    TextView friend_dialog;
    /**
     * Sorted, filtered models currently shown; onAgreeNewFriendClick and the ok button index into
     * this list, so it must stay the same list the adapter last received.
     */
    private List<CountrySortModel> mFriends;
    @BindView(R.id.friend_sidebar)
    SideBar friend_sidebar;

    private CharacterParserUtil characterParserUtil;

    @BindView(R.id.pre_v_back)
    ImageView preVBack;


    @BindView(R.id.ok)
    TextView ok;
    @BindView(R.id.search_edit)
    EditText search_edit;

    /**
     * Comma-joined ids of the selected rows, rebuilt on each ok click and kept only in this field.
     */
    String uid = "";
    @BindView(R.id.swipe_refresh_widget)
    SwipeRefreshLayout swipeRefreshWidget;
    /**
     * Source list for initData, either the full local friend list or the latest search result.
     */
    private List<ImFriendEntivity> mBFriends;
    private LinearLayoutManager mLayoutManager;
    private int lastVisibleItem = 0;
    PGService mPgService;
    /**
     * Friends to leave out of the list, matched by id; initViews replaces it with the intent
     * extra, which may be null.
     */
    private List<ImFriendEntivity> mFriendEntivities = new ArrayList<>();
    private CountryComparator pinyinComparator;
    private GetCountryNameSort countryChangeUtil;
    private ImMessage colactionmsg;
    @BindView(R.id.selector_group)
    TextView selectorGroup;
    /**
     * Value 11 makes a row tap open a chat, and any non-zero value shows the group selector.
     */
    private int intenttag;
    private String tagstring;
    private ImMessage imMessage;

    @Override
    protected String getTitleText() {
        return getString(R.string.searchmyfriend);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        if (!EventBus.getDefault().isRegistered(this)) {
        }
        mPgService = PGService.getInstance();
        // A missing extra leaves this null, which initData treats the same as an empty list, so
        // nobody is excluded.
        mFriendEntivities = (List<ImFriendEntivity>) getIntent().getSerializableExtra("mFriendEntivities");

        search_edit.setOnKeyListener(onKeyListener);

        search_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the search box shows all local friends again
                if (StringUtils.isEmpty(s.toString().trim())) {
                    mBFriends = ToolsUtils.getWFriendsInfo();
                    initData();
                }
            }
        });

        // These extras must be read before initView so that taps and the group selector see them.
        intenttag = getIntent().getIntExtra("tag", 0);
        tagstring = getIntent().getStringExtra("tags");
        imMessage = (ImMessage) getIntent().getSerializableExtra("msg");
        colactionmsg = (ImMessage) getIntent().getSerializableExtra("imessage");
        // With "tag" absent the default 0 keeps the group selector in its layout visibility.
        if (intenttag != 0) {
            selectorGroup.setVisibility(View.VISIBLE);
        }

        initView();
    }

    /**
     * Handles Enter in the search box by matching the trimmed key as a case-sensitive substring
     * against each friend's mobile, remark, name and nickname.
     */
    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean isChanged = false;
            switch (keyCode) {
                case KeyEvent.KEYCODE_ENTER:// Enter runs a search over the local friends
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        String searchKey = search_edit.getText().toString().trim();
                        // An empty key still consumes the Enter press but leaves the list
                        // unchanged.
                        if (searchKey != null && !"".equals(searchKey.toString())) {
                            mBFriends = new ArrayList<>();
                            List<ImFriendEntivity> mBFriendsm = ToolsUtils.getWFriendsInfo();
                            if (mBFriendsm != null && mBFriendsm.size() > 0) {
                                for (int i = 0; i < mBFriendsm.size(); i++) {
                                    // The else-if chain adds a friend at most once even when
                                    // several fields match; for key "13" a friend with mobile
                                    // "138..." and name "13a" is added once.
                                    if (mBFriendsm.get(i).getMobile() != null && mBFriendsm.get(i).getMobile().contains(searchKey)) {
                                        mBFriends.add(mBFriendsm.get(i));

                                    } else if (mBFriendsm.get(i).getRemark() != null && mBFriendsm.get(i).getRemark().contains(searchKey)) {
                                        mBFriends.add(mBFriendsm.get(i));
                                    } else if (mBFriendsm.get(i).getName() != null && mBFriendsm.get(i).getName().contains(searchKey)) {
                                        mBFriends.add(mBFriendsm.get(i));
                                    } else if (mBFriendsm.get(i).getNickName() != null && mBFriendsm.get(i).getNickName().contains(searchKey)) {
                                        mBFriends.add(mBFriendsm.get(i));
                                    }
                                }
                                // Rebuilds from mBFriends, so a search with no match shows an
                                // empty list.
                                initData();
                            } else {
                                // With no local friends at all, the toast shows and mBFriends
                                // stays as the empty list just created, though the adapter is not
                                // refreshed.
                                ToolsUtils.showToast(SelecteLocalFriendActivity.this, getResources().getString(R.string.no_friend));
                            }
                        }
                        // Only the ACTION_DOWN of Enter is reported as consumed; its ACTION_UP and
                        // every other key return false.
                        isChanged = true;
                    }
                    break;
            }
            return isChanged;
        }

    };

    @Override
    public int getContentViewId() {
        return R.layout.activity_selecte_groupfriend;
    }

    /**
     * Needs mBFriends, the parser utilities and mAdapter set up first, which initView does before
     * its first call.
     */
    private void initData() {
        // Wrap the friends into sortable models, skipping those passed in as already present
        mFriends = new ArrayList<>();
        for (int i = 0; i < mBFriends.size(); i++) {
            // For each friend, the exclusion list is scanned by id; its cost grows with both list
            // sizes.
            if (mFriendEntivities == null || mFriendEntivities.size() == 0) {
                mFriends.add(ToolsUtils.changeFriendEntvity(mBFriends.get(i), characterParserUtil, countryChangeUtil));
            } else {
                boolean isZai = false;
                for (int j = 0; j < mFriendEntivities.size(); j++) {
                    // Ids are compared with equals, so a null id on an excluded entry would throw
                    // here.
                    if (mFriendEntivities.get(j).getId().equals(mBFriends.get(i).getId())) {
                        isZai = true;
                        break;
                    }
                }
                if (!isZai) {
                    mFriends.add(ToolsUtils.changeFriendEntvity(mBFriends.get(i), characterParserUtil, countryChangeUtil));
                }

            }

        }


        // Sorting groups entries by their sort letter so the sidebar's getPositionForSection can
        // find the first entry per letter.
        Collections.sort(mFriends, pinyinComparator);

        mAdapter.refresh(mFriends);
    }

    /**
     * Order matters: the comparator and parsers must exist before initData, and the adapter must
     * be attached before it is refreshed.
     */
    private void initView() {
        friend_sidebar.setTextView(friend_dialog);
        // The sidebar is hidden, yet its letter listener stays wired up.
        friend_sidebar.setVisibility(View.GONE);
        pinyinComparator = new CountryComparator();
        countryChangeUtil = new GetCountryNameSort();
        characterParserUtil = new CharacterParserUtil();
        friend_sidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // Scroll to the first entry starting with the touched letter
                int position = mAdapter.getPositionForSection(s.charAt(0));
                // getPositionForSection returns -1 when no entry starts with that letter, so the
                // list does not scroll.
                if (position != -1) {
                    list_friend.getLayoutManager().scrollToPosition(position);
                }

            }
        });
        list_friend.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mFriends = new ArrayList<>();
        mAdapter = new FriendAdpter(getApplicationContext(), mFriends);
        mAdapter.setItemClickListener(this);
        // With the header hint on, adapter positions run one ahead of mFriends, which is why row
        // taps subtract one.
        mAdapter.setHintHeadview(true);
        list_friend.setAdapter(mAdapter);
        list_friend.addItemDecoration(new DividerItemDecorationUtils(getApplicationContext(), LinearLayoutManager.HORIZONTAL, 1, getResources().getColor(R.color.black_divider)));
        swipeRefreshWidget.setOnRefreshListener(this);
        // Converts 24dp to pixels for the spinner's end offset; at density 2.0 that is 48px.
        swipeRefreshWidget.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                getResources().getDisplayMetrics()));
        mBFriends = ToolsUtils.getWFriendsInfo();
        initData();

    }


    /**
     * The adapter position is one past the mFriends index, so tapping position 1 reads
     * mFriends.get(0); exactly one branch runs, chosen by intenttag first, then tagstring.
     */
    @Override
    public void onAgreeNewFriendClick(View view, int posion) {
        Bundle bundle = new Bundle();
        // "id" and "type" are put for every branch but are only read by the chat and detail pages.
        bundle.putLong("id", mFriends.get(posion - 1).getId());
        bundle.putInt("type", 1);
        // Tag 11 forwards the message from the "msg" extra into a chat with the tapped friend and
        // closes this screen with result code 111.
        if (intenttag == 11) {
            setResult(111);
            bundle.putLong("destid", mFriends.get(posion - 1).getId());
            bundle.putSerializable("msg", imMessage);
            startActivity(ChatActivity.class, bundle);
            finish();
        } else if (tagstring != null && !"".equals(tagstring) && tagstring.equals("@")) {
            Intent putintent = new Intent();
            putintent.putExtra("friendname", mFriends.get(posion - 1).getNickName());
            putintent.putExtra("friendid", mFriends.get(posion - 1).getId());
            setResult(1212, putintent);
            finish();

        } else if ("12".equals(tagstring)) {
            Intent intent = new Intent();
            intent.putExtra("friendname", mFriends.get(posion - 1).getNickName());
            intent.putExtra("friendid", mFriends.get(posion - 1).getId() == null ? "" : "" + mFriends.get(posion - 1).getId());
            intent.putExtra("imId", mFriends.get(posion - 1).getIMNo() == null ? "" : mFriends.get(posion - 1).getIMNo());
            intent.putExtra("headurl", mFriends.get(posion - 1).getHeadUrl());
            setResult(10, intent);
            finish();
        } else {
            // With no matching tag the friend's detail page opens and this screen stays on the
            // back stack.
            startActivity(FriendDetailActivity.class, bundle);
        }
    }

    @Override
    @OnClick({R.id.pre_v_back, R.id.ok, R.id.selector_group})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                scrollToFinishActivity();
                break;
            case R.id.selector_group:
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("msg", imMessage);
                startActivity(ChoseGroupActivity.class, bundle);
                break;
            case R.id.ok:
                // The reset keeps ids from an earlier click out of the new string.
                uid = "";
                if (mFriends != null && mFriends.size() > 0) {
                    for (int i = 0; i < mFriends.size(); i++) {
                        if (mFriends.get(i).isSelecte) {
                            // Ids are joined with a trailing comma, for example selected ids 5 and
                            // 9 give "5,9," before trimming.
                            uid += mFriends.get(i).getId() + ",";
                        }
                    }
                }


                // Strips the last comma so "5,9," becomes "5,9"; with nothing selected uid stays
                // "".
                if (uid.length() > 0 && uid.endsWith(",")) {
                    uid = uid.substring(0, uid.length() - 1);
                }
                break;
        }
    }

    /**
     * Pull-to-refresh only stops the spinner at once; no data is reloaded.
     */
    @Override
    public void onRefresh() {
        swipeRefreshWidget.setRefreshing(false);
    }

    /**
     * Runs on the main thread for String events and finishes the screen only when the string
     * equals the single case constant; other strings are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String msg) {
        switch (msg) {
            case "\u5173\u95ed":
                finish();
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
