package com.cyleto.im.samim.uis.activities;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.melink.bqmmsdk.sdk.BQMM;
import com.cyleto.im.samim.R;
import com.cyleto.im.samim.app.App;
import com.cyleto.im.samim.audiovideo.AudioVideoContentBean;
import com.cyleto.im.samim.audiovideo.SelectGroupUserBean;
import com.cyleto.im.samim.audiovideo.my.MyAVchatActivity;
import com.cyleto.im.samim.entities.AAentivity;
import com.cyleto.im.samim.entities.ImFriendEntivity;
import com.cyleto.im.samim.entities.ImGroupEntivity;
import com.cyleto.im.samim.entities.ImMessage;
import com.cyleto.im.samim.entities.PayString;
import com.cyleto.im.samim.entities.TransfreCreateEntivity;
import com.cyleto.im.samim.entities.UserEntivity;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.uis.adapters.ChatGroupRecyclerAdapter;
import com.cyleto.im.samim.uis.dialogs.MyAlertDialogManages;
import com.cyleto.im.samim.uis.widgets.pulltorefresh.WrapContentLinearLayoutManager;
import com.cyleto.im.samim.uis.widgets.pulltorefresh.base.PullToRefreshView;
import com.cyleto.im.samim.utils.ContentUtils;
import com.cyleto.im.samim.utils.IMMessageToJson;
import com.cyleto.im.samim.utils.PlayerManager;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.cyleto.im.samim.view.PullToRefreshListener;
import com.cyleto.im.samim.view.PullToRefreshRecyclerView;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.utils.ActivityUtil;
import com.yuyh.library.utils.ThreadManager;
import java.util.ArrayList;
import java.util.List;

