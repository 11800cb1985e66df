/*
 * Lets the user pick who can see a circle post, choosing one of four options, and returns the
 * choice to the caller. Taps set type, and closeAll redraws the check marks from it. Option 3
 * loads the user's labels from the server into a selectable list. Option 4 and the select_3 button
 * open the friend picker, and its result fills the comma lists uids, uheads and unames. The ok
 * button packs type, the selected labels and those lists into a result with code 10 and closes.
 */
package com.cyleto.im.samim.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.uis.adapters.AtHeadAdapter;
import com.cyleto.im.samim.uis.adapters.LabelSelectAdapter;
import com.cyleto.im.samim.uis.beans.LabelBean;
import com.cyleto.im.samim.uis.beans.LabelSelectBean;
import com.cyleto.im.samim.uis.beans.LabelSelectCircleBean;
import com.cyleto.im.samim.uis.beans.LabelUserBean;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CircleLookWhoActivity extends BaseSwipeBackActivity {
    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.pre_tv_title)
    TextView preTvTitle;
    @BindView(R.id.ok)
    TextView ok;
    @BindView(R.id.relative_1)
    RelativeLayout relative_1;
    @BindView(R.id.relative_2)
    RelativeLayout relative_2;
    @BindView(R.id.relative_3)
    RelativeLayout relative_3;
    @BindView(R.id.relative_4)
    RelativeLayout relative_4;
    @BindView(R.id.img_slct_1)
    ImageView img_slct_1;
    @BindView(R.id.img_slct_2)
    ImageView img_slct_2;
    @BindView(R.id.img_slct_3)
    ImageView img_slct_3;
    @BindView(R.id.img_slct_4)
    ImageView img_slct_4;
    @BindView(R.id.recycler_view_sm)
    RecyclerView recycler_view_sm;
    @BindView(R.id.recycler_view_nl)
    RecyclerView recycler_view_nl;
    @BindView(R.id.recycler_label)
    RecyclerView recycler_label;
    @BindView(R.id.linear_small)
    LinearLayout linear_small;
    @BindView(R.id.select_3)
    TextView select_3;
    @BindView(R.id.txt_small_user)
    TextView txt_small_user;

    /**
     * Comma-separated user ids, avatar values and names; replaced by a 1000 result and, for type
     * 3, extended on confirm with users from the selected labels.
     */
    String uids = "";
    String uheads = "";
    String unames = "";

    /**
     * Chosen option, 1 to 4, one for each of relative_1 to relative_4; closeAll reads it to decide
     * which check mark and panel to show.
     */
    private int type = 1;
    private LabelSelectAdapter mLabelSelectAdapter;
    /**
     * Wrappers behind mLabelSelectAdapter; each one carries its own selected flag, which the ok
     * branch reads.
     */
    private List<LabelSelectCircleBean> labelSelectCircleBeans = new ArrayList<>();

    List<LabelSelectBean> mylabelBeans = new ArrayList<>();

    public static final int SELECT_LLOK_WHO_FOR_RESULT = 1010;

    /**
     * Starts this screen with request code 1010; the caller receives result code 10 from the ok
     * branch.
     */
    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, CircleLookWhoActivity.class);
        activity.startActivityForResult(intent, SELECT_LLOK_WHO_FOR_RESULT);
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.who_look);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ok.setText(this.getResources().getString(R.string.success));
        ok.setVisibility(View.VISIBLE);
        // Starts on option 1 so one check mark is shown before any tap.
        type = 1;
        closeAll();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_circle_look_who;
    }

    @OnClick({R.id.pre_v_back, R.id.relative_1, R.id.relative_2, R.id.relative_3, R.id.relative_4, R.id.ok, R.id.select_3})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                finish();
                break;
            case R.id.relative_1:
                type = 1;
                closeAll();
                break;
            case R.id.relative_2:
                type = 2;
                closeAll();
                break;
            case R.id.relative_3:
                type = 3;
                closeAll();
                break;
            // Option 4 marks itself and opens the friend picker at once.
            case R.id.relative_4:
                type = 4;
                closeAll();
                SelecteGroupFriendActivity.startActivity(this, 1, 0);
                break;
            // Builds the result. type is always included. For type 3, each selected label is
            // collected, and its users' ids and names are appended to uids and unames after any
            // values already there.
            case R.id.ok:
                List<LabelSelectCircleBean> dataintent = new ArrayList<>();
                Intent intent = new Intent();
                intent.putExtra("type", type);
                if (3 == type && null != labelSelectCircleBeans) {
                    for (int i = 0; i < labelSelectCircleBeans.size(); i++) {
                        if (labelSelectCircleBeans.get(i).isCircleSelect()) {
                            dataintent.add(labelSelectCircleBeans.get(i));

                            if(null != labelSelectCircleBeans.get(i).getLabelBean() && null != labelSelectCircleBeans.get(i).getLabelBean().getUsers()) {
                                for (int j = 0; j < labelSelectCircleBeans.get(i).getLabelBean().getUsers().size(); j++) {
                                    uids += labelSelectCircleBeans.get(i).getLabelBean().getUsers().get(j).getUserId() + ",";
                                    unames += (ToolsUtils.getUserName(labelSelectCircleBeans.get(i).getLabelBean().getUsers().get(j))) + ",";
                                }
                            }
                        }

                    }
                }

                // Strips the single trailing comma the loop leaves, e.g. users 5 and 7 give "5,7,"
                // then "5,7"; an empty string is left as it is.
                if (null != uids && uids.length() > 0 && uids.endsWith(",")) {
                    uids = uids.substring(0, uids.length() - 1);
                }

                if (null != unames && unames.length() > 0 && unames.endsWith(",")) {
                    unames = unames.substring(0, unames.length() - 1);
                }
                // The label list travels as a Serializable extra, so it must serialize along with
                // the beans it holds.
                intent.putExtra("labels", (Serializable) dataintent);
                intent.putExtra("uids", uids);
                intent.putExtra("uheads", uheads);
                intent.putExtra("unames", unames);
                // Returns result code 10, not RESULT_OK, so the caller has to check for 10.
                setResult(10, intent);
                finish();
                break;
            case R.id.select_3:
                SelecteGroupFriendActivity.startActivity(this, 1, 0);
                break;
        }
    }



    /**
     * Hides every check mark and the label panel, then shows only those for the current type; type
     * 3 also rebuilds the label adapter and fetches again, so each tap on option 3 sends a new
     * request.
     */
    private void closeAll() {
        img_slct_1.setVisibility(View.GONE);
        img_slct_2.setVisibility(View.GONE);
        img_slct_3.setVisibility(View.GONE);
        img_slct_4.setVisibility(View.GONE);
        linear_small.setVisibility(View.GONE);

        switch (type) {
            case 1:
                img_slct_1.setVisibility(View.VISIBLE);
                break;
            case 2:
                img_slct_2.setVisibility(View.VISIBLE);
                break;
            case 3:
                img_slct_3.setVisibility(View.VISIBLE);
                linear_small.setVisibility(View.VISIBLE);
                initLabel();
                break;
            case 4:
                img_slct_4.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Avatar values split from uheads on commas; "a,b" gives two elements, and an empty uheads
     * gives one empty element.
     */
    String[] datas;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 brings picked friends: the three values replace the fields, then type 3 shows names
        // as text and type 4 shows an avatar row. 1001 reloads the labels. A non-OK result or any
        // other code changes nothing.
        switch (requestCode) {
            case 1000:
                if (resultCode == RESULT_OK) {//选择好友
                    uids = data.getStringExtra("uids");
                    uheads = data.getStringExtra("uheads");
                    unames = data.getStringExtra("unames");

                    if (null != uheads) {
                        datas = uheads.split(",");
                    }

                    if (3 == type) {
                        initHeadsm();
                    } else if (4 == type) {
                        initHeadnl();
                    }
                }
                break;
            case 1001:
                if (resultCode == RESULT_OK) {
                    initLabelData();
                }
                break;
        }
    }

    /**
     * Binds a fresh adapter to labelSelectCircleBeans with tap and detail handlers, then starts
     * the fetch that fills the list.
     */
    private void initLabel() {
        recycler_label.setLayoutManager(new LinearLayoutManager(this));
        mLabelSelectAdapter = new LabelSelectAdapter(this, labelSelectCircleBeans);
        mLabelSelectAdapter.setOnClickLabelListener(new LabelSelectAdapter.OnClickLabelListener() {
            @Override
            public void OnViewClick(int pos, LabelSelectCircleBean labelSelectCircleBean) {
                // A label toggles only when it holds at least one user; otherwise it stays as it
                // is and a toast explains why.
                if (null != labelSelectCircleBean) {
                    if (null != labelSelectCircleBean.getLabelBean()
                            && null != labelSelectCircleBean.getLabelBean().getUsers()
                            && labelSelectCircleBean.getLabelBean().getUsers().size() > 0) {
                        labelSelectCircleBean.setCircleSelect(!labelSelectCircleBean.isCircleSelect());
                        labelSelectCircleBeans.set(pos, labelSelectCircleBean);
                        mLabelSelectAdapter.notifyDataSetChanged();
                    } else {
                        showToast("此标签下没有好友，不可选中！");
                    }
                }
            }

            @Override
            public void OnDetailClick(int pos, LabelSelectCircleBean labelSelectCircleBean) {
                // Opens the detail screen for the tapped label.
                LabelDetailActivity.startActivity(CircleLookWhoActivity.this, labelSelectCircleBean.getLabelBean());
            }
        });
        recycler_label.setAdapter(mLabelSelectAdapter);
        initLabelData();
    }

    private void initLabelData() {
        getLabelList();
    }

    /**
     * Shows a spinner, then fetches this user's labels. Each label gets a new wrapper; the list is
     * cleared first so reloads don't duplicate, and the old wrappers with their selection are
     * dropped. On error only the spinner is hidden and the list is kept.
     */
    private void getLabelList() {
        showProgress("");
        PGService.getInstance().userMarks(ToolsUtils.getMyUserId())
                .subscribe(new AbsAPICallback<List<LabelBean>>() {
                    @Override
                    public void onNext(List<LabelBean> labelBeans) {
                        labelSelectCircleBeans.clear();
                        if (null != labelBeans && labelBeans.size() > 0) {
                            for (int i = 0; i < labelBeans.size(); i++) {
                                LabelBean labelBean = labelBeans.get(i);
                                labelSelectCircleBeans.add(new LabelSelectCircleBean(labelBean));
                            }
                        }
                        hideProgress();
                        // initLabel sets mLabelSelectAdapter before calling this, so the notify
                        // reaches the adapter built on this same list.
                        mLabelSelectAdapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        hideProgress();
                    }
                });
    }

    AtHeadAdapter mAtHeadAdapter;

    private void initHeadsm() {
        txt_small_user.setText(unames);
    }

    /**
     * Hides the small list and shows the horizontal avatar row only when datas has elements, then
     * binds a new adapter over the current array.
     */
    private void initHeadnl() {
        recycler_view_sm.setVisibility(View.GONE);

        if (null != datas && datas.length > 0) {
            recycler_view_nl.setVisibility(View.VISIBLE);
        } else {
            recycler_view_nl.setVisibility(View.GONE);
        }

        mAtHeadAdapter = new AtHeadAdapter(this, datas);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Horizontal layout so the avatars sit in a single row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        linearLayoutManager.setStackFromEnd(false);
        recycler_view_nl.setLayoutManager(linearLayoutManager);
        recycler_view_nl.setAdapter(mAtHeadAdapter);
    }
}
