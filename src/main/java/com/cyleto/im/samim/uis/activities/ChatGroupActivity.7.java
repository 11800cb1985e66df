package com.cyleto.im.samim.uis.activities;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.google.gson.Gson;
import com.cyleto.im.samim.R;
import com.cyleto.im.samim.app.App;
import com.cyleto.im.samim.audiovideo.StartSelectUserActivity;
import com.cyleto.im.samim.audiovideo.my.MyAVchatActivity;
import com.cyleto.im.samim.entities.FanYiBean;
import com.cyleto.im.samim.entities.FileMsgEntivity;
import com.cyleto.im.samim.entities.ImFriendEntivity;
import com.cyleto.im.samim.entities.ImMessage;
import com.cyleto.im.samim.entities.ImageEntity;
import com.cyleto.im.samim.entities.SearchUserEntity;
import com.cyleto.im.samim.entities.UserEntivity;
import com.cyleto.im.samim.entities.VedioEntity;
import com.cyleto.im.samim.entities.model.FileProEtivity;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.uis.adapters.ChatGroupRecyclerAdapter;
import com.cyleto.im.samim.uis.beans.AudioVideoEntity;
import com.cyleto.im.samim.uis.beans.BGchat;
import com.cyleto.im.samim.utils.HttpAssist;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.ThreadManager;
import com.yuyh.library.utils.data.safe.MD5;
import com.yuyh.library.utils.toast.ToastUtils;
import io.socket.client.Socket;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatGroupActivity extends ChatGroupBaseActivity implements ChatGroupRecyclerAdapter.IItemHeadImageClickBack,
        TextWatcher, View.OnLayoutChangeListener {
    private UserEntivity userEntivity;
    private List<ImFriendEntivity> mFriendEntivities = new ArrayList<>();
    private PGService mPgService;
    private FileMsgEntivity fileMsgEntivity;
    private SendMessageHandler sendMessageHandler;
    private ChatGroupRecyclerAdapter tbAdapter;
    @BindView(R.id.imageView_bg)
    ImageView imageView_bg;
    @BindView(R.id.relative_audiovideo)
    RelativeLayout relative_audiovideo;
    @BindView(R.id.txt_audiovideo_num)
    TextView txt_audiovideo_num;
    int i = 0;
    String filePath = "";

    private int height;
    private Socket mSocket;
    private AnimatorSet set;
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

    @Override
    protected void gotoSendVideo(String filePath) {
        try {
            Log.i("wgdVideoADT", "onActivityResult: =======004=======filePath==============" + filePath);
            // A null or empty path does nothing.
            if (filePath == null || filePath.equals("")) {
            } else {
                int duration = 0;
                Log.i("info", "视频保存在：" + filePath);
                MediaMetadataRetriever media = new MediaMetadataRetriever();
                media.setDataSource(filePath);
                Bitmap bitmap = media.getFrameAtTime();
                filePath.substring(0, filePath.lastIndexOf("/"));
                // The thumbnail name comes from the current time. An existing file with that name
                // is deleted before writing.
                String imgname = System.currentTimeMillis() + ".jpg";
                String urlpath = Environment.getExternalStorageDirectory() + "/" + imgname;
                try {
                    // Duration in ms is stored as the video size. If the metadata is missing or
                    // unparsable, it stays 0.
                    duration = Integer.parseInt(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));//时长;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // 将路径转换成文件
                File f = new File(urlpath);
                if (f.exists()) {
                    f.delete();
                }
                try {
                    FileOutputStream out = new FileOutputStream(f);
                    // The thumbnail is written as PNG despite the .jpg name. PNG ignores the
                    // quality value 90.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                    out.flush();
                    out.close();
                    VedioEntity vedioEntity = new VedioEntity();
                    vedioEntity.setVedioPath(filePath);
                    vedioEntity.setVedioSize(duration);
                    vedioEntity.setVedioBitmappath(urlpath);
                    Log.i("wgdVideoADT", "onActivityResult: =======005=======filePath==============" + filePath);
                    sendVedio(vedioEntity);
                } catch (FileNotFoundException ef) {
                    showToast(getResources().getString(R.string.sp_hetpath_fail));
                    ef.printStackTrace();
                } catch (IOException ee) {
                    showToast(getResources().getString(R.string.sp_hetpath_fail));
                    ee.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    protected void gotoSendVideoS(List<String> filePathS) {

        List<VedioEntity> VedioEntityS = new ArrayList<>();
        for (int j = 0; j < filePathS.size(); j++) {
            String filePath = filePathS.get(j);
            // A video that fails is skipped. The others are still collected.
            try {
                Log.e("lzf_video", filePath);
                if (filePath == null || filePath.equals("")) {
                } else {
                    int duration = 0;
                    Log.i("info", "视频保存在：" + filePath);
                    MediaMetadataRetriever media = new MediaMetadataRetriever();
                    media.setDataSource(filePath);
                    Bitmap bitmap = media.getFrameAtTime();
                    filePath.substring(0, filePath.lastIndexOf("/"));
                    String imgname = System.currentTimeMillis() + ".jpg";
                    String urlpath = Environment.getExternalStorageDirectory() + "/" + imgname;
                    try {
                        duration = Integer.parseInt(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));//时长;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // 将路径转换成文件
                    File f = new File(urlpath);
                    if (f.exists()) {
                        f.delete();
                    }
                    try {
                        FileOutputStream out = new FileOutputStream(f);
                        bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                        out.flush();
                        out.close();
                        VedioEntity vedioEntity = new VedioEntity();
                        vedioEntity.setVedioPath(filePath);
                        vedioEntity.setVedioSize(duration);
                        vedioEntity.setVedioBitmappath(urlpath);
                        VedioEntityS.add(vedioEntity);
                    } catch (FileNotFoundException ef) {
                        showToast(getResources().getString(R.string.sp_hetpath_fail));
                        ef.printStackTrace();
                    } catch (IOException ee) {
                        showToast(getResources().getString(R.string.sp_hetpath_fail));
                        ee.printStackTrace();
                    }
                }
            } catch (Exception e) {

            }

        }

        // Sends the batch only if at least one video produced a thumbnail.
        if (VedioEntityS != null && VedioEntityS.size() > 0) {
            sendVedioS(VedioEntityS);
        }

    }

    //进度条更新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void oncommitLenght(FileProEtivity lenth) {
        Log.i("info", "上传的速度==" + lenth.getCommitsize());
        tbAdapter.setProgressint(lenth.getCommitsize(), lenth.getLenth(), lenth.getMsgID());
    }

    @Override
    protected void sendFile(final String filepath) {//发送文件

        // This runs first, so a reconnect is already under way before the upload result is posted.
        setSocket();
        fileMsgEntivity = new FileMsgEntivity();
        String[] split = filepath.split("/");
        // The file name is the last path segment, e.g. "/sdcard/doc/a.pdf" gives "a.pdf".
        String filename = split[split.length - 1];
        fileMsgEntivity.setFileName(filename);
        try {
            FileInputStream fis = new FileInputStream(new File(filepath));
            // Size is reported in MB with two decimals: 1572864 bytes / 1024 / 1024 = 1.5, shown
            // as "1.50MB". If the file cannot be opened, the size stays unset and the message is
            // still sent.
            float i = (fis.available() / 1024f) / 1024f;
            DecimalFormat df = new DecimalFormat("0.00");//格式化小数，不足的补0
            String format = df.format(i);//返回的是String类型的;
            fileMsgEntivity.setFileSize(format + "MB");
        } catch (Exception e) {
            e.printStackTrace();

        }
        String content = new Gson().toJson(fileMsgEntivity);
        long currentTime = System.currentTimeMillis();//消息时间;
        // The message id is "2-" + group id + "-" + sender id + "-" + millis, e.g. group 15,
        // sender 7 at 1700000000000 gives "2-15-7-1700000000000". The same id is passed to
        // uploadFile, which keys progress events by it.
        final ImMessage fileimMessage = getTbub(0, 1, 0, 25, "2" + "-" + destid + "-" + fromid + "-" + System.currentTimeMillis()
                , Long.parseLong(fromid), 2, destid, content, 4, currentTime, System.currentTimeMillis(), 0, filepath, fromid + "__" + destid, 0f, userEntivity.getHeadUrl(), mGroupEntivity.getMarkName());
        // The message is added to the list before the upload starts, so it shows at once and its
        // state can change later.
        tblist.add(fileimMessage);
        sendMessageHandler.sendEmptyMessage(0X1110);
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                String fileurl = HttpAssist.uploadFile(new File(filepath), fileimMessage.getMsgId(), true);
                // A null, empty or "0" reply counts as a failed upload. The message is marked with
                // send state 2 and the list is redrawn.
                if (fileurl == null || fileurl.equals("0") || fileurl.equals("")) {
                    showToast(getResources().getString(R.string.send_faild));
                    fileimMessage.setSendState(2);
                    sendMessageHandler.sendEmptyMessage(0X1110);
                } else {
                    // A reply with this server error text gets its own handler code, separate from
                    // a plain failure.
                    if (fileurl.contains("服务器异常")) {
                        sendMessageHandler.sendEmptyMessage(0XC89);
                    } else {
                        try {
                            ImageEntity imageEntity = new Gson().fromJson(fileurl, ImageEntity.class);
                            // On success, the first entry of data.info is taken as the file URL.
                            // The message then goes to the handler as msg.obj under 0XCA.
                            fileMsgEntivity.setFileUrl(imageEntity.getData().getInfo().get(0));
                            fileMsgEntivity.setFilished(true);
                            Message msg = new Message();
                            msg.what = 0XCA;
                            msg.obj = fileimMessage;
                            sendMessageHandler.sendMessage(msg);
                        } catch (Exception e) {

                        }

                    }
                }
            }
        });
    }


    private void setSocket() {
        mSocket = App.socket;
        // Reconnects only when there is no socket or it is disconnected. The saved string must
        // contain "___" with at least two parts, or split[1] throws.
        if (mSocket == null || !mSocket.connected()) {
            EventBus.getDefault().post("1108");
            String savesocketstr = ToolsUtils.savesocketstr(this, "", "", 2);
            String[] split = savesocketstr.split("___");
            App.initSocket(split[0], split[1]);
        }
    }

    private void getGroupMember(final String groupId, final String fromid) {
        mPgService.getGroupMember(groupId, fromid).subscribe(new AbsAPICallback<SearchUserEntity>() {
            @Override
            public void onNext(SearchUserEntity friendEntivity) {
                Log.i("ChatGroupActivity", "查询到的群成员=002===" + friendEntivity.getInfo().toString());
                mFriendEntivities = friendEntivity.getInfo();
                // Members are cached under this group id before the adapter is refreshed.
                ToolsUtils.saveGroupUserS(mFriendEntivities, destid);
                tbAdapter.setImFriendEntivity(mFriendEntivities);
                tbAdapter.notifyDataSetChanged();
                // The title reads "name(count)", e.g. "Team(12)", and shows 0 when the member list
                // is null.
                tvTitle.setText(mGroupEntivity.getName() + "(" + (mFriendEntivities == null ? 0 : mFriendEntivities.size()) + ")");
                getMyNoSpickState();
            }

            @Override
            protected void onResultError(ApiException ex) {
                Log.i("-----", "--001ex.getDisplayMessage()--" + ex.getDisplayMessage());
            }
        });
    }

    @Override
    protected void startAdVd() {
        goAdVdInfo(destid + "", true);
    }

    private void goAdVdInfo(final String groupId, final boolean isGo) {
        if (isGo)
            showProgress("", false);
        try {
            ThreadManager.getIO().execute(new Runnable() {
                @Override
                public void run() {
                    final String result = HttpAssist.getAudioVideo(groupId);
                    if (result != null) {
                        Log.i("shainfo", "run: ===========================" + result);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    AudioVideoEntity audioVideoEntity = new Gson().fromJson(result, AudioVideoEntity.class);
                                    if (audioVideoEntity != null && audioVideoEntity.isSuccess()) {
                                        if (audioVideoEntity.getData().isChannel_exist()) {
                                            // Count rule: 0 or fewer means no one is in the call,
                                            // 1 to 6 means join the call, 7 or more is refused. So
                                            // a total of 6 still joins and 7 shows the full toast.
                                            if (audioVideoEntity.getData().getTotal() <= 0) {
                                                relative_audiovideo.setVisibility(View.GONE);
                                                if (isGo) {
                                                    StartSelectUserActivity.start(ChatGroupActivity.this, destid + "");
                                                } else {
                                                    // With isGo false and no one in the call, this ends
                                                    // the call instead of opening the picker.
                                                    sengAdVdEnd();
                                                }
                                            } else if (audioVideoEntity.getData().getTotal() < 7) {
                                                txt_audiovideo_num.setText("" + audioVideoEntity.getData().getTotal());
                                                relative_audiovideo.setVisibility(View.VISIBLE);
                                                if (isGo) {
                                                    MyAVchatActivity.start(ChatGroupActivity.this, null, destid + "");
                                                }
                                            } else {
                                                showToast("音视频通话人数已满！");
                                            }
                                        } else {
                                            // No channel yet: when starting, open the member
                                            // picker to create one. Otherwise end the call.
                                            if (isGo) {
                                                relative_audiovideo.setVisibility(View.GONE);
                                                StartSelectUserActivity.start(ChatGroupActivity.this, destid + "");
                                            } else {
                                                sengAdVdEnd();
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // hideProgress runs only when the request returned a body.
                                hideProgress();
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void getAdVdInfo(final String groupId, final boolean isGo) {

        try {
            ThreadManager.getIO().execute(new Runnable() {
                @Override
                public void run() {
                    final String result = HttpAssist.getAudioVideo(groupId);
                    if (result != null) {
                        Log.i("shainfo", "run: ===========================" + result);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    AudioVideoEntity audioVideoEntity = new Gson().fromJson(result, AudioVideoEntity.class);
                                    if (audioVideoEntity != null && audioVideoEntity.isSuccess()) {
                                        if (audioVideoEntity.getData().isChannel_exist()) {
                                            // Unlike goAdVdInfo, this joins whenever the channel
                                            // exists, with no upper limit on the count.
                                            if (isGo) {
                                                MyAVchatActivity.start(ChatGroupActivity.this, null, destid + "");
                                            } else if (audioVideoEntity.getData().getTotal() <= 0) {
                                                relative_audiovideo.setVisibility(View.GONE);
                                            } else {
                                                txt_audiovideo_num.setText("" + audioVideoEntity.getData().getTotal());
                                                relative_audiovideo.setVisibility(View.VISIBLE);
                                            }
                                        } else {
                                            relative_audiovideo.setVisibility(View.GONE);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                hideProgress();
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Signature for the translation request: MD5 of app id, text, salt and secret
    private String getMd5Text(String q) {
        String myUserId = ToolsUtils.getMyUserId();
        String appid = "YOUR_APP_ID";
        // The current user id is the salt here. It must be the same value getFanYi sends as the
        // salt parameter, or the signature will not match.
        String dengStr = appid + q + myUserId + "YOUR_APP_SECRET";
        return MD5.MD532(dengStr);
    }

    private void getFanYi(final String str, final int type) {
        // With no network, nothing is requested and no feedback is given.
        if (ToolsUtils.currentNetState(this)) {
            String biao = Locale.getDefault().getLanguage();
            // Only Chinese gets the country appended, e.g. "zh" + "CN" gives "zhCN", so the
            // Chinese variants map separately. Other languages use the bare code, e.g. "en".
            if (biao.equals("zh")) {
                biao = biao + Locale.getDefault().getCountry();
            }
            Log.i(TAG, "getFanYi: ============str=========" + str);
            Log.i(TAG, "getFanYi: ============ToolsUtils.getMyFanYiMap().get(biao)=========" + ToolsUtils.getMyFanYiMap().get(biao));
            Log.i(TAG, "getFanYi: ============ToolsUtils.getMyUserId()=========" + ToolsUtils.getMyUserId());
            String strf = ToolsUtils.getMyFanYiMap().get(biao);
            // A language missing from the map falls back to "zh".
            if (strf == null || TextUtils.isEmpty(strf)) {
                strf = "zh";
            }

            mPgService.getTextFanYi(str, "auto", strf, "YOUR_APP_ID", ToolsUtils.getMyUserId(), getMd5Text(str)).subscribe(new AbsAPICallback<FanYiBean>() {
                @Override
                protected void onResultError(ApiException ex) {
                    new ToastUtils().showSingleToast(ex.getDisplayMessage());
                }

                @Override
                public void onNext(FanYiBean data) {
                    Log.i(TAG, "onNext: fanyi=" + data);
                    // type is the message's index in tblist. It must still point to the same
                    // message when the reply arrives.
                    ImMessage imm = tblist.get(type);
                    imm.setContent_fy(new Gson().toJson(data));
                    imm.setIsShowFY("1");
                    // The translation is stored as JSON and the flag "1" is set before handler
                    // code 18 redraws the list.
                    tblist.set(type, imm);
                    sendMessageHandler.sendEmptyMessage(18);
                }
            });
        }
    }

    private String TAG = "ChatGroupActivity";

    public void doRainRed() {//固定的雨滴
        //其中的每个子view的动画效果都不一样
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
        // Only red0 to red6 are animated here. The arguments are duration in ms, horizontal drift
        // in px, and end rotation in degrees.
        shuxingSet(red0, 5100, 120, 700);
        shuxingSet(red1, 2800, 110, 300);
        shuxingSet(red2, 3900, 80, 500);
        shuxingSet(red3, 2800, 50, 380);
        shuxingSet(red4, 4600, -70, 400);
        shuxingSet(red5, 3800, -120, 700);
        shuxingSet(red6, 5800, -70, 3300);
        // The next step is posted after 500 * 3 = 1500 ms.
        handler.sendEmptyMessageDelayed(256, 500 * 3);
    }

    public void doCancelRain() {
        // Both pending steps, 256 and 272, are removed first, so a queued step cannot show the
        // drops again after they are hidden.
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

    /**
     * Plays three animators together on one view: a fall, a sideways drift and a spin.
     */
    public void shuxingSet(View view, int time, float trX, float raZ) {
        // set is overwritten on every call, so it only ever holds the last drop's animation.
        set = new AnimatorSet();
        ObjectAnimator taX = ObjectAnimator.ofFloat(view, "translationX", 0, trX);
        // The drop falls height + 100 px so it ends fully below the view. If height is still 0, it
        // moves only 100 px.
        ObjectAnimator taY = ObjectAnimator.ofFloat(view, "translationY", 0, height + 100);
        ObjectAnimator ra = ObjectAnimator.ofFloat(view, "rotation", 0, raZ);
        set.setDuration(time);
        set.play(taY).with(taX).with(ra);
        set.start();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This group is recorded as the current chat on every resume, before the other refreshes
        // run.
        App.destid = destid;
        initBQmm();
        setChatBG();
        getNoReadNotice();
        initRedKLMessage();
        getMySpickState();
        getGroupLevelState();
    }

    private void setChatBG() {
        if (imageView_bg != null) {
            try {
                ThreadManager.getIO().execute(new Runnable() {
                    @Override
                    public void run() {
                        // The lookup runs on the IO thread and the view update on the UI thread.
                        // The session key is "2_" + group id, e.g. "2_15".
                        final List<BGchat> bGchatList = BGchat.find(BGchat.class, "creatid=? and sessionid=?", ToolsUtils.getMyUserId(),
                                2 + "_" + destid);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (bGchatList != null && bGchatList.size() > 0) {
                                    // Only the first stored row is used.
                                    BGchat bGchat = bGchatList.get(0);
                                    // An empty value falls back to the general background.
                                    if ("".equals(bGchat.getBgchat())) {
                                        setChatBGAll();
                                    } else {
                                        // "默认" clears any image and uses the plain background
                                        // color. Any other value is loaded as an image source.
                                        if ("默认".equals(bGchat.getBgchat())) {
                                            try {
                                                imageView_bg.setImageDrawable(null);
                                            } catch (Exception e) {
                                                e.printStackTrace();

                                            }
                                            imageView_bg.setBackgroundColor(getResources().getColor(R.color.background));
                                        } else
                                            GlideUtils.loadImageNull(ChatGroupActivity.this, bGchat.getBgchat(), imageView_bg);
                                    }
                                } else {
                                    setChatBGAll();
                                }
                            }
                        });

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

}
