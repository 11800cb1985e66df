/*
 * Turns the trimmed text from the input field into a QR code image. When the combined button is
 * pressed, it also makes a CODE_128 bar code image from the same text.
 */
package com.cyleto.im.samim.uis.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.zxing.encode.EncodingHandler;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

/**
 * 生成码：把输入的文字生成二维码；“生成二维码和条形码”同时生成条形码（条形码只能是 ASCII 文字）
 */
public class CreateCodeActivity extends BaseSwipeBackActivity {

    EditText etCodeKey;
    Button btnCreateCode;
    ImageView iv2Code;
    ImageView ivBarCode;

    @Override
    public int getContentViewId() {
        return R.layout.activity_create_code;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.create_code_title);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    /**
     * Empty input only shows a toast. A QR failure shows a toast and returns before the bar code
     * image is cleared, so any earlier bar code stays on screen.
     */
    public void clickListener(View view) {
        String key = etCodeKey.getText().toString().trim();
        if (TextUtils.isEmpty(key)) {
            showToast(getString(R.string.create_code_empty));
            return;
        }
        // The size is 200 dp in pixels. At density 3.0 the QR is 600 px and the bar code 900 x 300
        // px.
        int size = (int) (200 * getResources().getDisplayMetrics().density);
        try {
            iv2Code.setImageBitmap(EncodingHandler.create2Code(key, size));
        } catch (Exception e) {
            showToast(getString(R.string.qrcode_fail));
            return;
        }
        // Clearing first means a press of any other button leaves no earlier bar code beside the
        // new QR.
        ivBarCode.setImageBitmap(null);
        if (view.getId() == R.id.btn_create_code_and_img) {
            try {
                // A text that CODE_128 cannot encode shows a toast but keeps the QR image already
                // set.
                ivBarCode.setImageBitmap(createBarCode(key, size * 3 / 2, size / 2));
            } catch (Exception e) {
                showToast(getString(R.string.create_code_bar_fail));
            }
        }
    }

    /**
     * ZXing may return a matrix of a different size than requested, so width and height are read
     * back from it. Each set module becomes an opaque black pixel and every other one opaque
     * white.
     */
    private static Bitmap createBarCode(String content, int width, int height) throws Exception {
        BitMatrix matrix = new MultiFormatWriter().encode(content, BarcodeFormat.CODE_128, width, height);
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
