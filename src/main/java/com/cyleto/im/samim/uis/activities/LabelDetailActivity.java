/*
 * Edits one friend label, both its name and its member list, and saves it to the server.
 * startActivity passes the label bean, or null to create a new one. initViews builds the list,
 * loads the user's local friends and calls initData. initData turns the bean's members into the
 * comma-separated uids string and into sorted rows of matching friends. Results for request codes
 * 1000 (members) and 10001 (name) update that state and rerun initData or the title. Pressing ok
 * checks uids and label, then calls addMark or updateMark; on success the screen finishes with
 * RESULT_OK.
 */
package com.cyleto.im.samim.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.ImFriendEntivity;
import com.cyleto.im.samim.entities.ValidateEntivity;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.uis.adapters.FriendAdpter;
import com.cyleto.im.samim.uis.beans.LabelBean;
import com.cyleto.im.samim.uis.beans.LabelUserBean;
import com.cyleto.im.samim.uis.widgets.sidebar.CharacterParserUtil;
import com.cyleto.im.samim.uis.widgets.sidebar.CountryComparator;
import com.cyleto.im.samim.uis.widgets.sidebar.CountrySortModel;
import com.cyleto.im.samim.uis.widgets.sidebar.GetCountryNameSort;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.DividerItemDecorationUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Description: 标签详情
 */
public class LabelDetailActivity extends BaseSwipeBackActivity implements FriendAdpter.FriendListClickListener {
    @BindView(R.id.txt_name)
    TextView txt_name;
    @BindView(R.id.txt_num)
    TextView txt_num;
    @BindView(R.id.list_friend)
    RecyclerView list_friend;
    @BindView(R.id.ok)
    TextView ok;
    private FriendAdpter mAdapter;
    /**
     * Rows shown in the list. initView swaps in a new list and hands that same instance to the
     * adapter, and initData clears, refills and sorts it in place before calling refresh.
     */
    private List<CountrySortModel> mFriends = new ArrayList<>();
    private CountryComparator pinyinComparator;//排序文字
    private GetCountryNameSort countryChangeUtil;//排序操作
    private CharacterParserUtil characterParserUtil;//汉字转拼音操作

    /**
     * A null bean gives type 0 (create) and any other bean gives type 1 (edit). The screen starts
     * for a result with request code 1001, and LabelListActivity reloads its labels when that code
     * returns RESULT_OK.
     */
    public static void startActivity(Activity context, LabelBean labelSelectCircleBean) {
        Intent starter = new Intent(context, LabelDetailActivity.class);
        starter.putExtra("LabelSelectCircleBean", labelSelectCircleBean);
        starter.putExtra("type", labelSelectCircleBean == null ? 0 : 1);
        context.startActivityForResult(starter, 1001);
    }

    /**
     * The label being edited. In create mode it stays null until a member pick from request 1000
     * makes a new LabelBean.
     */
    private LabelBean mLabelSelectCircleBean;

    @Override
    protected String getTitleText() {
        return "设置标签";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ok.setText("完成");
        ok.setVisibility(View.VISIBLE);
        initView();
        // Loaded before initData, because initData matches each member id against these rows. Only
        // friends of the current user whose is_black is "0" are kept, so blacklisted members never
        // show as rows.
        imFriendEntivities = ImFriendEntivity.find(ImFriendEntivity.class, "currentid=? and is_black=?", ToolsUtils.getMyUserId(), "0");
        mLabelSelectCircleBean = (LabelBean) getIntent().getSerializableExtra("LabelSelectCircleBean");
        type = getIntent().getIntExtra("type", 0);
        initData();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_label_detail_set_user;
    }

