/*
 * Collects feedback text, an optional phone number and up to four images, then submits them. The
 * image grid is backed by photodatas, a bitmap list whose last entry is an add-picture placeholder
 * unless isGone marks the grid as full. files holds the chosen image files in the same order as
 * the leading bitmaps, so both lists must always change together. Tapping the placeholder requests
 * camera and storage permission, the permission callback opens the picture selector, and the
 * chosen images arrive in onActivityResult. On submit with images, they are uploaded on a worker
 * thread and the returned references are joined with commas before feedback_submit; without images
 * the text goes straight to feedback_submit.
 */
package com.cyleto.im.samim.uis.activities;

import android.Manifest;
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
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.ImageEntity;
import com.cyleto.im.samim.entities.ValidateEntivity;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.uis.adapters.SendCircleAdapter;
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

//反馈
public class FeedBackActivity extends BaseSwipeBackActivity {
    private SendCircleAdapter adapter;
    /**
     * The bitmap list behind the grid; while isGone is false, its last entry is the placeholder
     * tile.
     */
    private List<Bitmap> photodatas = new ArrayList<>();

    @BindView(R.id.grid_imag)
    GridView mGridView;

    public static void start(Activity activity, String uid) {
        Intent intent = new Intent(activity, FeedBackActivity.class);
        intent.putExtra("uid", uid);
        activity.startActivity(intent);
    }

    @BindView(R.id.edit_feed)
    EditText edit_feed;

    @BindView(R.id.edit_phone)
    EditText edit_phone;

    @BindView(R.id.txt_commit)
    TextView txt_commit;


    private PersimmionsUtils persimmionsUtils;
    private String select;
    /**
     * Set true after the picture selector opens and reset on each placeholder tap, so one tap
     * opens the selector at most once.
     */
    boolean isgo = false;

    private static final int CHOSE_PICS = 1111;


    /**
     * Holds the latest upload result; it is written from the worker thread started on submit.
     */
    private ImageEntity upload;

    /**
     * Holds the chosen image files; index i here matches bitmap i in photodatas.
     */
    private List<File> files = new ArrayList<>();

    private static final int IMAGE_SIZE = 300 * 1024;

