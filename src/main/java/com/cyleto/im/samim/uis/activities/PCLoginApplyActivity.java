/*
 * Shows a login request identified by a UUID that arrives in the intent, and lets the user confirm
 * or dismiss it. Opening the screen calls queryCode with a freshly signed timestamp; if that call
 * fails, the screen shows the server's message and closes. Tapping login calls authLogin with a
 * new signature and closes on success. The UUID field is set once in initViews and both calls send
 * it as sn.
 */
package com.cyleto.im.samim.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.ValidateEntivity;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.data.safe.MD5;

public class PCLoginApplyActivity extends BaseSwipeBackActivity {


    @BindView(R.id.txt_close)
    TextView txt_close;
    @BindView(R.id.txt_login)
    TextView txt_login;
    @BindView(R.id.txt_clean_login)
    TextView txt_clean_login;
    private String UUID;

    /**
     * The UUID goes under the "UUID" extra key, which initViews reads back.
     */
    public static void start(Activity context, String UUID) {
        Intent starter = new Intent(context, PCLoginApplyActivity.class);
        starter.putExtra("UUID", UUID);
        context.startActivity(starter);
    }


    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // If the extra is missing this is null, and null is then sent as sn by both requests.
        UUID = getIntent().getStringExtra("UUID");
        Log.i("samim", "initViews: ==============UUID=======" + UUID);
        // the signed timestamp must be the same one that is sent
        long time = System.currentTimeMillis();
        queryCode(time + "", MD5.MD532("YOUR_APP_ID" + time + "YOUR_APP_SECRET"), "YOUR_APP_ID", ToolsUtils.getMyUserId(), UUID);

    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_pc_login_apply;
    }

    @OnClick({R.id.txt_close, R.id.txt_login, R.id.txt_clean_login})
    @Override
    public void onClick(View v) {
        // The close and clean-login buttons both just finish, without sending anything to the
        // server.
        switch (v.getId()) {
            case R.id.txt_close:
            case R.id.txt_clean_login:
                finish();
                break;
            case R.id.txt_login:
                // A new timestamp is taken on each tap, so the signature is recomputed instead of
                // reusing the one from initViews.
                long time = System.currentTimeMillis();
                authLogin(time + "", MD5.MD532("YOUR_APP_ID" + time + "YOUR_APP_SECRET"), "YOUR_APP_ID", ToolsUtils.getMyUserId(), UUID);
                break;
        }
    }

    private void queryCode(String t, String sign, String appid, String userId, String sn) {
        PGService.getInstance().queryCode(t, sign, appid, userId, sn).subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            public void onNext(ValidateEntivity responseObj) {
                // On success only the progress indicator is hidden, and the screen stays open for
                // the user to choose.
                hideProgress();
            }

            @Override
            protected void onResultError(ApiException ex) {
                Log.i("-----", "--001ex.getDisplayMessage()--" + ex.getDisplayMessage());
                try {
                    // The display message is expected to be JSON with data.info; if parsing fails
                    // or data is absent, the exception is caught and no toast is shown.
                    JSONObject object = JSON.parseObject(ex.getDisplayMessage());
                    JSONObject data = object.getJSONObject("data");
                    showToast(data.getString("info"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The screen closes on every query error, whether or not the message could be
                // parsed.
                finish();
                hideProgress();
            }
        });
    }

    private void authLogin(String t, String sign, String appid, String userId, String sn) {
        PGService.getInstance().authLogin(t, sign, appid, userId, sn).subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            public void onNext(ValidateEntivity responseObj) {
                // A successful confirmation closes the screen without showing a toast.
                finish();

            }

            @Override
            protected void onResultError(ApiException ex) {
                Log.i("-----", "--001ex.getDisplayMessage()--" + ex.getDisplayMessage());
                ex.printStackTrace();
                try {
                    JSONObject object = JSON.parseObject(ex.getDisplayMessage());
                    showToast(object.getJSONObject("data").getString("info"));
                } catch (Exception e) {
                    // If the message is not the expected JSON, the raw text is shown instead, and
                    // the screen stays open so the user can tap again.
                    showToast(ex.getDisplayMessage());
                }
            }
        });
    }


}
