/*
 * Shows the current user's labels fetched from the server. Long-pressing a label asks for
 * confirmation and then deletes it through removeMark. Both the "new" title button and the add row
 * open LabelDetailActivity with a null bean, which puts it in create mode. The list reloads after
 * a delete succeeds, or when the detail screen returns RESULT_OK for request 1001.
 */
package com.cyleto.im.samim.uis.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.ValidateEntivity;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.uis.adapters.LabelListAdapter;
import com.cyleto.im.samim.uis.beans.LabelBean;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 标签列表
 */
public class LabelListActivity extends BaseSwipeBackActivity {
    private LabelListAdapter mLabelListAdapter;
    @BindView(R.id.ok)
    TextView ok;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    @BindView(R.id.txt_add_label)
    TextView txt_add_label;

    @Override
    protected String getTitleText() {
        return "标签";
    }

    /**
     * Shared with the adapter. getLabelList changes this same instance rather than replacing it,
     * so the adapter sees each new list.
     */
    private List<LabelBean> labelSelectCircleBeans = new ArrayList<>();

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ok.setText("新建");
        ok.setVisibility(View.VISIBLE);
        mLabelListAdapter = new LabelListAdapter(this, labelSelectCircleBeans);
        // Long-press shows a confirm dialog, and only its positive click deletes the pressed label
        // by its mark id.
        mLabelListAdapter.setLongOmClickListener(new LabelListAdapter.LongOmClickListener() {
            @Override
            public void OnClick(int pos, LabelBean labelBean) {
                showWaitDialog("提示", "确认删除标签？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        removeMark(labelBean.getMarkId());
                    }
                });
            }
        });
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recycler_view.setAdapter(mLabelListAdapter);
        getLabelList();
    }

    @Override
    public int getContentViewId() {
        return R.layout.item_activity_label_list;
    }

    /**
     * Both views open the detail screen in create mode.
     */
    @OnClick({R.id.txt_add_label, R.id.ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ok:
                LabelDetailActivity.startActivity(this, null);
                break;
            case R.id.txt_add_label:
                LabelDetailActivity.startActivity(this, null);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Matches the request code used by LabelDetailActivity.startActivity, which sets
            // RESULT_OK after a create or update succeeds.
            case 1001:
                if (resultCode == RESULT_OK) {
                    getLabelList();
                }
                break;
        }
    }

    private void getLabelList() {
        PGService.getInstance().userMarks(ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<List<LabelBean>>() {
            @Override
            public void onNext(List<LabelBean> validateEntivity) {
                // Clears and refills the list in place before notifying, so the adapter's
                // reference stays valid.
                labelSelectCircleBeans.clear();
                labelSelectCircleBeans.addAll(validateEntivity);
                mLabelListAdapter.notifyDataSetChanged();
            }

            @Override
            protected void onResultError(ApiException ex) {

            }
        });
    }

    /**
     * 删除标签
     *
     * @param markId
     */
    private void removeMark(String markId) {
        // On success the labels are fetched again rather than removed locally, so the list matches
        // the server.
        PGService.getInstance().removeMark(ToolsUtils.getMyUserId(), markId)
                .subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    public void onNext(ValidateEntivity validateEntivity) {
                        showToast("删除标签成功！");
                        getLabelList();
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast("删除标签失败！");
                    }
                });
    }
}
