/*
 * Profile editing screen: it loads the stored user into local fields, lets the user change avatar,
 * nickname, sex, city and signature, and sends the result to the server. Nickname, signature and
 * sex are edited in other activities started for result, and the city comes back through
 * onCitySelect. The avatar comes from PictureSelector after the storage and camera permission
 * check, or from the other image branches of onActivityResult and onPhotoResult. These paths only
 * update the string fields and headImgFile/headImgChanged; nothing is sent until the commit button
 * runs doCommit. doCommit posts the profile and saves it to the local user. If the avatar changed,
 * it then uploads the file on a worker thread, and the returned URL reaches updataHeadImg through
 * the handler before the screen closes.
 */
package com.cyleto.im.samim.uis.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.UpdateProfileEntivity;
import com.cyleto.im.samim.entities.UserEntivity;
import com.cyleto.im.samim.entities.ValidateEntivity;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.utils.CitySelectUtil;
import com.cyleto.im.samim.utils.FileSaveUtil;
import com.cyleto.im.samim.utils.HttpAssist;
import com.cyleto.im.samim.utils.PictureUtil;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.data.PrefsUtils;
import com.yuyh.library.utils.io.PhotoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息
 */
public class PersonalInformationActivity extends BaseSwipeBackActivity implements PhotoUtils.OnPhotoResultListener, CitySelectUtil.IOnCitySelectListener {
    private static final String TAG = PersonalInformationActivity.class.getSimpleName();
    @BindView(R.id.left_back)
    ImageView backImg;
    @BindView(R.id.center_title)
    TextView title;
    @BindView(R.id.right_commit)
    TextView commit;

    @BindView(R.id.head_img)
    ImageView headImg;
    @BindView(R.id.nick)
    TextView nickName;
    @BindView(R.id.sex)
    TextView sex;
    @BindView(R.id.city)
    TextView city;
    @BindView(R.id.sign)
    TextView sign;
    @BindView(R.id.linear_sex)
    LinearLayout linearSex;
    @BindView(R.id.linear_city)
    LinearLayout linearCity;
    @BindView(R.id.linear_nick)
    LinearLayout linearNick;
    @BindView(R.id.linear_head)
    LinearLayout linearHead;
    @BindView(R.id.linear_sign)
    LinearLayout linearSign;
    @BindView(R.id.linear_qrcode)
    LinearLayout linear_qrcode;


    /**
     * Request codes for startActivityForResult and PictureSelector; onActivityResult dispatches on
     * them.
     */
    public static final int REQUEST_SEX = 1000;
    public static final int REQUEST_NICK = 1001;
    public static final int REQUEST_SIGN = 1002;
    public static final int CHOSE_IMG = 101;

    /**
     * Set by every avatar branch in onActivityResult and by onPhotoResult; after a successful
     * profile update, doCommit uploads headImgFile only when this is true.
     */
    private boolean headImgChanged = false;
    private String photoFileUrl;
    private File headImgFile;//头像文件
    /**
     * Path of the last image picked through PictureSelector; the 3333 branch of onActivityResult
     * reloads the avatar from it.
     */
    private String choesimgpath;
    private Uri imageUri;
    /**
     * Message.what used to pass the uploaded avatar URL from the upload thread to this handler.
     */
    private static final int HEAD_IMG_URL = 1005;

    /**
     * Working copies of the profile. initUI fills them from the stored user, with missing or
     * "null" values turned into "". The edit callbacks overwrite them, and doCommit sends them.
     * headImgStr is used only for display and for the QR screen.
     */
    String sexStr;
    String headImgStr;
    String nickStr;
    String signStr;
    String province;
    String cityStr;
    String userId;
    private PGService mPGservice;
    /**
     * Created while the activity is constructed, so it is tied to that thread's looper, normally
     * the main thread; updataHeadImg therefore runs there and not on the upload thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HEAD_IMG_URL:
                    String tempUrl = (String) msg.obj;
                    updataHeadImg(tempUrl);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public int getContentViewId() {
        return R.layout.activity_personal_information;
    }


    /**
     * Also sets the custom title and commit label, so title and commit must already be bound when
     * this is called.
     */
    @Override
    protected String getTitleText() {
        title.setText(R.string.person_info);
        commit.setText(R.string.commit);
        return getResources().getString(R.string.person_info);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        mPGservice = PGService.getInstance();
        // Placeholder shown until initUI loads the stored avatar URL into the same view.
        headImg.setImageResource(R.mipmap.register_left);
        initUI();
    }

