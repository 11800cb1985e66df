package com.cyleto.im.samim.uis.activities;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.cyleto.im.samim.R;
import com.cyleto.im.samim.app.App;
import com.cyleto.im.samim.entities.FanYiBean;
import com.cyleto.im.samim.entities.ImMessage;
import com.cyleto.im.samim.entities.MsgEntity;
import com.cyleto.im.samim.entities.PayString;
import com.cyleto.im.samim.entities.ValidateEntivity;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.uis.adapters.ChatRecyclerAdapter;
import com.cyleto.im.samim.uis.beans.EventBusUpadateMsg;
import com.cyleto.im.samim.uis.widgets.AudioRecordButton;
import com.cyleto.im.samim.utils.PlayerManager;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.cyleto.im.samim.view.PullToRefreshListener;
import com.cyleto.im.samim.view.PullToRefreshRecyclerView;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.utils.data.safe.MD5;
import com.yuyh.library.utils.toast.ToastUtils;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

public class ChatActivity extends ChatBaseActivity implements TextWatcher, View.OnLayoutChangeListener, PullToRefreshListener, AudioRecordButton.AudioFinishRecorderListener {

    /**
     * The message the popup menu acts on. When it is null, collect and copy do nothing.
     */
    private ImMessage choseimMessage;
    private int height;
    public boolean isspeakerphone;
    PGService mPgService;
    private PopupMenu popupMenu;
    private Menu menu;
    private PullToRefreshRecyclerView myList;
    private PlayerManager playerManager;
    private SendMessageHandler sendMessageHandler;
    /**
     * Row id used by withdraw and delete from the popup menu.
     */
    private long sendMsgId;
    private ChatRecyclerAdapter tbAdapter;
    private String TAG = "-----";
    int i;

    // 翻译接口的签名：appid + 原文 + salt + 密钥 的 MD5
    private String getMd5Text(String q) {
        // The user id doubles as the salt, so the same value must be passed as the salt argument
        // of getTextFanYi, or the signature will not match.
        String dengStr = "YOUR_APP_ID" + q + ToolsUtils.getMyUserId() + "YOUR_SECRET_KEY";
        return MD5.MD532(dengStr);
    }

