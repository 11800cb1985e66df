/*
 * Shows the settings menu and two privacy switches, and pushes switch changes to the server.
 * initViews labels and wires five navigation rows through setRow, then loads the stored user's
 * flags into the switches before attaching the change listener. Each toggle rewrites one string
 * flag and calls updatePrivateSetting, which sends all three flags together. The three string
 * fields hold the values being sent, "1" for on and "0" for off, and are reloaded from the stored
 * user whenever the server rejects a change.
 */
package com.cyleto.im.samim.uis.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.UserEntivity;
import com.cyleto.im.samim.entities.ValidateEntivity;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

/**
 * 设置：新消息通知、隐私（加好友需验证、可通过手机号找到我）、账号与安全、多语言、实验室、关于我们
 */
public class SetTwoActivity extends BaseSwipeBackActivity implements CompoundButton.OnCheckedChangeListener {

    private Switch needAuthSwitch;
    private Switch searchMobileSwitch;
    /**
     * Pending values as "1" or "0"; they can differ from the stored user until the server accepts
     * them.
     */
    private String needAuth;
    private String searchMobile;
    /**
     * Read once from the stored user and passed through unchanged, since no control on this screen
     * edits it.
     */
    private String newNotification;

    @Override
    public int getContentViewId() {
        return R.layout.activity_set_two;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.setting_title);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setRow(R.id.setting_msg_tip, R.id.setting_msg_tip_text, R.string.msg_tip);
        setRow(R.id.setting_account_security, R.id.setting_account_security_text, R.string.account_security);
        setRow(R.id.setting_more_lan, R.id.setting_more_lan_text, R.string.more_lan);
        setRow(R.id.setting_laboratory, R.id.setting_laboratory_text, R.string.laboratory);
        setRow(R.id.setting_about_us, R.id.setting_about_us_text, R.string.about_us);
        needAuthSwitch = (Switch) findViewById(R.id.setting_need_auth);
        searchMobileSwitch = (Switch) findViewById(R.id.setting_search_mobile);
        UserEntivity user = ToolsUtils.getUser();
        // With no stored user the listeners are never attached, so the switches can still be
        // toggled but nothing is sent.
        if (user != null) {
            needAuth = user.getNeedAuth();
            searchMobile = user.getSearchMobile();
            newNotification = user.getNewNotification();
            needAuthSwitch.setChecked("1".equals(needAuth));
            searchMobileSwitch.setChecked("1".equals(searchMobile));
            // Listeners come after setChecked, so showing the stored values sends nothing
            needAuthSwitch.setOnCheckedChangeListener(this);
            searchMobileSwitch.setOnCheckedChangeListener(this);
        }
    }

    /**
     * Each row sends its clicks to onClick below, which dispatches on the row id; textId names the
     * label view inside that row.
     */
    private void setRow(int rowId, int textId, int titleRes) {
        findViewById(rowId).setOnClickListener(this);
        ((TextView) findViewById(textId)).setText(titleRes);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_msg_tip:
                MessageTipSetActivity.start(this);
                break;
            case R.id.setting_account_security:
                AcountSecurityActivity.start(this);
                break;
            case R.id.setting_more_lan:
                MoreLanguageSetActivity.start(this);
                break;
            case R.id.setting_laboratory:
                LaboratoryActivity.start(this);
                break;
            case R.id.setting_about_us:
                startActivity(AboutUsActivity.class);
                break;
            // Ids not listed here, such as views owned by the base class, fall through to the
            // parent handler.
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the two switches register this listener, so any other sender here is the
        // mobile-search switch. Example: turning need-auth on sets needAuth to "1", and the
        // request carries it with the current searchMobile and the unchanged newNotification.
        if (buttonView == needAuthSwitch) {
            needAuth = isChecked ? "1" : "0";
        } else {
            searchMobile = isChecked ? "1" : "0";
        }
        updatePrivateSetting();
    }

    /**
     * 三项隐私设置一起提交；服务器接受后才写入本地用户，失败时开关恢复原值
     */
    private void updatePrivateSetting() {
        PGService.getInstance().updatePrivateSetting(needAuth, newNotification, searchMobile, ToolsUtils.getMyUserId())
                .subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        // On failure the pending values roll back to the stored user's, which
                        // still holds the last accepted state.
                        showToast(getString(R.string.setting_fail));
                        UserEntivity user = ToolsUtils.getUser();
                        if (user != null) {
                            needAuth = user.getNeedAuth();
                            searchMobile = user.getSearchMobile();
                            // Listeners are removed while the switches are reset; otherwise
                            // setChecked would fire onCheckedChanged and send the old values again
                            // as a new request.
                            needAuthSwitch.setOnCheckedChangeListener(null);
                            searchMobileSwitch.setOnCheckedChangeListener(null);
                            needAuthSwitch.setChecked("1".equals(needAuth));
                            searchMobileSwitch.setChecked("1".equals(searchMobile));
                            needAuthSwitch.setOnCheckedChangeListener(SetTwoActivity.this);
                            searchMobileSwitch.setOnCheckedChangeListener(SetTwoActivity.this);
                        }
                    }

                    @Override
                    public void onNext(ValidateEntivity validateEntivity) {
                        // Only needAuth and searchMobile are written back; newNotification is
                        // never changed on this screen, so it needs no update.
                        UserEntivity user = ToolsUtils.getUser();
                        if (user != null) {
                            user.setNeedAuth(needAuth);
                            user.setSearchMobile(searchMobile);
                            user.save();
                        }
                    }
                });
    }
}