    @Override
    @OnClick({R.id.linear_head, R.id.linear_qrcode, R.id.linear_nick, R.id.linear_city, R.id.linear_sex, R.id.linear_sign, R.id.left_back, R.id.right_commit})
    public void onClick(View view) {
        // One intent to AlterNickSign serves both nickname and signature; the "state" extra and
        // the request code tell them apart, and the current text goes in as "data".
        Intent intent = new Intent(this, AlterNickSign.class);
        switch (view.getId()) {
            case R.id.linear_head:
                getPersimmions();
                break;
            case R.id.linear_nick://昵称修改
                intent.putExtra("title", getResources().getString(R.string.alter_nick));
                intent.putExtra("hint", getResources().getString(R.string.please_input_nick));
                intent.putExtra("state", REQUEST_NICK);
                intent.putExtra("data", nickName.getText().toString());
                startActivityForResult(intent, REQUEST_NICK);
                break;
            case R.id.linear_qrcode://二维码名片
                Intent intentQR = new Intent(this, QRcode.class);
                // Added only when non-null; after initUI it is always set, to "" when the user has
                // no avatar.
                if (headImgStr != null) {
                    intentQR.putExtra("img", headImgStr);
                }
                startActivity(intentQR);
                break;
            case R.id.linear_sex://性别选择
                Intent data = new Intent(this, SexSelectActivity.class);
                data.putExtra("sex", sex.getText().toString());
                startActivityForResult(data, REQUEST_SEX);
                break;
            case R.id.linear_city://城市选择
                // Chinese locales get the province/city picker and others the overseas picker;
                // onCitySelect stores the two results differently.
                if (isZh()) {
                    CitySelectUtil.showCitySelectDialog(this, this);
                } else {
                    CitySelectUtil.showOverseasSelectDialog(this, this);
                }
                break;
            case R.id.linear_sign://个性签名
                intent.putExtra("title", getResources().getString(R.string.alter_sign));
                intent.putExtra("hint", getResources().getString(R.string.please_input_sign));
                intent.putExtra("state", REQUEST_SIGN);
                intent.putExtra("data", sign.getText().toString());
                startActivityForResult(intent, REQUEST_SIGN);
                break;
            case R.id.left_back:
                finish();
                break;
            case R.id.right_commit:
                doCommit();
                break;
            default:
                break;
        }

    }

    private static final int SDK_PERMISSION_REQUEST = 127;


