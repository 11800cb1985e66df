/*
 * Lets the user compose and publish a circle post made of text plus either up to nine pictures or
 * one recorded video, with an optional location, mentioned users and a visibility choice. The
 * launch type picks the mode: 0 opens the gallery from the grid's add cell, 1 hides the grid and
 * posts text only, and other values record a video from that cell. Pictures and other screens come
 * back through onActivityResult, which fills the shared fields that sendCircle later reads. The
 * photodatas list always ends with the add-picture placeholder, and files holds the chosen image
 * files in the same order without it. Publishing first uploads the pictures on a worker thread,
 * while a video is uploaded as soon as it is recorded, and then sendCircle posts everything in one
 * request.
 */
package com.cyleto.im.samim.uis.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialcamera.internal.PlayNewActivity;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.ImageEntity;
import com.cyleto.im.samim.entities.SendCircleEntivity;
import com.cyleto.im.samim.entities.VedioEntity;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.uis.adapters.AtHeadAdapter;
import com.cyleto.im.samim.uis.adapters.SendCircleAdapter;
import com.cyleto.im.samim.uis.beans.LabelSelectCircleBean;
import com.cyleto.im.samim.uis.beans.LabelUserBean;
import com.cyleto.im.samim.utils.BitmapUtils;
import com.cyleto.im.samim.utils.FileSaveUtil;
import com.cyleto.im.samim.utils.HttpAssist;
import com.cyleto.im.samim.utils.ImageCheckoutUtil;
import com.cyleto.im.samim.utils.PersimmionsUtils;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.audiovideo.VideoRecorderActivity;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.GlideUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mabeijianxi.camera.util.StringUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 发布朋友圈
 */
public class SendCircleActivity extends BaseSwipeBackActivity {