import mabeijianxi.camera.util.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatGroupActivity extends ChatGroupBaseActivity  implements ChatGroupRecyclerAdapter.IItemHeadImageClickBack,TextWatcher,View.OnLayoutChangeListener{


    private PGService mPgService;
    private UserEntivity userEntivity;
    @BindView(R.id.txt_kl_content)
    TextView txt_kl_content;
    @BindView(R.id.linear_bottom_kl)
    LinearLayout linear_bottom_kl;//找一找条
    private String friendname;
    private long id;
    private List<Long> friendids = new ArrayList<>();
    private BQMM bqmm;
    private static int visibPosition = 0;
    private static View v;
    private static int firstTag = -1;
    private static WrapContentLinearLayoutManager wcLinearLayoutManger;
    private boolean isspeakerphone;
    private int screenHeight;
    private PlayerManager playerManager;
    private PullToRefreshRecyclerView myList;
    private SendMessageHandler sendMessageHandler;
    private ChatGroupRecyclerAdapter tbAdapter;
    String content = "";
    int i = 0;
    String filePath = "";




    private void saveGroupFriendInfo(ImMessage imMessage) {

    }

    private List<ImFriendEntivity>mFriendEntivities = new ArrayList<>();
    /**
     * synchronized only covers issuing the request; onNext runs later. Every response is appended,
     * so asking for the same id twice adds it twice.
     */
    private synchronized void getUserById(String destid) {
        String fromid = ToolsUtils.getMyUserId();
        mPgService.getUserById(fromid,destid)
                .subscribe(new AbsAPICallback<ImFriendEntivity>() {
                    @Override
                    public void onNext(ImFriendEntivity mFriendEntivity) {
                        if (mFriendEntivities == null){
                            mFriendEntivities = new ArrayList<>();
                        }
                        mFriendEntivities.add(mFriendEntivity);
                        ToolsUtils.saveGroupUser(mFriendEntivity,mGroupEntivity.getId());
                        tbAdapter.setImFriendEntivity(mFriendEntivities);
                        tbAdapter.notifyDataSetChanged();
                        groupFriendsNumber();

                    }

                    @Override
                    protected void onResultError(ApiException ex) {

                    }
                });
    }

    @Override
    protected void onDestroy() {

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //清除常亮
        // These fields are static and outlive this instance, so they are put back to their initial
        // values for the next chat screen; v holds a View and is released here.
        wcLinearLayoutManger = null;
        // Pending messages and callbacks on both handlers are dropped so none run after the
        // activity is gone.
        sendMessageHandler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
        if (myList.refreshHeader != null && myList.refreshHeader.animator != null) {
            myList.refreshHeader.animator.cancel();
        }


        // The dialog is held in a static field; it is dismissed and cleared so it does not outlive
        // this screen.
        if (MyAlertDialogManages.dlg != null) {
            MyAlertDialogManages.dlg.dismiss();
            MyAlertDialogManages.dlg = null;
        }

        firstTag = -1;
        v = null;

        myList.setheadNull();
        myList.removeAllHeaderViews();
        myList.removeAllFooterViews();

        EventBus.getDefault().post("1113");
        if (playerManager != null) {
            playerManager.stop();
        }
        if (bqmm != null) {
            bqmm.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (bqmm != null) {
            bqmm.destroy();
        }

        PlayerManager.getManager().stop();
        super.onPause();
    }

    @Override
    public void onStop() {

        // onStop clears messages and sets App.destid to -1 whenever this screen is not visible,
        // not only when it is finished.
        EventBus.getDefault().post("1110");

        clearMessage();
        App.destid = -1L;

        super.onStop();
    }


    private String uuid = "";





    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getPaystring(PayString code) {
        // Only the first stored row with this msg_id is marked and saved; every matching in-memory
        // item is marked, and the adapter is refreshed once per match.
        if (code != null) {
            String msgid = code.getMsgid();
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

    @Override
    protected void sendAAcollection(String nums, String money, String discrible,String amt) {
        mPgService.aaTrans(nums,""+destid,"2",discrible,money, ToolsUtils.getMyUserId())
                .subscribe(new AbsAPICallback<AAentivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        hideProgress();
                        try {
                            // The error text is parsed as JSON and data.info is shown; if parsing
                            // fails, no toast is shown and the exception is only printed.
                            String info = JSONObject.parseObject(ex.getDisplayMessage()).getJSONObject("data").getString("info");
                            ChatGroupActivity.this.showToast(info);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNext(AAentivity aAentivity) {
                        hideProgress();
                        setSocket();
                        String content = new Gson().toJson(aAentivity);

                        // The message id has the form "2-<destid>-<fromid>-<millis>", such as
                        // "2-88-15-<millis>", and the uniqueness key "15__88" is the same key that
                        // loadmoreMessage queries on.
                        ImMessage imMessage = getTbub(0, 1, 0, 33,
                                "2-" + destid + "-" + fromid + "-" + System.currentTimeMillis(),
                                Long.parseLong(fromid), 2, destid, content, 40
                                , System.currentTimeMillis(), System.currentTimeMillis()
                                , 0, null, (fromid) + "__" + (destid), 0f,userEntivity.getHeadUrl(),
                                mGroupEntivity.getMarkName());

                        // The message is added to tblist before the handler message and the socket
                        // send, so the list already holds it when they run.
                        tblist.add(imMessage);
                        sendMessageHandler.sendEmptyMessage(0x1110);
                        socketSend(imMessage,null,0,0);
                    }

                });
    }


    @Override
    protected void findView(){
        super.findView();
        pullList.setSlideView(new PullToRefreshView(this).getSlideView(1));
        myList = (PullToRefreshRecyclerView) findViewById(R.id.pulltorefreshrecyclerview);
        activityRootView.addOnLayoutChangeListener(this);
        screenHeight = ContentUtils.getScreenHeight(this);
        playerManager = PlayerManager.getManager();

        speakerBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isspeakerphone holds the mode the next tap switches to; it starts false, so the
                // first tap switches to the earpiece.
                setSpeakerphoneOn(isspeakerphone);
            }
        });

        myList.setLoadingMoreEnabled(false);
        myList.setPullRefreshEnabled(true);
        myList.setPullToRefreshListener(new PullToRefreshListener() {
            @Override
            public void onRefresh() {

                // The database query in loadmoreMessage runs on the IO pool, not on the main
                // thread.
                ThreadManager.getIO().execute(new Runnable() {
                    @Override
                    public void run() {

                        loadmoreMessage();
                    }
                });
            }

            @Override
            public void onLoadMore() {

            }


        });
    }

    /**
     * 改变扬声器状态
     */
    private void setSpeakerphoneOn(boolean flag){


        // After switching, the flag is set to the opposite mode so each tap toggles.
        if (flag) {//扬声器模式
            playerManager.changeToSpeakerMode();
            speakerBt.setImageDrawable(getResources().getDrawable(R.drawable.speaker_phone));
            isspeakerphone = false;
        } else {//听筒模式
            Log.i("info","听筒切换");
            playerManager.changeToEarpieceMode();
            speakerBt.setImageDrawable(getResources().getDrawable(R.drawable.speaker_nomarl));
            isspeakerphone = true;
        }
    }
    private void loadmoreMessage() {
        isDown = true;
        if (pagelist != null) {
            pagelist.clear();
        }
        String uniqueness = (fromid) + "__" + (destid);
        pagelist = ImMessage.find(ImMessage.class, "uniqueness=?", new String[]{uniqueness}
                , "", "send_time asc", page * number + "," + number);
        // Taken before the merge, so position is only the count of rows just loaded, which is how
        // many items were inserted at the top.
        position = pagelist.size();
        if (pagelist.size() != 0) {
            // The older page is put in front of the messages already shown, and tblist is refilled
            // in place rather than reassigned, so the same list instance is kept.
            pagelist.addAll(tblist);
            tblist.clear();
            tblist.addAll(pagelist);
            if (tblist != null && tblist.size()>0){
                newUserNameUpdateMSG(tblist.get(tblist.size()-1));
            }
            // Both image indexes are rebuilt from scratch because prepending shifts every message
            // index.
            if (imageList != null) {
                imageList.clear();
            }
            if (imagePosition != null) {
                imagePosition.clear();
            }

            // keytemp is the message index in the merged list and positiontemp the index in
            // imageList, so imagePosition maps message index to image index; types [1,3,1,2] give
            // {1→0, 3→1}.
            int keytemp = 0;
            int positiontemp = 0;
            for (ImMessage cmb : pagelist) {
                if (cmb.getType()==3) {
                    if (cmb.getFilePath() != null && !StringUtils.isEmpty(cmb.getFilePath())) {
                        imageList.add(cmb.getFilePath());
                    } else {
                        imageList.add(cmb.getContent());
                    }
                    imagePosition.put(keytemp, positiontemp);
                    positiontemp++;
                } else if (cmb.getType()==2) {
                    imageList.add(cmb.getFileUrl());
                    imagePosition.put(keytemp, positiontemp);
                    positiontemp++;
                }

                keytemp++;
            }


            tbAdapter.setImageList(imageList);
            tbAdapter.setImagePosition(imagePosition);

            // The first visible item is recorded before the handler message is posted;
            // visibPosition and v are static and are also reset in onDestroy.
            if (wcLinearLayoutManger!=null) {
                visibPosition = wcLinearLayoutManger.findFirstVisibleItemPosition();
                v = myList.getChildAt(visibPosition);
            }
            sendMessageHandler.sendEmptyMessage(0x111);

            // Pages are read from a high page number down toward 0, so page 0 means the oldest
            // rows have been loaded and pull to refresh is switched off; otherwise page is
            // decremented for the next, earlier chunk.
            if (page == 0) {
                pullList.refreshComplete();
                pullList.setPullGone();
                myList.setPullRefreshEnabled(false);
            } else {
                pullList.setPull();
                myList.setPullRefreshEnabled(true);
                page--;
            }

        } else {
            // An empty result on a later page leaves page unchanged and refresh enabled; only page
            // 0 turns it off.
            if (page == 0) {
                pullList.refreshComplete();
                pullList.setPullGone();
                myList.setPullRefreshEnabled(false);
            }
        }
    }
    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initBQ() {

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @OnClick({2131755031, 2131755109, 2131755408, 2131755385, 2131755407, 2131755411, 2131755410, 2131755405})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                ActivityUtil.closeSoftKeyboard(this);
                finish();
                break;
            case R.id.right:
                Bundle bundle = new Bundle();
                bundle.putSerializable("groupSeri", mGroupEntivity);
                bundle.putLong("groupid", destid);
                startActivity(ChatGroupMgrActivity.class, bundle);
                break;
            case R.id.linear_bottom_kl:
                String commant = txt_kl_content.getText().toString();
                // Only non-empty text is copied into the input; the bar is hidden either way.
                if (commant != null && !"".equals(commant)){
                    mEditTextContent.setText(commant);
                }
                linear_bottom_kl.setVisibility(View.GONE);
                break;
            case R.id.relative_audiovideo://音视频
               getAdVdInfo("" + destid, true);
                break;
            case R.id.level_ok:
                ImGroupEntivity mImGroupEntivity = ImGroupEntivity.findById(ImGroupEntivity.class, destid);
                // Only the group creator opens level selection; anyone else just closes the
                // screen. The ids are compared as strings because getMyUserId returns a String.
                if((mImGroupEntivity.getCreaterId()+"").equals(ToolsUtils.getMyUserId())){
                    GroupLevelSelectActivity.start(this,""+destid,1);
                }else {
                    finish();
                }
                break;
            case R.id.level_clean:
                finish();
                break;


            default:
                break;

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        switch (requestCode) {
            case 13:
                if (resultCode == 112211) {
                    ImMessage imessage = (ImMessage)data.getSerializableExtra("imessage");
                    if (imessage != null) {
                        setSocket();
                        tblist.add(imessage);
                        // For image messages the new message index is mapped to the new image
                        // index, the same mapping that loadmoreMessage builds.
                        if (imessage.getMessageType() == 3) {
                            imageList.add(tblist.get(tblist.size() - 1).getFileUrl());
                            imagePosition.put(tblist.size() - 1, imageList.size() - 1);
                        }
                        Log.i("info", "发送的消息为==" + imessage.toString());
                        sendMessageHandler.sendEmptyMessage(0x1110);
                        socketSend(imessage,null,0,0);
                    }
                }
                break;
            case 14:
                //send card
                if (resultCode == 10) {
                    String name = data.getStringExtra("friendname");
                    String id = data.getStringExtra("friendid");
                    String head = data.getStringExtra("headurl");
                    // A null or empty fromid is parsed as 0 here, unlike the other sends, which
                    // parse fromid directly.
                    ImMessage imMessage = getTbub(1, 1, 0, 37,
                            "2-" + destid + "-" + fromid + "-" + System.currentTimeMillis(),
                            Long.parseLong(fromid == null ? "0" : ("".equals(fromid) ? "0" : fromid)), 2, destid, "{\"contactId\":\"" + id + "\",\"headUrl\":\"" + head + "\",\"nickName\":\"" + name + "\"}", 28
                            , System.currentTimeMillis(), System.currentTimeMillis(), 0, "", (fromid) + "__" + (destid), 0f,userEntivity.getHeadUrl(),mGroupEntivity.getMarkName());

                    if (imMessage != null) {
                        setSocket();
                        tblist.add(imMessage);
                        Log.i("info","发送的消息为=="+imMessage.toString());
                        sendMessageHandler.sendEmptyMessage(0x1110);
                        socketSend(imMessage,null,0,0);
                    }
                }

                break;
            case 102:
                //transfer
                tbbv.setVisibility(View.GONE);
                mess_iv.setImageResource(R.mipmap.tb_more);
                if (resultCode == 10) {
                    TransfreCreateEntivity transfreCreate = (TransfreCreateEntivity) data.getSerializableExtra("transfreCreate");
                    // This send saves the message and posts 0x1111 itself instead of going through
                    // setSocket and socketSend.
                    ImMessage imMessage = ToolsUtils.getTbub(1, 1, 0, 9, uuid,
                            Long.parseLong(fromid), 2, destid, "{\"transId\":\"" + transfreCreate.getId() + "\",\"msg\":\"" + transfreCreate.getMsg() + "\",\"amount\":\"" + transfreCreate.getAmount() + "\"}", 18,
                            System.currentTimeMillis(), System.currentTimeMillis(), 0, "", (fromid) + "__" + (destid), 0f,userEntivity.getHeadUrl());
                    tblist.add(imMessage);
                    imMessage.save();
                    IMMessageToJson.ImMessageToMessageEntivity(imMessage, 1);
                    sendMessageHandler.sendEmptyMessage(0x1111);
                }
                break;
            case 111:
                if (resultCode == 111) {
                    scrollToFinishActivity();

                }

                break;
            case 1212:
                if (resultCode == 1212) {
                    friendname = data.getStringExtra("friendname");
                    // Selected ids accumulate across results; the log prints only the first one.
                    friendids.add(data.getLongExtra("friendid", 0));
                    Log.i("info", "name===" + friendname+"  id=="+String.valueOf(friendids.get(0)));
                    // Falls back to the numeric id when no name was returned.
                    String s = friendname != null && !"".equals(friendname) ? friendname : ("" + data.getLongExtra("friendid", 0));
                    mEditTextContent.append(s + " ");

                }

                break;
            case 2001:
                if (resultCode == -1) {
                    List<SelectGroupUserBean> selectData = (List<SelectGroupUserBean>) data.getSerializableExtra("selectData");
                    List<String> inviteUser = new ArrayList<>();
                    // With no selection, inviteUser stays empty, but the message is still sent and
                    // the call screen still starts.
                    if (selectData != null && selectData.size() > 0) {
                        for (int j = 0; j < selectData.size(); j++) {
                            inviteUser.add(selectData.get(j).getGroupFriendEntivity().getUid() + "");
                        }
                    }
                    ImMessage imMessage2 = ToolsUtils.getTbub(1, 1, 0, 39, uuid,
                            Long.parseLong(fromid), 2, destid
                            , new Gson().toJson(new AudioVideoContentBean(""
                                    + destid, new Gson().toJson(inviteUser))), 163,
                            System.currentTimeMillis(), System.currentTimeMillis(), 0, "", (fromid) + "__" + (destid), 0f,userEntivity.getHeadUrl());
                    tblist.add(imMessage2);

                    setSocket();
                    sendMessageHandler.sendEmptyMessage(0x1110);
                    socketSend(imMessage2,null,0,0);
                    MyAVchatActivity.start(this,inviteUser,""+destid);
                }

                break;
            case 2133://video
                if (resultCode==-1){
                    String filePath = data.getStringExtra("videoUrl");
                    Log.i("wgdVideoADT", "onActivityResult: =======001=======filePath=============="+filePath);
                    if (null!=filePath&&!TextUtils.isEmpty(filePath)&&filePath.startsWith("file://")){
                        filePath = data.getStringExtra("videoUrl").substring(7,filePath.length());
                        Log.i("wgdVideoADT", "onActivityResult: =======002=======filePath=============="+filePath);
                    }else{
                        Log.i("wgdVideoADT", "onActivityResult: =======003=======filePath=============="+filePath);
                    }
                    gotoSendVideo(filePath);
                }
                break;

            case 9999://语音视频
                if (resultCode==-1){
                    int endCode = data.getIntExtra("endCode",0);
                    switch (endCode){
                        case 0://主动邀请视频聊天
                            // After 3000 ms AdVdRunnable calls goAdVdInfo with false; the message
                            // below is sent but not added to tblist.
                            AdVdHandler.postDelayed(AdVdRunnable,3000);
                            List<String> inviteUser = new ArrayList<>();

                            ImMessage imMessage9999 = getTbub(0, 1, 0, 40,
                                    "2-" + destid + "-" + fromid + "-" + System.currentTimeMillis(),
                                    Long.parseLong(fromid), 2, destid
                                    , new Gson().toJson(new AudioVideoContentBean(""
                                            + destid, "")), 168,
                                    System.currentTimeMillis(), System.currentTimeMillis()
                                    , 0, null, (fromid) + "__" + (destid), 0f,userEntivity.getHeadUrl(),
                                    mGroupEntivity.getMarkName());
                            setSocket();
                            socketSend(imMessage9999,null,0,0);
                            break;
                        case 1:
                            sengAdVdEnd();
                            break;
                        case 2:
                            // This uses type 41 like sengAdVdEnd but code 165 instead of 166, and
                            // is not added to tblist.
                            List<String> list1234 = new ArrayList<>();
                            ImMessage imMessage1234 = getTbub(0, 1, 0, 41,
                                    "2-" + destid + "-" + fromid + "-" + System.currentTimeMillis(),
                                    Long.parseLong(fromid), 2, destid
                                    , new Gson().toJson(new AudioVideoContentBean(""
                                            + destid, "")), 165,
                                    System.currentTimeMillis(), System.currentTimeMillis()
                                    , 0, null, (fromid) + "__" + (destid), 0f,userEntivity.getHeadUrl(),
                                    mGroupEntivity.getMarkName());
                            setSocket();
                            socketSend(imMessage1234,null,0,0);
                            break;
                            default:
                                break;
                    }

                }
                break;
            default:
                break;
        }
    }
    //视频聊天结束
    private void sengAdVdEnd() {
        List<String> list = new ArrayList<>();
        ImMessage imMessage = getTbub(0, 1, 0, 41,
                "2-" + destid + "-" + fromid + "-" + System.currentTimeMillis(),
                Long.parseLong(fromid), 2, destid
                , new Gson().toJson(new AudioVideoContentBean(""
                        + destid, "")), 166,
                System.currentTimeMillis(), System.currentTimeMillis()
                , 0, null, (fromid) + "__" + (destid), 0f,userEntivity.getHeadUrl(),
                mGroupEntivity.getMarkName());
        // Unlike the invite and case 2 messages, the end message is also added to tblist, though
        // no handler message is posted.
        tblist.add(imMessage);
        setSocket();
        socketSend(imMessage,null,0,0);
    }


    Handler AdVdHandler = new Handler();
    Runnable AdVdRunnable = new Runnable() {
        @Override
        public void run() {
            goAdVdInfo("" + destid, false);
        }
    };


}
