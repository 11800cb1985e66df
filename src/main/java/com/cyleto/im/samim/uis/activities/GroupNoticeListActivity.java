/*
 * Lists a group's notices page by page. The user can open a notice, delete one after a long press,
 * and start a new one from the right-hand button. onResume, onRefresh and a successful delete all
 * reset pageNo to 0 and call getNotice, which replaces the list for page 0 and appends for later
 * pages; onLoadMore advances pageNo before calling it. Each response also stores the editable
 * flag. That flag decides whether a tap opens GroupNoticeEditActivity in edit mode (1) or detail
 * mode (2), and, through the handler, whether the right button shows.
 */
package com.cyleto.im.samim.uis.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.OnClick;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.ValidateEntivity;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.uis.adapters.NoticeGroupAdapter;
import com.cyleto.im.samim.uis.beans.GetNoticeListEntity;
import com.cyleto.im.samim.uis.beans.NoticeBean;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.cyleto.im.samim.view.PullToRefreshListener;
import com.cyleto.im.samim.view.PullToRefreshRecyclerView;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

public class GroupNoticeListActivity extends BaseSwipeBackActivity implements PullToRefreshListener {
    private static final String TAG = "GroupNoticeListActivity";

    private PullToRefreshRecyclerView NoticeRecycler;// 公告集合
    private NoticeGroupAdapter mAdapter;
    /**
     * Backing list shared with mAdapter; getNotice clears it for page 0 and appends to it for
     * later pages.
     */
    private List<NoticeBean> mList = new ArrayList<>();
    private String groupId;  //group Id
    /**
     * Page requested next, counted from 0 and sent to the server as a string.
     */
    private int pageNo = 0; //页数
    private ImageView pre_v_back, right;// 返回，编辑
    /**
     * "1" means notices may be edited; it is null until the first response, so earlier taps open
     * the read-only detail view.
     */
    private String editable;//是否可以编辑