    private void getFanYi(String str, final int type) {
        if (ToolsUtils.currentNetState(this)) {
            String biao = Locale.getDefault().getLanguage();
            // For Chinese, the country is appended with no separator, so zh with CN gives the
            // lookup key zhCN. Other languages use the bare code. An unmapped key falls back to
            // zh.
            if (biao.equals("zh")) {
                biao = biao + Locale.getDefault().getCountry();
            }
            String strf = (String) ToolsUtils.getMyFanYiMap().get(biao);
            if (strf == null || TextUtils.isEmpty(strf)) {
                strf = "zh";
            }
            Log.i("wgd_fanyi", "getFanYi: ===========biao==========" + biao);
            mPgService.getTextFanYi(str, "auto", strf, "YOUR_APP_ID", ToolsUtils.getMyUserId(), getMd5Text(str))
                    .subscribe(new AbsAPICallback<FanYiBean>() {
                        @Override
                        protected void onResultError(ApiException ex) {
                            new ToastUtils().showSingleToast(getString(R.string.commit_translante_defeat));
                        }

                        @Override
                        public void onNext(FanYiBean data) {
                            ImMessage imm = tblist.get(type);
                            imm.setContent_fy(new Gson().toJson(data));
                            imm.setIsShowFY("1");
                            tblist.set(type, imm);
                            // Here type is used as a position in tblist, not as a message type.
                            // Whatever item sits at that position when the reply arrives receives
                            // the translation JSON and the show flag.
                            sendMessageHandler.sendEmptyMessage(18);
                        }
                    });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinish(String event) {
        // Both onFinish and onClearEvent subscribe to String events, so every posted String
        // reaches both methods. Codes like 1105 and 1103 must stay distinct between them.
        if (event.equals("1105")) {
            Toast.makeText(this, R.string.yout_friendship_already_finish, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdate(Integer event) {
        if (event.intValue() == 9025) {
            // A failure during refresh is printed and not rethrown, so the event bus delivery
            // continues.
            try {
                tbAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void initMenu(final View view, final boolean state, final int type) {
        popupMenu = new PopupMenu(this, view);
        menu = popupMenu.getMenu();
        MenuInflater menuinflate = getMenuInflater();
        // Types 21 and 5 get the bubble menu, which must have at least five items because type 21
        // reads position 4.
        if (type == 21 || type == 5) {
            menuinflate.inflate(R.menu.popup_menu_chat_bubble, menu);
        } else {
            menuinflate.inflate(R.menu.popup_menu_chat, menu);
        }

        // Position 2 of both menu resources holds the withdraw/delete item. Position 3 holds copy
        // for types 19, 20 and 22, position 4 holds copy for type 21, and position 0 holds the
        // audio-route toggle for voice types. Reordering either menu file changes which item gets
        // renamed.
        MenuItem item = menu.getItem(2);
        if (state) {
            item.setTitle(getResources().getString(R.string.withdraws));
        } else {
            item.setTitle(getResources().getString(R.string.delete));
        }
        switch (type) {
            case 19:
            case 20:
            case 22:
                MenuItem it = menu.getItem(3);//copy
                it.setTitle(getResources().getString(R.string.copy));
                break;
            case 21:
                MenuItem itt = menu.getItem(4);//copy
                itt.setTitle(getResources().getString(R.string.copy));
                break;
            case 4:
            case 5://语音
                if (isspeakerphone) {
                    MenuItem itspeaker = menu.getItem(0);
                    itspeaker.setTitle(getResources().getString(R.string.goto_mt));
                } else {
                    MenuItem itspeaker = menu.getItem(0);
                    itspeaker.setTitle(getResources().getString(R.string.goto_tt));
                }
                break;
        }
        popupMenu.show();
        // The listener is attached after show(), but taps are delivered later on the same thread,
        // so none are missed.
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.create_group:
                        //收藏
                        String colactiontype = "";
                        if (choseimMessage != null) {
                            Integer messageType = choseimMessage.getMessageType();
                            // The non-short-circuit | evaluates both comparisons. Unboxing the
                            // Integer throws if the message has no type.
                            if (messageType == 2 | messageType == 34) {
                                colactiontype = "1";
                            } else if (messageType == 3) {
                                colactiontype = "2";
                            } else if (messageType == 16) {
                                colactiontype = "3";
                            } else if (messageType == 30) {
                                colactiontype = "4";
                            } else {
                                ToolsUtils.showToast(ChatActivity.this, getResources().getString(R.string.message_nocoll));
                            }
                            if (!"".equals(colactiontype)) {
                                Log.i("info", "content===" + choseimMessage.getContent());

                            }
                            mPgService.addcolaction(colactiontype,
                                    choseimMessage.getImageIconUrl(), choseimMessage.getContent(), choseimMessage.getFromname(), ToolsUtils.getMyUserId(),
                                    choseimMessage.getFromid() + "")
                                    .subscribe(new AbsAPICallback<ValidateEntivity>() {
                                        @Override
                                        protected void onResultError(ApiException ex) {
                                            if (ex != null) {
                                                String displayMessage = ex.getDisplayMessage();
                                                try {
                                                    // The error body is expected to be JSON with
                                                    // data.info. Any other shape is only printed, and no
                                                    // toast is shown.
                                                    String info = new org.json.JSONObject(displayMessage).getJSONObject("data").getString("info");
                                                    ToolsUtils.showToast(ChatActivity.this, info);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }

                                        @Override
                                        public void onNext(ValidateEntivity validateEntivity) {
                                            if (validateEntivity != null) {
                                                ToolsUtils.showToast(ChatActivity.this, validateEntivity.getInfo());
                                            }
                                        }
                                    });
                        }
                        break;
                    case R.id.add_contacts:
                        switch (type) {
                            case 3:
                            case 21:
                            case 1:
                            case 0:
                            case 19:
                            case 20:
                            case 22:
                            case 16:
                            case 15:
                            case 28:
                            case 2:
                            case 25:
                            case 27:
                            case 26:
                                Intent in = new Intent(ChatActivity.this, SelecteLocalFriendActivity.class);
                                in.putExtra("tag", 11);
                                in.putExtra("msg", choseimMessage);
                                // The picker's result comes back under request code 111, and tag
                                // 11 is passed to it with the chosen message.
                                startActivityForResult(in, 111);
                                break;
                            case 5:
                            case 4://语音
                                // isspeakerphone is true while the earpiece is in use. This branch
                                // switches back to the speaker and clears the flag, and the menu
                                // title at position 0 mirrors it.
                                if (isspeakerphone) {
                                    playerManager.changeToSpeakerMode();
                                    isspeakerphone = false;
                                    showToast(getResources().getString(R.string.goto_mt));
                                } else {
                                    playerManager.changeToEarpieceMode();
                                    speakerBt.setImageDrawable(getResources().getDrawable(R.drawable.speaker_nomarl));
                                    isspeakerphone = true;
                                    showToast(getResources().getString(R.string.goto_tt));
                                }
                                break;
                        }
                        break;
                    case R.id.scan://剪切
                        Log.i(TAG, "onMenuItemClick: ===============进入剪切判断===001=========");
                        switch (type) {

                            case 19:
                            case 20:
                            case 22:
                            case 21:
                                String s = "";
                                if (choseimMessage != null) {
                                    try {
                                        // Message content is MsgEntity JSON, and only its
                                        // msgString is copied. The clipboard is written even when
                                        // that text is empty, but the toast appears only for
                                        // non-empty text.
                                        MsgEntity msgentity = new Gson().fromJson(choseimMessage.getContent(), MsgEntity.class);
                                        if (msgentity != null) {
                                            s = msgentity.getMsgString();
                                        }
                                        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                        // 将文本内容放到系统剪贴板里。
                                        ClipData mClipData = ClipData.newPlainText("Label", s);
                                        cm.setPrimaryClip(mClipData);

                                        if (s != null && !"".equals(s)) {
                                            showToast(getResources().getString(R.string.copy_to_jqb));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            default:
                                showToast(getResources().getString(R.string.more_faction_l));
                                break;
                        }
                        break;
                    case R.id.set_bubble:
                        Log.i(TAG, "onMenuItemClick: ===============进入剪切判断===001=========");
                        SkinSelectBubbleActivity.start(ChatActivity.this);
                        break;
                    case R.id.search_group://撤回或删除
                        if (state) {//撤回
                            // The withdraw request goes out first. For types 21 and 3, the text is
                            // then put back into the input box from the msgString key. A parse
                            // failure there is swallowed, and the withdraw still stands.
                            withdrawMsg(sendMsgId);
                            try {//显示到输入框
                                switch (type) {
                                    case 21:
                                    case 3:
                                        JSONObject jsonObject = JSON.parseObject(choseimMessage.getContent());
                                        mEditTextContent.setText(jsonObject.getString("msgString"));
                                        break;
                                    default:
                                        break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        } else {//删除
                            // sendMsgId is the database row id. The list entry is matched by msgId
                            // instead, and only the first match is removed.
                            ImMessage msgbyId = ImMessage.findById(ImMessage.class, sendMsgId);
                            if (msgbyId != null) {
                                msgbyId.delete();
                            }
                            for (int o = 0; o < tblist.size(); o++) {
                                ImMessage imMessage = tblist.get(o);
                                if (imMessage.getMsgId().equals(msgbyId.getMsgId())) {
                                    tblist.remove(o);
                                    break;
                                }
                            }
                            //刷新数据
                            tbAdapter.notifyDataSetChanged();
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * 收款成功后将对应消息标记为已领取
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void getPaystring(PayString code) {
        if (code != null) {
            String msgid = code.getMsgid();
            // Only the first stored row with this msg_id is marked paid. Every matching list entry
            // is marked, with a refresh for each one.
            List<ImMessage> imMessages = ImMessage.find(ImMessage.class, "msg_id=?", msgid);
            if (imMessages.size() > 0) {
                imMessages.get(0).setPayed(true);
                imMessages.get(0).save();
            }
            for (int i = 0; i < tblist.size(); i++) {
                if (tblist.get(i).getMsgId().equals(msgid)) {
                    tblist.get(i).setPayed(true);
                    tbAdapter.notifyDataSetChanged();
                }

            }
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void getUpdataImage(EventBusUpadateMsg eventBusUpadateMsg) {
        if (eventBusUpadateMsg != null) {
            // Code -1 means match by msgId, and -2 means match by database id. Any other code is
            // taken as a list position.
            if (-1 == eventBusUpadateMsg.getCode()) {
                try {
                    List<ImMessage> mmlist = tblist;
                    Collections.reverse(mmlist);
                    for (int j = 0; j < mmlist.size(); j++) {
                        if (mmlist.get(j).getMsgId().equals(eventBusUpadateMsg.getImMessage().getMsgId())) {
                            tblist.set(mmlist.size() - 1 - j, eventBusUpadateMsg.getImMessage());
                            tbAdapter.notifyItemChanged(eventBusUpadateMsg.getCode());
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (-2 == eventBusUpadateMsg.getCode()) {
                try {
                    List<ImMessage> mmlist = tblist;
                    for (int j = 0; j < mmlist.size(); j++) {
                        // Concatenating with an empty string turns a null id into the text null,
                        // so two null ids compare as equal.
                        if (TextUtils.equals(mmlist.get(j).getId() + "", eventBusUpadateMsg.getImMessage().getId() + "")) {
                            tblist.set(j, eventBusUpadateMsg.getImMessage());
                            tbAdapter.notifyItemChanged(eventBusUpadateMsg.getCode());
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    // A code outside the list range throws IndexOutOfBoundsException, which is
                    // only printed.
                    tblist.set(eventBusUpadateMsg.getCode(), eventBusUpadateMsg.getImMessage());
                    tbAdapter.notifyItemChanged(eventBusUpadateMsg.getCode());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onClearEvent(String code) {
        if (code.equals("1103")) {
            try {
                // pagelist and tblist are emptied together, so neither keeps messages the other
                // has dropped.
                pagelist.clear();
                tblist.clear();
                myList.setPullRefreshEnabled(false);
                tbAdapter.notifyDataSetChanged();
                showToast(getString(R.string.chat_history_clean_success));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (code.equals("1111")) {
            finish();
        } else if (code.equals("1113")) {
            // This chat's destid is stored in App.destid.
            App.destid = destid;
        } else if (code.equals("11101")) {
            speakerBt.setVisibility(View.VISIBLE);
            speakerBt.setEnabled(true);
        } else if (code.equals("11102")) {
            Log.i("wgdinfo", "onClearEvent: ------STOP_PLAY_VOICE----000-----------");
            speakerBt.setVisibility(View.GONE);
            speakerBt.setEnabled(false);
            // -1 means no voice item is playing, so there is nothing to stop.
            if (playingItemvoice != -1) {
                Log.i("wgdinfo", "onClearEvent: ------STOP_PLAY_VOICE----111-----------");
                setstopvoice(playingItemvoice);
            }
        }
    }

    @BindView(R.id.red_0)
    ImageView red0;
    @BindView(R.id.red_1)
    ImageView red1;
    @BindView(R.id.red_2)
    ImageView red2;
    @BindView(R.id.red_3)
    ImageView red3;
    @BindView(R.id.red_4)
    ImageView red4;
    @BindView(R.id.red_5)
    ImageView red5;
    @BindView(R.id.red_6)
    ImageView red6;
    @BindView(R.id.red_7)
    ImageView red7;
    @BindView(R.id.red_8)
    ImageView red8;
    @BindView(R.id.red_9)
    ImageView red9;
    @BindView(R.id.red_10)
    ImageView red10;
    @BindView(R.id.red_11)
    ImageView red11;
    @BindView(R.id.red_12)
    ImageView red12;
    @BindView(R.id.red_13)
    ImageView red13;

    private AnimatorSet set;

    public void doRainRed() {
        red0.setVisibility(View.VISIBLE);
        red1.setVisibility(View.VISIBLE);
        red2.setVisibility(View.VISIBLE);
        red3.setVisibility(View.VISIBLE);
        red4.setVisibility(View.VISIBLE);
        red5.setVisibility(View.VISIBLE);
        red6.setVisibility(View.VISIBLE);
        red7.setVisibility(View.VISIBLE);
        red8.setVisibility(View.VISIBLE);
        red9.setVisibility(View.VISIBLE);
        red10.setVisibility(View.VISIBLE);
        red11.setVisibility(View.VISIBLE);
        red12.setVisibility(View.VISIBLE);
        red13.setVisibility(View.VISIBLE);

        // Arguments are duration in ms, horizontal drift in px and final rotation in degrees. For
        // example, red0 falls height + 150 px over 5100 ms while drifting 120 px right and turning
        // 700°. Only red0 to red6 are animated here, although all fourteen are made visible.
        shuxingSet(red0, 5100, 120, 700);
        shuxingSet(red1, 2800, 110, 300);
        shuxingSet(red2, 3900, 80, 500);
        shuxingSet(red3, 2800, 50, 380);
        shuxingSet(red4, 4600, -70, 400);
        shuxingSet(red5, 3800, -120, 700);
        shuxingSet(red6, 5800, -70, 3300);
        // Message 256 is posted 1500 ms later. doCancelRain removes it and 272 so that no pending
        // step fires after cancelling.
        handler.sendEmptyMessageDelayed(256, 1500);
    }

    public void doCancelRain() {
        // Pending messages are removed before hiding the views. Otherwise a queued 256 or 272
        // could act after the rain has been cancelled.
        handler.removeMessages(256);
        handler.removeMessages(272);
        red0.setVisibility(View.GONE);
        red1.setVisibility(View.GONE);
        red2.setVisibility(View.GONE);
        red3.setVisibility(View.GONE);
        red4.setVisibility(View.GONE);
        red5.setVisibility(View.GONE);
        red6.setVisibility(View.GONE);
        red7.setVisibility(View.GONE);
        red8.setVisibility(View.GONE);
        red9.setVisibility(View.GONE);
        red10.setVisibility(View.GONE);
        red11.setVisibility(View.GONE);
        red12.setVisibility(View.GONE);
        red13.setVisibility(View.GONE);
    }


    public void shuxingSet(View view, int time, float trX, float raZ) {
        // The field keeps only the most recent set. Earlier sets keep running and are no longer
        // referenced here.
        set = new AnimatorSet();
        ObjectAnimator taX = ObjectAnimator.ofFloat(view, "translationX", new float[]{0f, trX});
        // The fall ends 150 px beyond height so the view leaves the visible area. If height is
        // still 0, the view falls only 150 px.
        ObjectAnimator taY = ObjectAnimator.ofFloat(view, "translationY", new float[]{0f, height + 150f});
        ObjectAnimator ra = ObjectAnimator.ofFloat(view, "rotation", new float[]{0, raZ});
        set.setDuration(time);
        set.play(taY).with(taX).with(ra);
        set.start();
    }

    private int playingItemvoice = -1;

}
