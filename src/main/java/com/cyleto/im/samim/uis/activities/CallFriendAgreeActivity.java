/*
 * Incoming call screen, driven by a JSON string in the "data" extra that holds `fromId`,
 * `fromName`, `messageType` and `content`. `init` overwrites "friend_ids" in the "Demo"
 * preferences with the caller, first reading the old value into `friend_id` if `ChatCallActivity`
 * is active. It then shows the request text and a notification, and plays a ringtone. Refusing
 * sends 154 for voice (150) or 155 otherwise, plus a type 21 refusal text. Accepting asks for
 * permissions and, once they are granted, opens `ChatCallActivity` and replies 152 or 153. When
 * `ChatCallActivity` is active, both paths also post 155 and send 154 or 155 to the saved id.
 */
package com.cyleto.im.samim.uis.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.MsgEntity;
import com.cyleto.im.samim.sound.ChatCallActivity;
import com.cyleto.im.samim.utils.ConversationUtils;
import com.cyleto.im.samim.utils.PersimmionsUtils;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.uis.activitys.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 来电接听
 */

public class CallFriendAgreeActivity extends BaseActivity {
    private LinearLayout ll_call_callResponse;
    public String CALL_FRIEND_TYPE = "VIDEO";
    public String CALL_FRIEND_AGIN_TYPE = "VIDEO";
    private Button btn_canale_video;
    private Button btn_agree_vido;
    private Button btn_no_vido;
    private MediaPlayer mPlayer;
    private String data;
    /**
     * Parsed once in `init` and read by every handler; each later read of it can throw
     * `JSONException`, which is only printed.
     */
    private JSONObject jsonObject;
    private String friend_id;
    private TextView tv_ca_name;
    private ConversationUtils conversationUtils;
    /**
     * Created by `initPersimmions` at the start of `init`, before the accept button can be
     * pressed.
     */
    private PersimmionsUtils persimmionsUtils;
    private String type;


