/*
 * Publishes, edits or displays a single group notice, chosen by the type extra: 0 publishes a new
 * one, 1 updates the passed NoticeBean, 2 shows it read-only. initViews fills the title and
 * content fields from the notice for types 1 and 2. For type 2 it also makes both fields
 * unfocusable and hides the finish button. Pressing finish requires a non-empty title and content,
 * then calls createGroupNote or updateGroupNote. Each closes the screen on success and shows a
 * failure toast otherwise.
 */
package com.cyleto.im.samim.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.OnClick;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.ValidateEntivity;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.uis.beans.NoticeBean;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

public class GroupNoticeEditActivity extends BaseSwipeBackActivity {
    /**
     * Same tag value as the list screen, so logs from both screens appear under one tag.
     */
    private static final String TAG = "GroupNoticeListActivity";

    String groupId;// group ID
    private EditText edit_title, edit_content;//部件是公告标题，输入框
    private ImageView pre_v_back;// 返回
    private TextView ok;// 完成
    private int type = 0; // 0 发布公告 1 修改公告 2 通知详情
    /**
     * Read back with getSerializableExtra; null when the screen was opened through the
     * two-argument startActivity.
     */
    private NoticeBean noticeBean;

    /**
     * @param groupId  type =0
     */
    public static void startActivity(Activity activity, String groupId) {
        // Opens in publish mode: with no type or notice extras, type defaults to 0 and noticeBean
        // is null.
        Intent intent = new Intent(activity, GroupNoticeEditActivity.class);
        intent.putExtra("groupId", groupId);
        activity.startActivity(intent);
    }

    /**
     * @param type     0 发布公告 1 修改公告 2 通知详情
     */
    public static void startActivity(Activity activity, String groupId, int type, NoticeBean noticeBean) {
        // noticeBean travels as a Serializable extra and is read back in initViews.
        Intent intent = new Intent(activity, GroupNoticeEditActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("type", type);
        intent.putExtra("noticeBean", noticeBean);
        activity.startActivity(intent);
    }

    @Override
    protected String getTitleText() {
        // type is set only here, so initViews sees the extra's value only if the title has been
        // requested before initViews runs.
        type = getIntent().getIntExtra("type", 0);
        // Type 2 gets the fixed notice-detail title; types 0 and 1 use the edit string.
        return 2 == type ? "群公告" : getResources().getString(R.string.edit);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        groupId = getIntent().getStringExtra("groupId");
        noticeBean = (NoticeBean) getIntent().getSerializableExtra("noticeBean");
        edit_title = (EditText) findViewById(R.id.edit_title);
        edit_content = (EditText) findViewById(R.id.edit_content);
        pre_v_back = (ImageView) findViewById(R.id.pre_v_back);
        ok = (TextView) findViewById(R.id.ok);
        ok.setText(getResources().getString(R.string.finish));
        // The fields are filled only when a notice was supplied; type 1 or 2 without one falls
        // through to the empty, editable form.
        if ((1 == type || 2 == type) && null != noticeBean) {// 修改
            edit_title.setText(noticeBean.getTitle());
            edit_content.setText(noticeBean.getContent());
            if (2 == type) {// 通知详情
                // Unfocusable fields cannot be typed into, which together with the hidden button
                // makes type 2 read-only.
                edit_title.setFocusable(false);
                edit_content.setFocusable(false);
                ok.setVisibility(View.GONE);
            } else {
                ok.setVisibility(View.VISIBLE);
            }
        } else {// 新增
            ok.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public int getContentViewId() {
        return R.layout.activity_group_notice_edit;
    }

    /**
     * Sends the new notice for the current user and group; on success the server's info text is
     * toasted and the screen closes, so the list reloads in its onResume.
     */
    private void createGroupNote(String content, String title) {
        Log.i(TAG, "getNotice: ----------------------" + ToolsUtils.getMyUserId());
        Log.i(TAG, "getNotice: ----------------------" + groupId);
        PGService.getInstance().createGroupNote(ToolsUtils.getMyUserId(), groupId, content, title)
                .subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    public void onNext(ValidateEntivity loginEntivity) {
                        showToast(loginEntivity.getInfo());
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport failures run the base onError and then show the generic
                        // failure toast, while result errors only show that toast.
                        super.onError(e);
                        showToast(getResources().getString(R.string.caozuo_fail));
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(getResources().getString(R.string.caozuo_fail));
                    }
                });
    }

    /**
     * Same flow as createGroupNote, but it also sends noteId, the id of the notice being changed.
     */
    private void updateGroupNote(String content, String title, String noteId) {
        Log.i(TAG, "updateGroupNote: ----------------------" + ToolsUtils.getMyUserId());
        Log.i(TAG, "updateGroupNote: ----------------------" + groupId);
        PGService.getInstance().updateGroupNote(ToolsUtils.getMyUserId(), groupId, noteId, content, title)
                .subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    public void onNext(ValidateEntivity loginEntivity) {
                        showToast(loginEntivity.getInfo());
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showToast(getResources().getString(R.string.caozuo_fail));
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(getResources().getString(R.string.caozuo_fail));
                    }
                });
    }

    @OnClick({R.id.pre_v_back, R.id.ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back://返回
                finish();
                break;
            case R.id.ok:// 完成  0 发布公告 1 修改公告 2 通知详情
                String content = edit_content.getText().toString();
                String title = edit_title.getText().toString();
                // Neither value is trimmed, so a title or content made only of spaces passes these
                // checks.
                if (null == title || "".equals(title)) {
                    showToast(getResources().getString(R.string.input_notice_title));
                    break;
                }
                if (null == content || "".equals(content)) {
                    showToast(getResources().getString(R.string.input_notice_content));
                    break;
                }
                // Any other type, such as 2 opened without a notice so the button stays visible,
                // only shows the send_notice_qzgl message and sends nothing.
                if (type == 0) {// 发布
                    createGroupNote(content, title);
                } else if (1 == type) {//修改
                    // Relies on the noticeBean supplied through the four-argument startActivity.
                    updateGroupNote(content, title, noticeBean.getId());
                } else {
                    showToast(getResources().getString(R.string.send_notice_qzgl));
                }
                break;
        }
    }
}
