/*
 * Outgoing call screen. `init` saves the callee id under "friend_ids" in the "Demo" preferences,
 * sends a request with code 150 for "voice" or 151 for "video", plays a ringtone and starts a
 * one-second timer. The call ends through the cancel button, the back key, ten timer ticks or an
 * event bus Integer of 155. The button and the timeout send 156 plus a type 21 cancel text through
 * `sendMsgTime`. The back key sends only 156, and the event ends the screen silently.
 */
package com.cyleto.im.samim.uis.activities;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.MsgEntity;
import com.cyleto.im.samim.utils.ConversationUtils;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.uis.activitys.BaseActivity;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 拨打个人通话
 */

public class CallFriendActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_call_callResponse;
    private Button btn_canale_video;
    private Button btn_agree_vido;
    private MediaPlayer mPlayer;
    /**
     * Read from the intent with a default of 0 and cast to int for every message sent.
     */
    private long destid;
    private String type;
    private TextView tv_ca_name;
    /**
     * True from `init` until `onDestroy`; the timeout checks it so no cancel messages go out after
     * the screen is destroyed.
     */
    private boolean isLive = false;
    private ConversationUtils conversationUtils;

    @Override
    public int getContentViewId() {
        return R.layout.activity_call_friend;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        isLive = true;
        EventBus.getDefault().register(this);
        ll_call_callResponse = (LinearLayout) findViewById(R.id.ll_call_callResponse);
        btn_canale_video = (Button) findViewById(R.id.btn_canale_video);
        btn_agree_vido = (Button) findViewById(R.id.btn_agree_vido);
        tv_ca_name = (TextView) findViewById(R.id.tv_ca_name);
        destid = getIntent().getLongExtra("destid", 0);
        type = getIntent().getStringExtra("type");
        SharedPreferences msf = getSharedPreferences("Demo", MODE_PRIVATE);
        SharedPreferences.Editor msfeditor = msf.edit();
        // `CallFriendAgreeActivity` reads this key while `ChatCallActivity` is active.
        msfeditor.putString("friend_ids", destid + "");
        msfeditor.commit();
        ll_call_callResponse.setVisibility(View.GONE);
        btn_canale_video.setOnClickListener(this);
        btn_agree_vido.setOnClickListener(this);

        conversationUtils = new ConversationUtils(CallFriendActivity.this);

        // `callFreind` must run before `time`, because it creates `mPlayer`, which the timer, the
        // buttons and the event handler all stop.
        callFreind();
        time();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void onBaseEvent(Integer type) {
        // Posted by `CallFriendAgreeActivity` when a new call is answered or refused while
        // `ChatCallActivity` is active; it stops the ringtone and closes without sending anything.
        if (type == 155) {
            mPlayer.stop();
            finish();
        }
    }

    public void time() {
        // The first tick fires after one second, then one fires every second.
        timer.schedule(task, 1000, 1000); // timeTask
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_canale_video://拨打不成功
                mPlayer.stop();
                // Sends type 156 with an empty message string before the separate type 21 text.
                cancleVideo("", 156);
                MsgEntity msgEntity = new MsgEntity();
                msgEntity.setMsgString(getResources().getString(R.string.chat_cancle));
                String msg = new Gson().toJson(msgEntity);
                conversationUtils.sendMsgTime(msg, 21, (int) destid);
                finish();
                break;
        }
    }

    public void cancleVideo(String data, int type) {
        MsgEntity msgEntity = new MsgEntity();
        msgEntity.setMsgString(data);
        String msg = new Gson().toJson(msgEntity);
        conversationUtils.sendMsg(msg, type, (int) destid);
    }

    /**
     * Timer ticks run on a background thread; each tick posts its work to the UI thread, so
     * `recLen`, the player and the messages are touched only there.
     */
    Timer timer = new Timer();
    private int recLen = 0;
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() { // UI thread
                @Override
                public void run() {
                    recLen++;
                    if (recLen < 0) {
                        timer.cancel();
                    }
                    // `recLen` reaches 10 on the tenth tick, about ten seconds after `init`, which
                    // ends an unanswered call.
                    if (recLen >= 10) {//没接听通话时间
                        if (isLive) {
                            timer.cancel();
                            mPlayer.stop();
                            cancleVideo("", 156);
                            MsgEntity msgEntity = new MsgEntity();
                            msgEntity.setMsgString(getResources().getString(R.string.chat_cancle));
                            String msg = new Gson().toJson(msgEntity);
                            conversationUtils.sendMsgTime(msg, 21, (int) destid);
                            finish();
                        }
                    }
                }
            });
        }
    };


    public void callFreind() {
        if (type.equals("voice")) {//voice语音
            // The payload is built from the current time and the user id. Any `type` other than
            // "voice" or "video" sends no request, but the ringtone below still plays.
            conversationUtils.sendMsg(System.currentTimeMillis() + ToolsUtils.getMyUserId(), 150, (int) destid);
        } else if (type.equals("video")) {//视频
            conversationUtils.sendMsg(System.currentTimeMillis() + ToolsUtils.getMyUserId(), 151, (int) destid);
        }

        mPlayer = MediaPlayer.create(CallFriendActivity.this, R.raw.music_calllink);
        mPlayer.start();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isLive = false;
        // Cancelling stops any later tick; unregistering ends delivery of the Integer events.
        timer.cancel();
        EventBus.getDefault().unregister(this);
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Unlike the cancel button, the back key sends 156 with empty codes, text and type, and no
        // type 21 text. It returns false after finishing the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //拨打不成功 不需要保存到本地
            MsgEntity msgEntity = new MsgEntity();
            msgEntity.setMsgCodes("");
            msgEntity.setMsgString("");
            msgEntity.setMsgType("");
            String msg = new Gson().toJson(msgEntity);
            conversationUtils.sendMsg(msg, 156, (int) destid);

            mPlayer.stop();
            finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
