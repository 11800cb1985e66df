/*
 * Settings screen for a one-to-one chat whose peer id comes from the "destid" intent extra.
 * initViews seeds the mute and pin switches from the local friend record and pin rows.
 * onCheckedChanged sends switch changes to the server through setIgnore, setTop or cancleTop, and
 * their success callbacks update local records and post EventBus events. Clicks open chat history,
 * the avatar viewer, group creation, a report page, a clear-messages dialog and a background
 * chooser. The chooser reports back through handler, which either starts the permission check that
 * leads to the picture selector or saves a default background. onActivityResult passes a picked
 * image to a preview screen, or closes when group creation returns 1008.
 */
package com.cyleto.im.samim.uis.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.ImFriendEntivity;
import com.cyleto.im.samim.entities.ImMessage;
import com.cyleto.im.samim.entities.MessageEntivity;
import com.cyleto.im.samim.entities.TipEntity;
import com.cyleto.im.samim.entities.UserEntivity;
import com.cyleto.im.samim.entities.ValidateEntivity;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.uis.beans.BGchat;
import com.cyleto.im.samim.utils.MyDialog;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.ThreadManager;
import com.yuyh.library.utils.toast.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ChatMgrActivity extends BaseSwipeBackActivity implements CompoundButton.OnCheckedChangeListener,MyDialog.DialogItemClickListener{

    @BindView(R.id.pre_v_back)
    ImageView pre_v_back;
    @BindView(R.id.is_not_disturb)
    Switch isNotDisturb;
    @BindView(R.id.is_top_chat)
    Switch isTopChat;
    @BindView(R.id.find_all_chat_message)
    LinearLayout find_all_chat_message;
    @BindView(R.id.clear_chat_message)
    LinearLayout clear_chat_message;
    @BindView(R.id.head_image)
    ImageView head_image;
    @BindView(R.id.create_group)
    ImageView create_group;
    @BindView(R.id.chat_bg)
    LinearLayout chat_bg;
    private UserEntivity userEntivity;
    /**
     * Peer id read from the intent; it is 0 when the extra is missing.
     */
    private Long destid;
    private static final String TAG = "ChatMgrActivity";
    /**
     * Value setIgnore sends. onCheckedChanged sets it to 0 when a switch becomes checked
     * (notifications off) and to 1 when it becomes unchecked.
     */
    private int receiveTip = 0;
    private PGService mPGservice;
    /**
     * When false, the next change of the mute switch is consumed without a server call and the
     * flag goes back to true. initViews clears it just before it checks the switch from stored
     * data, so that seeding does not resend the setting.
     */
    private  boolean isChangeTr=true;

    /**
     * Local friend record for destid, possibly null; callers fall back to destid or an empty URL
     * when it is missing.
     */
    ImFriendEntivity mFriendEntivity;
    @BindView(R.id.linear_omplaint)
    LinearLayout linear_omplaint;

    @Override
    public int getContentViewId() {
        return R.layout.activity_chat_mgr;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.chat_info);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mPGservice= PGService.getInstance();
        destid = getIntent().getLongExtra("destid",0L);
        mFriendEntivity=ImFriendEntivity.findById(ImFriendEntivity.class,destid);
        userEntivity= ToolsUtils.getUser();
        // A TipEntity row for this user, this peer and dest type 1 marks the chat as pinned:
        // setTop creates it and cancleTop deletes it.
        List<TipEntity> tipEntities = TipEntity.find(TipEntity.class, "user_id=? and dest_id =? and dest_type=?" ,
                "" + userEntivity.getId(), "" + destid,"1");

        // Runs before the listeners are attached below, so checking the pin switch here does not
        // call setTop.
        for (int i = 0; i < tipEntities.size(); i++) {
            TipEntity tipEntity = tipEntities.get(i);
            if (tipEntity.getDestId().equals("" + destid) && tipEntity.getUserId().equals(""+userEntivity.getId())) {
                if (tipEntity.getDestType() == 1) {
                    isTopChat.setChecked(true);
                }
            }
        }
        isNotDisturb.setOnCheckedChangeListener(this);
        isTopChat.setOnCheckedChangeListener(this);
        if(mFriendEntivity!=null) {
            GlideUtils.loadHeadCircularImage(getApplicationContext(),mFriendEntivity.getHeadUrl(),head_image);

            // A null or empty stored value counts as "1" (notifications on). For example, "0"
            // checks the mute switch with isChangeTr already false, so the listener swallows the
            // change. "1" leaves the switch at its unchecked default, and any other number changes
            // nothing.
            switch (Integer.parseInt(("".equals(mFriendEntivity.getReceiveTip())?"1"
                    :(mFriendEntivity.getReceiveTip()==null?"1":mFriendEntivity.getReceiveTip())))) {
                case 0:
                    isChangeTr=false;
                    isNotDisturb.setChecked(true);
                    break;
                case 1:
                    isNotDisturb.setChecked(false);
                    break;
                default:
            }
        }
    }



    /**
     * Sends the current receiveTip for the given id. On success it writes the same value, as a
     * string, into the friend record for destid, and initViews reads it from there next time. On
     * error it only shows a toast; the switch keeps its new state.
     */
    public void setIgnore(String groupId) {
        // Captured now so that the value saved on success is the one that was sent, even if
        // receiveTip changes before the response arrives.
        final int sentTip = receiveTip;
        mPGservice.setIgonre(groupId,"1",String.valueOf(sentTip), ToolsUtils.getMyUserId())
                .subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        new ToastUtils().showSingleToast(ex.getDisplayMessage());
                    }

                    @Override
                    public void onNext(ValidateEntivity data) {
                        new ToastUtils().showSingleToast(data.getInfo());
                        ImFriendEntivity imFriendEntivity = ImFriendEntivity.findById(ImFriendEntivity.class, destid);
                        if (imFriendEntivity != null) {
                            imFriendEntivity.setReceiveTip(""+sentTip);
                            //更新
                            imFriendEntivity.save();
                        }
                    }
                });
    }

    /**
     * Pins the chat on the server while a progress dialog is shown. On success it marks matching
     * local message rows as pinned and ensures one pin TipEntity row exists. On error it unchecks
     * the switch back.
     */
    public void setTop(String destId) {
        showProgress(getResources().getString(R.string.setting));
        UserEntivity userEntivity = ToolsUtils.getUser();
        mPGservice.setTop(destId,"1",""+userEntivity.getId()).subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                hideProgress();
                // The listener is detached around the revert; otherwise unchecking would fire
                // onCheckedChanged and call cancleTop.
                isTopChat.setOnCheckedChangeListener(null);
                isTopChat.setChecked(false);
                isTopChat.setOnCheckedChangeListener(ChatMgrActivity.this);
                new ToastUtils().showSingleToast(ex.getDisplayMessage());
            }

            @Override
            public void onNext(ValidateEntivity data) {
                new ToastUtils().showSingleToast(data.getInfo());
                List<MessageEntivity> messageEntivities = MessageEntivity.find(MessageEntivity.class, "fromid=? and destid =? and uniqueness=?", ""+userEntivity.getId(), destId,"_");
                for (int i = 0; i < messageEntivities.size(); i++) {
                    MessageEntivity messageEntivity = messageEntivities.get(i);
                    messageEntivity.setIstop(1);//表示已经提置顶端
                    messageEntivity.save();
                }
                List<TipEntity> tipEntities = TipEntity.find(TipEntity.class, "user_id=? and dest_id =? and dest_type=?" ,
                        "" + userEntivity.getId(), destId,"1");

                // The row is created only if none exists, so repeated pins do not add duplicates.
                // Both branches post the same event and hide the progress dialog.
                if (tipEntities.size() > 0) {
                    EventBus.getDefault().post(1003);
                    hideProgress();
                } else {
                    TipEntity tipEntity = new TipEntity();
                    tipEntity.setDestId(destId);
                    tipEntity.setUserId(""+userEntivity.getId());
                    tipEntity.setDestType(1);
                    tipEntity.save();
                    EventBus.getDefault().post(1003);
                    hideProgress();
                }
            }
        });
    }

    /**
     * Reverse of setTop. On error it re-checks the switch with the listener detached. On success
     * it deletes every pin row, resets istop to 0 on the matching message rows, posts 1003, then
     * hides progress and shows the server's info text.
     */
    private void cancleTop(String destId) {
        showProgress(getString(R.string.setting));
        UserEntivity userEntivity = ToolsUtils.getUser();

        mPGservice.cancleTop(destId,"1",""+userEntivity.getId())
                .subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        hideProgress();
                        isTopChat.setOnCheckedChangeListener(null);
                        isTopChat.setChecked(true);
                        isTopChat.setOnCheckedChangeListener(ChatMgrActivity.this);
                        showToast(ex.getDisplayMessage());
                    }

                    @Override
                    public void onNext(ValidateEntivity validateEntivity) {

                        List<TipEntity> tipEntities = TipEntity.find(TipEntity.class
                                , "user_id=? and dest_id =? and dest_type=?"
                                , "" + userEntivity.getId()
                                , destId,"1");
                        int i;
                        for (i = 0; i < tipEntities.size(); i++) {
                            TipEntity tipEntity = tipEntities.get(i);
                            tipEntity.delete();
                        }
                        List<MessageEntivity> messageEntivities = MessageEntivity.find(MessageEntivity.class
                                , "fromid=? and destid =? and uniqueness=?"
                                , "" + userEntivity.getId()
                                , destId,"_");
                        for (i = 0; i < messageEntivities.size(); i++) {
                            MessageEntivity messageEntivity = messageEntivities.get(i);
                            messageEntivity.setIstop(0);
                            messageEntivity.save();
                        }
                        EventBus.getDefault().post(1003);
                        hideProgress();
                        showToast(validateEntivity.getInfo());
                    }
                });
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if(b){
            receiveTip=0;//不接受消息通知
        }else {
            receiveTip=1;
        }
        switch (compoundButton.getId()) {
            case R.id.is_not_disturb:

                // A false flag marks a programmatic change from initViews; that change is skipped
                // and the flag re-armed.
                if(isChangeTr)
                setIgnore(mFriendEntivity==null? destid+"" :mFriendEntivity.getId()+"");
                else
                    isChangeTr=true;
                break;
            case R.id.is_top_chat:
                // Same value as b. The chat id comes from destid, so no friend record is needed.
                if (isTopChat.isChecked()) {
                    setTop(destid+"");
                } else {
                    cancleTop(destid+"");
                }
                break;
            default:

                break;
        }
    }
    /**
     * Set once gotoPhoto has opened the picker, so that later calls skip it. getPersimmions resets
     * it at the start of each attempt.
     */
    boolean  isgo=false;
    @Override
    @OnClick({R.id.pre_v_back, R.id.find_all_chat_message, R.id.clear_chat_message
    ,R.id.head_image,R.id.create_group,R.id.linear_omplaint,R.id.chat_bg})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                scrollToFinishActivity();
                break;
            case R.id.find_all_chat_message:
                // History is opened with the peer id as a string, an empty start message id and
                // isGroup 1.
                Long id = destid;

                Intent intent = new Intent(this, ChatHistoryActivity.class);
                intent.putExtra("uid", "" + id);
                intent.putExtra("startMsgId", "");
                intent.putExtra("isGroup", 1);
                startActivity(intent);

                break;
            case R.id.clear_chat_message:
                // A one-option dialog; the chosen text comes back through confirm.
                Dialog dialog = MyDialog.ShowDialog(this,null,new String[]{getResources().getString(R.string.clean_message_ok)},this);
                dialog.show();
                break;
            case R.id.head_image:
                ArrayList<String> imageList=new ArrayList<>();
                imageList.add(mFriendEntivity==null?"":mFriendEntivity.getHeadUrl());
                Intent intentB=new Intent(getApplicationContext(), ImageViewActivity.class);
                intentB.putStringArrayListExtra("images",imageList);
                intentB.putExtra("clickedIndex",0);
                startActivity(intentB);

                break;
            case R.id.create_group:
                Bundle bundleg=new Bundle();
                bundleg.putInt("goGroup",1);
                // Request code 1008 is matched in onActivityResult.
                startActivityForResult(SelecteGroupFriendActivity.class,1008,bundleg);

                break;
            case R.id.linear_omplaint:
                MyWebViewManageActivity.start(this,3, "http://im.example/wap/reportFriend",""+destid,1);
                break;
            case R.id.chat_bg:

                // The dialog posts message 106 or 107 to handler.
                MyDialog.showBGDialog(ChatMgrActivity.this, handler);
                break;
            default:
                break;
        }
    }

    /**
     * Request code passed to the picture selector in gotoPhoto and matched in onActivityResult.
     */
    public static final int CHOSE_IMG = 101;
    private String choesimgpath;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case CHOSE_IMG:
                if (resultCode == RESULT_OK) {

                    // Only the first item is used; the selector is limited to one image.
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if(selectList.size()>0){
                        choesimgpath = selectList.get(0).getPath();
                        Log.i("info","返回的路径s=="+choesimgpath);
                        //创建预览图片的页面
                        LookBGImage.startActivity(ChatMgrActivity.this,choesimgpath,""+destid,1);
                    }
                }
                break;
            case 1008:
                // Here the result code itself is 1008, not RESULT_OK. It is passed on to this
                // screen's caller before this screen closes.
                if (resultCode==1008){
                    setResult(1008);
                    scrollToFinishActivity();
                }

                break;
            default:
                break;
        }
    }
    /**
     * Receives choices from the background dialog. 106 starts the permission check that leads to
     * the image picker. 107 stores the default background for this chat.
     */
    private Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){

                case 106:
                    getPersimmions();
                    break;

                case 107:
                    try {
                      // The row is keyed by the creator id and the session id "1_" plus destid;
                      // for example, destid 42 gives "1_42". An existing row is updated, otherwise
                      // a new one is created. Exceptions are printed and the toast still shows.
                      List<BGchat> list= BGchat.find(BGchat.class,"creatid=? and sessionid=?"
                              , ToolsUtils.getMyUserId()
                              , "1"+"_"+String.valueOf(destid));
                      if(list!=null&&list.size()>0){//更新

                          BGchat mBGsetAll=list.get(0);
                          mBGsetAll.setBgchat("默认");
                          mBGsetAll.save();
                      }else {
                          BGchat mBGsetAll=new  BGchat();

                          mBGsetAll.setCreatid(ToolsUtils.getMyUserId());
                          mBGsetAll.setSessionid("1"+"_"+String.valueOf(destid));
                          mBGsetAll.setBgchat("默认");
                          mBGsetAll.save();
                      }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    showToast(getResources().getString(R.string.set_finish));
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void confirm(String result) {
        if(result.equals(getResources().getString(R.string.clean_message_ok))){
            showProgress(getString(R.string.deletting));
            ThreadManager. getIO().execute(new Runnable() {
                @Override
                public void run() {
                    ImMessage.deleteAll(ImMessage.class, "uniqueness=?"
                            , ToolsUtils.getMyUserId()+"_"+String.valueOf(destid));
                    //删除MessageEntivity
                    MessageEntivity.deleteAll(MessageEntivity.class
                            , "fromid=? and destid=? and from_type=?"
                            , ""+ToolsUtils.getMyUserId()
                            , ""+String.valueOf(destid), "1");

                    try {
                        // Holds the progress dialog for 1.5 s after the deletes; then it is hidden
                        // and "1103" is posted.
                        Thread.sleep(1500L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    hideProgress();
                    EventBus.getDefault().post("1103");

                }
            });

        }
    }


    //权限管理
    private static final int SDK_PERMISSION_REQUEST = 127;

    @TargetApi(23)
    protected void getPersimmions() {
        isgo=false;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            ArrayList<String> permissions = new ArrayList<String>();
            int pos = 0;
            if(addPermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                pos++;
            }
            if(addPermission(permissions, Manifest.permission.CAMERA)) {
                pos++;
            }
            if(2==pos){
                gotoPhoto();
            }
            if (permissions.size() > 0) {
                Log.i(TAG, "getPersimmions: --------001--------");
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            }
        }else {
            gotoPhoto();
        }
    }

    @TargetApi(23)
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        boolean isht=false;
        Log.i(TAG, "getPersimmions: --------002--------");
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) { // 如果应用没有获得对应权限,则添加到列表中,准备批量申请
            Log.i(TAG, "getPersimmions: --------003--------");
            if (shouldShowRequestPermissionRationale(permission)){//询问权限之前是否授权禁止过
                //返回值：
                //返回true表示点击了禁止授权；返回fasle表示未提示或者点击了禁止并勾上“不再提示”
                permissionsList.add(permission);

                Log.i(TAG, "getPersimmions: --------004--------");
            }else{
                Log.i(TAG, "getPersimmions: --------005--------");
                permissionsList.add(permission);
            }
        } else {
            Log.i(TAG, "getPersimmions: --------0011--------");
            isht=true;
        }
        return isht;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i(TAG, "getPersimmions: --------006--------");
        switch (requestCode) {
            case SDK_PERMISSION_REQUEST:

                Log.i(TAG, "getPersimmions: --------007--------");
                Map<String, Integer> perms = new HashMap<String, Integer>();
                // Fill with actual results from user
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }
                Log.i(TAG, "getPersimmions: --------008--------");
                int isgre=0;
                try {
                    if ( checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        ==PackageManager.PERMISSION_GRANTED) {
                        isgre++;
                    }
                    if (checkSelfPermission(Manifest.permission.CAMERA)
                          ==PackageManager.PERMISSION_GRANTED) {
                        isgre++;
                    }
                    if(2<=isgre) {
                        gotoPhoto();
                    } else {
                        Toast.makeText(this, getResources().getString(R.string.disable_picture_permission_will_make_send_picture_unusable), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    private void gotoPhoto() {
        // Opens a one-image gallery with a camera entry, returning under CHOSE_IMG. isgo is set
        // afterwards either way, so further calls do nothing until getPersimmions resets it.
        if(!isgo) {
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .maxSelectNum(1)// 最大图片选择数量
                    .imageSpanCount(4)
                    .selectionMode(2)// 多选 or 单选
                    .isCamera(true)
                    .forResult(CHOSE_IMG);
        }
        isgo=true;
    }




}
