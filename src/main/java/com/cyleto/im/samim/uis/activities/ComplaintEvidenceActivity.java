/*
 * Builds a complaint for the target uid, flagged by isGroup, from up to nine gallery images and a
 * set of chat records picked on another screen, then submits it. photodatas backs the grid and
 * normally ends with a plus placeholder bitmap. files holds the chosen image files in the same
 * order without that placeholder, so any index below files.size() refers to the same image in both
 * lists. isGone marks that the placeholder is absent because the grid is full. Submitting first
 * uploads the files, joins the returned names with commas and passes them with the record
 * selection to report.
 */
package com.cyleto.im.samim.uis.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.ImageEntity;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.uis.adapters.SendCircleAdapter;
import com.cyleto.im.samim.uis.beans.ReportResultBean;
import com.cyleto.im.samim.utils.BitmapUtils;
import com.cyleto.im.samim.utils.HttpAssist;
import com.cyleto.im.samim.utils.ImageCheckoutUtil;
import com.cyleto.im.samim.utils.PersimmionsUtils;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.EventBusType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ComplaintEvidenceActivity extends BaseSwipeBackActivity{
    @BindView(R.id.grid_imag)
    GridView mGridView;                //图片GridView
    @BindView(R.id.txt_commit)
    TextView txt_commit;              //提交按钮
    private SendCircleAdapter adapter;        //展示图片的适配器
    @BindView(R.id.txt_right_content)
    TextView txt_right_content;
    @BindView(R.id.relative_session)
    RelativeLayout relative_session;
    /**
     * Count of chosen records, filled from the record-picker result; submission is refused while
     * it is zero or less.
     */
    private int selectNum;//选择的记录
    /**
     * Record selection string exactly as returned by the record picker, passed unchanged to
     * report.
     */
    private String select;//选择的记录列表

    /**
     * Grid bitmaps; the last entry is the plus placeholder unless isGone is true.
     */
    private List<Bitmap> photodatas = new ArrayList<>();
    /**
     * Chosen image files, index-aligned with the non-placeholder entries of photodatas.
     */
    private List<File> files = new ArrayList<>();
    private PersimmionsUtils persimmionsUtils;
    /**
     * Upper limit compared against the image size after it is divided by 8 and then by 1024.
     */
    private static final int IMAGE_SIZE = 307200;
    private final static int CHOSE_PICS = 1111;   //选择更多的图片返回值
    private ImageEntity upload;
    /**
     * Set to false before each permission request and to true after the first success, so one tap
     * opens the gallery at most once even if the success callback fires again.
     */
    boolean isgo = false;
    boolean isGone = false;
    private String uid = "";
    private int isGroup = 1;
    /**
     * The extras written here are read back by initViews; a missing isGroup there falls back to 1.
     */
    public static void start(Activity activity, String uid, int isGroup) {
        Intent intent = new Intent(activity, ComplaintEvidenceActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("isGroup", isGroup);
        activity.startActivity(intent);
    }
    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.complaint);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        isGroup = getIntent().getIntExtra("isGroup", 1);
        uid = getIntent().getStringExtra("uid");
        initPersimmions();
        // The grid starts with only the placeholder, so the first tap at position 0 opens the
        // picker.
        Bitmap bp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_addpic);//加号占位图
        photodatas.add(bp);
        adapter = new SendCircleAdapter(getApplicationContext(), photodatas, mGridView);
        mGridView.setAdapter(adapter);         //显示图片的gridview
        //进入图片选择
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // A grid of ten entries counts as full and only shows the limit toast.
                if (photodatas.size() == 10) {
                    Toast.makeText(ComplaintEvidenceActivity.this, getResources().getString(R.string.image_man_9), Toast.LENGTH_SHORT).show();
                } else if (position == photodatas.size() - 1 && !isGone) {               //检测权限
                    isgo = false;
                    persimmionsUtils.getPersimmions(1, new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"});
                } else { //图片删除
                    ToolsUtils.showToast(ComplaintEvidenceActivity.this,getResources().getString(R.string.long_an_delete));
                }
            }
        });
        //长按时出现dialog
        mGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long l) {
                // Returning true consumes the long press, so the item click listener does not also
                // fire for it.
                dialog(position);
                return true;
            }
        });
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_complaint_evidence;
    }


    //删除图片的dialog
    protected void dialog(final int position) {
        // 加号占位图不可删除
        if (position >= files.size()) {
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(ComplaintEvidenceActivity.this);
            builder.setMessage(getResources().getString(R.string.delete_image_ok));
            builder.setTitle(getResources().getString(R.string.tip));
            builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Removing the same index from both lists keeps them aligned.
                    photodatas.remove(position);
                    files.remove(position);
                    // A full grid had no placeholder; deleting frees a slot, so the placeholder is
                    // appended again at the end.
                    if (isGone) {
                        isGone = false;
                        Bitmap bp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_addpic);//加号占位图
                        photodatas.add(bp);
                    }
                    adapter.notifyDataSetChanged();//刷新列表
                }
            });
            builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();//不删除
                }
            });
            builder.create().show();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only resultCode 10 carries a record selection; any other code leaves the previous
            // selection and count in place.
            case 1001:
                if (resultCode==10) {
                    selectNum=data.getIntExtra("selectNum", 0);
                    select=data.getStringExtra("select");
                    txt_right_content.setText(selectNum+getResources().getString(R.string.jilu_geshu));
                }
                break;
            case CHOSE_PICS:
                if (data != null) {
                    // Each picked image is handled on its own; an exception is caught per image,
                    // so one bad file does not stop the rest.
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList.size()>0) {
                        for (int i = 0; i < selectList.size(); i++) {
                            String imgpath = selectList.get(i).getPath();
                            Log.i("info", "选择的图片路劲==" + imgpath);
                            try {
                                File getfile = new File(imgpath);
                                if (getfile.exists()) {
                                    int size = ImageCheckoutUtil.getImageSize(ImageCheckoutUtil.getLoacalBitmap(imgpath));
                                    // Example: a reported size of 81920 gives 81920 / 8 / 1024 =
                                    // 10, which is under the limit, so the image is kept.
                                    if ((size / 8f)/1024f>(IMAGE_SIZE)) {//图片过大则不上传
                                        Log.i("info", "图片尺寸太大");
                                    } else { //选择大小合适的图片
                                        // Decodes a downsampled copy at about 300 by 300 for the
                                        // thumbnail; null means the file could not be decoded, and
                                        // it is then not added to files.
                                        Bitmap newBp = BitmapUtils.decodeSampledBitmapFromFd(getfile.getPath(), 300, 300);
                                        if (newBp == null) {
                                            showToast("图片已损坏！");
                                        } else {
                                            files.add(getfile);
                                            // Example: with 8 images plus the placeholder (size
                                            // 9), removing the placeholder and adding the image
                                            // gives 9. That is not below 9, so no placeholder is
                                            // re-added and isGone becomes true. From the starting
                                            // size 1 the result is [image, placeholder].
                                            photodatas.remove(photodatas.size() - 1);//移除最后一个加号
                                            Bitmap bp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_addpic);//加号占位图
                                            photodatas.add(newBp);
                                            if (photodatas != null && photodatas.size() < 9) {//只能添加9张图片
                                                isGone = false;
                                                photodatas.add(bp);
                                            } else {
                                                isGone = true;
                                            }
                                            adapter.notifyDataSetChanged();//刷新列表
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
                break;
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets PersimmionsUtils decide between OnPersimmionsSuccess and
        // OnPersimmionsFail.
        persimmionsUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void initPersimmions() {
        persimmionsUtils = new PersimmionsUtils(ComplaintEvidenceActivity.this, new PersimmionsUtils.PersimmionsListener() {
            @Override
            public void OnPersimmionsSuccess(int type) {
                switch (type) {
                    case 1:
                        if (!isgo) {
                            PictureSelector.create(ComplaintEvidenceActivity.this)
                                    .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                                    .maxSelectNum(9-photodatas.size()+1)// 最大图片选择数量 int
                                    .imageSpanCount(4)// 每行显示个数 int
                                    .selectionMode(2)// 多选
                                    .isCamera(true)// 是否显示拍照按钮 ture or false
                                    .forResult(CHOSE_PICS);
                        }
                        isgo = true;
                        break;

                }
            }
            @Override
            public void OnPersimmionsFail(int type, int pos, String persimmion) {
                showToast(getResources().getString(R.string.no_pawr_nouse));
            }
        });
    }

    @OnClick({R.id.txt_commit,  R.id.relative_session})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                finish();
                break;
            case R.id.txt_commit:
                // Records are required; images are optional.
                if(selectNum<=0) {
                    showToast(getResources().getString(R.string.must_commit_jilu));
                    break;
                }
                if(files.size()>0) {
                    showProgress(getResources().getString(R.string.commit_now), false);
                    // HttpAssist.upload returns its result synchronously, so it runs on a worker
                    // thread while the progress dialog is shown.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            upload = HttpAssist.upload(files);
                            StringBuffer sb = new StringBuffer("");
                            // A failed upload hides the progress, posts the toast to the UI thread
                            // and sends no report.
                            if (upload == null) {
                                Log.i("info", "图片上传失败");
                                hideProgress();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showToast("图片上传失败");
                                    }
                                });
                            } else {
                                List<String> info = upload.getData().getInfo();
                                // Joins without a trailing comma: ["a","b","c"] gives "a,b,c", and
                                // a single entry gives just "a".
                                for (int q = 0; q < info.size(); q++) {
                                    sb.append(info.get(q));
                                    if (info.size() > 1&&q!=info.size()-1) {
                                        sb.append(",");
                                    }
                                }
                                // report is started from this worker thread, not the UI thread.
                                report(sb.toString());
                            }
                        }
                    }).start();
                }else{
                    // With no images, the upload step is skipped and an empty image string is
                    // sent.
                    report("");
                }
                break;
            case R.id.relative_session:
                // Opens the record picker for the same uid and isGroup; its selection arrives in
                // the case 1001 branch of onActivityResult.
                ChatHistoryEvidenceActivity.start(this,uid,isGroup);
                break;
        }
    }
    /**
     * Sends the report for uid with the comma-joined image list and the chosen records; on success
     * posts the integer event RESULT_REPORT_SUCCESS on EventBus and closes the screen, on error shows a failure
     * toast and stays open.
     */
    private void report(String imags) {
        Log.i("=====", "report: ======uid="+uid);
        PGService.getInstance()
                .report(ToolsUtils.getMyUserId(), uid, isGroup + "", imags,select)
                .subscribe(new AbsAPICallback<ReportResultBean>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(getResources().getString(R.string.commit_fail));
                        hideProgress();
                    }

                    @Override
                    public void onNext(ReportResultBean sendCircleEntivity) {
                        showToast(getResources().getString(R.string.commit_success));
                        hideProgress();
                        EventBus.getDefault().post(EventBusType.RESULT_REPORT_SUCCESS);
                        finish();
                    }
                });
    }
}