    @Override
    public int getContentViewId() {
        return R.layout.activity_call_friend;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Stays true for this screen's lifetime and is reset in `onDestroy`.
        ToolsUtils.isConversation = true;
        EventBus.getDefault().register(this);

        initPersimmions();

        data = getIntent().getStringExtra("data");
        // This read must come before the write below, so `friend_id` keeps the id saved before
        // this incoming call replaced it.
        if (ChatCallActivity.isActive) {//在是拨打
            SharedPreferences msf = getSharedPreferences("Demo", MODE_PRIVATE);
            friend_id = msf.getString("friend_ids", null);
        }

        try {
            // A parse failure is only printed; the view setup that follows still runs.
            jsonObject = new JSONObject(data);
            if (jsonObject != null) {
                if (!(jsonObject.getInt("fromId") + "").equals("")) {
                    SharedPreferences msf = getSharedPreferences("Demo", MODE_PRIVATE);
                    SharedPreferences.Editor msfeditor = msf.edit();
                    msfeditor.putString("friend_ids", jsonObject.getInt("fromId") + "");
                    msfeditor.commit();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ll_call_callResponse = (LinearLayout) findViewById(R.id.ll_call_callResponse);
        btn_canale_video = (Button) findViewById(R.id.btn_canale_video);
        btn_no_vido = (Button) findViewById(R.id.btn_no_vido);
        btn_agree_vido = (Button) findViewById(R.id.btn_agree_vido);
        tv_ca_name = (TextView) findViewById(R.id.tv_ca_name);
        // Shares its layout with the outgoing screen: the answer and refuse row is shown and the
        // cancel button is hidden.
        ll_call_callResponse.setVisibility(View.VISIBLE);
        btn_canale_video.setVisibility(View.GONE);
        btn_canale_video.setOnClickListener(this);
        try {
            // Only 150 gets the voice request text; any other `messageType` gets the video text.
            if (jsonObject.getInt("messageType") == 150) {//voice
                String msg = jsonObject.getString("fromName") + "请求发起语音通话";
                tv_ca_name.setText(msg);
                // The caller's int id goes through a string to become the long that `notification`
                // takes, e.g. 7 becomes "7" and then 7L.
                ToolsUtils.notification(jsonObject.getString("fromName"), Long.parseLong(jsonObject.getInt("fromId") + ""), msg);
            } else {
                String msg = jsonObject.getString("fromName") + "请求发起视频通话";
                tv_ca_name.setText(msg);
                ToolsUtils.notification(jsonObject.getString("fromName"), Long.parseLong(jsonObject.getInt("fromId") + ""), msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //不接通 点击不接
        btn_no_vido.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ChatCallActivity.isActive) {
                    // Any registered subscriber to Integer 155 stops its ringtone and finishes.
                    // That includes this activity, which receives the event too; the rest of this
                    // handler still runs.
                    EventBus.getDefault().post(155);
                    try {
                        if (jsonObject.getInt("messageType") == 150) {//voice
                            Log.i("fanhui", "id:" + friend_id);
                            //1.这个自己
                            acceptCall(154, Integer.parseInt(friend_id));
                        } else {
                            acceptCall(155, Integer.parseInt(friend_id));
                        }
                        //拨打不成功 不需要保存到本地
                        MsgEntity msgEntity = new MsgEntity();
                        msgEntity.setMsgString(getResources().getString(R.string.chat_cancle_refuse));
                        String msg = new Gson().toJson(msgEntity);
                        // `conversationUtils` is assigned only inside `acceptCall`, which the
                        // lines above call before this one.
                        conversationUtils.sendMsgTime(msg, 21, Integer.parseInt(friend_id));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        if (jsonObject.getInt("messageType") == 150) {//voice
                            acceptCall(154, jsonObject.getInt("fromId"));
                        } else {
                            acceptCall(155, jsonObject.getInt("fromId"));
                        }
                        //拨打不成功 不需要保存到本地
                        MsgEntity msgEntity = new MsgEntity();
                        msgEntity.setMsgString(getResources().getString(R.string.chat_cancle_refuse));
                        String msg = new Gson().toJson(msgEntity);
                        conversationUtils.sendMsgTime(msg, 21, jsonObject.getInt("fromId"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Reached in both branches, even after a JSON error, so refusing always closes the
                // screen.
                finish();
            }
        });
        //接通
        btn_agree_vido.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 1 is matched by the only case handled in `OnPersimmionsSuccess`.
                persimmionsUtils.getPersimmions(1, new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.RECORD_AUDIO});
            }
        });

        // The ringtone starts last; `acceptCall`, the Integer event and the back key each stop it.
        mPlayer = MediaPlayer.create(this, R.raw.music_callin);
        mPlayer.start();

    }

    private void initPersimmions() {
        persimmionsUtils = new PersimmionsUtils(this, new PersimmionsUtils.PersimmionsListener() {
            @Override
            public void OnPersimmionsSuccess(int type) {
                switch (type) {
                    case 1://申请权限成功
                        Intent voiceiIntent = new Intent(CallFriendAgreeActivity.this, ChatCallActivity.class);
                        try {
                            // Hands the message `content`, the caller id and the `messageType` to
                            // `ChatCallActivity` under the keys "ecHANEL", "fromid" and "type".
                            voiceiIntent.putExtra("ecHANEL", jsonObject.getString("content"));
                            voiceiIntent.putExtra("fromid", jsonObject.getInt("fromId"));
                            voiceiIntent.putExtra("type", jsonObject.getInt("messageType"));
                            startActivity(voiceiIntent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (ChatCallActivity.isActive) {//在是拨打
                            EventBus.getDefault().post(155);
                            try {
                                if (jsonObject.getInt("messageType") == 150) {//voice
                                    Log.i("fanhui", "id:" + friend_id);
                                    //1.这个自己
                                    acceptCall(154, Integer.parseInt(friend_id));
                                    //回复
                                    acceptCall(152, jsonObject.getInt("fromId"));
                                } else {
                                    acceptCall(155, Integer.parseInt(friend_id));
                                    //回复
                                    acceptCall(153, jsonObject.getInt("fromId"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else {//是不是拨打
                            try {
                                if (jsonObject.getInt("messageType") == 150) {//voice
                                    acceptCall(152, jsonObject.getInt("fromId"));
                                } else {
                                    acceptCall(153, jsonObject.getInt("fromId"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // The screen closes after either branch, whether or not the JSON reads
                        // succeeded.
                        finish();
                        break;
                }

            }

            @Override
            public void OnPersimmionsFail(int type, int pos, String persimmion) {
                // Any denied permission just shows a toast; the screen stays open and keeps
                // ringing.
                showToast(getResources().getString(R.string.no_pawr_nouse));
            }
        });
    }

    /**
     * Stops the ringtone, creates a fresh `ConversationUtils` and sends the incoming message's
     * `content` string with the given type to `fid`. If `content` can't be read, nothing is sent,
     * but the ringtone is already stopped.
     */
    public void acceptCall(int type, int fid) {
        mPlayer.stop();
        try {
            conversationUtils = new ConversationUtils(CallFriendAgreeActivity.this);
            conversationUtils.sendMsg(jsonObject.getString("content"), type, fid);
            mPlayer.stop();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void onBaseEvent(Integer type) {
        // Same handling as the outgoing screen: it stops the ringtone and finishes when any sender
        // posts 155.
        if (type == 155) {
            mPlayer.stop();
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ToolsUtils.isConversation = false;
        EventBus.getDefault().unregister(this);
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                // Back acts like refusing, but it always targets `fromId`, sends no refusal text,
                // posts no event and ignores `ChatCallActivity.isActive`.
                if (jsonObject.getInt("messageType") == 150) {//voice
                    acceptCall(154, jsonObject.getInt("fromId"));
                } else {
                    acceptCall(155, jsonObject.getInt("fromId"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            mPlayer.stop();
            finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
