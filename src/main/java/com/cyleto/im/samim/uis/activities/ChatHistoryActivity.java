/*
 * Shows the stored message history of one conversation, lets the user jump to the first text
 * message that contains a typed keyword, and handles red packet, transfer and translation taps
 * from the list. initViewsm reads the intent extras and wires the search box. It then loads
 * messages from the local ImMessage table and binds them to one of two adapters, chosen by
 * isGroup; most adapter callbacks are given empty handlers. The loaded list datas is shared by the
 * search, the adapters and the translation callbacks, which edit entries in place and notify
 * whichever adapter is active. Red packet taps run PGService requests whose results open
 * RedPackageDetailsActivity, or a dialog whose confirm button calls openRedPacket.
 */
package com.cyleto.im.samim.uis.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.FanYiBean;
import com.cyleto.im.samim.entities.ImMessage;
import com.cyleto.im.samim.entities.MsgEntity;
import com.cyleto.im.samim.entities.RedPacketHistoryEntivity;
import com.cyleto.im.samim.entities.RedPacketUserEntivity;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.uis.adapters.ChatGroupRecyclerAdapter;
import com.cyleto.im.samim.uis.adapters.ChatRecyclerAdapter;
import com.cyleto.im.samim.uis.dialogs.MyAlertDialogManages;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.StringUtils;
import com.yuyh.library.utils.data.safe.MD5;
import com.yuyh.library.utils.toast.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class ChatHistoryActivity extends BaseSwipeBackActivity implements View.OnClickListener {

    /**
     * Log tag used by the red packet and translation callbacks.
     */
    private static final String TAG = ChatHistoryActivity.class.getSimpleName();

    @Override
    public int getContentViewId() {
        // The layout must hold the views pre_v_back, search and content_lv, which initViewsm and
        // initNeedData look up by id.
        return R.layout.activity_chat_history;
    }


    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.chat_history);
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        initViewsm();
    }

    /**
     * Shared PGService singleton, assigned first in initViewsm; every network request on this
     * screen goes through it, so it has to be set before any list callback can fire.
     */
    private PGService mPGservice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The order matters: getPassData fills uid and isGroup before getMsgHistory uses them to pick
     * the query and the adapter, and initNeedData finds pullList before getMsgHistory gives it a
     * layout manager.
     */
    protected void initViewsm() {
        mPGservice = PGService.getInstance();
        ImageView backImg = (ImageView) findViewById(R.id.pre_v_back);
        backImg.setOnClickListener(this);
        getPassData();
        //初始化所需要的数据
        initNeedData();
        getMsgHistory();

    }

    /**
     * Binds search and pullList and makes the Enter key run a search. Returning true for an Enter
     * key-down consumes the key so the EditText does not handle it as well; every other key
     * returns false and is handled normally.
     */
    private void initNeedData() {
        search = (EditText) findViewById(R.id.search);
        pullList = (RecyclerView) findViewById(R.id.content_lv);
        search.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    String key = search.getText().toString().trim();
                    // trim() has already removed surrounding whitespace, so a keyword made only of
                    // spaces counts as empty and shows the toast instead of searching.
                    if (key == null || StringUtils.isEmpty(key)) {
                        ToolsUtils.showToast(ChatHistoryActivity.this, getResources().getString(R.string.search_content_null));
                    } else {
                        searchHistomsg(key);
                    }
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * Scans datas from the top and scrolls to the first match only, so a repeated search for the
     * same keyword lands on the same message each time; when nothing matches it shows a toast.
     */
    private void searchHistomsg(String text) {
        int size = datas.size();
        for (int pos = 0; pos < size; pos++) {
            ImMessage im = datas.get(pos);
            // Only messages whose type is 2 or 34 are searched; every other type is skipped
            // without its content being read.
            boolean isText = im.getMessageType() == 2 | im.getMessageType() == 34;
            if (isText) {
                String msg = im.getContent();
                MsgEntity text_msgEntity = null;
                try {
                    // The content is first read as a MsgEntity JSON and matched on its msg string.
                    // Any exception falls back to matching the raw content: for example, if the
                    // content does not parse, or getMsgString returns null so that contains
                    // throws.
                    text_msgEntity = new Gson().fromJson(msg, MsgEntity.class);
                    String content = text_msgEntity.getMsgString();
                    if (content.contains(text)) {
                        // The index within datas is used directly as the scroll position, because
                        // this same list was handed to the adapter.
                        pullList.getLayoutManager().scrollToPosition(pos);
                        return;
                    }
                } catch (Exception e) {
                    if (msg.contains(text)) {
                        pullList.getLayoutManager().scrollToPosition(pos);
                        return;
                    }
                }
            }
        }
        Toast.makeText(this, R.string.none_find_chat_history, Toast.LENGTH_SHORT).show();
    }


    /**
     * Other side's id, read from the intent. It is joined with the current user id to form the
     * uniqueness key of stored messages, and it is parsed as a long when naming the sender of a
     * red packet.
     */
    private String uid;//对方id
    private String startMsgId;//起始信息id
    /**
     * Loaded history. The adapter, the search and the translation callbacks all index into this
     * one list, so positions coming from adapter callbacks are used as indexes here.
     */
    private List<ImMessage> datas;
    RecyclerView pullList;
    private ChatRecyclerAdapter tbAdapter;
    private ChatGroupRecyclerAdapter groupAdapter;
    EditText search;
    /**
     * Set from the tapped message's content before each red packet request.
     */
    private String redPackageId;
    /**
     * Request code passed when AffirmReceiveTransferActivity is started from a type 2 transfer
     * tap.
     */
    private static final int RESULT_TRANSFER_GET = 103;
    /**
     * Last red packet dialog created; openRedPacket dismisses it after a successful open.
     */
    private Dialog redDialog;
    /**
     * Defaults to 1 when the extra is missing. getMsgHistory tests for 1 against any other value,
     * while getRedPacketHistory tests for 2, so a value such as 3 uses the second adapter but the
     * status rules of the first path.
     */
    private int isGroup = 1;

    /**
     * 获取传递过来的值
     */
    private void getPassData() {
        // All three extras are read once here. If uid is missing, string concatenation makes the
        // lookup key end in "null".
        Intent intent = getIntent();
        uid = intent.getStringExtra("uid");
        startMsgId = intent.getStringExtra("startMsgId");
        isGroup = intent.getIntExtra("isGroup", 1);
    }

    private void getMsgHistory() {
        datas = new ArrayList<ImMessage>();
        // A layout manager is set once, before either branch attaches its adapter.
        pullList.setLayoutManager(new LinearLayoutManager(this));
        String myUserId = ToolsUtils.getMyUserId();
        if (isGroup == 1) {
            // Messages are matched on uniqueness equal to the current user id, one underscore,
            // then uid; for user 10 and uid 20 the key is "10_20".
            datas = ImMessage.find(ImMessage.class, "uniqueness=?", myUserId + "_" + uid);
            // This screen supplies empty handlers for read receipts, long clicks, touch-up,
            // download, send error and voice clicks, so it reacts to none of those gestures.
            tbAdapter = new ChatRecyclerAdapter(ChatHistoryActivity.this, datas, new ChatRecyclerAdapter.OnreadMsgListenler() {
                @Override
                public void sendread(List<String> msgids) {
                }
            }, new ChatRecyclerAdapter.OnlongclickMsgListenler() {
                @Override
                public void msgLongClick(int position, int type, View view) {
                }
            });
            tbAdapter.setOnTouchUplistener(new ChatRecyclerAdapter.OnTouchUplistener() {
                @Override
                public void onTouchup(int touchuppos) {
                }
            });
            tbAdapter.setOnclickDownloadListenler(new ChatRecyclerAdapter.OnclickDownloadListenler() {
                @Override
                public void clickDown(final int positon, int type) {
                }
            });

            tbAdapter.setSendErrorListener(new ChatRecyclerAdapter.SendErrorListener() {
                @Override
                public void onClick(final int position) {
                }
            });

            tbAdapter.setVoiceIsReadListener(new ChatRecyclerAdapter.VoiceIsRead() {
                @Override
                public void voiceOnClick(int position) {
                }
            });

            pullList.setAdapter(tbAdapter);
            if (datas != null && datas.size() > 0) {
                // Builds the ordered list of image sources from type 3 messages. It prefers a
                // non-empty local file path, then any non-null file URL, then the raw content, so
                // a URL that is non-null but empty still wins over the content.
                ArrayList<String> imagelist = new ArrayList<String>();
                String imageUrlSrc = "";
                for (int i = 0; i < datas.size(); i++) {
                    if (datas.get(i).getType() == 3) {
                        ImMessage tbub = datas.get(i);
                        if (tbub.getFilePath() != null && !tbub.getFilePath().equals("")) {
                            imageUrlSrc = tbub.getFilePath();
                        } else if (tbub.getFileUrl() != null) {
                            imageUrlSrc = tbub.getFileUrl();
                        } else {
                            imageUrlSrc = tbub.getContent();
                        }
                        imagelist.add(imageUrlSrc);
                    }
                }
                // With an empty history the image list is never set on the adapter.
                tbAdapter.setImageList(imagelist);
            }

            tbAdapter.setRedPacketListener(new ChatRecyclerAdapter.RedPacketOnClick() {
                @Override
                public void redOnClick(ImMessage imMessage, int type) {
                    String content = imMessage.getContent();
                    Bundle bundle = new Bundle();
                    redPackageId = ToolsUtils.getRedPacketInfo(content);
                    // Type 0 goes through getRedPacketHistory and its status checks. Type 1 shows
                    // a progress indicator, fetches the history directly and opens the details
                    // with type 0. Types 2 and 3 open AffirmReceiveTransferActivity, and only type
                    // 2 asks for a result under RESULT_TRANSFER_GET. Any other type does nothing.
                    switch (type) {
                        case 0:
                            // With no network the tap is dropped silently; type 1 makes no such
                            // check.
                            if (ToolsUtils.currentNetState(ChatHistoryActivity.this)) {

                                getRedPacketHistory(redPackageId);
                            }
                            break;
                        case 1:
                            //拆开
                            showProgress(getResources().getString(R.string.now_open));


                            mPGservice.getRedPacketHistory(redPackageId, ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<RedPacketHistoryEntivity>() {
                                @Override
                                protected void onResultError(ApiException ex) {
                                    // The progress indicator is hidden on both outcomes so that it
                                    // never outlives the request.
                                    hideProgress();
                                    showToast(getResources().getString(R.string.net_error));
                                }

                                @Override
                                public void onNext(RedPacketHistoryEntivity data) {
                                    hideProgress();
                                    // This new Bundle shadows the outer one; the whole history
                                    // entity is passed serialized under the key redPacketId.
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("redPacketId", data);
                                    bundle.putInt("type", 0);
                                    startActivity(RedPackageDetailsActivity.class, bundle);
                                }
                            });

                            break;
                        case 2:
                            //拆开
                            bundle.putString("transferId", ToolsUtils.getTransferInfo(content));
                            bundle.putInt("type", 1);
                            startActivityForResult(AffirmReceiveTransferActivity.class, RESULT_TRANSFER_GET, bundle);
                            break;
                        case 3:
                            //拆开
                            bundle.putString("transferId", ToolsUtils.getTransferInfo(content));
                            bundle.putInt("type", 0);
                            startActivity(AffirmReceiveTransferActivity.class, bundle);
                            break;
                    }
                }
            });

            tbAdapter.setFanYiListener(new ChatRecyclerAdapter.FanYiOnClick() {
                @Override
                public void fanYiOnClick(String content, int pos, int isFanYiYes) {
                    // isFanYiYes 0 requests a translation. A value of 1 sets the stored flag to
                    // "1" to show the translation, and any other value sets it to "0" to show the
                    // original; both only redraw that row and make no network call.
                    if (isFanYiYes == 0) {//执行翻译
                        getFanYi(content, pos);
                    } else {
                        ImMessage imm = datas.get(pos);
                        if (1 == isFanYiYes) {//显示翻译
                            imm.setIsShowFY("1");
                        } else {//显示原文
                            imm.setIsShowFY("0");
                        }
                        // set stores back the same object that was just read, so the change is
                        // already in place; notifyItemChanged is what redraws the row.
                        datas.set(pos, imm);
                        tbAdapter.notifyItemChanged(pos);
                    }
                }
            });

        } else {
            // This branch uses a key with two underscores, for example "10__20", so it selects
            // differently keyed rows from the single-underscore form above.
            datas = ImMessage.find(ImMessage.class, "uniqueness=?", myUserId + "__" + uid);
            groupAdapter = new ChatGroupRecyclerAdapter(ChatHistoryActivity.this, datas, new ChatGroupRecyclerAdapter.onLongClickMsgListenler() {
                @Override
                public void longClick(View view, int position, int type) {
                }
            });
            // key counts every message in datas, while position counts only image entries, so
            // imagePosition maps a message index to its index in imageList. For types [1, 3, 2, 3]
            // this gives three entries in imageList and the map {1:0, 2:1, 3:2}.
            int key = 0;
            int position = 0;
            for (ImMessage cmb : datas) {
                if (cmb.getType() == 3) {
                    // Type 3 uses a non-empty file path and otherwise the content; type 2 always
                    // adds the file URL, even when it is null.
                    if (cmb.getFilePath() != null && !mabeijianxi.camera.util.StringUtils.isEmpty(cmb.getFilePath())) {//创建过
                        imageList.add(cmb.getFilePath());
                    } else {
                        imageList.add(cmb.getContent());
                    }
                    imagePosition.put(key, position);
                    position++;
                } else if (cmb.getType() == 2) {
                    imageList.add(cmb.getFileUrl());
                    imagePosition.put(key, position);
                    position++;
                }
                key++;
            }
            // Both collections are created by their field initializers, so they already exist
            // here; only this branch fills them.
            groupAdapter.setImageList(imageList);
            groupAdapter.setImagePosition(imagePosition);

            groupAdapter.setOnTouchUplistener(new ChatGroupRecyclerAdapter.OnTouchUplistener() {
                @Override
                public void onTouchup(int touchuppos) {
                }
            });
            groupAdapter.setOnclickDownloadListenler(new ChatGroupRecyclerAdapter.OnclickDownloadListenler() {
                @Override
                public void clickDown(int positon, int type) {
                }
            });
            groupAdapter.setOnReadAiteListenler(new ChatGroupRecyclerAdapter.onReadAiteListenler() {
                @Override
                public void isRead(ImMessage thub) {
                }
            });
            groupAdapter.setImageClickBack(new ChatGroupRecyclerAdapter.IItemHeadImageClickBack() {
                @Override
                public void headImageClick(View view, long Contactid) {
                }

                @Override
                public void headImageLongClick(int pos, int isHead0Or1Bs2Z) {
                }
            });
            groupAdapter.setSendErrorListener(new ChatGroupRecyclerAdapter.SendErrorListener() {
                @Override
                public void onClick(final int position) {
                }
            });

            groupAdapter.setVoiceIsReadListener(new ChatGroupRecyclerAdapter.VoiceIsRead() {
                @Override
                public void voiceOnClick(int position) {
                }
            });

            groupAdapter.setRedPacketListener(new ChatGroupRecyclerAdapter.RedPacketOnClick() {
                @Override
                public void redOnClick(ImMessage imMessage, int type) {
                    String content = imMessage.getContent();
                    // Types 0 and 1 both fetch the history through getRedPacketHistory, with no
                    // network check; every other type, transfers included, is ignored in this
                    // branch.
                    switch (type) {
                        case 0:
                        case 1:
                            //拆开
                            redPackageId = ToolsUtils.getRedPacketInfo(content);
                            getRedPacketHistory(redPackageId);
                            break;
                    }
                }
            });

            groupAdapter.setFanYiListener(new ChatGroupRecyclerAdapter.FanYiOnClick() {
                @Override
                public void fanYiOnClick(String content, int pos, int isFanYiYes) {
                    if (isFanYiYes == 0) {//执行翻译
                        getFanYi(content, pos);
                    } else {
                        ImMessage imm = datas.get(pos);
                        if (1 == isFanYiYes) {//显示翻译
                            imm.setIsShowFY("1");
                        } else {//显示原文
                            imm.setIsShowFY("0");
                        }
                        datas.set(pos, imm);
                        groupAdapter.notifyItemChanged(pos);
                    }
                }
            });
            pullList.setAdapter(groupAdapter);

        }


    }


    /**
     * Decides what to show for a packet on the isGroup 2 path. A null packet or status "3" shows
     * the expired toast. If the count equals the number of history records, the details open.
     * Otherwise they open if the current user appears in the history, and if not a dialog offers
     * to open the packet; the button animates only when the history is non-empty.
     */
    private void gotoreddetail(RedPacketHistoryEntivity data, final String uId) {
        if (data.getRedPacket() != null && !"3".equals(data.getRedPacket().getStatus())) {
            // The count is compared as a string, so the size is first appended to ""; five records
            // give "5", which would not match a count stored as "05".
            if (data.getRedPacketHistory() != null && data.getRedPacket().getRedPacketCount().equals(data.getRedPacketHistory().size() + "")) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("redPacketId", data);
                bundle.putInt("type", 1);
                startActivity(RedPackageDetailsActivity.class, bundle);
            } else {
                if (null != data.getRedPacketHistory() && data.getRedPacketHistory().size() != 0) {
                    for (int i = 0; i < data.getRedPacketHistory().size(); i++) {
                        RedPacketUserEntivity rp = data.getRedPacketHistory().get(i);
                        // User ids are compared as strings against the current user id turned into
                        // a string.
                        if (rp.getUserId().equals(ToolsUtils.getMyUserId() + "")) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("redPacketId", data);
                            bundle.putInt("type", 1);
                            startActivity(RedPackageDetailsActivity.class, bundle);
                            return;
                        }
                    }
                    // The dialog is kept in redDialog so that openRedPacket can dismiss it once
                    // the open succeeds.
                    redDialog = MyAlertDialogManages.initShowRedPacket(this, data.getRedPacket().getHeadUrl(), data.getRedPacket().getName(), data.getRedPacket().getRedPacketContent(), data.getRedPacket().getRedPacketType(), new MyAlertDialogManages.OnAlertOkImage() {
                        @Override
                        public void onOkImageClick(ImageView mImageView) {
                            ToolsUtils.startAnimal(mImageView);
                            openRedPacket(uId);
                        }
                    });
                } else {
                    redDialog = MyAlertDialogManages.initShowRedPacket(this, data.getRedPacket().getHeadUrl(), data.getRedPacket().getName(), data.getRedPacket().getRedPacketContent(), data.getRedPacket().getRedPacketType(), new MyAlertDialogManages.OnAlertOkImage() {
                        @Override
                        public void onOkImageClick(ImageView mImageView) {
                            openRedPacket(uId);
                        }
                    });
                }
            }

        } else {
            showToast(getResources().getString(R.string.red_package_already_overtime));
        }
    }

    /**
     * 获取红包领取记录
     */
    public void getRedPacketHistory(final String uId) {
        // uId here is the packet id, not the field uid. isGroup 2 hands off to gotoreddetail;
        // every other value applies the status rules: "1" offers to open, "2" opens the details
        // with type 0, and a null packet or any other status shows the expired toast.
        mPGservice.getRedPacketHistory(uId, ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<RedPacketHistoryEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                showToast(ex.getDisplayMessage());
            }

            @Override
            public void onNext(final RedPacketHistoryEntivity data) {
                Log.i(TAG, "onNext: ------呵呵----isGroup=" + isGroup);
                if (isGroup == 2) {
                    gotoreddetail(data, uId);
                } else {
                    if (data.getRedPacket() == null) {
                        showToast(getString(R.string.red_package_already_overtime));
                    } else if ("1".equals(data.getRedPacket().getStatus())) {
                        Log.i(TAG, "onNext: ----002--呵呵----isGroup=" + isGroup);
                        //打开
                        redDialog = MyAlertDialogManages.initShowRedPacket(ChatHistoryActivity.this, data.getRedPacket().getHeadUrl(), ToolsUtils.getNick(ToolsUtils.getMyFriendForId(Long.parseLong(uid))), data.getRedPacket().getRedPacketContent(), data.getRedPacket().getRedPacketType(), new MyAlertDialogManages.OnAlertOkImage() {
                            @Override
                            public void onOkImageClick(ImageView mImageView) {
                                openRedPacket(uId);
                            }
                        });
                    } else if ("2".equals(data.getRedPacket().getStatus())) {
                        //查看详情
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
        // Does nothing without network. The two requests are chained: only after a successful open
        // is the last dialog dismissed and the history fetched again, so the details screen shows
        // the updated records.
        if (ToolsUtils.currentNetState(ChatHistoryActivity.this)) {
            mPGservice.openRedPacket(uId, ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<String>() {
                @Override
                protected void onResultError(ApiException ex) {
                    showToast(ex.getDisplayMessage());
                }

                @Override
                public void onNext(String data) {
                    if (redDialog != null) {
                        redDialog.dismiss();
                    }
                    mPGservice.getRedPacketHistory(uId, ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<RedPacketHistoryEntivity>() {
                        @Override
                        protected void onResultError(ApiException ex) {
                            showToast(ex.getDisplayMessage());
                        }

                        @Override
                        public void onNext(RedPacketHistoryEntivity data) {
                            // A null result opens nothing and shows no message.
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
    public void onClick(View v) {
        // Only the back image is registered with this listener; it closes the screen.
        switch (v.getId()) {
            case R.id.pre_v_back:
                finish();
                break;
        }
    }

    /**
     * Filled only by the second branch of getMsgHistory and then handed to groupAdapter; the first
     * branch builds its own local list instead.
     */
    public ArrayList<String> imageList = new ArrayList<>();
    public java.util.HashMap<Integer, Integer> imagePosition = new HashMap<>();


    /*************************
     * 第三方翻译部分
     **********************************/
    private String getMd5Text(String msg) {
        // Signs a translation request: the app id, the text, the current user id as the salt and
        // the key are joined in that order and hashed with MD5.MD532. getFanYi passes the same
        // user id as its salt parameter.
        String appid = "YOUR_APP_ID";//开发者id
        // Prefixing "" turns a null msg into the string "null" instead of throwing.
        String q = "" + msg;
        String salt = ToolsUtils.getMyUserId();//用户id作为盐
        String md5Key = "YOUR_SECRET_KEY";//md5秘钥
        String dengStr = appid + q + salt + md5Key;
        String sign = MD5.MD532(dengStr);
        return sign;
    }

    /**
     * 获取翻译的文字
     */
    private void getFanYi(final String txt, final int pos) {
        // Without network nothing happens and no toast is shown.
        if (ToolsUtils.currentNetState(ChatHistoryActivity.this)) {
            Log.i(TAG, "getFanYi: getLanguage=" + Locale.getDefault().getCountry());
            // The target language comes from the device locale. Only Chinese has the country
            // appended, so "zh" with "TW" becomes "zhTW" and regional variants look up separately
            // in getMyFanYiMap, while other languages use the bare code such as "en".
            String biao = Locale.getDefault().getLanguage();
            if (biao.equals("zh")) {
                biao = biao + Locale.getDefault().getCountry();
            }
            // The source language is sent as "auto"; the app id, the user id and the signature
            // from getMd5Text go with the text.
            mPGservice.getTextFanYi(txt, "auto", ToolsUtils.getMyFanYiMap().get(biao),
                    "YOUR_APP_ID", ToolsUtils.getMyUserId(), getMd5Text(txt)
            ).subscribe(new AbsAPICallback<FanYiBean>() {
                @Override
                protected void onResultError(ApiException ex) {
                    new ToastUtils().showSingleToast(getString(R.string.commit_translante_defeat));
                }

                @Override
                public void onNext(FanYiBean data) {
                    Log.i(TAG, "onNext: fanyi=" + data);

                    // pos was fixed when the tap happened. The whole FanYiBean is stored as JSON
                    // in content_fy, and the flag is set to "1" so the row shows the translation.
                    ImMessage imm = datas.get(pos);
                    imm.setContent_fy(new Gson().toJson(data));
                    imm.setIsShowFY("1");
                    datas.set(pos, imm);
                    // The same isGroup test as in getMsgHistory picks the adapter that was
                    // attached; the whole list is redrawn, not only pos.
                    if (isGroup == 1) {
                        tbAdapter.notifyDataSetChanged();
                    } else {
                        groupAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

}
