package com.cyleto.im.samim.uis.activities;

import android.animation.AnimatorSet;
import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;

import com.afollestad.materialcamera.internal.PlayActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.cyleto.im.samim.R;
import com.cyleto.im.samim.app.App;
import com.cyleto.im.samim.entities.FileMsgEntivity;
import com.cyleto.im.samim.entities.ImMessage;
import com.cyleto.im.samim.entities.ImageEntity;
import com.cyleto.im.samim.entities.PathEntivity;
import com.cyleto.im.samim.entities.RedPacketHistoryEntivity;
import com.cyleto.im.samim.entities.VedioEntity;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.uis.adapters.ChatRecyclerAdapter;
import com.cyleto.im.samim.uis.widgets.AudioRecordButton;
import com.cyleto.im.samim.uis.widgets.SpaceItemDecoration;
import com.cyleto.im.samim.uis.widgets.pulltorefresh.WrapContentLinearLayoutManager;
import com.cyleto.im.samim.utils.HttpAssist;
import com.cyleto.im.samim.utils.KeyBoardUtils;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.cyleto.im.samim.view.PullToRefreshListener;
import com.cyleto.im.samim.view.PullToRefreshRecyclerView;
import com.cyleto.im.samim.view.RecordButton;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.utils.ThreadManager;
import com.yuyh.library.utils.Utils;
import io.socket.client.Socket;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChatActivity extends ChatBaseActivity implements TextWatcher, View.OnLayoutChangeListener,
        PullToRefreshListener, AudioRecordButton.AudioFinishRecorderListener {

    private static View childAt;
    private static LinearLayoutManager layoutManager;

    private int height;


    private AnimatorSet set;
    public static boolean isLive = false; //是否在聊天界面

    private static Socket mSocket;
    PGService mPgService;

    private PullToRefreshRecyclerView myList;
    private static WrapContentLinearLayoutManager wcLinearLayoutManger;
    private boolean mIsRefreshing = false; //刷新 true刷新中
    private Gson gson; //解析数据对象

    private ImMessage choseimMessage;
    private FileMsgEntivity fileMsgEntivity;
    private ImMessage getimsg;
    @BindView(R.id.imgdelete)
    ImageView imgDelete;
    private int lastVisibleItemPosition;
    @BindView(R.id.loading)
    ProgressBar loading;
    private String redPackageId;
    @BindView(R.id.right)
    ImageView right;
    private SendMessageHandler sendMessageHandler;
    private long sendMsgId;
    private String sendmsgId;
    private ChatRecyclerAdapter tbAdapter;
    private ImMessage vedioMessage;
    private String uuid = "";
    private int playingItemvoice = -1;
    Runnable runnable;
    String filepath;
    int i;


    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected void init() {
        isLive = true;
        right.setVisibility(View.VISIBLE);
        right.setImageResource(R.mipmap.lanmu_person);
        // A missing extra yields destid 0.
        destid = getIntent().getLongExtra("destid", 0);
        page = 0;
        // A message passed under "msg" is forwarded automatically at the end of init.
        getimsg = (ImMessage) getIntent().getSerializableExtra("msg");

        updateTitle();

        mPgService = PGService.getInstance();
        // The screen stays on for as long as this window is shown.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mEditTextContent.addTextChangedListener(this);
        gson = new Gson();
        //获取手机的device id
        uuid = Utils.getUDID(this);
        // fromid is the current user and destid is the peer. Both are set before any send or
        // resend below.
        fromid = ToolsUtils.getMyUserId();

        // sendMessageHandler is first assigned further down in this method. On the first init it
        // is still null and this message is not sent.
        if (sendMessageHandler != null) {
            sendMessageHandler.sendEmptyMessage(273);
        }

        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The cast keeps only the low 32 bits of destid. The notification is cleared only if it
        // was posted under that same truncated id.
        nm.cancel((int) destid);

        mSocket = App.socket;


        height = getWindowManager().getDefaultDisplay().getHeight();

        Log.i("wgd_1226", "size==加载数据=========101=======");

        tbAdapter = new ChatRecyclerAdapter(this, tblist, new ChatRecyclerAdapter.OnreadMsgListenler() {
            @Override
            public void sendread(List<String> msgids) {
                sendReads(msgids);

            }
        }, new ChatRecyclerAdapter.OnlongclickMsgListenler() {

            @Override
            public void msgLongClick(final int position, int type, View view) {

                try {

                    choseimMessage = tblist.get(position);
                    sendmsgId = choseimMessage.getMsgId();
                    sendMsgId = choseimMessage.getId();
                    Long sendTime = choseimMessage.getSendTime();
                    long nowtime = System.currentTimeMillis();
                    long limittime = 2;
                    // Elapsed time is truncated to whole minutes by integer division, so
                    // withdrawal stays allowed until three full minutes have passed. For example,
                    // 179 s gives 179000/1000/60 = 2, which is allowed, and 180 s gives 3, which
                    // is not. If getSendTime() returns null, unboxing throws, the outer catch
                    // swallows it, and no menu appears.
                    boolean canwithdraw = (nowtime - sendTime) / 1000 / 60 <= limittime;

                    switch (type) {
                        case 0:
                        case 2:
                        case 4:
                        case 20:
                        case 22:
                        case 26:
                        case 28:
                            initMenu(view, false, type);
                            break;
                        // Only these types receive the real withdraw flag. The types listed above
                        // always get false.
                        case 1:
                        case 21:
                            initMenu(view, canwithdraw, type);
                            break;
                        case 3:
                        case 5:
                        case 19:
                        case 25:
                        case 27:
                            initMenu(view, canwithdraw, type);
                            break;
                        case 35:
                        case 36:
                            // The local file path is preferred over the remote URL. If both are
                            // missing, Glide is given an empty string.
                            String shareLink = "";
                            if (tblist.get(position).getFilePath() != null && !tblist.get(position).getFilePath()
                                    .equals("")) {
                                shareLink = tblist.get(position).getFilePath();
                            } else {
                                if (tblist.get(position).getFileUrl() != null) {
                                    shareLink = tblist.get(position).getFileUrl();
                                }
                            }

                            // The old background is cleared so only the loaded bitmap shows in the
                            // preview.
                            imgDelete.setBackground(null);
                            imgDelete.setBackgroundResource(0);
                            imgDelete.setVisibility(View.VISIBLE);

                            Glide
                                    .with(ChatActivity.this)
                                    .asBitmap()
                                    .load(shareLink)
                                    .into(new SimpleTarget<Bitmap>() {

                                        @Override
                                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                            // The spinner is hidden only when a bitmap arrives.
                                            // Errors from setImageBitmap are caught and only
                                            // printed.
                                            loading.setVisibility(View.GONE);
                                            try {
                                                imgDelete.setImageBitmap(resource);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });

                            break;
                        default:
                            break;

                    }

                } catch (Exception e) {

                }

            }
        });

        myList.setAlpha(0);

        // The false flag means items are laid out top to bottom, not reversed.
        wcLinearLayoutManger = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        myList.setLayoutManager(wcLinearLayoutManger);

        sendMessageHandler = new SendMessageHandler(this);


        // isPicRefresh starts true before the adapter is attached. The scroll listener below flips
        // it from then on.
        tbAdapter.isPicRefresh = true;
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.spacing_twelve);
        myList.addItemDecoration(new SpaceItemDecoration(spacingInPixels));

        myList.setAdapter(tbAdapter);

        myList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch, so the list cannot be scrolled or tapped
                // while a refresh is running.
                if (mIsRefreshing) {
                    return true;
                }
                return false;
            }
        });

        tbAdapter.notifyDataSetChanged();

        tbAdapter.setSendErrorListener(new ChatRecyclerAdapter.SendErrorListener() {
            @Override
            public void onClick(int position) {
                // The socket is re-acquired before a resend.
                setSocket();
                //再次发送
                Class<ImMessage> imwilldealty = ImMessage.class;

                ImMessage tbub = tblist.get(position);

                // The message is reloaded from the database by id so the resend uses the stored
                // copy. If no row exists, the else branch resets and saves the in-memory item
                // instead.
                ImMessage imMessage = ImMessage.findById(imwilldealty, tbub.getId());
                if (imMessage != null) {
                    // Send state goes back to 0 and is saved before resending. Every list entry
                    // with the same id is then replaced so the adapter shows the reset item.
                    imMessage.setSendState(0);
                    imMessage.save();
                    if (tblist != null && tblist.size() > 0) {
                        for (int j = 0; j < tblist.size(); j++) {
                            // Ids are compared as strings, so two null ids also count as equal
                            // ("null" equals "null").
                            if (("" + imMessage.getId()).equals("" + tblist.get(j).getId())) {
                                tblist.set(j, imMessage);
                            }
                        }
                    }
                    Log.i("wgd1211", "onClick: ==========10001==============getMessageType====" + imMessage
                            .getMessageType());
                    // For type 30, the content is parsed as a VedioEntity and its local files are
                    // uploaded again before the message is considered sent. All other types are
                    // resent over the socket as they are.
                    if (imMessage.getMessageType() == 30) {
                        try {
                            // vedioMessage is a field shared by every retry. The background task
                            // reads it when it runs, not when it is queued.
                            vedioMessage = imMessage;
                            VedioEntity vedioEntity = new Gson()
                                    .fromJson(imMessage.getContent(), VedioEntity.class);
                            String vedioPath = vedioEntity.getVedioPath();
                            String vedioBitmappath = vedioEntity.getVedioBitmappath();
                            sendMessageHandler.sendEmptyMessage(4368);
                            Log.i("wgd1211", "onClick: ==========10002==================");
                            ThreadManager.getIO().execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // The thumbnail is uploaded before the video, and both
                                        // uploads are keyed by the same msgId. Send state becomes
                                        // 1 only after both succeed and both parse. Any exception,
                                        // such as a null parse result or an empty info list, skips
                                        // to the toast and leaves the state at 0.
                                        String vedioimgurl = HttpAssist.uploadFile(new File(
                                                vedioBitmappath),
                                                vedioMessage.getMsgId(), false);
                                        String vediourl = HttpAssist
                                                .uploadFile(new File(vedioPath), vedioMessage
                                                        .getMsgId(), false);

                                        ImageEntity img1 = new Gson()
                                                .fromJson(vedioimgurl, ImageEntity.class);
                                        ImageEntity img2 = new Gson()
                                                .fromJson(vediourl, ImageEntity.class);

                                        // Only the first entry of each response's info list is
                                        // used as the URL.
                                        vedioEntity.setVedioUrl(img2.getData().getInfo().get(0));
                                        vedioEntity
                                                .setGetVedioBitmapUrl(img1.getData().getInfo()
                                                        .get(0));
                                        String vediocontent = new Gson().toJson(vedioEntity);
                                        vedioMessage.setContent(vediocontent);
                                        vedioMessage.setSendState(1);
                                        sendMessageHandler
                                                .sendEmptyMessage(212);
                                        Log.i("wgd1211", "onClick: ==========10003==================");

                                    } catch (Exception e) {
                                        showToast("小视频上传失败！");
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        sendMessageHandler.sendEmptyMessage(4368);
                        socketSend(imMessage, null, 0.0, 0.0, false);
                    }

                } else {
                    tbub.setSendState(0);
                    tbub.save();
                    if (tblist != null && tblist.size() > 0) {
                        for (int j = 0; j < tblist.size(); j++) {
                            if (("" + tbub.getId()).equals("" + tblist.get(j).getId())) {
                                tblist.set(j, tbub);
                            }
                        }
                    }
                    if (tbub.getMessageType() == 30) {
                        try {
                            vedioMessage = tbub;
                            VedioEntity vedioEntity = new Gson()
                                    .fromJson(tbub.getContent(), VedioEntity.class);
                            String vedioPath = vedioEntity.getVedioPath();
                            String vedioBitmappath = vedioEntity.getVedioBitmappath();
                            ThreadManager.getIO().execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        String vedioimgurl = HttpAssist.uploadFile(new File(
                                                vedioBitmappath),
                                                vedioMessage.getMsgId(), false);
                                        String vediourl = HttpAssist
                                                .uploadFile(new File(vedioPath), vedioMessage
                                                        .getMsgId(), false);

                                        ImageEntity img1 = new Gson()
                                                .fromJson(vedioimgurl, ImageEntity.class);
                                        ImageEntity img2 = new Gson()
                                                .fromJson(vediourl, ImageEntity.class);

                                        vedioEntity.setVedioUrl(img2.getData().getInfo().get(0));
                                        vedioEntity
                                                .setGetVedioBitmapUrl(img1.getData().getInfo()
                                                        .get(0));
                                        String vediocontent = new Gson().toJson(vedioEntity);
                                        vedioMessage.setContent(vediocontent);
                                        vedioMessage.setSendState(1);
                                        sendMessageHandler
                                                .sendEmptyMessage(212);


                                    } catch (Exception e) {
                                        showToast("小视频上传失败！");
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        sendMessageHandler.sendEmptyMessage(4368);
                        socketSend(tbub, null, 0.0, 0.0, false);
                    }

                }

            }
        });

        tbAdapter.setOnStartplayVoice(new ChatRecyclerAdapter.onStartplayVoice() {

            @Override
            public void onclickvoice(int position) {
                playingItemvoice = position;
            }
        });

        tbAdapter.setImessageOnlongClickListener(new ChatRecyclerAdapter.ImessageOnlongClick() {
            @Override
            public void longClickMessage(int position, int type) {
                Toast.makeText(ChatActivity.this, "点击了消息" + position, Toast.LENGTH_SHORT).show();

            }

        });

        //更改语音消息的已读状态
        tbAdapter.setVoiceIsReadListener(new ChatRecyclerAdapter.VoiceIsRead() {
            @Override
            public void voiceOnClick(int position) {
                // unReadPosition stores positions as strings. Only the first matching entry is
                // removed.
                for (int i = 0; i < tbAdapter.unReadPosition.size(); i++) {
                    if (tbAdapter.unReadPosition.get(i).equals("" + position)) {
                        tbAdapter.unReadPosition.remove(i);
                        break;
                    }
                }
            }

        });

        //红包
        tbAdapter.setRedPacketListener(new ChatRecyclerAdapter.RedPacketOnClick() {
            @Override
            public void redOnClick(ImMessage imMessage, int type) {
                String content = imMessage.getContent();
                Bundle bundle = new Bundle();

                // The red packet id is parsed from the content for every type, although types 2
                // and 3 use the transfer id instead.
                redPackageId = ToolsUtils.getRedPacketInfo(content);
                switch (type) {
                    case 0:
                        // With no network, this case does nothing and shows no message.
                        if (ToolsUtils.currentNetState(ChatActivity.this)) {
                            getRedPacketHistory(redPackageId, imMessage);
                        }
                        break;
                    case 1:
                        showProgress(getResources().getString(R.string.now_open));
                        // Opening a packet first fetches its history, then shows the details page
                        // with type 0.
                        mPgService.getRedPacketHistory(redPackageId, ToolsUtils.getMyUserId())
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
                    case 2: //判断是否本人还是他人的转账消息

                        // Type 2 is started for a result with request code 103. Type 3 is started
                        // only for display.
                        bundle.putString("transferId", ToolsUtils.getTransferInfo(content));
                        bundle.putInt("type", 1);
                        startActivityForResult(AffirmReceiveTransferActivity.class, 103, bundle);
                        break;
                    case 3:
                        bundle.putString("transferId", ToolsUtils.getTransferInfo(content));
                        bundle.putInt("type", 0);
                        startActivity(AffirmReceiveTransferActivity.class, bundle);
                        break;
                }
            }
        });
        tbAdapter.setFanYiListener(new ChatRecyclerAdapter.FanYiOnClick() {
            @Override
            public void fanYiOnClick(String content, int type, int isRefresh) {
                // isRefresh 0 requests a translation and passes type through as a type. Otherwise
                // type is used as a list index: 1 shows the translation and any other value hides
                // it.
                if (isRefresh == 0) {
                    //翻译
                    getFanYi(content, type);
                } else {
                    ImMessage imm = tblist.get(type);
                    if (1 == (isRefresh)) {
                        imm.setIsShowFY("1");
                    } else {
                        imm.setIsShowFY("0");
                    }
                    tblist.set(type, imm);
                    sendMessageHandler.sendEmptyMessage(18);
                }

            }
        });

        //点击头像进行相关操作
        tbAdapter.setHeadUserListener(new ChatRecyclerAdapter.HeadUserOnClick() {
            @Override
            public void detailsOnClick(int uid, int type) {
                if (type == 0) {
                    Bundle bundle = new Bundle();
                    // uid is used as a list position here, not as a user id.
                    bundle.putLong("id", tblist.get(uid).getDestid());
                    bundle.putInt("type", 3);
                    // Request code 1008 identifies the result from the friend detail page.
                    startActivityForResult(FriendDetailActivity.class, 1008, bundle);
                }
            }

            @Override
            public void detailsOnLongClick(int position, final int type) {

            }


        });

        tbAdapter.setOnTouchUplistener(new ChatRecyclerAdapter.OnTouchUplistener() {
            @Override
            public void onTouchup(int position) {
                try {

                    // The item is removed from the list first. Then only the first database row
                    // with the same msg_id is deleted. A bad position throws, is swallowed, and
                    // leaves both unchanged.
                    ImMessage touchmessage = tblist.get(position);
                    imgDelete.setVisibility(View.GONE);
                    tblist.remove(position);
                    tbAdapter.notifyDataSetChanged();
                    List<ImMessage> imMessages = ImMessage.find(ImMessage.class, "msg_id=?", touchmessage
                            .getMsgId());
                    if (imMessages.size() > 0) {
                        imMessages.get(0).delete();
                    }
                } catch (Exception e) {

                }

            }
        });


        tbAdapter.setOnclickDownloadListenler(new ChatRecyclerAdapter.OnclickDownloadListenler() {
            @Override
            public void clickDown(int positon, int type) {
                switch (type) {
                    case 25: //文件

                        Intent intent = ToolsUtils.openFile(tblist.get(positon).getFilePath());

                        if (intent != null) {
                            startActivity(intent);
                        } else {
                            showToast(getString(R.string.fileisdelete));
                        }
                        break;

                    case 26: //文件下载
                        AlertDialog.Builder builder = new AlertDialog.Builder(ChatActivity.this);
                        builder.setTitle(getResources().getString(R.string.tip_down));
                        builder.setMessage(getResources().getString(R.string.start_down_file));
                        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The row is re-read by id when OK is pressed. If it has been
                                // deleted, or its content has no fileUrl, the dialog closes and
                                // nothing happens.
                                final ImMessage imMessage = ImMessage
                                        .findById(ImMessage.class, tblist.get(positon).getId());
                                if (imMessage != null) {
                                    String c = imMessage.getContent();
                                    final FileMsgEntivity fileMsgEntivity = new Gson()
                                            .fromJson(c, FileMsgEntivity.class);
                                    final String fileUrl = fileMsgEntivity.getFileUrl();
                                    if (fileUrl != null) {
                                        // A download runs only when the file is not already
                                        // present. Either way, the entity is marked finished,
                                        // re-serialized into the content, and saved.
                                        if (!ToolsUtils.isExsite(fileUrl)) {
                                            ThreadManager.getIO().execute(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // The download runs on the IO thread. The returned
                                                    // path is written both to the list item and to the
                                                    // database row so the two stay in step.
                                                    String s1 = HttpAssist
                                                            .fileDown(fileUrl, 0, imMessage.getMsgId());
                                                    fileMsgEntivity.setFilished(true);
                                                    fileMsgEntivity.setFileUrl(fileUrl);
                                                    String s = new Gson().toJson(fileMsgEntivity);
                                                    tblist.get(positon).setFilePath(s1);
                                                    tblist.get(positon).setContent(s);
                                                    imMessage.setFilePath(s1);
                                                    imMessage.setContent(s);
                                                    imMessage.save();
                                                    sendMessageHandler
                                                            .sendEmptyMessage(4369);
                                                }
                                            });

                                        } else {
                                            fileMsgEntivity.setFilished(true);
                                            // This branch passes the class explicitly, unlike the
                                            // download branch. The output JSON is the same shape.
                                            String s = new Gson().toJson(fileMsgEntivity, FileMsgEntivity.class);
                                            tblist.get(positon).setContent(s);
                                            imMessage.setContent(s);
                                            imMessage.save();
                                            sendMessageHandler.sendEmptyMessage(4369);
                                        }

                                    }
                                }
                            }
                        });
                        builder.create().show();
                        break;

                    case 27://小视频
                        ImMessage immessage = tblist.get(positon);

                        String filePath = immessage.getFilePath();
                        String filepath = "";

                        PathEntivity pathEntivity = new Gson().fromJson(filePath, PathEntivity.class);

                        // The local video is used only when the stored path contains "storage" and
                        // the file still exists. In every other case the remote URL from the
                        // message content is played.
                        if (pathEntivity != null && pathEntivity.getVideoPath() != null && pathEntivity.getVideoPath()
                                .contains("storage")) {

                            boolean exists = new File(pathEntivity.getVideoPath()).exists();
                            if (exists) { //本地文件存在

                                filepath = pathEntivity.getVideoPath();

                            } else {
                                String contents = immessage.getContent();
                                VedioEntity vedioEntity = new Gson()
                                        .fromJson(contents, VedioEntity.class);
                                filepath = vedioEntity.getVedioUrl();
                            }


                        } else {
                            String contents = immessage.getContent();
                            VedioEntity vedioEntity = new Gson()
                                    .fromJson(contents, VedioEntity.class);
                            filepath = vedioEntity.getVedioUrl();
                        }
                        Bundle bunDle = new Bundle();
                        bunDle.putString("videoUrl", filepath);
                        startActivity(PlayActivity.class, bunDle);

                        break;
                    case 28://小视频
                        String content = tblist.get(positon).getContent();
                        VedioEntity vedioEntity = new Gson().fromJson(content, VedioEntity.class);
                        String vedioUrl = vedioEntity.getVedioUrl();
                        Bundle bundle = new Bundle();
                        bundle.putString("videoUrl", vedioUrl);
                        startActivity(PlayActivity.class, bundle);
                        break;
                }
            }
        });


        //语音监听
        voiceBtn.setOnFinishedRecordListener(new RecordButton.OnFinishedRecordListener() {
            @Override
            public void onFinishedRecord(String s) {
                Log.i("wgd_voice", "onFinishedRecord: =================001====s===================" + s);
                // The player is created only to read the recording's length before sending.
                MediaPlayer mediaPlayer = new MediaPlayer();
                try {
                    mediaPlayer.setDataSource(s);
                    mediaPlayer.prepare();
                    int duration = mediaPlayer.getDuration();
                    Log.i("wgd_voice", "onFinishedRecord: =================002====duration===================" + duration);
                    // duration is an int, so dividing by 1000 truncates to whole seconds before
                    // the float conversion. For example, 2750 ms becomes 2.0, and anything under
                    // 1000 ms becomes 0.0.
                    float times = duration / 1000;

                    sendVoice(times, s);
                    mediaPlayer.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void readCancel() {

            }

            @Override
            public void noCancel() {

            }

            @Override
            public void onActionDown() {

            }

            @Override
            public void onActionUp() {

            }

            @Override
            public void onActionMove() {

            }
        });

        layoutManager = (LinearLayoutManager) myList
                .getLayoutManager();
        if (layoutManager != null) {
            // The position comes from the layout manager, but getChildAt takes an index among the
            // attached child views.
            lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();// 获取最后一个可见的item位置
            childAt = myList.getChildAt(lastVisibleItemPosition);
        }

        myList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view,
                                             int scrollState) {
                // Idle and drag both drop pending adapter handler work. isPicRefresh is false only
                // while the list is idle.
                switch (scrollState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        tbAdapter.handler.removeCallbacksAndMessages(null);
                        tbAdapter.isPicRefresh = false;
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        tbAdapter.handler.removeCallbacksAndMessages(null);
                        // Starting a drag hides the keyboard and calls reset().
                        KeyBoardUtils.hideKeyBoard(ChatActivity.this, mEditTextContent);
                        tbAdapter.isPicRefresh = true;
                        reset();
                        break;
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

        });
        EventBus.getDefault().post(9032);

        // runnable is posted to run 2000 ms after setup.
        handler.postDelayed(runnable, 2000);
        sendNotLine();

        // The base init runs only after the adapter, layout manager and all listeners above exist.
        super.init();
        Log.i("info", "imgsize = " + imageList.size());
        // Forwarding starts only after the base init has completed.
        if (getimsg != null) {
            //自动转发
            senmsgtoFriend();
        }
    }
}
