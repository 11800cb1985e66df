/*
 * Screen that shows an image file in a CropImageView and, on confirm, writes the cropped area back
 * over the same file as PNG. Callers open it through start, which passes the path and request code
 * as extras. The result intent carries no data, so the caller reads the file again after
 * RESULT_OK.
 */
package com.cyleto.im.samim.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.edmodo.cropper.CropImageView;
import com.cyleto.im.samim.R;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.GlideUtils;

import java.io.File;
import java.io.FileOutputStream;

public class ImageCropViewActivity extends BaseSwipeBackActivity {
    @BindView(R.id.image_bit)
    CropImageView image_bit;
    @BindView(R.id.ok)
    TextView ok;
    String path = "";
    int x = 0;
    int y = 0;
    int requestCode = 0;

    /**
     * Opened with startActivityForResult, so the caller's onActivityResult receives requestCode.
     */
    public static void start(Activity activity, String img_path, int x, int y, int requestCode) {
        Intent intent = new Intent(activity, ImageCropViewActivity.class);
        intent.putExtra("path", img_path);
        intent.putExtra("x", x);
        intent.putExtra("y", y);
        intent.putExtra("requestCode", requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected String getTitleText() {
        return "图片裁切";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        path=getIntent().getStringExtra("path");
        x=getIntent().getIntExtra("x",0);
        y=getIntent().getIntExtra("y",0);
        requestCode=getIntent().getIntExtra("requestCode",0);
        ok.setVisibility(View.VISIBLE);
        // decodeFile returns null for a missing or unreadable file, which leaves the view empty.
        image_bit.setImageBitmap(BitmapFactory.decodeFile(path));
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_image_crop_view;
    }

    @Override
    @OnClick({R.id.pre_v_back, R.id.ok})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pre_v_back:
                finish();
                break;
            case R.id.ok:
                // RESULT_OK is returned whether or not the crop was saved; a toast appears only
                // when cropping or saving throws out of this block.
                try {
                    Bitmap cropBitmap = image_bit.getCroppedImage();
                    if (cropBitmap != null) {
                        saveBitmap(cropBitmap);
                    } else {
                        Log.i("-----", "onClick: ============剪切的图片为空啊=============");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("图片剪切失败！");
                }
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    //保存图片
    public void saveBitmap(Bitmap bm) {
        File f = new File(path);
        // The original is decoded before the file is deleted, so it can be written back if saving
        // the crop fails.
        Bitmap oldBTM = BitmapFactory.decodeFile(path);

        if (f.exists()) {
            f.delete();
        }
        if (f == null) {
            f = new File(path);
        }
        try {
            FileOutputStream out = new FileOutputStream(f);
            try {
                // PNG is lossless, so Bitmap.compress ignores the quality value 60.
                bm.compress(Bitmap.CompressFormat.PNG, 60, out);
                out.flush();
            } finally {
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                // Fallback writes the original image back to the same path; if this also fails,
                // the file stays deleted.
                FileOutputStream out = new FileOutputStream(f);
                try {
                    oldBTM.compress(Bitmap.CompressFormat.PNG, 60, out);
                    out.flush();
                } finally {
                    out.close();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }
}
