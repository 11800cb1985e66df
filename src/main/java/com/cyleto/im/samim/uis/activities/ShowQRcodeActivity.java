/*
 * Shows a QR code image loaded from the URL in the "self_code_url" extra. The sure button
 * snapshots the displayed image and writes it as a PNG to a fixed file under external storage. A
 * toast reports success with the file path, or reports failure.
 */
package com.cyleto.im.samim.uis.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyleto.im.samim.R;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.GlideUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShowQRcodeActivity extends BaseSwipeBackActivity {
    @BindView(R.id.pre_v_back)
    ImageView pre_v_back;
    @BindView(R.id.image_qr)
    ImageView image_qr;
    @BindView(R.id.sure)
    Button sure;

    /**
     * Empty until initViews reads the extra. A missing extra makes it null before being passed to
     * GlideUtils.
     */
    String self_code_url = "";

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.weixin_qr_title);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        self_code_url = getIntent().getStringExtra("self_code_url");
        GlideUtils.loadImage(getApplicationContext(), self_code_url, image_qr);
    }

    @Override
    public int getContentViewId() {
        return R.layout.w_activity_show_qrcode;
    }

    @Override
    @OnClick({R.id.pre_v_back, R.id.sure})
    public void onClick(View v) {
        // The base class gets the click first, then this switch handles the two bound views.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.pre_v_back:
                scrollToFinishActivity();
                break;
            case R.id.sure:
                // The drawing cache exposes what the ImageView currently renders. createBitmap
                // copies it, so the cache can be disabled right after without losing the snapshot.
                image_qr.setDrawingCacheEnabled(true);
                Bitmap obmp = Bitmap.createBitmap(image_qr.getDrawingCache());
                image_qr.setDrawingCacheEnabled(false);
                try {
                    saveFile(obmp);
                } catch (IOException e) {
                    e.printStackTrace();
                    showToast(getResources().getString(R.string.weixin_qr_baocun_no));
                }
                break;
        }
    }

    /**
     * Each save overwrites the same pay_code.png. The IOException propagates to onClick, which
     * shows the failure toast.
     */
    public void saveFile(Bitmap bm) throws IOException {
        File dirFile = new File(Environment.getExternalStorageDirectory() + "/qrCodePay/");
        if (!dirFile.exists()) {   //如果不存在,  就先创建文件夹
            // mkdir creates only this one directory level, and its result is not checked. If it
            // fails, the FileOutputStream below throws.
            dirFile.mkdir();
        }
        File myCaptureFile = new File(Environment.getExternalStorageDirectory() + "/qrCodePay/pay_code.png");//图片名字
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
        try {
            // Encoded as PNG; the quality value is ignored for this lossless format.
            if (!bm.compress(Bitmap.CompressFormat.PNG, 80, bos)) {
                throw new IOException("Bitmap compression failed");
            }
            bos.flush();
        } finally {
            // Closing in finally releases the file even when compress fails or flush throws.
            bos.close();
        }
        // Only reached when no exception was thrown, so the success toast and the full path appear
        // only after a completed write.
        showToast(getResources().getString(R.string.weixin_qr_baocun_yes) + Environment.getExternalStorageDirectory() + "/qrCodePay/pay_code.png");
    }
}
