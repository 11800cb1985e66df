/*
 * Shows the stored chat history of one conversation so the user can pick messages as evidence, and
 * returns the picks to the caller. getPassData reads the conversation id and group flag.
 * getMsgHistory then loads the matching local messages, keeps only the listed type codes, and
 * binds them to ChatEvidenceRecyclerAdapter. The adapter marks a chosen message by setting its
 * isShowFY to "1". The ok button reads that flag across the shared datas list and puts the
 * selected messages in the result Intent. Red packet and transfer taps use PGService,
 * MyAlertDialogManages and the detail activities; redDialog and redPackageId carry state between
 * these callbacks.
 */
package com.cyleto.im.samim.uis.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.ImMessage;
import com.cyleto.im.samim.entities.RedPacketHistoryEntivity;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.uis.adapters.ChatEvidenceRecyclerAdapter;
import com.cyleto.im.samim.uis.dialogs.MyAlertDialogManages;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.data.safe.MD5;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天记录选择证据
 */
public class ChatHistoryEvidenceActivity extends BaseSwipeBackActivity implements View.OnClickListener {


    /**
     * Request code used when opening the transfer confirmation screen for an already received
     * transfer (case 2 of the red packet listener).
     */
    private static final int RESULT_TRANSFER_GET = 103;
    TextView ok;
    RecyclerView pullList;
    private String uid;
    /**
     * Conversation kind from the launching Intent; defaults to 1 when the extra is missing. It
     * selects the uniqueness key format and the red packet branch in getRedPacketHistory.
     */
    private int isGroup=1;
    private ChatEvidenceRecyclerAdapter tbAdapter;
    /**
     * Most recent red packet dialog, kept so that openRedPacket can dismiss it once the packet has
     * been opened.
     */
    private Dialog redDialog;
    /**
     * Overwritten on every red packet tap with the id parsed from the message content.
     */
    private String redPackageId;

    private static final String TAG = ChatHistoryEvidenceActivity.class.getSimpleName();

    /**
     * Request code the caller gets back in onActivityResult; the ok button always answers with
     * result code 10, not RESULT_OK.
     */
    public static final int RESULT_HISTORY_EVIDENCE = 1001;
    /**
     * Filtered messages shared with the adapter; the ok handler scans this same list for isShowFY
     * "1".
     */
    private List<ImMessage> datas;


    private PGService mPGservice;

