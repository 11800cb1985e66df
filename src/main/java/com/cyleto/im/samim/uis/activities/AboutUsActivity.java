/*
 * Shows the app version, opens pages for feature history, service terms and privacy, and checks
 * the server for a newer version. getVersion compares the server's dotted version with the
 * installed one and posts the result to myhandler. what 3 opens the update dialog when the user
 * tapped the version row, and what 5 only reveals the "new" badge after the silent check run from
 * initViews. Confirming the dialog starts DownUtils.downApk with myhandler. what 4 messages then
 * update a progress display and, on the value "1", open the file in the system installer, but only
 * when isSignedLikeThisApp accepts it.
 */
package com.cyleto.im.samim.uis.activities;

import com.cyleto.im.samim.nets.PGNets;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.cyleto.im.samim.R;
import com.cyleto.im.samim.constant.Constant;
import com.cyleto.im.samim.entities.VersionEntivity;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.DownUtils;
import com.yuyh.library.view.progress.SVProgressHUD;

import java.io.File;
import java.util.Arrays;

import okhttp3.OkHttpClient;

public class AboutUsActivity extends BaseSwipeBackActivity {
    private static final String TAG = "AboutUsActivity";
    @BindView(R.id.current_version)
    TextView currentVersion;
    private AlertDialog updateDialog;

