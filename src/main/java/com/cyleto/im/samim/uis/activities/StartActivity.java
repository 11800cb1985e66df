/*
 * Splash screen that shows a full-screen layout, waits two seconds, then either logs in the stored
 * user or opens the login screen and closes itself. The delayed message is removed in onDestroy,
 * so initViews does not run after the screen is gone.
 */
package com.cyleto.im.samim.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.WindowManager;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.UserEntivity;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.utils.data.PrefsUtils;

/**
 * @Description: 欢迎页面
 */

public class StartActivity extends Activity {
    private static final int DO_SOME_THING = 1000;
    private UserEntivity userEntivity;
    private PGService mPgService;
    /**
     * Any message triggers initViews; only DO_SOME_THING is ever sent, once, from onCreate.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            initViews();
        }

    };
    @Override
    protected void onDestroy() {
        // Drops the pending message if the screen closes within the two seconds.
        handler.removeMessages(DO_SOME_THING);
        super.onDestroy();
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //全屏显示不显示状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_start);
        // initViews runs on the main thread 2000 ms after creation.
        handler.sendEmptyMessageDelayed(DO_SOME_THING,2000);
        int i = 4;
        Log.e("", ""+i);
    }
    protected void initViews() {
        mPgService=PGService.getInstance();
        userEntivity = ToolsUtils.getUser();
        // Auto-login needs a stored user and a true result from saveLoginstate with these
        // arguments. If either check fails, the login screen opens and this screen finishes.
        if(userEntivity!=null && ToolsUtils.saveLoginstate(StartActivity.this,false,2)){//非第一次登陆
           ToolsUtils.doLogin(mPgService,userEntivity.getMobilePrefix(),StartActivity.this,userEntivity.getMobile(),userEntivity.getPassword());
        }else{//跳转登录页面
            PrefsUtils prefsUtils = new PrefsUtils(StartActivity.this,"is_first");
            prefsUtils.get("is_first","");
            startActivity(new Intent(StartActivity.this, LoginActivity.class));
            finish();
        }
    }
}
