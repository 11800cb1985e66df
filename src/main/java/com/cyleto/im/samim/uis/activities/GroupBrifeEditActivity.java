/*
 * Lets the user edit a group's description. start passes the group id and current description as
 * extras. initViews reads them into fields and fills the text box. The ok button sends the edited
 * text to the server. On success the stored group record gets the new text, an update event is
 * posted, and the screen closes.
 */
package com.cyleto.im.samim.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.ImGroupEntivity;
import com.cyleto.im.samim.entities.ValidateEntivity;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.EventBusType;

import org.greenrobot.eventbus.EventBus;

public class GroupBrifeEditActivity extends BaseSwipeBackActivity {

    private PGService mPGservice;
    private String groupId;
    private String brife;

    @BindView(R.id.ok)
    TextView ok;
    @BindView(R.id.edit_brife)
    EditText edit_brife;

    public static void start(Activity mContext, String groupId, String brife) {
        Intent start = new Intent(mContext, GroupBrifeEditActivity.class);
        start.putExtra("groupId", groupId);
        start.putExtra("brife", brife);
        mContext.startActivity(start);
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.group_brife);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mPGservice = PGService.getInstance();
        ok.setVisibility(View.VISIBLE);
        groupId = getIntent().getStringExtra("groupId");
        brife = getIntent().getStringExtra("brife");
        edit_brife.setText(brife);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_group_brife_edit;
    }

    @OnClick({R.id.pre_v_back, R.id.ok})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pre_v_back:
                scrollToFinishActivity();
                break;
            case R.id.ok:
                String brf = edit_brife.getText().toString();
                // Empty input is refused only when the group had no description before. If one
                // existed, the text is sent as typed: with brife "abc" and a cleared box,
                // setGroupBrife("") runs and clears it.
                if (brife == null || TextUtils.isEmpty(brife)) {
                    if (brf != null && !"".equals(brf)) {
                        setGroupBrife(brf);

                    } else {
                        showToast(getResources().getString(R.string.input_group_brife));
                    }
                } else {
                    setGroupBrife(brf);
                }
                break;
        }
    }

    private void setGroupBrife(final String brife) {
        // The parameter shadows the brife field, so the callback below saves the newly entered
        // text rather than the one passed in at start.
        mPGservice.updateGroupDesc(ToolsUtils.getMyUserId(), groupId, brife).subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                showToast(ex.getDisplayMessage());
            }

            @Override
            public void onNext(ValidateEntivity s) {
                hideProgress();
                showToast(getResources().getString(R.string.set_success));
                try {
                    // The group id extra is parsed as the record's long key. A non-numeric id or a
                    // missing record throws here. That exception is caught and printed, so the
                    // local save and the event are skipped, but the screen still closes because
                    // finish() sits outside the try.
                    ImGroupEntivity mImGroupEntivity = ImGroupEntivity.findById(ImGroupEntivity.class, Long.parseLong(groupId));
                    mImGroupEntivity.setDescriptions(brife);
                    mImGroupEntivity.save();
                    // Posts GROUP_BRIFE_UPDATE so EventBus subscribers elsewhere can refresh their
                    // copy of the group's description.
                    EventBus.getDefault().post(EventBusType.GROUP_BRIFE_UPDATE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
            }
        });
    }
}