    /**
     * Must run before initData, which uses the adapter, the comparator and the pinyin helpers
     * built here.
     */
    private void initView() {
        pinyinComparator = new CountryComparator();
        countryChangeUtil = new GetCountryNameSort();
        characterParserUtil = new CharacterParserUtil();
        list_friend.setLayoutManager(new LinearLayoutManager(this));
        mFriends = new ArrayList<>();
        mAdapter = new FriendAdpter(this, mFriends);
        mAdapter.setItemClickListener(this);
        mAdapter.setHintHeadview(true);
        list_friend.setAdapter(mAdapter);
        list_friend.addItemDecoration(new DividerItemDecorationUtils(this, 0, 1, getResources().getColor(R.color.black_divider)));
    }

    List<ImFriendEntivity> imFriendEntivities;
    /**
     * Comma-separated member ids sent to the server. An empty value means no members, and the ok
     * button then refuses to save.
     */
    String uids = "";
    /**
     * Label name. It comes from the bean, or from request 10001, and must be non-empty before
     * saving.
     */
    String label;

    /**
     * Rebuilds uids, the rows and the count from mLabelSelectCircleBean. It runs once at start and
     * again after each member pick.
     */
    private void initData() {
        Log.i("label", "onActivityResult: ======005====");
        if (mLabelSelectCircleBean != null) {
            // Only fills the name when none is set yet, so a name chosen through request 10001 is
            // not overwritten when a later member pick reruns this method.
            if (mLabelSelectCircleBean != null && (label == null || TextUtils.isEmpty(label))) {
                label = mLabelSelectCircleBean.getMarkName();
                txt_name.setText(mLabelSelectCircleBean.getMarkName());
            }
            if (mLabelSelectCircleBean.getUsers() != null && mLabelSelectCircleBean.getUsers().size() > 0) {
                txt_num.setText("标签成员（" + mLabelSelectCircleBean.getUsers().size() + "）");
                mFriends.clear();
                // rebuild the id list from the current members
                uids = "";
                // Joins every member id, whether or not it is a local friend. For example, users
                // "7" and "9" give uids "7,9".
                for (int i = 0; i < mLabelSelectCircleBean.getUsers().size(); i++) {
                    if (TextUtils.isEmpty(uids)) {
                        uids = mLabelSelectCircleBean.getUsers().get(i).getUserId();
                    } else {
                        uids = uids + "," + mLabelSelectCircleBean.getUsers().get(i).getUserId();
                    }
                    if (imFriendEntivities != null && imFriendEntivities.size() > 0) {
                        for (int j = 0; j < imFriendEntivities.size(); j++) {
                            // The local entity id is a number, so it is made into a string before
                            // comparing it with the member's userId. A member with no matching
                            // local friend adds no row.
                            if (mLabelSelectCircleBean.getUsers().get(i).getUserId().equals("" + imFriendEntivities.get(j).getId())) {
                                CountrySortModel countrySortModel = ToolsUtils.changeFriendEntvity(imFriendEntivities.get(j), characterParserUtil, countryChangeUtil);
                                mFriends.add(countrySortModel);
                            }
                        }
                    }
                }
            } else {
                txt_num.setText("标签成员（0）");
            }
        }
        // Overwrites the counts set above with the number of matched rows. That can be lower than
        // the number of members, and it is 0 when there is no bean.
        txt_num.setText("标签成员（" + mFriends.size() + "）");
        Collections.sort(mFriends, pinyinComparator);
        mAdapter.refresh(mFriends);
    }