    @BindView(R.id.pre_tv_title)
    TextView preTvTitle;
    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.ok)
    TextView ok;
    @BindView(R.id.content_et)
    EditText editText;
    /**
     * Shows the avatars of mentioned users; it stays hidden while atdatas is null or empty.
     */
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    /**
     * Shows the avatars returned by the visibility screen; its contents are rebuilt by initHeadlw.
     */
    @BindView(R.id.recycler_view_lw)
    RecyclerView recycler_view_lw;

    /**
     * Receives the local video thumbnail once sendVedio has uploaded both files.
     */
    @BindView(R.id.image_video)
    ImageView image_video;

    @BindView(R.id.relative_address)
    RelativeLayout relative_address;
    @BindView(R.id.relative_all)
    RelativeLayout relative_all;
    @BindView(R.id.relative_at)
    RelativeLayout relative_at;

    /**
     * Hidden until a video upload succeeds; tapping it plays the uploaded video URL.
     */
    @BindView(R.id.relative_video)
    RelativeLayout relative_video;

    private static final String TAG = "SendCircleActivity";
    /**
     * Request code passed to the video recorder; onActivityResult handles it only together with
     * RESULT_OK.
     */
    private static final int SMALL_VEDIO = 2131;//小視頻的请求码
    /**
     * Request code for the gallery picker; its result branch does not check resultCode and relies
     * on data being non-null instead.
     */
    private static int CHOSE_PICS = 1111;//选择图片的请求码


    private SendCircleAdapter adapter;
    private GridView mGridView;
    private String photoPath;//系统File路径
    private File mCurrentPhotoFile;//拍照后文件的路径
    /**
     * Equals 300 * 1024 = 307200; the measured image size is divided by 8 and then by 1024 before
     * it is compared with this value.
     */
    private static final int IMAGE_SIZE = 300 * 1024;//300k
    /**
     * Grid thumbnails, with the add-picture placeholder kept as the last entry, so a size of 10
     * means nine real pictures.
     */
    private List<Bitmap> photodatas = new ArrayList<>();
    /**
     * Chosen image files; index i matches grid position i because the placeholder is always last.
     */
    private List<File> files = new ArrayList<>();
    /**
     * Written by the upload worker thread and read right after on that thread.
     */
    private ImageEntity upload;
    private TextView txt_adr_content;
    /**
     * Latitude and longitude from the location screen; they stay 0 unless a location is picked and
     * are sent as strings.
     */
    double lat = 0;
    double lut = 0;
    String addr = "";
    /**
     * Mentioned user ids exactly as the mention screen returned them; they are passed to the
     * server unchanged.
     */
    String uids = "";
    /**
     * Comma-separated avatars of mentioned users, split into atdatas.
     */
    String uheads = "";
    /**
     * User ids chosen on the visibility screen; for visibility 2, sendCircle appends the ids of
     * the label users to this list.
     */
    String uidsall = "";
    /**
     * Visibility code sent to the server; the screen's choices 1 to 4 map to 0 to 3.
     */
    private int typeall = 0;


    @BindView(R.id.txt_all_right)
    TextView txt_all_right;

    /**
     * Puts the mode into the "type" extra, which initViews reads before it builds the grid.
     */
    public static void start(Activity context,int type) {
        Intent intent = new Intent(context, SendCircleActivity.class);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_send_circle;
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Read first because the grid visibility check and every later branch on type depend on
        // it.
        type = getIntent().getIntExtra("type",0);
        ok.setText("发布");
        ok.setVisibility(View.VISIBLE);
        txt_adr_content = (TextView) findViewById(R.id.txt_adr_content) ;
        // Seeds the list with the placeholder so that the list is never empty and the add cell is
        // always last.
        Bitmap bp = BitmapFactory.decodeResource(getResources(),R.drawable.ic_addpic);
        photodatas.add(bp);

        mGridView = (GridView) findViewById(R.id.gridView1);
        // The adapter is given photodatas; later code changes that list and then calls
        // notifyDataSetChanged to redraw the grid.
        adapter = new SendCircleAdapter(getApplicationContext(),photodatas,mGridView);
        mGridView.setAdapter(adapter);

        if(1 == type){
            mGridView.setVisibility(View.GONE);
        }

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With nine pictures every tap shows the limit toast, including a tap on the add
                // cell.
                if (photodatas.size() == 10) { //第一张为默认图片
                    Toast.makeText(SendCircleActivity.this, getResources().getString(R.string.image_man_9), Toast.LENGTH_SHORT).show();
                } else if (position == photodatas.size() - 1) {
                    isgo = false;
                    getPersimmions();
                }else {
                    //长按删除该图片
                    ToolsUtils.showToast(SendCircleActivity.this,getResources().getString(R.string.long_an_delete));
                }
            }
        });
        // Long press opens the delete dialog; returning true consumes the event so the click
        // handler does not also run.
        mGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                /**
                 * 长按点击事件
                 */
                dialog(position);
                return true;
            }
        });

        // atdatas is still null here, so this call hides the mention row until users are chosen.
        initAtHead();
        // Must run before any gotoPhoto call in video mode, because that path uses
        // persimmionsUtils.
        initPersimmions();
    }

    AtHeadAdapter mAtHeadAdapter;
    AtHeadAdapter mAtHeadAdapterlw;
    /**
     * Avatar strings produced by splitting uheads and the visibility screen's avatars; they feed
     * the two adapters.
     */
    String[] atdatas,atdataslw;

    /**
     * Rebuilds the mention row with a new adapter each time; it is called at start and again after
     * the mention screen returns.
     */
    private void initAtHead() {
        Log.i(TAG, "initAtHead: -----001-----");
        if (atdatas != null && atdatas.length > 0){
            Log.i(TAG, "initAtHead: -----001-----atdatas.length=" + atdatas.length);
            recycler_view.setVisibility(View.VISIBLE);
        }else {
            recycler_view.setVisibility(View.GONE);
        }
        Log.i(TAG, "initAtHead: -----002-----");
        mAtHeadAdapter = new AtHeadAdapter(this, atdatas);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        //设置列表的显示方向为水平显示
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        linearLayoutManager.setStackFromEnd(false);
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setAdapter(mAtHeadAdapter);
    }
    /**
     * Same as initAtHead but for the visibility row; it is called only when a visibility result
     * that is not the label choice comes back.
     */
    private void initHeadlw() {
        Log.i(TAG, "initAtHead: -----001-----");
        if (atdataslw != null && atdataslw.length > 0){
            Log.i(TAG, "initAtHead: -----001-----atdatas.length=" + atdataslw.length);
            recycler_view_lw.setVisibility(View.VISIBLE);
        }else {
            recycler_view_lw.setVisibility(View.GONE);
        }
        Log.i(TAG, "initAtHead: -----002-----");
        mAtHeadAdapterlw = new AtHeadAdapter(this, atdataslw);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        //设置列表的显示方向为水平显示
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        linearLayoutManager.setStackFromEnd(false);
        recycler_view_lw.setLayoutManager(linearLayoutManager);
        recycler_view_lw.setAdapter(mAtHeadAdapterlw);
    }

    /**
     * Request code that onRequestPermissionsResult matches to resume the picture flow.
     */
    private static final int SDK_PERMISSION_REQUEST = 127;
    /**
     * 動態獲取權限，android 6.0 新特性，一些保護權限，除了要在AndroidMainfest中設置相應的權限，還要動態獲取
     * 用戶手動賦予權限
     */
    @TargetApi(Build.VERSION_CODES.M)
    protected void getPersimmions() {
        // Below API 23 permissions are granted at install, so it goes straight to gotoPhoto.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            ArrayList<String> permissions = new ArrayList<String>();
            int pos = 0;
            //读写文件权限
            if (addPermission(permissions, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                pos++;
            }
            if (addPermission(permissions, Manifest.permission.CAMERA)) {
                pos++;
            }
            // pos counts the permissions that are already granted. Only when both are granted does
            // gotoPhoto run here; otherwise the missing ones are requested. For example, storage
            // granted and camera not gives pos 1 and a request for CAMERA alone.
            if (2 == pos) {
                gotoPhoto();
            }
            if (permissions.size() > 0) {
                Log.i(TAG, "getPersimmions: --------001--------");
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            }
        } else {
            gotoPhoto();
        }
    }

    private PersimmionsUtils persimmionsUtils;

    @TargetApi(Build.VERSION_CODES.M)
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        boolean isgr = false;
        Log.i(TAG, "getPersimmions: --------002--------");
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) { // 如果是没有授权
            Log.i(TAG, "getPersimmions: --------003--------");
            if (shouldShowRequestPermissionRationale(permission)) {
                // 如果用户没有授权，那么应该说明意图
                permissionsList.add(permission);
                Log.i(TAG, "getPersimmions: --------004--------");
            } else {
                Log.i(TAG, "getPersimmions: --------005--------");
                permissionsList.add(permission);
            }
        } else {
            Log.i(TAG, "getPersimmions: --------0011--------");
            //已经授权
            isgr = true;
        }
        return isgr;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i(TAG, "getPersimmions: --------006--------");
        switch (requestCode) {
            case SDK_PERMISSION_REQUEST:
                Log.i(TAG, "getPersimmions: --------007--------");
                Map<String, Integer> perms = new HashMap<>();
                for (int i = 0; i < permissions.length; i++) {
                    //将允许的权限增加进集合
                    perms.put(permissions[i], grantResults[i]);
                }
                Log.i(TAG, "getPersimmions: --------008--------");
                //验证是否相应的权限都已取得
                try {
                    int isgre = 0;
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        isgre = isgre + 1;
                    }
                    if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        isgre = isgre + 1;
                    }
                    if (2 <= isgre) {
                        gotoPhoto();
                    } else {
                        Toast.makeText(SendCircleActivity.this, getResources().getString(R.string.disable_picture_permission_will_make_send_picture_unusable), Toast.LENGTH_SHORT).show();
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

    /**
     * Type 0 opens the picker only while isgo is false and then sets it true, so repeated calls
     * open it once until the next tap on the add cell. maxSelectNum is 9 - size + 1: with only the
     * placeholder (size 1) that is 9, and after three pictures (size 4) it is 6.
     */
    private void gotoPhoto() {
        if (0 == type) {
            if (!isgo) {
                PictureSelector.create(this) .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(9-photodatas.size()+1)
                        .imageSpanCount(4).selectionMode(PictureConfig.MULTIPLE).isCamera(true).compress(true)
                        .forResult(CHOSE_PICS);
            }
            isgo = true;
        } else {
            // Video mode asks for camera, storage and audio under code 4; the listener from
            // initPersimmions starts the recorder when they are granted.
            persimmionsUtils.getPersimmions(4, new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,android.Manifest.permission.RECORD_AUDIO});
        }

    }


    /**
     * 初始化权限工具 4 拍攝視頻
     */
    private void initPersimmions() {
        // Code 4 creates a fresh directory under easyVideo named with the current time, then
        // starts the recorder with the value 10 and SMALL_VEDIO, so the result returns to
        // onActivityResult.
        persimmionsUtils = new PersimmionsUtils(this, new PersimmionsUtils.PersimmionsListener() {
            @Override
            public void OnPersimmionsSuccess(int type) {
                switch (type) {
                    case 4:
                        //拍攝視頻
                        File saveDir = new File(FileSaveUtil.getSdCardPath() + "/easyVideo/", "yunxin_"+System.currentTimeMillis());
                        saveDir.mkdirs();
                        VideoRecorderActivity.start(SendCircleActivity.this,saveDir, 10,SMALL_VEDIO);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void OnPersimmionsFail(int type, int pos, String persimmion) {
                // Every failure code shows the same toast, and nothing else happens.
                showToast(getResources().getString(R.string.no_pawr_nouse));
            }
        });
    }

    /**
     * Ignores the placeholder position. On confirm it removes the same index from photodatas and
     * files so the two stay aligned, then refreshes the grid even if a removal threw.
     */
    protected void dialog(final int position) {
        if(position != photodatas.size() - 1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(SendCircleActivity.this);
            builder.setMessage(getResources().getString(R.string.delete_image_ok));
            builder.setTitle(getResources().getString(R.string.tip));
            builder.setPositiveButton(getResources().getString(R.string.ok),
                    new android.content.DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            try {
                                photodatas.remove(position);
                                files.remove(position);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            adapter.notifyDataSetChanged();
                        }
                    });
            builder.setNegativeButton(getResources().getString(R.string.cancel), new android.content.DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    }

    private int type = 0;
    private int isSend = 0;
    boolean isgo = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 resolves the returned content URI to a file path through the media DATA
        // column and keeps it in photoPath.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data != null) {
                getContentResolver();
                try {
                    Uri uri = data.getData();
                    // 获得图片的uri
                    String[] proj = {MediaStore.Audio.Media.DATA};
                    // 好像是android多媒体数据库的封装接口，具体的看Android文档
                    Cursor cursor = managedQuery(uri, proj, null, null, null);
                    // 按我个人理解 这个是获得用户选择的图片的索引值
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    // 将光标移至开头 ，这个很重要，不小心很容易引起越界
                    cursor.moveToFirst();
                    photoPath = cursor.getString(column_index);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }else if(requestCode == CHOSE_PICS){
            if (data != null) {

                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList.size() > 0) {
                    for (int i = 0;i < selectList.size();i++){
                        String imgpath = selectList.get(i).getPath();
                        try {
                            if(!TextUtils.isEmpty(selectList.get(i).getCompressPath())){
                                imgpath = selectList.get(i).getCompressPath();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Log.i("info", "选择的图片路劲==" + imgpath);
                        try {
                            File getfile = new File(imgpath);
                            if (getfile.exists()) {
                                int size = ImageCheckoutUtil.getImageSize(ImageCheckoutUtil.getLoacalBitmap(imgpath));
                                if ((float) size / 8 / 1024 > IMAGE_SIZE) {
                                    Log.i("info", "图片尺寸太大");
                                } else {

                                    Bitmap newBp = BitmapUtils.decodeSampledBitmapFromFd(getfile.getPath(), 300, 300);
                                    if(null != newBp) {
                                        files.add(getfile);
                                        photodatas.remove(photodatas.size() - 1);
                                        Bitmap bp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_addpic);
                                        photodatas.add(newBp);
                                        photodatas.add(bp);
                                        adapter.notifyDataSetChanged();
                                    }else{
                                        showToast("图片已损坏！");
                                    }
                                }
                            } else {
                                showToast(getResources().getString(R.string.this_file_nonentity));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } else if (requestCode == 1000) {
            if (resultCode == RESULT_OK) {
                uids = data.getStringExtra("uids");
                uheads = data.getStringExtra("uheads");
                Log.i(TAG, "onActivityResult: -------------uids=" + uids);
                Log.i(TAG, "onActivityResult: -------------uheads=" + uheads);
                if(uheads != null)
                    atdatas = uheads.split(",");
                initAtHead();
            }

        } else if (requestCode == 104) {
            if (resultCode == 11) {
                data.getStringExtra("city");
                data.getStringExtra("pro");
                data.getStringExtra("des");

                String district = data.getStringExtra("dis");
                String street = data.getStringExtra("ste");
                String streetNum = data.getStringExtra("stenum");
                String pic = data.getStringExtra("pic");

                String poi = data.getStringExtra("poi");

                lat = data.getDoubleExtra("lat", 0.0);
                lut = data.getDoubleExtra("lut", 0.0);

                Log.i("info", "地图截屏成功开始发送" + pic);

                StringBuffer strb = new StringBuffer("");

                if (!district.equals("")) {
                    strb.append(district);
                }
                if (!street.equals("")) {
                    strb.append(street);
                }
                if (!streetNum.equals("")) {
                    strb.append(streetNum);
                }
                if (!poi.equals("")) {
                    strb.append(poi);
                }

                addr = strb.toString();
                txt_adr_content.setText(addr);
            }
        } else if (requestCode == 1010) {
            if (resultCode == 10) {
                // This local type hides the activity's type field, so the publish mode does not
                // change here.
                int type = data.getIntExtra("type",0);
                switch(type){
                    case 1:
                        typeall = 0;
                        txt_all_right.setText(getResources().getString(R.string.circle_public));
                        break;
                    case 2:
                        typeall = 1;
                        txt_all_right.setText(getResources().getString(R.string.circle_private));
                        break;
                    case 3:
                        typeall = 2;
                        break;
                    case 4:
                        typeall = 3;
                        txt_all_right.setText(getResources().getString(R.string.circle_nolook));
                        break;
                    default:
                        break;
                }

                uidsall = data.getStringExtra("uids");
                String muheads = data.getStringExtra("uheads");
                String unames = data.getStringExtra("unames");
                dataintent = (List<LabelSelectCircleBean>) data.getSerializableExtra("labels");

                // For the label choice the avatar row is hidden and the text shows two spaces
                // followed by the user names when any are given; the labels stay in dataintent for
                // sendCircle.
                if (3 == type) {
                    recycler_view_lw.setVisibility(View.GONE);
                    String right = "";
                    if(dataintent != null && dataintent.size() > 0){
                        for (int i = 0;i < dataintent.size();i++){
                        }
                    }
                    if(right.length()>0 && right.endsWith(",")){
                        right = right.substring(0,right.length()-1);
                    }
                    if(unames != null && !TextUtils.isEmpty(unames)){
                        right += ("  ") + unames;
                    }

                    txt_all_right.setText(right);
                }else{
                    // For the other choices the returned avatars replace the visibility row.
                    if(muheads != null)
                        atdataslw = muheads.split(",");
                    initHeadlw();
                }
            }

        }else if (requestCode == SMALL_VEDIO && resultCode == RESULT_OK) {//小視頻
            try {
                String filePath = data.getStringExtra("videoUrl");
                Log.e("lzf_video", filePath);
                if (filePath != null && !filePath.equals("")) {
                    if (filePath.startsWith("file://")) {
                        filePath = data.getStringExtra("videoUrl").substring(7, filePath.length());
                    }
                    int duration = 0;
                    Log.i("info","视频保存在："+filePath);
                    MediaMetadataRetriever media = new MediaMetadataRetriever();
                    media.setDataSource(filePath);
                    // Takes a frame to use as the thumbnail, then reads the duration in
                    // milliseconds; the duration stays 0 if parsing fails.
                    Bitmap bitmap = media.getFrameAtTime();
                    filePath.substring(0, filePath.lastIndexOf("/"));
                    String imgname = System.currentTimeMillis() + ".jpg";
                    String urlpath = Environment.getExternalStorageDirectory() + "/" + imgname;
                    try {
                        duration =Integer.parseInt(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    // Released only after both the frame and the duration have been read from the
                    // retriever.
                    media.release();
                    File f = new File(urlpath);
                    // The thumbnail goes to the external storage root under a name built from the
                    // current time; any older file with that name is deleted first.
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

                        // Runs only when the thumbnail was written; on a file error a toast is
                        // shown instead and no upload happens.
                        sendVedio(vedioEntity);
                    } catch (FileNotFoundException e1) {
                        showToast(getResources().getString(R.string.sp_hetpath_fail));
                        e1.printStackTrace();
                    } catch (IOException e1) {
                        showToast(getResources().getString(R.string.sp_hetpath_fail));
                        e1.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Server URLs of the video thumbnail and the video, set by the sendVedio worker. A non-empty
     * mvediourl lets a post go out with no text.
     */
    String mvedioimgurl = "";
    String mvediourl = "";

    /**
     * The worker uploads the thumbnail and then the video one after the other, and reads the first
     * info entry of each JSON reply. Any exception, such as a null reply or an empty list, hides
     * the progress and leaves the earlier URLs unchanged. On success the UI thread hides the grid
     * and shows the local thumbnail in the video box.
     */
    private void sendVedio(VedioEntity vedioEntity) {
        showProgress("",false);
        String vedioPath = vedioEntity.getVedioPath();
        String vedioBitmappath = vedioEntity.getVedioBitmappath();
        new Thread(new Runnable() {
            @Override
            public void run() {

                String vedioimgurl = HttpAssist.uploadFile(new File(vedioBitmappath),"",false);
                String vediourl = HttpAssist.uploadFile(new File(vedioPath),"",false);

                try {
                    ImageEntity img1 = new Gson().fromJson(vedioimgurl, ImageEntity.class);
                    ImageEntity img2 = new Gson().fromJson(vediourl, ImageEntity.class);

                    String imgurl = img1.getData().getInfo().get(0);
                    mvediourl = img2.getData().getInfo().get(0);
                    mvedioimgurl = imgurl;
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideProgress();
                        }
                    });
                    return;
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mGridView.setVisibility(View.GONE);
                        GlideUtils.loadImage(SendCircleActivity.this,vedioBitmappath,image_video);
                        relative_video.setVisibility(View.VISIBLE);

                        hideProgress();
                    }
                });
            }
        }).start();

    }

    /**
     * Labels from the visibility screen; sendCircle reads their users only when typeall is 2.
     */
    List<LabelSelectCircleBean> dataintent;


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Set before publishing and cleared on a server error. For type 0 it is cleared again before
     * the upload thread starts.
     */
    boolean isOkClick = false;

    @OnClick({R.id.pre_v_back, R.id.ok, R.id.relative_video, R.id.relative_address, R.id.relative_all, R.id.relative_at})
    public void onViewClicked(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.pre_v_back:
                finish();
                break;
            case R.id.ok:
                if (!isOkClick) {
                    // Text is trimmed for these checks only. Text that is empty or only spaces
                    // with no pictures and no uploaded video is refused, and more than 500
                    // characters after trimming is refused.
                    if (StringUtils.isEmpty(editText.getText().toString().trim()) && files.size() == 0 && TextUtils.isEmpty(mvediourl)) {
                        showToast(getResources().getString(R.string.send_content_nonull));
                        isSend = 0;
                    } else if(editText.getText().toString().trim().length()>500){
                        showToast("发布的内容不能超过500");
                    }else {
                        // Marks a publish as started, so further taps on the button do nothing
                        // until the flag is cleared.
                        isOkClick = true;
                        switch (type) {
                            case 0:
                                // Uploads all files in one call on a worker thread. If it fails,
                                // the progress is hidden and a toast is shown on the UI thread.
                                // Otherwise the returned URLs are joined with commas, so
                                // ["u1","u2","u3"] gives "u1,u2,u3" and a single URL gives "u1",
                                // and sendCircle is called from the worker.
                                if (files.size() > 0) {
                                    showProgress(getResources().getString(R.string.commit_now), false);
                                    isOkClick = false;
                                    //发布图片
                                    Thread thread = new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            upload = HttpAssist.upload(files);
                                            StringBuffer sb = new StringBuffer("");
                                            if (upload == null) {
                                                Log.i("info", "图片上传失败");
                                                hideProgress();
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {

                                                        showToast(getResources().getString(R.string.image_output_fail));
                                                    }
                                                });

                                            } else {
                                                List<String> info = upload.getData().getInfo();

                                                for (int q = 0; q < info.size(); q++) {
                                                    sb.append(info.get(q));
                                                    if (info.size() > 1 && q != info.size() - 1) {
                                                        sb.append(",");
                                                    }
                                                }

                                                sendCircle(sb.toString());

                                            }
                                        }
                                    });
                                    thread.start();
                                } else {
                                    //仅发布文字
                                    isOkClick = false;
                                    sendCircle("");
                                }
                                break;
                            // Text-only mode posts at once without showing a progress dialog.
                            case 1:
                                sendCircle("");
                                break;
                            case 2:
                                // The thumbnail URL goes in the image field only when both uploads
                                // succeeded; sendCircle sends the video URL separately in every
                                // case.
                                if (mvedioimgurl.length() > 0 && mvediourl.length() > 0) {
                                    //发布视频
                                    sendCircle(mvedioimgurl);
                                } else {
                                    //仅发布文字
                                    sendCircle("");
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }

                break;
            case R.id.relative_video:
                // Plays the uploaded URL, not the local recording.
                Intent intentPlay = new Intent(SendCircleActivity.this, PlayNewActivity.class);
                intentPlay.putExtra("videoUrl", mvediourl);
                startActivity(intentPlay);
                break;
            case R.id.relative_address:
                // The location screen returns through request code 104 with result code 11.
                intent = new Intent(SendCircleActivity.this, LocationActivity.class);
                startActivityForResult(intent, 104);
                break;
            case R.id.relative_all:
                // The visibility and mention screens are opened through their own start helpers;
                // what they return is handled in onActivityResult.
                CircleLookWhoActivity.startActivity(this);
                break;
            case R.id.relative_at:
                SelecteGroupFriendActivity.startActivity(this,1,0);
                break;
            default:
                break;
        }
    }

    private void sendCircle(String imageUrls) {
        // Only for visibility 2: appends every user id of the chosen labels to a copy of uidsall,
        // comma separated. For example, an empty uidsall plus users 7 and 9 gives "7,9"; a
        // non-empty uidsall "3" gives "3,7,9".
        String lookuids = uidsall;
        if(2 == typeall && dataintent != null && dataintent.size() > 0){
            for (int i = 0;i<dataintent.size();i++){
                if(null != dataintent.get(i).getLabelBean() && null != dataintent.get(i).getLabelBean().getUsers()){
                    for (int j = 0;j<dataintent.get(i).getLabelBean().getUsers().size();j++){
                        if(TextUtils.isEmpty(lookuids)){
                            lookuids = dataintent.get(i).getLabelBean().getUsers().get(j).getUserId();
                        }else{
                            lookuids = lookuids+","+dataintent.get(i).getLabelBean().getUsers().get(j).getUserId();
                        }
                    }
                }

            }
        }
        // Sends the image URLs, the user's own id, the untrimmed text, the address, the
        // coordinates as strings (0 becomes "0.0"), the mention ids, the visibility code, the
        // allowed ids and the video URL.
        PGService.getInstance().postcircle(
                imageUrls,
                ToolsUtils.getMyUserId(),
                editText.getText().toString(),
                addr, "" + lat,
                "" + lut,
                uids,
                ""+typeall,
                lookuids,
                mvediourl
        )
                .subscribe(new AbsAPICallback<SendCircleEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                            showToast(getResources().getString(R.string.send_faild));
                            hideProgress();
                            isSend = 0;
                        isOkClick = false;
                    }

                    @Override
                    public void onNext(SendCircleEntivity sendCircleEntivity) {
                        // A non-null reply posts a String event on EventBus so that listeners can
                        // react, and then closes this screen.
                        if (sendCircleEntivity != null) {
                            showToast(getResources().getString(R.string.send_success));
                            EventBus.getDefault().post("发布成功");
                            hideProgress();
                            finish();
                            isSend = 0;
                        }
                    }
                });
    }
}
