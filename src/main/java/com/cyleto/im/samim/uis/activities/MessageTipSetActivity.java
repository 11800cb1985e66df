/*
 * Shows one switch that turns the user's new-message notifications on or off and keeps the server
 * and the stored user in step with it. initViews gets the PGService instance and calls updateUI,
 * which copies the stored user's settings into fields and sets the switch. Each toggle records the
 * choice in the fields and in preferences, then calls updatePrivateSetting. That method sends all
 * four fields to the server, and on success it writes the three settings back to the stored user
 * on a background thread.
 */
package com.cyleto.im.samim.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.CompoundButton;
import android.widget.Switch;

import butterknife.BindView;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.app.App;
import com.cyleto.im.samim.entities.UserEntivity;
import com.cyleto.im.samim.entities.ValidateEntivity;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.data.PrefsUtils;
import com.yuyh.library.utils.toast.ToastUtils;

public class MessageTipSetActivity extends BaseSwipeBackActivity implements CompoundButton.OnCheckedChangeListener {
    @BindView(R.id.is_notification)
    Switch isNotifaction;
    /**
     * Service and settings loaded by updateUI. needAuth and searchMobile are never edited here;
     * they are sent back unchanged with each update, and they stay null if no user is stored.
     */
    PGService mPgService;
    String userId;
    String searchMobile;
    String needAuth;
    String newNotification;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MessageTipSetActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.msg_tip);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mPgService = PGService.getInstance();
        updateUI();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_message_tip_set;
    }

    /**
     * If no user is stored, the switch keeps its layout default and gets no listener, so toggling
     * it sends nothing.
     */
    private void updateUI() {
        UserEntivity user = ToolsUtils.getUser();
        if (user != null) {
            userId=user.getId()+"";
            searchMobile=user.getSearchMobile();
            needAuth=user.getNeedAuth();
            newNotification = user.getNewNotification();
            isNotifaction.setChecked(judgeValue(newNotification));
            // The listener is attached only after setChecked, so filling in the initial value does
            // not trigger a server update.
            isNotifaction.setOnCheckedChangeListener(this);
        }

    }

    /**
     * Only the exact string "1" gives true; null, "0" or any other value leaves the switch off.
     */
    public boolean judgeValue(String value){
        return "1".equals(value) ? true : false;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked){
            newNotification ="1";
        }else{
            newNotification ="0";
        }
        // The preference stores "2" for off, while the value sent to the server is "0".
        if(isChecked){
            new PrefsUtils(App.getInstance(),"newnotifiction").put("newnotifiction","1");
        }else{
            new PrefsUtils(App.getInstance(),"newnotifiction").put("newnotifiction","2");
        }
        updatePrivateSetting();
    }
    public void updatePrivateSetting () {
        // When there is no network, nothing is sent and no message is shown, but newNotification
        // and the preference have already changed.
        if (ToolsUtils.currentNetState(this)) {
            mPgService.updatePrivateSetting(needAuth, newNotification, searchMobile, userId).subscribe(new AbsAPICallback<ValidateEntivity>() {
                @Override
                protected void onResultError(ApiException ex) {
                    Log.i("info","ex=="+ex.getDisplayMessage()+ex.getCode());
                   new ToastUtils().showSingleToast(ex.getDisplayMessage());
                }


                @Override
                public void onNext(ValidateEntivity s) {
                    // Reloads the user and copies the three settings onto it before save(), so the
                    // stored user matches what the server accepted.
                    new Thread(){
                        public void run() {
                            super.run();
                            UserEntivity user = ToolsUtils.getUser();
                            if (user != null) {
                                user.setSearchMobile(searchMobile);
                                user.setNeedAuth(needAuth);
                                user.setNewNotification(newNotification);
                                user.save();
                            }
                        }
                    }.start();
                }
            });
        }
    }
}