    /**
     * Launches the picker for a result, so the caller must handle RESULT_HISTORY_EVIDENCE in
     * onActivityResult.
     */
    public static void start(Activity activity, String uid, int isGroup) {
        Intent intent = new Intent(activity, ChatHistoryEvidenceActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("isGroup", isGroup);
        activity.startActivityForResult(intent, RESULT_HISTORY_EVIDENCE);
    }


    @Override
    public int getContentViewId() {
        return R.layout.activity_chat_history_evidence;
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.chat_history);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        initViewsm();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * The order matters: the service and views come first, then getPassData fills uid and isGroup,
     * and initNeedData finds the RecyclerView before getMsgHistory uses both.
     */
    protected void initViewsm() {
        mPGservice = PGService.getInstance();
        ImageView backImg = (ImageView) findViewById(R.id.pre_v_back);
        backImg.setOnClickListener(this);
        ok = (TextView) findViewById(R.id.ok);
        ok.setVisibility(View.VISIBLE);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                int selectNum=0;
                // Each flagged message adds its toString() plus a comma, and the last comma is
                // trimmed. For example, two flagged messages A and B give "A,B" with selectNum 2.
                // No flags, or an empty list, gives "" and 0.
                if(datas!=null&&datas.size()>0){
                    String select="";
                    for(int i=0;i<datas.size();i++){
                        if(datas.get(i).getIsShowFY()!=null&&"1".equals(datas.get(i).getIsShowFY())){
                            Log.i(TAG, "onClick: =====证据====="+datas.get(i).toString());
                            select=select+datas.get(i).toString()+",";
                            selectNum++;
                        }
                    }
                    if(select.endsWith(",")){
                        select=select.substring(0,select.length()-1);
                    }
                    intent.putExtra("select", select);
                    intent.putExtra("selectNum", selectNum);
                }else{
                    intent.putExtra("select", "");
                    intent.putExtra("selectNum", 0);
                }

                // Result code 10 is fixed, so the caller must test for 10 rather than RESULT_OK.
                setResult(10,intent);
                finish();
            }
        });
        getPassData();
        initNeedData();
        getMsgHistory();
    }

    private void initNeedData() {
        pullList = (RecyclerView) findViewById(R.id.content_lv);
    }

    /**
     * 获得寄存的数据
     */
    private void getPassData() {
        // uid is stored as a String but must be numeric: getRedPacketHistory later parses it with
        // Long.parseLong.
        Intent intent = getIntent();
        uid = intent.getStringExtra("uid");
        isGroup = intent.getIntExtra("isGroup", 1);
    }

    /**
     * 加载聊天记录
     */
    private void getMsgHistory() {

        // Replaces datas with a fresh list on each call, so the adapter and the ok handler see
        // only this load.
        datas = new ArrayList<>();

        pullList.setLayoutManager(new LinearLayoutManager(this));


        String myUserId= ToolsUtils.getMyUserId();
        List<ImMessage> mmdatas;
        // The local lookup key is the current user id and uid joined by one underscore when
        // isGroup is 1, or by two otherwise. For example, user "42" and uid "7" give "42_7" or
        // "42__7".
        if(isGroup==1){
            mmdatas = ImMessage.find(ImMessage.class ,"uniqueness=?",myUserId + "_" +uid);
        }else{
            mmdatas = ImMessage.find(ImMessage.class ,"uniqueness=?",myUserId + "__" +uid);
        }


        if (mmdatas != null && mmdatas.size() > 0) {

            for (int i = 0; i < mmdatas.size(); i++) {
                // Only the listed type codes reach the adapter; any other type is dropped from the
                // evidence list.
                switch (mmdatas.get(i).getType()) {
                    case 0:
                    case 2:
                    case 4:
                    case 6:
                    case 10:
                    case 11:
                    case 16:
                    case 18:
                    case 20:
                    case 22:
                    case 26:
                    case 28:
                    case 29:
                    case 34:
                    case 36:
                    case 38:
                    case 101:
                    case 103:
                        datas.add(mmdatas.get(i));
                        break;

                    default:
                        break;
                }


            }


        }

        // Every callback registered here has an empty body, so these adapter events have no effect
        // on this screen; only setRedPacketListener below has behaviour.
        tbAdapter = new ChatEvidenceRecyclerAdapter(this, datas, new ChatEvidenceRecyclerAdapter.OnreadMsgListenler() {
            @Override
            public void sendread(List<String> msgids) {

            }
        }, new ChatEvidenceRecyclerAdapter.OnlongclickMsgListenler() {
            @Override
            public void msgLongClick(int position, int type, View view) {
            }
        });
        tbAdapter.setOnclickDownloadListenler(new ChatEvidenceRecyclerAdapter.OnclickDownloadListenler() {
            @Override
            public void clickDown(int positon, int type) {
            }
        });
        tbAdapter.setFanYiListener(new ChatEvidenceRecyclerAdapter.FanYiOnClick() {
            @Override
            public void fanYiOnClick(String content, int type, int isRefresh) {

            }
        });
        tbAdapter.setHeadUserListener(new ChatEvidenceRecyclerAdapter.HeadUserOnClick() {
            @Override
            public void detailsOnClick(int position, int type) {
            }
        });
        tbAdapter.setImessageOnlongClickListener(new ChatEvidenceRecyclerAdapter.ImessageOnlongClick() {
            @Override
            public void longClickMessage(int position, int type) {

            }
        });
        tbAdapter.setOnlongclickMsgListenler(new ChatEvidenceRecyclerAdapter.OnlongclickMsgListenler() {
            @Override
            public void msgLongClick(int position, int type, View view) {
            }
        });
        tbAdapter.setOnStartplayVoice(new ChatEvidenceRecyclerAdapter.onStartplayVoice() {
            @Override
            public void onclickvoice(int position) {
            }
        });
        tbAdapter.setOnreadmsgListenler(new ChatEvidenceRecyclerAdapter.OnreadMsgListenler() {
            @Override
            public void sendread(List<String> msgids) {

            }
        });
        tbAdapter.setOnTouchUplistener(new ChatEvidenceRecyclerAdapter.OnTouchUplistener() {
            @Override
            public void onTouchup(int position) {

            }
        });

        pullList.setAdapter(tbAdapter);


        // For each message of type 3, takes a non-empty filePath, then fileUrl, then content as
        // the image source, and gives the collected list to the adapter.
        if (datas != null && datas.size() > 0) {
            String imageUrlSrc;
            ArrayList<String> imagelist = new ArrayList<>();
            for (int i = 0; i < datas.size(); i++) {
                if (datas.get(i).getType() == 3) {
                    ImMessage tbub = datas.get(i);
                    if (tbub.getFilePath() != null && !tbub.getFilePath().equals("")) {
                        imageUrlSrc = tbub.getFilePath();
                    } else {
                        if (tbub.getFileUrl() != null) {
                            imageUrlSrc = tbub.getFileUrl();
                        } else {
                            imageUrlSrc = tbub.getContent();
                        }

                    }
                    imagelist.add(imageUrlSrc);
                }

            }
            tbAdapter.setImageList(imagelist);
        }

        /**
         * 查看转账或者红包的详情
         */
        tbAdapter.setRedPacketListener(new ChatEvidenceRecyclerAdapter.RedPacketOnClick() {
            @Override
            public void redOnClick(ImMessage imMessage, int type) {
                // A new Bundle is made for each tap; only the transfer cases 2 and 3 use it. A
                // type outside 0 to 3 does nothing.
                String content = imMessage.getContent();
                Bundle bundle = new Bundle();
                redPackageId = ToolsUtils.getRedPacketInfo(content);
                switch (type) {
                    case 0:
                        // 只拆过
                        if (ToolsUtils.currentNetState(ChatHistoryEvidenceActivity.this)) {
                            getRedPacketHistory(redPackageId);
                        }

                        break;
                    case 1:
                        // 查看记录
                        showProgress(getResources().getString(R.string.now_open));
                        mPGservice.getRedPacketHistory(redPackageId, ToolsUtils.getMyUserId())
                                .subscribe(new AbsAPICallback<RedPacketHistoryEntivity>() {
                                    @Override
                                    protected void onResultError(ApiException ex) {
                                        hideProgress();
                                        showToast(getResources().getString(R.string.net_error));
                                    }

                                    @Override
                                    public void onNext(RedPacketHistoryEntivity redPacketHistoryEntivity) {
                                        hideProgress();
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("redPacketId", redPacketHistoryEntivity);
                                        bundle.putInt("type", 0);
                                        startActivity(RedPackageDetailsActivity.class, bundle);
                                    }
                                });


                        break;

                    case 2:
                        // 领取过转账----确认收款界面
                        bundle.putString("transferId", ToolsUtils.getTransferInfo(content));
                        bundle.putInt("type", 1);
                        startActivityForResult(AffirmReceiveTransferActivity.class,
                                RESULT_TRANSFER_GET, bundle);
                        break;

                    case 3:
                        // 没领取过转账
                        bundle.putString("transferId", ToolsUtils.getTransferInfo(content));
                        bundle.putInt("type", 0);
                        startActivity(AffirmReceiveTransferActivity.class, bundle);

                        break;

                }


            }
        });
    }


    /**
     * Chooses between the expired toast, the details screen and the open dialog, based on the
     * fetched packet and its grab history. uId is the red packet id passed on to openRedPacket.
     */
    private void gotoreddetail(RedPacketHistoryEntivity data, final String uId) {
        // A missing packet counts as expired, the same as status "3".
        if (data.getRedPacket() == null || "3".equals(data.getRedPacket().getStatus())) {
            //显示红包过期
            showToast(getResources().getString(R.string.red_package_already_overtime));
        } else {
            //进入循环判断我是否抢过红包...
            if (data.getRedPacketHistory() != null
                    && data.getRedPacket().getRedPacketCount().equals("" + data.getRedPacketHistory().size())) {
                //进入到红包详情页面
                Bundle bundle = new Bundle();
                bundle.putSerializable("redPacketId", data);
                bundle.putInt("type", 1);
                startActivity(RedPackageDetailsActivity.class, bundle);

            } else {

                // An empty or missing history means nobody has opened the packet yet, so the open
                // dialog is shown; unlike the later branch, this one starts no animation.
                if (data.getRedPacketHistory() == null || data.getRedPacketHistory().size() == 0) {
                    //弹出提示框
                    redDialog = MyAlertDialogManages.initShowRedPacket(
                            this,
                            data.getRedPacket().getHeadUrl(),
                            data.getRedPacket().getName(),
                            data.getRedPacket().getRedPacketContent(),
                            data.getRedPacket().getRedPacketType(),
                            new MyAlertDialogManages.OnAlertOkImage() {
                                @Override
                                public void onOkImageClick(ImageView mImageView) {
                                    //弹出领取红包的框
                                    openRedPacket(uId);

                                }
                            });


                } else {
                    // Shows the details if the current user id appears among the takers; otherwise
                    // the loop ends and the open dialog is shown.
                    for (int i = 0; i < data.getRedPacketHistory().size(); i++) {
                        if (data.getRedPacketHistory().get(i).getUserId().equals("" + ToolsUtils.getMyUserId())) {
                            //进入到领取完红包的页面

                            Bundle bundle = new Bundle();
                            bundle.putSerializable("redPacketId", data);
                            bundle.putInt("type", 1);
                            startActivity(RedPackageDetailsActivity.class, bundle);
                            return;
                        }


                    }
                    //没领取过
                    //弹出提示框
                    redDialog = MyAlertDialogManages.initShowRedPacket(
                            this,
                            data.getRedPacket().getHeadUrl(),
                            data.getRedPacket().getName(),
                            data.getRedPacket().getRedPacketContent(),
                            data.getRedPacket().getRedPacketType(),
                            new MyAlertDialogManages.OnAlertOkImage() {
                                @Override
                                public void onOkImageClick(ImageView mImageView) {
                                    //弹出领取红包的框
                                    ToolsUtils.startAnimal(mImageView);

                                    openRedPacket(uId);

                                }
                            });
                }


            }
        }
    }

    /**
     * 获取红包详情
     *
     * @param uId
     */
    public void getRedPacketHistory(final String uId) {
        // The uId parameter is the red packet id; the query also sends the current user id. Errors
        // only show the server's display message.
        mPGservice.getRedPacketHistory(uId, ToolsUtils.getMyUserId())
                .subscribe(new AbsAPICallback<RedPacketHistoryEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                    }

                    @Override
                    public void onNext(RedPacketHistoryEntivity data) {
                        Log.i(TAG, "onNext: ------呵呵----isGroup=" + isGroup);
                        // isGroup 2 uses the count-and-history logic in gotoreddetail; any other
                        // value goes by packet status alone.
                        if (isGroup == 2) {
                            gotoreddetail(data, uId);
                        } else {
                            //为1的时候走下边的界面
                            if (data.getRedPacket() == null) {
                                showToast(getString(R.string.red_package_already_overtime));
                            } else if ("1".equals(data.getRedPacket().getStatus())) {
                                //领取红包的提示框
                                Log.i(TAG, "onNext: ----002--呵呵----isGroup=" + isGroup);
                                // The dialog takes the sender's name from the local friend record
                                // for uid, not from the packet.
                                redDialog = MyAlertDialogManages.initShowRedPacket(
                                        ChatHistoryEvidenceActivity.this,
                                        data.getRedPacket().getHeadUrl(),
                                        ToolsUtils.getNick(ToolsUtils.getMyFriendForId(Long.parseLong(uid))),
                                        data.getRedPacket().getRedPacketContent(),
                                        data.getRedPacket().getRedPacketType(),
                                        new MyAlertDialogManages.OnAlertOkImage() {
                                            @Override
                                            public void onOkImageClick(ImageView mImageView) {
                                                //弹出领取红包的框
                                                openRedPacket(uId);

                                            }
                                        });


                            } else if ("2".equals(data.getRedPacket().getStatus())) {
                                //进入到领取完红包的页面
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("redPacketId", data);
                                bundle.putInt("type", 0);
                                startActivity(RedPackageDetailsActivity.class, bundle);


                            } else {
                                showToast(getString(R.string.red_package_already_overtime));

                            }
                        }

                    }
                });
    }

    /**
     * 打开红包
     */
    public void openRedPacket(final String uId) {

        // With no network nothing happens, and any open dialog stays open.
        if (ToolsUtils.currentNetState(this)) {

            mPGservice.openRedPacket(uId, ToolsUtils.getMyUserId())
                    .subscribe(new AbsAPICallback<String>() {
                        @Override
                        protected void onResultError(ApiException ex) {
                            showToast(ex.getDisplayMessage());
                        }

                        @Override
                        public void onNext(String data) {

                            // The dialog is closed only after the server confirms the open; on an
                            // error it stays up and a toast is shown.
                            if (redDialog != null) {
                                redDialog.dismiss();
                            }
                            //拆开看详情 //先去拿出数据
                            mPGservice.getRedPacketHistory(uId, ToolsUtils.getMyUserId())
                                    .subscribe(new AbsAPICallback<RedPacketHistoryEntivity>() {
                                        @Override
                                        protected void onResultError(ApiException ex) {

                                            showToast(ex.getDisplayMessage());
                                        }

                                        @Override
                                        public void onNext(RedPacketHistoryEntivity data) {
                                            //进入到领取完红包的页面
                                            if (data != null) {
                                                Bundle bundle = new Bundle();
                                                bundle.putSerializable("redPacketId", data);
                                                bundle.putInt("type", 0);
                                                startActivity(RedPackageDetailsActivity.class, bundle);
                                            }
                                        }
                                    });
                        }
                    });
        }


    }


    @Override
    public void onClick(View view) {

        // The back image finishes without calling setResult, so the caller receives the Activity
        // default, RESULT_CANCELED.
        switch (view.getId()) {
            case R.id.pre_v_back:
                finish();
                break;
        }
    }


    /**
     * Joins appid, q, salt (the current user id) and the secret in that order, and returns
     * MD5.MD532 of the joined string.
     */
    private String getMd5Text(String q) {
        String appid = "YOUR_APP_ID";
        String salt = "" + ToolsUtils.getMyUserId();
        String mpw = "YOUR_APP_SECRET";
        String dengStr = appid + q + salt + mpw;
        String dengmd5 = MD5.MD532(dengStr);

        return dengmd5;
    }

}
