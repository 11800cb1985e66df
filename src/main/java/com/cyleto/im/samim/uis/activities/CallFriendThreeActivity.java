/*
 * Shows an incoming voice or video call from the JSON passed in the "data" extra, rings until the
 * user answers or refuses, and reports the choice through ConversationUtils. A messageType of 150
 * marks a voice call and any other value is treated as video; that choice picks each code sent:
 * 152 or 153 on answer, 154 or 155 on refusal. Answering first asks for camera, storage and audio
 * permissions, and only their success opens ChatCallActivity and sends the answer. EventBus events
 * stop the ringtone and can close the screen, so the registration in init() is paired with
 * unregistration in onDestroy().
 */
package com.cyleto.im.samim.uis.activities;

import android.app.Activity;
import android.content.Context;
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
import com.cyleto.im.samim.utils.EventBusTypeData;
import com.cyleto.im.samim.utils.PersimmionsUtils;
import com.cyleto.im.samim.utils.ToolsUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class CallFriendThreeActivity extends Activity {
    /*接听*/
    private Button btn_agree_vido;
    /*挂断*/
    private Button btn_no_vido;
    private Button btn_canale_video;
    /*视频通话*/
    public String CALL_FRIEND_TYPE = "VIDEO";
    /*再次邀请*/
    public String CALL_FRIEND_AGIN_TYPE = "VIDEO";
    /*类型*/
    private String type;
    /**
     * Used for the type 21 text messages; acceptCall() replaces it with a new instance on every
     * call.
     */
    private ConversationUtils conversationUtils;
    private JSONObject jsonObject;
    /*权限工具*/
    private PersimmionsUtils persimmionsUtils;
    /*通话提示*/
    private TextView tv_ca_name;
    /**
     * Caller id saved by the last answered call, read from the "Demo" preferences; null until some
     * call has been answered.
     */
    private String friend_id;
    private LinearLayout ll_call_callResponse;

    /**
     * Ringtone started at the end of init(), stopped by acceptCall(), by either event handler and
     * by the back key, and released in onDestroy().
     */
    private MediaPlayer mPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_three_friend);
        init();
    }

    /**
     * Raw JSON text of the incoming call, parsed into jsonObject in init().
     */
    private String data;

    public void init() {
        // Registered first so the 1660 and 155 events can close this screen while it rings.
        EventBus.getDefault().register(this);
        data = getIntent().getStringExtra("data");
        // Built before the buttons are wired, so the answer button's click always finds
        // persimmionsUtils set.
        initPersimmions();
        try {
            jsonObject = new JSONObject(data);
            if (jsonObject == null) return;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SharedPreferences sp = getSharedPreferences("Demo", Context.MODE_PRIVATE);
        friend_id = sp.getString("friend_ids", null);
        Log.i("fanhui", "friend_id:" + friend_id);
        conversationUtils = new ConversationUtils(this);

        ll_call_callResponse = (LinearLayout) findViewById(R.id.ll_call_callResponse);
        btn_canale_video = (Button) findViewById(R.id.btn_canale_video);
        btn_no_vido = (Button) findViewById(R.id.btn_no_vido);
        btn_agree_vido = (Button) findViewById(R.id.btn_agree_vido);
        tv_ca_name = (TextView) findViewById(R.id.tv_ca_name);
        // Shows the answer/refuse row and hides the cancel button, leaving only the two response
        // buttons.
        ll_call_callResponse.setVisibility(View.VISIBLE);
        btn_canale_video.setVisibility(View.GONE);
        /*语音*/
        try {
            // The prompt uses the caller's fromName and says voice only for messageType 150.
            if (jsonObject.getInt("messageType") == 150) {
                tv_ca_name.setText(jsonObject.getString("fromName") + "请求发起语音通话");
            } else {
                tv_ca_name.setText(jsonObject.getString("fromName") + "请求发起视频通话");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        btn_no_vido.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // Refusing sends 154 for a voice call and 155 otherwise, carrying the call's
                    // content string to the caller's fromId.
                    if (jsonObject.getInt("messageType") == 150) {
                        Log.i("fanhui", "id:" + friend_id);
                        acceptCall(154, jsonObject.getInt("fromId"));
                    } else {
                        acceptCall(155, jsonObject.getInt("fromId"));
                    }
                    // A refusal text follows as a type 21 message whose body is the Gson JSON of a
                    // MsgEntity.
                    MsgEntity msgEntity = new MsgEntity();
                    msgEntity.setMsgString(getResources().getString(R.string.chat_cancle_refuse));
                    String body = new Gson().toJson(msgEntity);
                    conversationUtils.sendMsgTime(body, 21, jsonObject.getInt("fromId"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The screen closes even when reading the JSON fails.
                finish();
            }
        });

        btn_agree_vido.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 is the case handled in OnPersimmionsSuccess, so the call is
                // answered only after all three permissions are granted.
                persimmionsUtils.getPersimmions(1, new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO"});
            }
        });
        mPlayer = MediaPlayer.create(this, R.raw.music_callin);
        mPlayer.start();
    }

    /*处理相机权限*/
    private void initPersimmions() {
        persimmionsUtils = new PersimmionsUtils(this, new PersimmionsUtils.PersimmionsListener() {
            @Override
            public void OnPersimmionsSuccess(int type) {
                switch (type) {
                    case 1:
                        Intent intent = new Intent(CallFriendThreeActivity.this, ChatCallActivity.class);
                        try {
                            // ChatCallActivity receives the content string under "ecHANEL", plus
                            // the caller id and the message type.
                            intent.putExtra("ecHANEL", jsonObject.getString("content"));
                            intent.putExtra("fromid", jsonObject.getInt("fromId"));
                            intent.putExtra("type", jsonObject.getInt("messageType"));
                            startActivity(intent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Every registered subscriber, this screen included, receives Integer 155
                        // and finishes; finish() does not end this method, so the messages below
                        // are still sent.
                        EventBus.getDefault().post(155);
                        try {
                            MsgEntity msgEntity = new MsgEntity();
                            // The duration text is built from ChatCallActivity's static recLen via
                            // its getTime().
                            msgEntity.setMsgString(getResources().getString(R.string.chat_time) + ChatCallActivity.getTime(ChatCallActivity.recLen));
                            String body = new Gson().toJson(msgEntity);
                            // With no stored id the duration and 156 messages are skipped.
                            // These messages go to the id stored by the previous accepted call,
                            // read in init(); the current caller's id is only written below.
                            if (friend_id != null) {
                                conversationUtils.sendMsgTime(body, 21, Integer.parseInt(friend_id));
                                acceptCall(156, Integer.parseInt(friend_id));
                            }
                            // Answering sends 152 for a voice call and 153 otherwise to the
                            // current caller.
                            if (jsonObject.getInt("messageType") == 150) {
                                acceptCall(152, jsonObject.getInt("fromId"));
                            } else {
                                acceptCall(153, jsonObject.getInt("fromId"));
                            }
                            SharedPreferences sp = getSharedPreferences("Demo", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sp.edit();
                            // Stored as a decimal string: fromId 42 becomes "42", which the next
                            // call's init() reads back and Integer.parseInt turns into 42.
                            editor.putString("friend_ids", jsonObject.getInt("fromId") + "");
                            editor.commit();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        finish();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void OnPersimmionsFail(int type, int pos, String persimmion) {
                // Any denied permission only shows a toast; the screen stays open and keeps
                // ringing.
                ToolsUtils.showToast(CallFriendThreeActivity.this, getResources().getString(R.string.no_pawr_nouse));
            }
        });

    }

    /**
     * Stops the ringtone, then sends the call's content string with the given code to fid through
     * a freshly built ConversationUtils.
     */
    public void acceptCall(int type, int fid) {
        mPlayer.stop();
        try {
            conversationUtils = new ConversationUtils(this);
            conversationUtils.sendMsg(jsonObject.getString("content"), type, fid);
            mPlayer.stop();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    //接收通道传过来的事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBaseEvent(EventBusTypeData typeData) {
        // Any EventBusTypeData stops the ringtone, whatever its type.
        mPlayer.stop();
        if (typeData.getType() == 1660) {
            try {
                // Closes only when the event's caller matches this call: with fromId 42 here, an
                // event with fromId 42 finishes the screen, while one with fromId 7 only silences
                // it.
                if (new JSONObject(typeData.getMsg()).getInt("fromId") == jsonObject.getInt("fromId")) {
                    finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    //接收通道传过来的事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBaseEvent(Integer typeData) {
        // Any Integer event silences the ringtone; only 155 closes the screen.
        mPlayer.stop();
        if (typeData == 155) {
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Releasing frees the player's resources after the last stop().
        if (mPlayer != null) {
            mPlayer.release();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                // The back key refuses the call like the refuse button, with the same 154 or 155
                // code but no refusal text message.
                if (jsonObject.getInt("messageType") == 150) {
                    acceptCall(154, jsonObject.getInt("fromId"));
                } else {
                    acceptCall(155, jsonObject.getInt("fromId"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mPlayer.stop();
            finish();
            // finish() has already closed the screen; returning false without calling super skips
            // the default back handling.
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

}
