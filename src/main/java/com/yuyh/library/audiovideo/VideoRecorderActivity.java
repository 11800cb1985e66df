/*
 * Shows a camera preview on a SurfaceView and records an MP4 clip with MediaRecorder into a
 * directory chosen by the caller. onResume opens the camera and onPause releases it; the preview
 * starts either in onResume, if the surface is already valid, or in surfaceCreated. The record
 * button calls startRecording or stopRecording depending on whether recorder is null.
 * releaseRecorder is the one place that stops the timer, frees the recorder and re-locks the
 * camera. Only a successful stop returns a result and finishes; recording failures delete the file
 * and leave the screen ready for another try.
 */
package com.yuyh.library.audiovideo;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.yuyh.library.R;

import java.io.File;
import java.io.IOException;

/**
 * 用后置摄像头录制小视频。点按钮开始，再点或到达最长时间时结束，以 RESULT_OK 返回，
 * 视频的绝对路径在 extra "videoUrl" 中。调用前需已获得相机和录音权限
 */
public class VideoRecorderActivity extends AppCompatActivity implements SurfaceHolder.Callback {

    /**
     * Intent extra keys shared by start, onCreate and startRecording.
     */
    private static final String EXTRA_SAVE_DIR = "saveDir";
    private static final String EXTRA_MAX_SECONDS = "maxSeconds";

    private SurfaceHolder holder;
    private TextView timeText;
    private Button recordButton;
    private Camera camera;
    private MediaRecorder recorder;
    private File videoFile;
    /**
     * Recording limit taken from the intent, 10 when absent; seconds counts the whole seconds
     * elapsed, for the label.
     */
    private int maxSeconds;
    private int seconds;
    private final Handler handler = new Handler();
    /**
     * Reposts itself every second while recording, until releaseRecorder removes it. Example with
     * maxSeconds 10: after three ticks the label reads 3s / 10s.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            seconds++;
            timeText.setText(seconds + "s / " + maxSeconds + "s");
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * 打开录制界面，视频保存在 saveDir，最长 maxSeconds 秒，结果以 requestCode 回到 activity
     */
    public static void start(Activity activity, File saveDir, int maxSeconds, int requestCode) {
        Intent intent = new Intent(activity, VideoRecorderActivity.class);
        // Only the path string is passed; startRecording rebuilds the File from it and creates the
        // directory.
        intent.putExtra(EXTRA_SAVE_DIR, saveDir.getAbsolutePath());
        intent.putExtra(EXTRA_MAX_SECONDS, maxSeconds);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.library_video_recorder);
        maxSeconds = getIntent().getIntExtra(EXTRA_MAX_SECONDS, 10);
        timeText = (TextView) findViewById(R.id.library_video_time);
        recordButton = (Button) findViewById(R.id.library_video_record);
        holder = ((SurfaceView) findViewById(R.id.library_video_preview)).getHolder();
        holder.addCallback(this);
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // recorder is non-null only from the start of a recording until releaseRecorder,
                // so it doubles as the recording flag.
                if (recorder == null) {
                    startRecording();
                } else {
                    stopRecording();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Any failure while opening or configuring the camera, including an exception from
            // open, shows a toast and closes the screen.
            camera = Camera.open();
            // Portrait preview; the recording gets the same 90 degrees through setOrientationHint.
            camera.setDisplayOrientation(90);
            // The surface may not exist yet, in which case surfaceCreated starts the preview;
            // after returning from a pause it may already be valid.
            if (holder.getSurface() != null && holder.getSurface().isValid()) {
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            }
        } catch (Exception e) {
            Toast.makeText(this, "打开相机失败", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onPause() {
        // A recording cut off by leaving the screen is discarded
        if (recorder != null) {
            // This comes before the camera release because releaseRecorder locks the camera again.
            releaseRecorder();
            videoFile.delete();
        }
        if (camera != null) {
            // Releasing in onPause frees the camera for other apps; onResume opens it again.
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // camera is null when opening failed or after onPause.
        if (camera != null) {
            try {
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    private void startRecording() {
        // A null camera means onResume failed, so the click does nothing.
        if (camera == null) {
            return;
        }
        File dir = new File(getIntent().getStringExtra(EXTRA_SAVE_DIR));
        dir.mkdirs();
        // The file name is the current time in milliseconds, so each clip gets a new file.
        videoFile = new File(dir, System.currentTimeMillis() + ".mp4");
        // The camera must be unlocked before MediaRecorder can use it; releaseRecorder locks it
        // again.
        camera.unlock();
        recorder = new MediaRecorder();
        recorder.setCamera(camera);
        // MediaRecorder needs the sources set before the output format, the encoders after it, and
        // every setting before prepare.
        recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        // 2 * 1024 * 1024 = 2,097,152 bits per second.
        recorder.setVideoEncodingBitRate(2 * 1024 * 1024);
        recorder.setOrientationHint(90);
        // Converts seconds to milliseconds, so 10 becomes 10000; reaching the limit fires the info
        // listener below.
        recorder.setMaxDuration(maxSeconds * 1000);
        recorder.setOutputFile(videoFile.getAbsolutePath());
        recorder.setPreviewDisplay(holder.getSurface());
        recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
            @Override
            public void onInfo(MediaRecorder mr, int what, int extra) {
                // The recorder stops itself at the limit; stopRecording then saves the clip and
                // returns it the same way as a manual stop.
                if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                    stopRecording();
                }
            }
        });
        try {
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            // Sets recorder back to null, so the next click tries again.
            releaseRecorder();
            videoFile.delete();
            Toast.makeText(this, "录制失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // The timer starts only after the recorder has actually started.
        seconds = 0;
        timeText.setText("0s / " + maxSeconds + "s");
        recordButton.setText("停止");
        handler.postDelayed(tick, 1000);
    }

    private void stopRecording() {
        // Called only while recorder is non-null, either from the button during recording or from
        // the recorder's own listener.
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop() fails when no frame was recorded yet
            releaseRecorder();
            videoFile.delete();
            // Returns to the idle UI; the activity stays open for another attempt.
            recordButton.setText("录制");
            timeText.setText("");
            Toast.makeText(this, "录制时间太短", Toast.LENGTH_SHORT).show();
            return;
        }
        releaseRecorder();
        // The caller reads the absolute file path from the videoUrl extra.
        setResult(RESULT_OK, new Intent().putExtra("videoUrl", videoFile.getAbsolutePath()));
        finish();
    }

    private void releaseRecorder() {
        // Stops the seconds counter before the recorder goes away.
        handler.removeCallbacks(tick);
        // reset puts the recorder back in its initial state before release; setting the field to
        // null switches the button back to start mode.
        recorder.reset();
        recorder.release();
        recorder = null;
        if (camera != null) {
            // Re-locks the camera that was unlocked for MediaRecorder.
            camera.lock();
        }
    }
}
