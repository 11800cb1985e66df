package com.cyleto.im.samim.uis.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.ImMessage;
import com.cyleto.im.samim.entities.TransferViewEntivity;
import com.cyleto.im.samim.entities.TransfreCreateEntivity;
import com.cyleto.im.samim.entities.UserEntivity;
import com.cyleto.im.samim.entities.VedioEntity;
import com.cyleto.im.samim.uis.beans.BGchat;
import com.cyleto.im.samim.uis.beans.BGsetAll;
import com.cyleto.im.samim.uis.widgets.AudioRecordButton;
import com.cyleto.im.samim.uis.widgets.pulltorefresh.base.PullToRefreshView;
import com.cyleto.im.samim.utils.ContentUtils;
import com.cyleto.im.samim.utils.IMMessageToJson;
import com.cyleto.im.samim.utils.ImageCheckoutUtil;
import com.cyleto.im.samim.utils.PictureUtil;
import com.cyleto.im.samim.utils.PlayerManager;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.cyleto.im.samim.view.PullToRefreshListener;
import com.cyleto.im.samim.view.PullToRefreshRecyclerView;
import com.yuyh.library.utils.ActivityUtil;
import com.yuyh.library.utils.GlideUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ChatActivity extends ChatBaseActivity implements TextWatcher, View.OnLayoutChangeListener, PullToRefreshListener, AudioRecordButton.AudioFinishRecorderListener {

    
    String imgfilePath;
    
    private UserEntivity userEntivity;
    @BindView(R.id.txt_kl_content)
    TextView txt_kl_content;
    
    private PlayerManager playerManager;
    
    
    private PullToRefreshRecyclerView myList;
    private RelativeLayout relative;
    
    
    private int screenHeight;
    private SendMessageHandler sendMessageHandler;
    public boolean isspeakerphone;
    @BindView(R.id.imageView_bg)
    ImageView imageView_bg;
    @BindView(R.id.linear_bottom_kl)
    LinearLayout linear_bottom_kl;

    private String uuid = "";

    /**
     * Handles back, the chat-manager button and the bottom prompt bar. The back case closes the
     * soft keyboard before finish().
     */
    @Override
    @OnClick({2131755031, 2131755109, 2131755385})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.pre_v_back:
                ActivityUtil.closeSoftKeyboard(ChatActivity.this);
                finish();
                break;
            // Request code 1008 is matched by the 1008 case in onActivityResult.
            case R.id.right: {
                Bundle bundle = new Bundle();
                bundle.putLong("destid", destid);
                startActivityForResult(ChatMgrActivity.class, 1008, bundle);
                break;
            }
            // Copies the prompt text into the input box only when it is non-empty. The bar is
            // hidden either way.
            case R.id.linear_bottom_kl:
                String commant=txt_kl_content.getText().toString();
               if( commant!=null&&!"".equals(commant)){
                   mEditTextContent.setText(commant);
               }
                linear_bottom_kl.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCodeTB, int resultCodeTB, Intent data) {
        super.onActivityResult(requestCodeTB, resultCodeTB, data);
        switch (requestCodeTB) {
            case 111://返回
                // Finishes only when both the request code and the result code are 111.
                if (resultCodeTB == 111) {
                    scrollToFinishActivity();
                }
                break;
            case 1008://聊天管理返回
                // Passes the 1008 result on to this activity's caller before finishing.
                if (resultCodeTB == 1008) {
                    setResult(1008);
                    scrollToFinishActivity();
                }
                break;
            case 112:
                if (data != null) {
                    Uri uri = data.getData();
                    try {
                        // A null path throws below and ends up in the catch, which shows
                        // file_select_fail.
                        String realfilepaht = ToolsUtils.getRealFilePath(this, uri);
                        Log.i("info", "realfilepaht==" + realfilepaht);
                        // Takes the text after the last dot, lowercased, so "/sdcard/a.JPG" gives
                        // "jpg". With no dot, lastIndexOf gives -1 and the whole path is compared,
                        // so the file is sent by sendFile.
                        String end = realfilepaht.substring(realfilepaht.lastIndexOf(".") + 1, realfilepaht.length()).toLowerCase();
                        // Image extensions are shrunk, rotated and re-encoded as JPG before
                        // sending. Any other extension is sent unchanged as a file.
                        if (end.equals("jpg") || end.equals("gif") || end.equals("png") || end.equals("jpeg") || end.equals("bmp")) {
                            Log.i("info", "进来了");
                            Bitmap bm = PictureUtil.getSmallBitmap(realfilepaht);
                            bm = PictureUtil.reviewPicRotate(bm, realfilepaht);
                            File mCurrentPhotoFile = PictureUtil.bitmapToFileJPG(bm, realfilepaht);
                            // Sends only if the re-encoded file was actually written.
                            if (mCurrentPhotoFile.exists()) {
                                ImageCheckoutUtil.getImageSize(bm);
                                sendImage(mCurrentPhotoFile);
                            } else {
                                showToast(getResources().getString(R.string.this_file_nonentity));
                            }
                        } else {
                            sendFile(realfilepaht);
                        }
                    } catch (Exception e) {
                        showToast(getResources().getString(R.string.file_select_fail));
                    }
                }
                break;
            case 101://红包
                // The panel is hidden and the more icon reset whatever the result code. A message
                // is built only for result 10.
                tbbv.setVisibility(View.GONE);
                mess_iv.setImageResource(R.mipmap.tb_more);
                if (resultCodeTB == 10) {
                    // This local destid hides the field, so the receiver id and the fromid_destid
                    // key come from the returned intent.
                    String destid=data.getStringExtra("destid");
                    data.getStringExtra("money");
                    String liuyan=data.getStringExtra("liuyan");
                    String command=data.getStringExtra("command");
                    int type=data.getIntExtra("type",0);
                    String redPacketId=data.getStringExtra("redPacketId");
                    ImMessage tb=null;
                    // Type 3 puts command into both msg and command and adds redPacketType 3.
                    // Other types carry the note (liuyan) as msg.
                    if(3==type){
                        tb= ToolsUtils.getTbub(1, 1, 0, 7, uuid, Long.parseLong(fromid), 1, Long.parseLong(destid), "{\"redPacketId\":\"" + redPacketId + "\",\"msg\":\"" + command + "\",\"command\":\"" + command + "\",\"redPacketType\":\"3\"}", 17, System.currentTimeMillis(), System.currentTimeMillis(), 0, imgfilePath, fromid + "_" + destid, 0.00f, userEntivity.getHeadUrl());
                    }else{
                        tb= ToolsUtils.getTbub(1, 1, 0, 7, uuid, Long.parseLong(fromid), 1, Long.parseLong(destid), "{\"redPacketId\":\"" + redPacketId + "\",\"msg\":\"" + liuyan + "\"}", 17, System.currentTimeMillis(), System.currentTimeMillis(), 0, imgfilePath, fromid + "_" + destid, 0.00f, userEntivity.getHeadUrl());
                    }
                    // The message is added to the list, saved and converted before handler message
                    // 4369 is posted.
                    tblist.add(tb);
                    tb.save();
                    IMMessageToJson.ImMessageToMessageEntivity(tb,1);
                    sendMessageHandler.sendEmptyMessage(4369);
                }
                break;
            case 102://发起转账
                // Same panel reset as the red-packet case. Only result 10 builds the transfer
                // message.
                tbbv.setVisibility(View.GONE);
                mess_iv.setImageResource(R.mipmap.tb_more);
                if (resultCodeTB == 10) {
                    TransfreCreateEntivity transfreCreateEntivity = (TransfreCreateEntivity) data.getSerializableExtra("transfreCreate");
                    ImMessage tb = ToolsUtils.getTbub(1, 1, 0, 9, uuid, Long.parseLong(fromid), 1, destid, "{\"transId\":\"" + transfreCreateEntivity.getId() + "\",\"msg\":\"" + transfreCreateEntivity.getMsg() + "\",\"amount\":\"" + transfreCreateEntivity.getAmount() + "\"}", 18, System.currentTimeMillis(), System.currentTimeMillis(), 0, imgfilePath, fromid + "_" + destid, 0.00f, userEntivity.getHeadUrl());
                    tblist.add(tb);
                    tb.save();
                    IMMessageToJson.ImMessageToMessageEntivity(tb,1);
                    sendMessageHandler.sendEmptyMessage(4369);
                }
                break;
            case 103:
                if (resultCodeTB == 10) {
                    TransferViewEntivity transfreCreateEntivity = (TransferViewEntivity) data.getSerializableExtra("TransferViewEntivity");
                    // A null or empty fromid is mapped to "0" so parseLong does not throw.
                    ImMessage tb = ToolsUtils.getTbub(1, 1, 0, 12, uuid, Long.parseLong(fromid==null?"0":(fromid.equals("")?"0":fromid)), 1, destid, "{\"transId\":\"" + transfreCreateEntivity.getId() + "\",\"msg\":\"" + transfreCreateEntivity.getMsg() + "\",\"amount\":\"" + transfreCreateEntivity.getAmount() + "\"}", 20, System.currentTimeMillis(), System.currentTimeMillis(), 0, imgfilePath, fromid + "_" + destid, 0.00f, userEntivity.getHeadUrl());
                    tblist.add(tb);
                    tb.save();
                    IMMessageToJson.ImMessageToMessageEntivity(tb,1);
                    sendMessageHandler.sendEmptyMessage(4369);
                }
                break;
            case 13:
                // The message arrives fully built from the other screen. Only result 112211 is
                // accepted, and a null extra is ignored.
                if (resultCodeTB == 112211) {
                    ImMessage imageTB = (ImMessage) data.getSerializableExtra("imessage");
                    if (imageTB != null) {
                        setSocket();
                        tblist.add(imageTB);
                        // For type 3 messages the file URL is appended to imageList. The new list
                        // position is mapped to that URL's index, e.g. tblist size 10 maps
                        // position 9 to imageList's last index.
                        if (imageTB.getMessageType() == 3) {
                            imageList.add(tblist.get(tblist.size() - 1).getFileUrl());
                            imagePosition.put((tblist.size() - 1), (imageList.size() - 1));
                        }
                        Log.i("info", "发送的消息为==" + imageTB.toString());
                        // The list update is posted before socketSend.
                        sendMessageHandler.sendEmptyMessage(4368);
                        socketSend(imageTB,null,0,0);
                    }
                }
                break;
            case 14:
                if (resultCodeTB == 10) {
                    String friendname = data.getStringExtra("friendname");
                    String friendid = data.getStringExtra("friendid");
                    String headurl = data.getStringExtra("headurl");
                    String imid=data.getStringExtra("imId");
                    if(imid==null){
                        imid="";
                    }
                    // Unlike the other cases, the id here is built as "1-destid-fromid-millis"
                    // rather than taken from the uuid field.
                    ImMessage tb = ToolsUtils.getTbub(1, 1, 0, 37, 1 + "-" + destid + "-" + fromid + "-" + System.currentTimeMillis(), Long.parseLong(fromid==null?"0":(fromid.equals("")?"0":fromid)), 1, destid, "{\"contactId\":\"" + friendid + "\",\"headUrl\":\"" + headurl + "\",\"nickName\":\"" + friendname + "\",\"IM\":\""+imid+"\"}", 28, System.currentTimeMillis(), System.currentTimeMillis(), 0, "", fromid + "_" + destid, 0.00f, userEntivity.getHeadUrl());
                    if (tb != null) {
                        setSocket();
                        tblist.add(tb);
                        Log.i("info", "发送的消息为==" + tb.toString());
                        sendMessageHandler.sendEmptyMessage(4368);
                        socketSend(tb,null,0,0);
                    }
                }
                break;
            case 104://地图截图
                // city, pro and des are read but not used.
                if (resultCodeTB == 11) {
                    data.getStringExtra("city");
                    data.getStringExtra("pro");
                    data.getStringExtra("des");
                    String dis = data.getStringExtra("dis");
                    String ste = data.getStringExtra("ste");
                    String stenum = data.getStringExtra("stenum");
                    String pic = data.getStringExtra("pic");
                    String poi = data.getStringExtra("poi");
                    // Missing coordinates default to 0.
                    double lat = data.getDoubleExtra("lat", 0);
                    double lut = data.getDoubleExtra("lut", 0);
                    Log.i("info", "地图截屏成功开始发送" + pic);
                    File filea = new File(pic);
                    // Non-empty parts are joined with no separator, e.g. dis "A", ste "", stenum
                    // "12", poi "P" gives "A12P".
                    StringBuffer strb = new StringBuffer("");
                    if (!dis.equals("")) {
                        strb.append(dis);
                    }
                    if (!ste.equals("")) {
                        strb.append(ste);
                    }
                    if (!stenum.equals("")) {
                        strb.append(stenum);
                    }
                    if (!poi.equals("")) {
                        strb.append(poi);
                    }
                    String addr = strb.toString();
                    sendLocation(filea, addr, lat, lut);

                }
                break;
            case 2131:  // 视频
                if (resultCodeTB == RESULT_OK) {
                    String filePath = data.getStringExtra("videoUrl");
                    if (filePath != null && !TextUtils.isEmpty(filePath) && filePath.startsWith("file://")) {
                        filePath = data.getStringExtra("videoUrl").substring(7, filePath.length());
                    }
                    gotoSendVideo(filePath);
                }
                break;

        }
    }

    @Override
    protected void gotoSendVideoS(List<String> filePathS) {
        if (filePathS != null && filePathS.size() > 0) {
            List<VedioEntity>VedioEntityS=new ArrayList<>();
            for (int j=0;j<filePathS.size();j++) {
                try {
                    String filePath=filePathS.get(j);
                    Log.e("chat_video", filePath);
                    if (filePath != null && !filePath.equals("")) {
                        Log.i("info", "视频保存在：" + filePath);
                        MediaMetadataRetriever media = new MediaMetadataRetriever();
                        media.setDataSource(filePath);
                        Bitmap bitmap = media.getFrameAtTime();
                        filePath.substring(0, filePath.lastIndexOf("/"));
                        // The thumbnail is named by the current millisecond and placed at the root
                        // of external storage.
                        String imgname = System.currentTimeMillis() + ".jpg";
                        String urlpath = Environment.getExternalStorageDirectory() + "/" + imgname;
                        int vedioall_size = 0;
                        try {
                            // Duration is in milliseconds and is stored as the size. If it cannot
                            // be parsed it stays 0.
                            vedioall_size = Integer.parseInt(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        File f = new File(urlpath);
                        // Removes any earlier file of the same name so the thumbnail is written
                        // fresh.
                        if (f.exists()) {
                            f.delete();
                        }
                        try {
                            FileOutputStream out = new FileOutputStream(f);
                            // Written as PNG despite the .jpg name. PNG is lossless, so the 90
                            // quality has no effect.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                            out.flush();
                            out.close();
                            VedioEntity vedioEntity=new VedioEntity();
                            vedioEntity.setVedioPath(filePath);
                            vedioEntity.setVedioSize(vedioall_size);
                            vedioEntity.setVedioBitmappath(urlpath);
                            VedioEntityS.add(vedioEntity);
                        } catch (FileNotFoundException e) {
                            // On a write failure a toast is shown and this video is left out of
                            // the batch.
                            showToast(getResources().getString(R.string.sp_hetpath_fail));
                            e.printStackTrace();
                        } catch (IOException e) {
                            showToast(getResources().getString(R.string.sp_hetpath_fail));
                            e.printStackTrace();
                        }

                    }
                } catch (Exception e) {
                    continue;
                }
            }
            if(VedioEntityS!=null&&VedioEntityS.size()>0){
                sendVedioS(VedioEntityS);
            }
        }
    }

    //发送视频
    @Override
    protected void gotoSendVideo(String filePath) {
        try {
            Log.e("chat_video", filePath);
            if (filePath != null && !filePath.equals("")) {
                Log.i("info", "视频保存在：" + filePath);
                MediaMetadataRetriever media = new MediaMetadataRetriever();
                media.setDataSource(filePath);
                Bitmap bitmap = media.getFrameAtTime();
                filePath.substring(0, filePath.lastIndexOf("/"));
                String imgname = System.currentTimeMillis() + ".jpg";
                String urlpath = Environment.getExternalStorageDirectory() + "/" + imgname;
                int vedioall_size = 0;
                try {
                    vedioall_size = Integer.parseInt(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                File f = new File(urlpath);
                if (f.exists()) {
                    f.delete();
                }
                try {
                    FileOutputStream out = new FileOutputStream(f);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                    out.flush();
                    out.close();
                    VedioEntity vedioEntity=new VedioEntity();
                    vedioEntity.setVedioPath(filePath);
                    vedioEntity.setVedioSize(vedioall_size);
                    vedioEntity.setVedioBitmappath(urlpath);
                    sendVedio(vedioEntity);
                } catch (FileNotFoundException e) {
                    showToast(getResources().getString(R.string.sp_hetpath_fail));
                    e.printStackTrace();
                } catch (IOException e) {
                    showToast(getResources().getString(R.string.sp_hetpath_fail));
                    e.printStackTrace();
                }

            }
        } catch (Exception ex) {
        }
    }


    /**
     * Per-session background, looked up by the current user and the key "1_" + destid. An empty
     * value or no row falls back to the global background.
     */
    private void setChatBG() {
        if (imageView_bg != null) {
            try {
                List<BGchat> result = BGchat.find(BGchat.class, "creatid=? and sessionid=?", ToolsUtils.getMyUserId(), 1 + "_" + destid);
                if (result != null && result.size() > 0) {
                    BGchat bg = result.get(0);
                    if ("".equals(bg.getBgchat())) {
                        setChatBGAll();
                    } else {
                        // "默认" clears any image and shows the plain background colour. Any other
                        // value is loaded as an image path.
                        if ("默认".equals(bg.getBgchat())) {
                            try {
                                imageView_bg.setImageDrawable(null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            imageView_bg.setBackgroundColor(getResources().getColor(R.color.background));
                        } else {
                            GlideUtils.loadImageNull(ChatActivity.this, bg.getBgchat(), imageView_bg);
                        }
                    }
                } else {
                    setChatBGAll();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     *设置聊天背景图
     */
    private void setChatBGAll() {
        if (imageView_bg != null) {
            try {
                List<BGsetAll> result = BGsetAll.find(BGsetAll.class, "creatid=?", ToolsUtils.getMyUserId());
                if (result != null && result.size() > 0) {
                    BGsetAll bg = result.get(0);
                    if ("".equals(bg.getBgpath())) {
                        imageView_bg.setBackgroundColor(getResources().getColor(R.color.background));
                    } else {
                        GlideUtils.loadImageNull(this, bg.getBgpath(), imageView_bg);
                    }
                } else {
                    imageView_bg.setBackgroundColor(getResources().getColor(R.color.background));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void findView() {
        super.findView();
        relative = (RelativeLayout) findViewById(R.id.root_relate);
        pullList.setSlideView(new PullToRefreshView(this).getSlideView(1));
        myList = (PullToRefreshRecyclerView) findViewById(R.id.pulltorefreshrecyclerview);
        // Pull-down refresh is on and load-more is off.
        myList.setPullRefreshEnabled(true);
        myList.setLoadingMoreEnabled(false);
        myList.setPullToRefreshListener(this);
        screenHeight = ContentUtils.getScreenHeight(this);
        // Each click toggles the mode. isspeakerphone is true after switching to the earpiece.
        // This needs playerManager, which initViews sets.
        speakerBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isspeakerphone) {
                    isspeakerphone = true;
                    playerManager.changeToEarpieceMode();
                    speakerBt.setImageDrawable(getResources().getDrawable(R.drawable.speaker_nomarl));
                } else {
                    isspeakerphone = false;
                    playerManager.changeToSpeakerMode();
                    speakerBt.setImageDrawable(getResources().getDrawable(R.drawable.speaker_phone));
                }
            }
        });

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        playerManager = PlayerManager.getManager();
    }
}