    /**
     * True once four images fill the grid and the placeholder has been dropped.
     */
    boolean isGone = false;

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.feed_back);
    }

    private String uid = "";

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Replaces the empty default with the extra set by start; getStringExtra returns null if
        // the extra is absent.
        uid = getIntent().getStringExtra("uid");

        initPersimmions();

        // The placeholder seeds the list, so the grid starts with a single add tile.
        Bitmap bp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_addpic);

        photodatas.add(bp);

        adapter = new SendCircleAdapter(getApplicationContext(), photodatas, mGridView);

        mGridView.setAdapter(adapter);

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (photodatas.size() == 5) {
                    Toast.makeText(FeedBackActivity.this, getResources().getString(R.string.image_man_4), Toast.LENGTH_SHORT).show();
                } else if (position == photodatas.size() - 1 && !isGone) {
                    isgo = false;
                    // Request type 1 is the case handled in OnPersimmionsSuccess that opens the
                    // selector.
                    persimmionsUtils.getPersimmions(1, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE});
                } else {
                    ToolsUtils.showToast(FeedBackActivity.this,getResources().getString(R.string.long_an_delete));
                }
            }
        });

        mGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long press, so no ordinary click is fired after it.
                dialog(position);
                return true;
            }
        });

    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_feed_back;
    }

    protected void dialog(final int position) {
        // only chosen images can be deleted, not the add placeholder
        if (position < files.size()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getResources().getString(R.string.delete_ok));
            builder.setTitle(getResources().getString(R.string.tip));
            builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // The same index is removed from both lists to keep them aligned; for example,
                    // [img0, img1, placeholder] with files [f0, f1] becomes [img0, placeholder]
                    // with [f0] when position 1 is deleted.
                    photodatas.remove(position);
                    files.remove(position);
                    // A full grid had no placeholder, so removing an image opens a slot and the
                    // add tile is put back at the end.
                    if (isGone) {
                        isGone = false;
                        Bitmap bp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_addpic);
                        photodatas.add(bp);
                    }
                    adapter.notifyDataSetChanged();
                }
            });
            builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CHOSE_PICS:
                // data is null when the user leaves the selector without choosing.
                if (data != null) {
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList.size() > 0) {
                        for (int i = 0; i < selectList.size(); i++) {
                            String imgpath = selectList.get(i).getPath();
                            Log.i("info", "选择的图片路劲==" + imgpath);
                            try {
                                File getfile = new File(imgpath);
                                if (getfile.exists()) {
                                    Bitmap imgbp = ImageCheckoutUtil.getLoacalBitmap(imgpath);
                                    // The value returned by getImageSize is divided by 8 and 1024
                                    // and compared directly with IMAGE_SIZE; larger images are
                                    // only logged and not added.
                                    float kb = ImageCheckoutUtil.getImageSize(imgbp) / 8.0F / 1024.0F;
                                    if (kb > IMAGE_SIZE) {
                                        Log.i("info", "图片尺寸太大");
                                    } else {
                                        files.add(getfile);

                                        // Only a reduced thumbnail, sampled toward 300 by 300, is
                                        // shown in the grid, while the full file in files is what
                                        // gets uploaded.
                                        Bitmap newBp = BitmapUtils.decodeSampledBitmapFromFd(getfile.getPath(), 300, 300);

                                        // The last entry, which is the placeholder, is removed so
                                        // the new thumbnail lands before it; for example, [img0,
                                        // placeholder] becomes [img0, new, placeholder], but [a,
                                        // b, c, placeholder] becomes [a, b, c, new] and sets
                                        // isGone.
                                        photodatas.remove(photodatas.size() - 1);
                                        Bitmap bp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_addpic);

                                        photodatas.add(newBp);

                                        if (photodatas != null && photodatas.size() < 4) {
                                            isGone = false;
                                            photodatas.add(bp);
                                        } else {
                                            isGone = true;
                                        }
                                        adapter.notifyDataSetChanged();
                                    }
                                } else {
                                    showToast(getResources().getString(R.string.this_file_nonentity));
                                }

                            } catch (Exception e) {
                                // A failure on one image is only printed, and the loop goes on
                                // with the next selected image.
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
        // The result is forwarded so PersimmionsUtils can call OnPersimmionsSuccess or
        // OnPersimmionsFail.
        persimmionsUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void initPersimmions() {
        persimmionsUtils = new PersimmionsUtils(this, new PersimmionsUtils.PersimmionsListener() {
            @Override
            public void OnPersimmionsSuccess(int type) {
                switch (type) {
                    case 1:
                        // The flag stops a second success callback from the same tap from opening
                        // the selector again.
                        if (!isgo) {
                            PictureSelector.create(FeedBackActivity.this)
                                    .openGallery(PictureMimeType.ofImage())
                                    .maxSelectNum(4 - photodatas.size() + 1)// 最大图片选择数量
                                    .imageSpanCount(4)// 每行显示个数
                                    .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                                    .isCamera(true)// 是否显示拍照按钮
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


    @OnClick({R.id.txt_commit, R.id.pre_v_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                finish();
                break;
            case R.id.txt_commit:
                String content = edit_feed.getText().toString();
                String phone = edit_phone.getText().toString();

                // Feedback shorter than ten characters is rejected; the phone field is not
                // checked.
                if (content == null || content.length() < 10) {
                    showToast(getResources().getString(R.string.input_num_wtyj));
                } else {
                    if (files.size() > 0) {
                        showProgress(getResources().getString(R.string.commit_now), false);
                        // HttpAssist.upload returns its result directly, so it runs on a worker
                        // thread rather than on the UI thread.
                        new Thread(new Runnable() {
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

                                    // The returned references are joined with commas and no
                                    // trailing comma: ["a", "b"] gives "a,b", and a single entry
                                    // gives "a".
                                    List<String> info = upload.getData().getInfo();
                                    for (int q = 0; q < info.size(); q++) {
                                        sb.append(info.get(q));
                                        if (info.size() > 1 && q != info.size() - 1) {
                                            sb.append(",");
                                        }
                                    }
                                    feedback_submit(sb.toString(), content, phone);
                                }
                            }
                        }).start();
                    } else {
                        // Without images, an empty string is sent in place of the image
                        // references.
                        feedback_submit("", content, phone);
                    }
                }
                break;
        }
    }

    private void feedback_submit(String imags, String content, String mobile) {
        Log.i("=====", "report: ======uid=" + uid);
        // Sends the current user's id together with the uid passed to start, the text, the image
        // references and the phone number.
        PGService.getInstance().feedback_submit(ToolsUtils.getMyUserId(), uid, content, imags, mobile).subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                showToast(getResources().getString(R.string.commit_fail));
                hideProgress();
            }

            @Override
            public void onNext(ValidateEntivity sendCircleEntivity) {
                showToast(getResources().getString(R.string.commit_success));
                hideProgress();
                // Posts RESULT_REPORT_SUCCESS on the default EventBus before closing, so
                // subscribers learn that the submit succeeded.
                EventBus.getDefault().post(EventBusType.RESULT_REPORT_SUCCESS);
                finish();
            }
        });
    }

}
