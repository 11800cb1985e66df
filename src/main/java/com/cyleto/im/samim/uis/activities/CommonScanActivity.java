/*
 * Reads a QR or bar code, either from the live back-camera preview or from an image the user
 * picks, and returns the decoded text to the caller. init turns the requested mode bits into ZXing
 * format hints on the shared MultiFormatReader. Once the preview surface exists, the camera is
 * opened and a one-shot preview callback hands one frame to a background decode. The decode result
 * is posted back to the main thread, which either ends the screen or re-arms the callback for the
 * next frame. The scanning flag gates that loop and is cleared by a result, by a returned image
 * pick and by releasing the camera. A picked image is decoded on the main thread through the same
 * reader, so decode serializes every use of it.
 */
package com.cyleto.im.samim.uis.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyleto.im.samim.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.yuyh.library.constant.Constant;
import com.yuyh.library.uis.activitys.BaseActivity;
import com.yuyh.library.utils.ThreadManager;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * 扫一扫：用相机或相册里的图片识别二维码/条形码（extra "ScanMode"：0x100 条形码，0x200 二维码，
 * 0x300 两者）。识别成功后以结果码 0x100 返回，内容在 extra "destid" 中
 */
public class CommonScanActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    /**
     * Result code passed to setResult on a successful decode, in place of RESULT_OK.
     */
    public static final int RESULT_SCAN = 0x100;
    /**
     * Request code for the gallery pick, matched in onActivityResult.
     */
    private static final int PICK_IMAGE = 0x101;

    Button rescan;
    ImageView scan_image;
    ImageView authorize_return;
    TextView title;
    TextView scan_hint;
    TextView tv_scan_result;

    private SurfaceHolder surfaceHolder;
    private Camera camera;
    /**
     * Shared by background frame decodes and main-thread image decodes. Its hints are set once in
     * init, and every decode goes through decode, which locks it.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * True while preview frames should keep being decoded. When false, onPreviewFrame returns
     * early and the posted runnable does not re-arm the callback.
     */
    private volatile boolean scanning;

    @Override
    public int getContentViewId() {
        return R.layout.activity_common_scan;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // A missing extra means all formats. The bits are tested separately, so with both set, QR
        // and the five 1D formats are all allowed.
        int mode = getIntent().getIntExtra(Constant.REQUEST_SCAN_MODE, Constant.REQUEST_SCAN_MODE_ALL_MODE);
        List<BarcodeFormat> formats = new ArrayList<>();
        if ((mode & Constant.REQUEST_SCAN_MODE_QRCODE_MODE) != 0) {
            formats.add(BarcodeFormat.QR_CODE);
        }
        if ((mode & Constant.REQUEST_SCAN_MODE_BARCODE_MODE) != 0) {
            formats.add(BarcodeFormat.CODE_128);
            formats.add(BarcodeFormat.CODE_39);
            formats.add(BarcodeFormat.EAN_13);
            formats.add(BarcodeFormat.EAN_8);
            formats.add(BarcodeFormat.UPC_A);
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);

        title.setText(R.string.scan_title);
        // Only the exact bar-code-only mode shows the bar hint text; combined and QR modes both
        // show the QR hint.
        scan_hint.setText(mode == Constant.REQUEST_SCAN_MODE_BARCODE_MODE ? R.string.scan_hint_bar : R.string.scan_hint_qr);
        tv_scan_result.setVisibility(View.GONE);
        rescan.setVisibility(View.GONE);
        authorize_return.setOnClickListener(this);
        scan_image.setOnClickListener(this);
        rescan.setOnClickListener(this);
        // Camera setup waits for surfaceCreated, which this callback registration leads to.
        SurfaceView preview = (SurfaceView) findViewById(R.id.capture_preview);
        surfaceHolder = preview.getHolder();
        surfaceHolder.addCallback(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.authorize_return:
                finish();
                break;
            case R.id.scan_image:
                // The chosen image comes back in onActivityResult under PICK_IMAGE.
                Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                pick.setType("image/*");
                startActivityForResult(pick, PICK_IMAGE);
                break;
            // Rescan restores the hint and re-arms the camera. If the camera failed to open,
            // startScan only sets the flag and nothing is scanned.
            case R.id.service_register_rescan:
                tv_scan_result.setVisibility(View.GONE);
                rescan.setVisibility(View.GONE);
                scan_hint.setVisibility(View.VISIBLE);
                startScan();
                break;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Camera.open() returns null when there is no back-facing camera. The next line then
            // throws and lands in the catch like any other open or preview failure, which releases
            // the camera and shows the no-camera hint.
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            // Rotates only the on-screen preview for portrait; frames passed to onPreviewFrame
            // keep the sensor orientation.
            camera.setDisplayOrientation(90);
            camera.startPreview();
            startScan();
        } catch (Exception e) {
            releaseCamera();
            scan_hint.setText(R.string.scan_no_camera);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    /**
     * Registers a one-shot callback, so each registration delivers at most one frame. The loop
     * continues only through the re-arm inside onPreviewFrame.
     */
    private void startScan() {
        scanning = true;
        if (camera != null) {
            camera.setOneShotPreviewCallback(this);
        }
    }

    /**
     * 每一帧在后台识别，识别不出时再取下一帧
     */
    @Override
    public void onPreviewFrame(final byte[] data, Camera cam) {
        // Drops a frame that arrives after a result, or after the camera was released.
        if (!scanning || camera == null) {
            return;
        }
        // The luminance source takes the first width*height bytes of data as the luminance plane.
        // For example, a 1280x720 preview uses 921,600 bytes. No crop is applied, so the whole
        // frame is searched.
        final Camera.Size size = cam.getParameters().getPreviewSize();
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                final Result result = decode(new PlanarYUVLuminanceSource(data, size.width, size.height,
                        0, 0, size.width, size.height, false));
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main thread. A hit finishes the screen. A miss re-arms only
                        // if scanning is still on and the camera still open, so the next frame is
                        // requested only after the previous one has been decoded.
                        if (result != null) {
                            onScanResult(result.getText());
                        } else if (scanning && camera != null) {
                            camera.setOneShotPreviewCallback(CommonScanActivity.this);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results without a URI are ignored. Otherwise the camera loop is
        // stopped before the picked image is decoded.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            scanning = false;
            Result result = decodeImage(data.getData());
            if (result != null) {
                onScanResult(result.getText());
            } else {
                scan_hint.setVisibility(View.GONE);
                tv_scan_result.setText(R.string.scan_none);
                tv_scan_result.setVisibility(View.VISIBLE);
                rescan.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Decodes at full resolution, so a 4000x3000 photo needs an int array of 12,000,000 pixels. A
     * null bitmap and any exception both yield null, which the caller shows as no code found.
     */
    private Result decodeImage(Uri uri) {
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            if (bitmap == null) {
                return null;
            }
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            return decode(new RGBLuminanceSource(width, height, pixels));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Locks the reader because frame decodes on the IO thread and image decodes on the main thread
     * share it. decodeWithState reuses the hints from init. Any failure, including ZXing's
     * NotFoundException when no code is present, becomes null, and reset clears per-decode state
     * either way.
     */
    private Result decode(LuminanceSource source) {
        synchronized (reader) {
            try {
                return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            } catch (Exception e) {
                return null;
            } finally {
                reader.reset();
            }
        }
    }

    /**
     * Stops the loop and puts the text on screen. It then returns the text under the extra
     * "destid" with result code RESULT_SCAN and finishes at once.
     */
    private void onScanResult(String text) {
        scanning = false;
        scan_hint.setVisibility(View.GONE);
        tv_scan_result.setText(text);
        tv_scan_result.setVisibility(View.VISIBLE);
        Intent data = new Intent();
        data.putExtra("destid", text);
        setResult(RESULT_SCAN, data);
        finish();
    }

    /**
     * The null check lets surfaceDestroyed, onDestroy and the open-failure path all call this in
     * any order. The flag and callback are cleared before release, so no further frame is taken
     * from a released camera.
     */
    private void releaseCamera() {
        scanning = false;
        if (camera != null) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onDestroy() {
        releaseCamera();
        super.onDestroy();
    }
}