    /**
     * The name tap opens AddLabelActivity. ok validates and saves. The add button passes the
     * current rows to SelecteGroupFriendActivity.
     */
    @OnClick({R.id.txt_name, R.id.ok, R.id.txt_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txt_name:
                AddLabelActivity.start(this);
                break;
            case R.id.ok:
                try {
                    // Both branches run the same checks. Type 0 creates a label, and any other
                    // type updates the bean's existing mark id. Type comes only from the launching
                    // intent, so a bean created on a member pick still leads to addMark.
                    if (type == 0) {
                        if (uids == null || TextUtils.isEmpty(uids)) {
                            showToast("请选择标签下的好友！");
                            return;
                        }
                        if (label == null || TextUtils.isEmpty(label)) {
                            showToast("请输入标签名字！");
                            return;
                        }
                        addMark(label, uids);
                    } else {
                        if (uids == null || TextUtils.isEmpty(uids)) {
                            showToast("请选择标签下的好友！");
                            return;
                        }
                        if (label == null || TextUtils.isEmpty(label)) {
                            showToast("请输入标签名字！");
                            return;
                        }
                        updateMark(label, mLabelSelectCircleBean.getMarkId(), uids);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.txt_add:
                SelecteGroupFriendActivity.startActivity(this, mFriends);
                break;
        }
    }

    /**
     * 0 means create and 1 means edit, as set by startActivity.
     */
    private int type = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("label", "onActivityResult: ======001====");
        switch (requestCode) {
            // Request 1000 returns comma-separated "uids" and "unames" extras, matched by
            // position.
            case 1000:
                Log.i("label", "onActivityResult: ======002====");
                if (resultCode == RESULT_OK) {
                    Log.i("label", "onActivityResult: ======003====");
                    // Stored at once, so the ok button sends these ids even before initData
                    // rebuilds them from the bean.
                    uids = data.getStringExtra("uids");
                    data.getStringExtra("uheads");
                    String unames = data.getStringExtra("unames");
                    String[] datas = uids.split(",");
                    String[] datanames = unames.split(",");
                    if (datas.length > 0) {
                        Log.i("label", "onActivityResult: ======004====");
                        if (mLabelSelectCircleBean == null) {
                            mLabelSelectCircleBean = new LabelBean();
                        }
                        List<LabelUserBean> labelSelectBeans = mLabelSelectCircleBean.getUsers();
                        if (labelSelectBeans == null) {
                            labelSelectBeans = new ArrayList<>();
                        }
                        // Any earlier member list is replaced, not merged.
                        labelSelectBeans.clear();
                        for (int i = 0; i < datas.length; i++) {
                            String name = "";
                            try {
                                // A missing name leaves "" in place. For example, uids "3,5" with
                                // unames "Ann" gives names "Ann" and "".
                                name = datanames[i];
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            labelSelectBeans.add(new LabelUserBean(name, "", "", "", datas[i], ""));
                        }
                        mLabelSelectCircleBean.setUsers(labelSelectBeans);
                        // Rebuilds uids, the rows and the count from the new member list.
                        initData();
                    }
                }
                break;
            case 10001:
                if (resultCode == RESULT_OK) {
                    // Sets the name that initData will then keep, because label is no longer
                    // empty.
                    label = data.getStringExtra("label");
                    txt_name.setText(label);
                }
                break;
        }
    }

    @Override
    public void onAgreeNewFriendClick(View view, int position) {

    }

    /**
     * 添加标签
     *
     * @param markName
     * @param friendIds 多个用逗号分隔
     */
    private void addMark(String markName, String friendIds) {
        // Sends the user id, the name and the joined friend ids. On success the screen sets
        // RESULT_OK and finishes, which makes the list screen reload.
        PGService.getInstance().addMark(ToolsUtils.getMyUserId(), markName, friendIds)
                .subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    public void onNext(ValidateEntivity validateEntivity) {
                        showToast("添加成功！");
                        LabelDetailActivity.this.setResult(RESULT_OK);
                        LabelDetailActivity.this.finish();
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        // On failure the screen stays open with its current edits, so the user can
                        // press ok again.
                        showToast("添加失败！");
                    }
                });
    }

    /**
     * 更新标签
     *
     * @param markName
     * @param markId
     * @param friendIds 多个用逗号分隔
     */
    private void updateMark(String markName, String markId, String friendIds) {
        // Same flow as addMark, but it also sends the existing mark id so the server updates that
        // label and does not create a new one.
        PGService.getInstance().updateMark(ToolsUtils.getMyUserId(), markName, markId, friendIds)
                .subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    public void onNext(ValidateEntivity validateEntivity) {
                        showToast("修改成功！");
                        LabelDetailActivity.this.setResult(RESULT_OK);
                        LabelDetailActivity.this.finish();
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast("修改失败！");
                    }
                });
    }
}
