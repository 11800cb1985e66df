/*
 * Friend search screen. A query typed into the shared search layout is sent to PGService.queryUser
 * along with the current user's id. The results replace the contents of one list that the adapter
 * also displays. Tapping a row opens FriendDetailActivity with that user's id. The empty-result
 * label, the progress dialog and error toasts are driven by the request callback.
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
import com.cyleto.im.samim.entities.ImFriendEntivity;
import com.cyleto.im.samim.entities.SearchUserEntity;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.uis.adapters.SearchFriendAdpter;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 查找好友：按手机号、IM 号或用户 id 搜索用户，点结果看详情（可加好友）
 */
public class SeachFriendsActivity extends BaseSwipeBackActivity implements SearchFriendAdpter.SearchFriendListClickListener {

    private EditText searchEdit;
    private TextView emptyText;
    private SearchFriendAdpter adapter;
    /**
     * The same list instance is handed to the adapter and is cleared and refilled in place on each
     * search, so its positions match the adapter's rows.
     */
    private List<ImFriendEntivity> users = new ArrayList<>();

    @Override
    public int getContentViewId() {
        return R.layout.activity_seach;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.seach_friend_title);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        searchEdit = (EditText) findViewById(R.id.seach_edit);
        searchEdit.setHint(R.string.seach_friend_hint);
        emptyText = (TextView) findViewById(R.id.seach_empty);
        // The activity itself handles the search button through onClick below.
        findViewById(R.id.seach_go).setOnClickListener(this);
        RecyclerView list = (RecyclerView) findViewById(R.id.seach_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SearchFriendAdpter(this, users);
        adapter.setItemClickListener(this);
        list.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.seach_go) {
            // Leading and trailing spaces are trimmed, so input made only of spaces counts as
            // empty.
            search(searchEdit.getText().toString().trim());
        } else {
            // Clicks on other views go to the base activity.
            super.onClick(v);
        }
    }

    private void search(String key) {
        // An empty key shows a toast and sends no request.
        if (TextUtils.isEmpty(key)) {
            showToast(getString(R.string.seach_key_empty));
            return;
        }
        // The progress dialog is hidden in both the error and the result callback.
        showProgress(null);
        PGService.getInstance().queryUser(ToolsUtils.getMyUserId(), key)
                .subscribe(new AbsAPICallback<SearchUserEntity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        hideProgress();
                        showToast(getString(R.string.seach_fail));
                    }

                    @Override
                    public void onNext(SearchUserEntity searchUserEntity) {
                        hideProgress();
                        // Old results are cleared before the new ones are added, so a null
                        // response or null info leaves an empty list.
                        users.clear();
                        if (searchUserEntity != null && searchUserEntity.getInfo() != null) {
                            users.addAll(searchUserEntity.getInfo());
                        }
                        adapter.refresh(users);
                        // The empty label shows only after a successful response that has no
                        // users. Errors leave the previous list and label as they were.
                        emptyText.setVisibility(users.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
    }

    @Override
    public void onSearchItemClick(View view, int pos) {
        // The index is checked because the list can change between a click and its handling, for
        // example after a new search clears it.
        if (pos < 0 || pos >= users.size()) {
            return;
        }
        Bundle bundle = new Bundle();
        // Friend details get the user id and type 0.
        bundle.putLong("id", users.get(pos).getId());
        bundle.putInt("type", 0);
        startActivity(FriendDetailActivity.class, bundle);
    }
}
