/*
 * Lets the user set a remark name for another user, identified by the "destid" extra, and shows
 * that user's contact labels. init fills the field with the current remark and starts the label
 * request. The label row opens SetLabelActivity. Commit validates the trimmed text and sends it
 * through PGService. On success it writes the remark to local friend records, posts EventBus
 * events and closes. Both network calls report through AbsAPICallback: onResultError on failure
 * and onNext with the result.
 */
package com.cyleto.im.samim.uis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.ImFriendEntivity;
import com.cyleto.im.samim.entities.ValidateEntivity;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.uis.beans.LabelBean;
import com.cyleto.im.samim.utils.EventBusTypeObject;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseActivity;
import com.yuyh.library.utils.EventBusType;
import com.yuyh.library.utils.toast.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AlterRemarkActivity extends BaseActivity {
    @BindView(R.id.left_back)
    ImageView back;
    @BindView(R.id.center_title)
    TextView title;
    @BindView(R.id.right_commit)
    TextView commit;
    @BindView(R.id.alter_edit)
    EditText alterEdit;
    @BindView(R.id.linear_label)
    LinearLayout linear_label;
    @BindView(R.id.txt_label)
    TextView txt_label;


    /**
     * Set in init, so updateRemark can only be used after init has run.
     */
    PGService mPgService;
    private String remark;
    private String destid;
    boolean isNick;
    public static int ALTER_REMARK = 10;

    public int getContentViewId() {
        return R.layout.activity_alter_nick;
    }


    @Override
    public void init(Bundle savedInstanceState) {
        mPgService = PGService.getInstance();
        title.setText(R.string.alter_remark);
        alterEdit.setHint(R.string.please_input_remark);
        destid = getIntent().getStringExtra("destid");
        remark = getIntent().getStringExtra("remark");
        if (remark != null && !"".equals(remark)) {
            alterEdit.setText(remark);
        }
        // The label request shows a progress indicator, and both callback paths hide it again.
        userFriendMark();
    }

    @Override
    @OnClick({R.id.left_back, R.id.right_commit, R.id.linear_label})
    public void onClick(View view) {
        Intent data = new Intent();
        switch (view.getId()) {
            case R.id.linear_label:
                // Opens label editing for the same destid this screen was started with.
                SetLabelActivity.start(this, destid);
                break;
            case R.id.left_back:
                finish();
                break;
            case R.id.right_commit:
                // Trimming means input made only of spaces counts as empty, and " abc " is sent as
                // "abc".
                String str = alterEdit.getText().toString().trim();
                if (str == null || "".equals(str)) {
                    showToast(getResources().getString(R.string.bzm_nonull));
                } else {
                    // The limit counts characters after trimming: an 11-character remark gets a
                    // toast and is not sent.
                    if (str.length() > 10) {
                        showToast("备注名不能超过10个字！");
                    } else {
                        updateRemark(destid, str);
                    }
                }
                break;
        }
    }

    /**
     * 获取联系人标签
     */
    private void userFriendMark() {
        showProgress("");
        PGService.getInstance().userFriendMark(destid, ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<List<LabelBean>>() {
            @Override
            protected void onResultError(ApiException ex) {
                   /*失败*/
                hideProgress();
            }

            @Override
            public void onNext(List<LabelBean> validateEntivity) {
                // Label names are joined with commas in list order, so "A", "B", "C" give "A,B,C".
                // A null or empty list leaves txt_label unchanged.
                String labelstr = "";
                if (validateEntivity != null && validateEntivity.size() > 0) {
                    for (int i = 0; i < validateEntivity.size(); i++) {
                        LabelBean labelBean = validateEntivity.get(i);
                        if (i == 0) {
                            labelstr = labelBean.getMarkName();
                        } else {
                            labelstr = labelstr + "," + labelBean.getMarkName();
                        }
                    }
                    txt_label.setText(labelstr);
                }
                hideProgress();
            }
        });
    }


    public void updateRemark(String uId, final String nick) {
        // Setting a remark on one's own id is refused here, before any request is made.
        if (TextUtils.equals(uId, ToolsUtils.getMyUserId())) {
            showToast("不可以给自己设置！");
        } else {
            mPgService.updateRemark(uId, ToolsUtils.getMyUserId(), nick).subscribe(new AbsAPICallback<ValidateEntivity>() {
                @Override
                protected void onResultError(ApiException ex) {
                       /*失败*/
                    new ToastUtils().showSingleToast(ex.getDisplayMessage());
                }

                @Override
                public void onNext(ValidateEntivity data) {
                    new ToastUtils().showSingleToast(data.getInfo());
                    // The new remark is saved to the record from getMyFriendForId and also to the
                    // one loaded by findById, both keyed by destid. Long.parseLong throws
                    // NumberFormatException if destid is not numeric.
                    ImFriendEntivity imFriendEntivity = ToolsUtils.getMyFriendForId(Long.parseLong(destid));
                    imFriendEntivity.setRemark(nick);
                    imFriendEntivity.save();
                    ImFriendEntivity imFriendEntivity1 = ImFriendEntivity.findById(ImFriendEntivity.class, Long.valueOf(destid));
                    imFriendEntivity1.setRemark(nick);
                    ImFriendEntivity.save(imFriendEntivity1);
                    // Events are posted after both saves, so subscribers see the stored remark:
                    // the changed friend entity, a REFRESH_TYPE_ONE object carrying destid, and
                    // two plain string events.
                    EventBus.getDefault().post(imFriendEntivity);
                    EventBus.getDefault().post(new EventBusTypeObject(EventBusType.REFRESH_TYPE_ONE, destid, "1"));
                    EventBus.getDefault().post("1001");
                    EventBus.getDefault().post("点赞");
                    finish();
                }
            });
        }
    }
}