    public static void startActivity(Activity activity, String groupId) {
        Intent intent = new Intent(activity, GroupNoticeListActivity.class);
        intent.putExtra("groupId", groupId);
        activity.startActivity(intent);
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.group_notice);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        groupId = getIntent().getStringExtra("groupId");
        Log.i(TAG, "initViews: -----收到的群组ID----groupId=" + groupId);
        NoticeRecycler = (PullToRefreshRecyclerView) findViewById(R.id.pulltorefreshrecyclerview);
        // Pull-to-refresh starts disabled; load-more stays off until a response reports more
        // pages.
        NoticeRecycler.setPullRefreshEnabled(false);
        NoticeRecycler.setLoadingMoreEnabled(false);// 加载更多,不启用
        NoticeRecycler.setPullToRefreshListener(this);
        NoticeRecycler.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new NoticeGroupAdapter(this, mList);
        mAdapter.setOnClickListener(new NoticeGroupAdapter.OnClickListener() {
            @Override
            public void OnClick(NoticeBean noticeBean) {
                if ("1".equals(editable)) {
                    // Edit mode on the edit screen; the tapped notice is passed along so its
                    // fields are pre-filled.
                    GroupNoticeEditActivity.startActivity(GroupNoticeListActivity.this, groupId, 1, noticeBean);//编辑
                } else {
                    GroupNoticeEditActivity.startActivity(GroupNoticeListActivity.this, groupId, 2, noticeBean);//详情
                }
            }
        });
        NoticeRecycler.setAdapter(mAdapter);
        mAdapter.setOnLongClickListener(new NoticeGroupAdapter.OnLongClickListener() {
            @Override
            public void OnLongClick(final NoticeBean noticeBean) {
                // The delete confirmation is offered on any long press, whatever the editable flag
                // holds.
                AlertDialog.Builder builder = new AlertDialog.Builder(GroupNoticeListActivity.this);
                builder.setTitle(getResources().getString(R.string.tip)).setIcon(R.mipmap.logo)
                        .setMessage(getResources().getString(R.string.delete_notice_ok))
                        .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteGroupNote(noticeBean.getId());
                                dialog.dismiss();
                            }
                        }).setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });
                builder.create().show();
            }
        });
        right = (ImageView) findViewById(R.id.right);
        // Only the background is set here; whether the button shows is decided by the handler
        // after the first response.
        right.setBackgroundResource(R.mipmap.notice_edit);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_group_notice_list;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from page 0 on every resume, so returning from the edit screen shows the created
        // or changed notice.
        pageNo = 0;
        getNotice();
    }

    private void getNotice() {
        PGService.getInstance().getNoteList(ToolsUtils.getMyUserId(), groupId, "" + pageNo)
                .subscribe(new AbsAPICallback<GetNoticeListEntity>() {
                    @Override
                    public void onNext(GetNoticeListEntity noticeEntivity) {
                        if (null != noticeEntivity) {// 数据有没有
                            try {
                                // Example: pageNo "2" of totalPage "2" turns load-more off, while
                                // "1" of "3" turns it on; non-numeric values are caught and leave
                                // the setting unchanged.
                                if (Integer.parseInt(noticeEntivity.getPageNo()) >= Integer.parseInt(noticeEntivity.getTotalPage())) {
                                    NoticeRecycler.setLoadingMoreEnabled(false);
                                } else {
                                    NoticeRecycler.setLoadingMoreEnabled(true);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            editable = noticeEntivity.getEditable();
                            // Message 0 makes the handler show or hide the right button from the
                            // editable value just stored.
                            handler.sendEmptyMessage(0);
                            // Page 0 replaces the whole list; later pages are appended to it.
                            if (pageNo == 0) {
                                mList.clear();
                            }
                            mList.addAll(noticeEntivity.getList());
                            mAdapter.notifyDataSetChanged();
                        }
                        // getNotice shows no progress of its own; this hides the progress started
                        // by deleteGroupNote when the reload follows a delete.
                        hideProgress();
                        NoticeRecycler.setLoadMoreComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unlike onResultError, this path neither rolls back pageNo nor calls
                        // setLoadMoreComplete.
                        super.onError(e);
                        hideProgress();
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        // Undoes the increment from onLoadMore so the next load asks for the same
                        // page again; a failure on page 2 returns pageNo to 1, and page 0 stays 0.
                        if (pageNo > 0) {
                            pageNo--;
                        }
                        hideProgress();
                        NoticeRecycler.setLoadMoreComplete();
                    }
                });
    }

    /**
     * 删除公告
     */
    private void deleteGroupNote(String noteId) {
        // The progress stays up through the reload and is hidden by getNotice's callback once the
        // list returns.
        showProgress("");
        PGService.getInstance().deleteGroupNote(noteId, groupId, ToolsUtils.getMyUserId())
                .subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    public void onNext(ValidateEntivity noticeEntivity) {
                        showToast(getResources().getString(R.string.delete_success));
                        // After a delete the list is rebuilt from page 0, so pages already loaded
                        // are replaced, not merged.
                        pageNo = 0;
                        getNotice();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        hideProgress();
                        showToast(getResources().getString(R.string.delete_fail));
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        hideProgress();
                        showToast(getResources().getString(R.string.delete_fail));
                    }
                });
    }

    /**
     * Created during construction, so the handler uses the looper of the thread that built the
     * activity and the visibility change runs there; only what 0 is handled.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 0:
                        if ("1".equals(editable)) {
                            right.setVisibility(View.VISIBLE);
                        } else {
                            right.setVisibility(View.GONE);
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    @OnClick({R.id.pre_v_back, R.id.right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:// 返回
                finish();
                break;
            case R.id.right:// 编辑
                // Opens the edit screen in publish mode with only the group id.
                GroupNoticeEditActivity.startActivity(GroupNoticeListActivity.this, groupId);
                break;

        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Starts over from the first page; the list is cleared when that page arrives.
        pageNo = 0;
        getNotice();
    }

    /**
     * 上拉加载
     */
    @Override
    public void onLoadMore() {
        // The page is advanced before the request, and onResultError moves it back if that request
        // fails.
        pageNo++;
        getNotice();
    }
}