    /**
     * Opens the image picker once the storage and camera permissions are held; below API 23 it
     * opens the picker at once.
     */
    @TargetApi(23)
    protected void getPersimmions() {
        // Cleared on each tap so that gotoPhoto can open the picker once for this request.
        isgo = false;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            ArrayList<String> permissions = new ArrayList<String>();
            // Counts permissions already granted. Only when both are granted does the picker open
            // here; otherwise the missing ones are requested and onRequestPermissionsResult
            // carries on.
            int pos = 0;

            if (addPermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                pos++;
            }
            if (addPermission(permissions, Manifest.permission.CAMERA)) {
                pos++;
            }
            if (2 == pos) {
                gotoPhoto();
            }
            // Empty when both were granted, so no request follows a direct open.
            if (permissions.size() > 0) {
                Log.i(TAG, "getPersimmions: --------001--------");
                requestPermissions(permissions.toArray(new String[permissions.size()]),
                        SDK_PERMISSION_REQUEST);
            }
        } else {
            gotoPhoto();
        }
    }

    /**
     * Adds the permission to the list and returns false when it is not granted; returns true and
     * adds nothing when it is. The rationale check leads to the same add either way.
     */
    @TargetApi(23)
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) { // 如果应用没有获得对应权限,则添加到列表中,准备批量申请
            if (shouldShowRequestPermissionRationale(permission)) {
                permissionsList.add(permission);
            } else {
                permissionsList.add(permission);
            }
            return false;
        } else {
            return true;
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case SDK_PERMISSION_REQUEST:
                Map<String, Integer> perms = new HashMap<String, Integer>();
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }
                // Checks the current grant state instead of grantResults, so a permission granted
                // earlier still counts. Example: storage granted earlier and camera granted now
                // gives 2, and the picker opens.
                int isgre = 0;
                try {
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        isgre++;
                    }
                    if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        isgre++;
                    }
                    if (2 <= isgre) {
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
        }
    }

    /**
     * Keeps the picker from opening twice: gotoPhoto sets it after its first call, and only
     * getPersimmions clears it.
     */
    boolean isgo = false;


    private void gotoPhoto() {
        if (!isgo) {
            // Picks a single image from the gallery, offers a camera entry, and crops it 1:1
            // without rotation; the result comes back to onActivityResult under CHOSE_IMG.
            PictureSelector.create(PersonalInformationActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .maxSelectNum(1)// 最大图片选择数量
                    .imageSpanCount(4)// 每行显示个数
                    .selectionMode(2)// 多选 or 单选
                    .isCamera(true)// 是否显示拍照按钮
                    .enableCrop(true)// 是否裁剪
                    .withAspectRatio(1, 1)// 裁剪比例
                    .rotateEnabled(false) // 裁剪是否可旋转图片
                    .forResult(CHOSE_IMG);//结果回调onActivityResult code
        }
        isgo = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are dropped for every request code, including those the
        // default branch would pass to PhotoUtils.
        if (resultCode != RESULT_OK) {

            return;
        }
        switch (requestCode) {
            case REQUEST_SEX://性别选择回调
                sexStr = data.getStringExtra("sex");
                sex.setText(sexStr);
                break;
            case REQUEST_NICK://昵称修改回调
                nickStr = data.getStringExtra("resultStr");
                nickName.setText(nickStr);
                break;
            case REQUEST_SIGN://个性签名回调
                signStr = data.getStringExtra("resultStr");
                sign.setText(signStr);
                break;
            case CHOSE_IMG://图片选择结果回调
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                // Uses the cropped file when cropping happened, otherwise the original path;
                // either way it is shown in the circular head view and marked for upload on
                // commit.
                if (selectList.size() > 0) {
                    boolean isCut = selectList.get(0).isCut();// 是否裁剪过
                    if (isCut) {
                        choesimgpath = selectList.get(0).getCutPath();
                        try {
                            GlideUtils.loadHeadCircularImage(PersonalInformationActivity.this, choesimgpath, headImg);
                            headImgFile = new File(choesimgpath);
                            headImgChanged = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        choesimgpath = selectList.get(0).getPath();
                        try {
                            GlideUtils.loadHeadCircularImage(PersonalInformationActivity.this, choesimgpath, headImg);
                            headImgFile = new File(choesimgpath);
                            headImgChanged = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            // Shows again, and marks for upload, the image already held in choesimgpath; this
            // result carries no new path.
            case 3333:
                try {
                    GlideUtils.loadHeadCircularImage(PersonalInformationActivity.this, choesimgpath, headImg);
                    headImgFile = new File(choesimgpath);
                    headImgChanged = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 66://头像拍照回调
                // Resolves imageUri to a file path, shrinks the image, corrects its rotation and
                // turns it into a JPEG file through PictureUtil; that file is the one uploaded.
                String path = FileSaveUtil.getPath(getApplicationContext(), imageUri);
                try {
                    Bitmap bitmap = PictureUtil.compressSizeImage(path);
                    bitmap = PictureUtil.reviewPicRotate(bitmap, path);
                    headImgFile = PictureUtil.bitmapToFileJPG(bitmap, path);
                    GlideUtils.loadHeadCircularImage(PersonalInformationActivity.this, path, headImg);
                    headImgChanged = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                // Any other request code is passed to PhotoUtils with this activity as listener,
                // which is how onPhotoResult can be reached.
                PhotoUtils.setOnPhotoResultListener(this, requestCode, resultCode, data, PersonalInformationActivity.this);
                break;
        }
    }

    /**
     * 获取图片宽高
     *
     * @param path 文件全路径
     * @return 宽高数组
     */
    public static int[] getImageWidthHeight(String path) {
        // With inJustDecodeBounds, only the image header is read and no pixels are allocated;
        // outWidth and outHeight are -1 when the file cannot be decoded.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    @Override
    public void onPhotoResult(String photoPath, Bitmap photo) {
        // Keeps the text after the first "camera_photos" and appends it to the external storage
        // prefix. Example: "/x/camera_photos/a.jpg" gives "/storage/emulated/0//a.jpg". The path
        // must contain that marker, or there is no second part to read.
        String[] photoses = photoPath.split("camera_photos");
        photoFileUrl = "/storage/emulated/0/" + photoses[1];
        GlideUtils.loadHeadCircularImage(this, photoFileUrl, headImg);
        headImgFile = new File(photoFileUrl);
        headImgChanged = true;
    }

    private void doCommit() {
        // With no network, nothing is sent and the screen stays open.
        if (ToolsUtils.currentNetState(this)) {
            showProgressMy(null);
            // Sends every text field, changed or not, in one request; the avatar follows
            // separately only after this succeeds.
            mPGservice.updateProfile(cityStr, nickStr, province, sexStr, signStr, userId).subscribe(new AbsAPICallback<UpdateProfileEntivity>() {
                @Override
                protected void onResultError(ApiException ex) {
                    showToast(PersonalInformationActivity.this.getResources().getString(R.string.caozuo_fail));
                    finish();
                }

                @Override
                public void onNext(UpdateProfileEntivity updateProfileEntivity) {
                    showToast(PersonalInformationActivity.this.getResources().getString(R.string.commit_success));
                    // The local user is updated only after the server has accepted the change.
                    UserEntivity user = ToolsUtils.getUser();
                    user.setName(nickStr);
                    user.setCity(cityStr);
                    user.setSex(sexStr);
                    user.setSign(signStr);
                    user.setProvince(province);
                    user.save();
                    // With an avatar change, the progress stays visible. updataHeadImg later
                    // closes the screen, or uploadImage shows an error toast and leaves it open.
                    if (headImgChanged) {
                        uploadImage(headImgFile);
                    } else {
                        finish();
                    }

                }
            });
        }
    }

    private void initUI() {
        UserEntivity user = ToolsUtils.getUser();
        // Appending "" turns the id into the string form passed to the service calls.
        userId = user.getId() + "";
        // The literal text "null" is treated like a missing value, so the views never display it.
        if (user.getProvince() != null && !user.getProvince().equals("null")) {
            province = user.getProvince();
        } else {
            province = "";
        }
        if (user.getCity() != null && !user.getCity().equals("null")) {
            cityStr = user.getCity();
        } else {
            cityStr = "";
        }
        // Example: province "A" and city "B" show here as "AB", while onCitySelect shows them as
        // "A B".
        city.setText(province + cityStr);
        if (user.getSign() != null && !user.getSign().equals("null")) {
            signStr = user.getSign();
        } else {
            signStr = "";
        }
        sign.setText(signStr);
        if (user.getName() != null && !user.getName().equals("null")) {
            nickStr = user.getName();
        } else {
            nickStr = "";
        }
        nickName.setText(nickStr);
        if (user.getSex() != null && !user.getSex().equals("null")) {
            sexStr = user.getSex();
        } else {
            sexStr = "";
        }
        sex.setText(sexStr);
        if (user.getHeadUrl() != null && !user.getHeadUrl().equals("null")) {
            headImgStr = user.getHeadUrl();
        } else {
            headImgStr = "";
        }
        GlideUtils.loadHeadCircularImage(this, headImgStr, headImg);
    }

    public void uploadImage(final File photoFile) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Blocking upload run on this worker thread. The reply is read as JSON, and only
                // code "1" counts as success, with the URL being the first element of data.info.
                String s = HttpAssist.uploadFile(photoFile, "", false);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getString("code").equals("1")) {
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        JSONArray array = dataObject.getJSONArray("info");
                        String resultStr = array.getString(0);
                        // The URL is posted to the handler so that updataHeadImg and its view
                        // updates run on the handler's thread.
                        Message msg = handler.obtainMessage();
                        msg.what = HEAD_IMG_URL;
                        msg.obj = resultStr;
                        handler.sendMessage(msg);
                    } else {
                        hideProgress();
                        showToast(PersonalInformationActivity.this.getResources().getString(R.string.net_visit_exception));
                    }
                } catch (Exception e) {
                    // an unreadable reply, or none (null) when the upload failed
                    e.printStackTrace();
                    hideProgress();
                    showToast(PersonalInformationActivity.this.getResources().getString(R.string.net_visit_exception));
                }
            }
        }.start();
    }

    /**
     * 更新头像
     */
    public void updataHeadImg(final String tempUrl) {
        // Saves the uploaded URL on the server. On success it updates the avatar view, the
        // "headimg" preferences and the local user, then closes the screen; on error it shows the
        // message and closes as well.
        mPGservice.updateHead(tempUrl, userId).subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                hideProgress();
                showToast(ex.getDisplayMessage());
                finish();
            }

            @Override
            public void onNext(ValidateEntivity validateEntivity) {
                GlideUtils.loadHeadCircularImage(PersonalInformationActivity.this, tempUrl, headImg);
                PrefsUtils prefsUtils = new PrefsUtils(PersonalInformationActivity.this, "headimg");
                prefsUtils.put("headimg", tempUrl);
                UserEntivity user = ToolsUtils.getUser();
                user.setHeadUrl(tempUrl);
                user.save();
                hideProgress();
                finish();
            }
        });
    }

    @Override
    public void onCitySelect(String province, String city) {
        // In a Chinese locale both parts are stored. Otherwise the first value becomes the city
        // and the province is cleared; for example ("X", "Y") stores city "X" and province "".
        if (isZh()) {
            this.province = province;
            this.cityStr = city;
            this.city.setText(province + " " + city);
        } else {
            cityStr = province;
            this.province = "";
            this.city.setText(cityStr);
        }

    }

    /**
     * Writes the bitmap as PNG to headImg.png under external storage, replacing any earlier file,
     * and returns null if any step fails.
     */
    public File bitmapToFile(Bitmap bitmap) {
        File file = null;
        try {
            file = new File(Environment.getExternalStorageDirectory(), "headImg.png");
            FileOutputStream fileOutStr = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutStr);
            fileOutStr.flush();
            fileOutStr.close();
        } catch (Exception e) {
            e.printStackTrace();
            file = null;
        }
        return file;
    }

    private boolean isZh() {
        // getLanguage holds only the language part without region, so every Chinese variant yields
        // "zh" and matches.
        Locale locale = getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        if (language.endsWith("zh"))
            return true;
        else
            return false;
    }
}
