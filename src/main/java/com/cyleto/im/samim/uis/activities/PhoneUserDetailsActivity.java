/*
 * Shows a phone contact's head, name and number, with one action text whose meaning depends on
 * whether the contact is registered. startActivity packs four string extras, and initViews reads
 * them back, setting the phone and exists fields that onClick later uses. For a registered contact
 * the action queries the server by phone number and opens the first match in FriendDetailActivity.
 * For an unregistered one it opens the SMS app with an invite text and records the contact as
 * referred.
 */
package com.cyleto.im.samim.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.SearchUserEntity;
import com.cyleto.im.samim.entities.ValidateEntivity;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.GlideUtils;

/**
 * 手机联系人详情：已注册（isExists "1"）的可查看资料、加好友；未注册的可发短信邀请，并记为推荐人
 */
public class PhoneUserDetailsActivity extends BaseSwipeBackActivity {

    private String phone;
    private boolean exists;

    /**
     * The extra keys here must match the keys read in initViews; isExists travels as text, not as
     * a boolean.
     */
    public static void startActivity(Activity activity, String name, String phone, String isExists, String header) {
        Intent intent = new Intent(activity, PhoneUserDetailsActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("phone", phone);
        intent.putExtra("isExists", isExists);
        intent.putExtra("header", header);
        activity.startActivity(intent);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_phone_user_details;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.phone_user_title);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        phone = getIntent().getStringExtra("phone");
        // exists is true only for the exact text "1"; null, "0" or any other value treats the
        // contact as unregistered.
        exists = "1".equals(getIntent().getStringExtra("isExists"));
        GlideUtils.loadHeadCircularImage(this, getIntent().getStringExtra("header"), (ImageView) findViewById(R.id.phone_user_head));
        ((TextView) findViewById(R.id.phone_user_name)).setText(getIntent().getStringExtra("name"));
        ((TextView) findViewById(R.id.phone_user_phone)).setText(phone);
        TextView action = (TextView) findViewById(R.id.phone_user_action);
        action.setText(exists ? R.string.phone_user_detail : R.string.phone_user_invite);
        // The activity is its own listener, so this click comes back through onClick below.
        action.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any other view id goes to the base class handler, which keeps its default click
        // behaviour.
        if (v.getId() != R.id.phone_user_action) {
            super.onClick(v);
        } else if (exists) {
            openDetail();
        } else {
            invite();
        }
    }

    /**
     * 按手机号找到这个用户，打开他的资料页
     */
    private void openDetail() {
        // The progress shown here is hidden in both callbacks, whichever way the query ends.
        showProgress(null);
        PGService.getInstance().queryUser(ToolsUtils.getMyUserId(), phone)
                .subscribe(new AbsAPICallback<SearchUserEntity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        hideProgress();
                        showToast(getString(R.string.seach_fail));
                    }

                    @Override
                    public void onNext(SearchUserEntity searchUserEntity) {
                        hideProgress();
                        // A null result or an empty list counts as not found; with several matches
                        // only the first id is used, e.g. info ids [7, 9] open user 7.
                        if (searchUserEntity == null || searchUserEntity.getInfo() == null || searchUserEntity.getInfo().isEmpty()) {
                            showToast(getString(R.string.seach_empty));
                            return;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putLong("id", searchUserEntity.getInfo().get(0).getId());
                        bundle.putInt("type", 0);
                        startActivity(FriendDetailActivity.class, bundle);
                    }
                });
    }

    private void invite() {
        // The smsto URI with the number opens a draft to this contact, and sms_body prefills the
        // invite text.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
        intent.putExtra("sms_body", getResources().getString(R.string.yaoqing_send_message));
        startActivity(intent);
        // The referral is sent as soon as the SMS screen opens, whether or not the message is
        // actually sent; an error is ignored without feedback, and only success shows a toast.
        PGService.getInstance().setrefer(ToolsUtils.getPhpUid(), phone).subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
            }

            @Override
            public void onNext(ValidateEntivity validateEntivity) {
                showToast(getResources().getString(R.string.bang_tuijian_success));
            }
        });
    }
}