    @BindView(R.id.linear_version)
    LinearLayout linear_version;
    @BindView(R.id.txt_new)
    TextView txt_new;
    @BindView(R.id.txt_service)
    TextView txt_service;
    @BindView(R.id.txt_yinsi)
    TextView txt_yinsi;
    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.about_us);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The version is appended directly after the app name, with no separator.
        String version = ToolsUtils.getVersion(this);
        currentVersion.setText(getResources().getString(R.string.app_name) + version);
        mOkHttpClient = new OkHttpClient(); //创建OkHttpClient对象
        // false makes this a silent check: a newer version only shows txt_new, never the dialog or
        // the "latest" toast.
        getVersion(false);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_about_us;
    }

    @OnClick({R.id.tv_functional_introduction, R.id.linear_version,R.id.pre_v_back, R.id.txt_service, R.id.txt_yinsi})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                finish();
                break;
            case R.id.tv_functional_introduction:
                String myUserId = ToolsUtils.getMyUserId();
                String url = "http://im.example/version/history" + "?userId=" + myUserId + "&device=1";
                MyWebViewManageActivity.start(this, 99, url);
                break;
            case R.id.linear_version:
                // true asks for the full result: the update dialog if the server is ahead,
                // otherwise a "latest version" toast.
                getVersion(true);
                break;
            case R.id.txt_service:
                MyWebViewManageActivity.start(this, 100, PGNets.SERVER + "wmsMobile/doc?name=Service");
                break;
            case R.id.txt_yinsi:
                MyWebViewManageActivity.start(this, 100, PGNets.SERVER + "wmsMobile/doc?name=priv");
                break;
        }
    }

    /**
     * 获取版本  是否检查更新
     */
    public void getVersion(final boolean istrue) {

        // The result arrives in onNext. Errors are only logged in onResultError, so a failed
        // manual check shows the user nothing.
        PGService.getInstance().getVersion()
                .subscribe(new AbsAPICallback<VersionEntivity>() {
                    @Override
                    public void onNext(VersionEntivity versionEntivity) {

                        Log.i(TAG, "onNext: ======getVersions====="+versionEntivity.getVersions());
                        try {
                            // An empty or missing version string skips the comparison entirely, so
                            // neither the badge nor any toast appears.
                            if (versionEntivity != null && versionEntivity.getVersions() != null && !TextUtils.isEmpty(versionEntivity.getVersions())) {
                                String versions = versionEntivity.getVersions();
                                //服务器版本号
                                String[] vserionNum = versions.split("[.]");
                                //App版本号
                                String version =  ToolsUtils.getVersion(AboutUsActivity.this);
                                // webVersionNum holds the installed version's parts and vserionNum
                                // the server's. Splitting on a literal dot turns "1.10.2" into 1,
                                // 10, 2, and the parts are later compared as numbers, not text.
                                String[] webVersionNum = version.split("[.]");

                                Log.i(TAG, "onNext: ======getVersions===001=="+new Gson().toJson(vserionNum));
                                Log.i(TAG, "onNext: ======getVersions===00101=="+new Gson().toJson(webVersionNum));
                                if (vserionNum != null && vserionNum.length > 0) {
                                Log.i(TAG, "onNext: ======getVersions===002==");
                                if (webVersionNum != null) {
                                    Log.i(TAG, "onNext: ======getVersions===003==");
                                    // Walks the server's parts from left to right. A smaller
                                    // installed part means an update, a larger one ends the walk
                                    // as up to date, and equal parts move on. E.g. server 1.3
                                    // against app 1.2.9: 1 equals 1, then 2 < 3, so an update is
                                    // reported.
                                    for (int i = 0; i < vserionNum.length; i++) {
                                        Log.i(TAG, "onNext: ======getVersions===004==");
                                        // The installed version has run out of parts while the
                                        // server still has more, e.g. server 1.2.1 against app
                                        // 1.2, so the server counts as newer. An app with extra
                                        // parts, such as 1.2.1 against server 1.2, ends the loop
                                        // with no update.
                                        if (webVersionNum.length <= i) {
                                            Log.i(TAG, "onNext: ======getVersions===005==");
                                            Message message = new Message();
                                            if(istrue) {
                                                message.what = 3;
                                                message.obj = versionEntivity;
                                            }else{
                                                message.what = 5;
                                            }
                                            myhandler.sendMessage(message);

                                            return;
                                        }else {
                                            Log.i(TAG, "onNext: ======getVersions===006==");
                                            // Integer.parseInt throws on a non-numeric part such
                                            // as "2-beta". The catch below swallows it, so such a
                                            // check ends silently.
                                            int i1 = Integer.parseInt(webVersionNum[i]);
                                            int i2 = Integer.parseInt(vserionNum[i]);
                                            if (i1 < i2) {
                                                Message message = new Message();
                                                if(istrue) {
                                                    message.what = 3;
                                                    message.obj = versionEntivity;
                                                }else{
                                                    message.what = 5;
                                                }
                                                myhandler.sendMessage(message);
                                                return;
                                            }
                                            if (i1 > i2) {
                                                break;
                                            }
                                        }

                                        Log.i(TAG, "onNext: ======getVersions===007==");
                                    }
                                    // Reached when every server part matched or an installed part
                                    // was larger. Only the manual check tells the user.
                                    if (istrue)
                                        showToast("已是最新版本");
                                }
                            }
                            }
                        } catch (Exception e) {
                            Log.i(TAG, "onNext: ======getVersions===008==");
                            e.printStackTrace();
                        }
                    }

                    //当API发生错误回调的方法
                    @Override
                    protected void onResultError(ApiException ex) {
                        Log.i("info", "版本获取失败" + ex.getCode() + ex.getDisplayMessage());
                    }


                });
    }

    private void showUpdateDialog(final VersionEntivity versionEntivity) {
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_version_updata, null);
        TextView cancel = (TextView) inflate.findViewById(R.id.update_cancel);
        TextView confirm = (TextView) inflate.findViewById(R.id.update_commit);
        TextView tvVersion = (TextView) inflate.findViewById(R.id.version);
        View partition =  inflate.findViewById(R.id.partition);
        tvVersion.setText(getResources().getString(R.string.have_usable_new_vsesion_V) + versionEntivity.getVersions());
        // Cancel and its divider are hidden and the dialog is not cancelable, so confirm is the
        // only way to close it.
        cancel.setVisibility(View.GONE);
        partition.setVisibility(View.GONE);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first. With no URL in the response, confirm just closes the dialog and
                // nothing is downloaded.
                updateDialog.dismiss();
                if (versionEntivity.getUrl() != null && !TextUtils.isEmpty(versionEntivity.getUrl())) {
                    SVProgressHUD.showWithProgress(AboutUsActivity.this, "进度 0%", SVProgressHUD.SVProgressHUDMaskType.Black);
                    // The file is named SAMIM.apk, the same name the what 4 branch opens under
                    // Constant.APK_URL.
                    DownUtils.downApk(mOkHttpClient, versionEntivity.getUrl(), "SAMIM.apk", myhandler, AboutUsActivity.this);
                }
            }
        });
        updateDialog = new AlertDialog.Builder(this).setView(inflate).create();
        updateDialog.setCancelable(false);
        updateDialog.show();
        // The attributes are changed after show(). E.g. on a 1080-pixel-wide display the width
        // becomes (int)(1080 * 0.85) = 918 pixels.
        WindowManager.LayoutParams p = updateDialog.getWindow().getAttributes();
        Display d = getWindowManager().getDefaultDisplay();  //为获取屏幕宽、高
        p.width = (int) ( d.getWidth() * 0.85);    //宽度设置为屏幕的0.85
        updateDialog.getWindow().setAttributes(p);
    }

    /**
     * Created with no Looper argument, so it binds to the thread that constructs the activity. The
     * version check's results reach views only through this handler.
     */
    private Handler myhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 3:
                    VersionEntivity versionEntivity = (VersionEntivity) msg.obj;
                    if (versionEntivity != null)
                        showUpdateDialog(versionEntivity);
                    break;
                // 5 and 6 both only reveal txt_new. The try keeps a failure here from escaping
                // handleMessage.
                case 5:
                    try{
                        txt_new.setVisibility(View.VISIBLE);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                   break;
                case 6:
                    try{
                        txt_new.setVisibility(View.VISIBLE);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case 4:
                    // On "1" the progress HUD is closed and its bar reset to 0 before the
                    // installer opens, so a later download starts from an empty bar.
                    if (msg.obj.equals("1")) {
                        SVProgressHUD.dismiss(AboutUsActivity.this);
                        SVProgressHUD.getProgressBar(AboutUsActivity.this).setProgress(0);
                        File file = new File(Constant.APK_URL, "SAMIM.apk");
                        // The file goes to the installer only when it is an archive for this same
                        // package, signed like the installed app. Otherwise nothing happens and no
                        // message is shown.
                        if (file != null && isSignedLikeThisApp(file)) {
                            Intent intent = new Intent();
                            // FLAG_ACTIVITY_NEW_TASK lets the installer start in its own task. The
                            // file Uri is passed to ACTION_VIEW with the APK MIME type.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                            startActivity(intent);
                        }
                    } else {
                        // Any other obj is read as a float percentage for the label, e.g. "42.5"
                        // shows "进度 42.5%". arg1 sets the bar.
                        SVProgressHUD.getProgressBar(AboutUsActivity.this).setProgress(msg.arg1);
                        SVProgressHUD.setText(AboutUsActivity.this, "进度 " + Float.parseFloat(msg.obj.toString()) + "%");
                    }
                    break;
            }

        }
    };
    private OkHttpClient mOkHttpClient;

    /**
     * Returns true only when the archive parses, has at least one signature, names this app's
     * package and carries signatures equal to the installed app's. Arrays.equals compares element
     * by element in order, so the same certificates in a different order do not match.
     */
    private boolean isSignedLikeThisApp(File apk) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null) {
                return false;
            }
            return getPackageName().equals(archive.packageName)
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }
}
