/*
 * Group search screen, built on the same search layout as friend search. A query is sent to
 * PGService.queryGroup along with the current user's id. The returned groups replace, in place, a
 * list that is shared with GroupAdpter. Tapping a row opens GroupDetailsActivity with the chosen
 * group. The progress dialog, the empty-result label and failure toasts follow the request
 * callback.
 */
package com.cyleto.im.samim.uis.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.ImGroupEntivity;
import com.cyleto.im.samim.entities.SearchGroupEntity;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.uis.adapters.GroupAdpter;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 查找群组：按群名或群号搜索，点结果看群资料（可申请加入）
 */
public class SeachGroupActivity extends BaseSwipeBackActivity implements GroupAdpter.GroupListClickListener {

    private EditText searchEdit;
    private TextView emptyText;
    private GroupAdpter adapter;
    /**
     * The adapter shows this same instance, and search results are written into it rather than
     * replacing it, so the click positions stay valid.
     */
    private List<ImGroupEntivity> groups = new ArrayList<>();

    @Override
    public int getContentViewId() {
        return R.layout.activity_seach;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.seach_group_title);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        searchEdit = (EditText) findViewById(R.id.seach_edit);
        searchEdit.setHint(R.string.seach_group_hint);
        emptyText = (TextView) findViewById(R.id.seach_empty);
        // Search button clicks come back to this activity's onClick.
        findViewById(R.id.seach_go).setOnClickListener(this);
        RecyclerView list = (RecyclerView) findViewById(R.id.seach_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new GroupAdpter(this, groups);
        adapter.setItemClickListener(this);
        list.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.seach_go) {
            // The key is trimmed, so a query made only of spaces is rejected as empty.
            search(searchEdit.getText().toString().trim());
        } else {
            // All other clicks go to the base activity.
            super.onClick(v);
        }
    }

    private void search(String key) {
        // A blank key shows a toast and sends no request.
        if (TextUtils.isEmpty(key)) {
            showToast(getString(R.string.seach_key_empty));
            return;
        }
        // The progress dialog shown here is hidden by whichever callback, error or result, runs
        // first.
        showProgress(null);
        PGService.getInstance().queryGroup(ToolsUtils.getMyUserId(), key)
                .subscribe(new AbsAPICallback<SearchGroupEntity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        hideProgress();
                        showToast(getString(R.string.seach_fail));
                    }

                    @Override
                    public void onNext(SearchGroupEntity searchGroupEntity) {
                        hideProgress();
                        // The list is cleared first, so a null response or null info leaves it
                        // empty and shows the empty label.
                        groups.clear();
                        if (searchGroupEntity != null && searchGroupEntity.getInfo() != null) {
                            groups.addAll(searchGroupEntity.getInfo());
                        }
                        adapter.refresh(groups);
                        // The empty label changes only after a successful response. A failed
                        // request keeps the earlier results on screen.
                        emptyText.setVisibility(groups.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
    }

    @Override
    public void onGroupListClick(View view, int position) {
        // Positions outside the current list are ignored.
        if (position < 0 || position >= groups.size()) {
            return;
        }
        ImGroupEntivity group = groups.get(position);
        Bundle bundle = new Bundle();
        // GroupDetailsActivity receives the whole serialized group, its id again under groupid,
        // and intype 2.
        bundle.putSerializable("groupSeri", group);
        bundle.putLong("groupid", group.getId());
        bundle.putInt("intype", 2);
        startActivity(GroupDetailsActivity.class, bundle);
    }
}
