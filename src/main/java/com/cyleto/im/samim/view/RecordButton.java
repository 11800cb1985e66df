/*
 * A press-and-hold voice recorder button. ACTION_DOWN starts a MediaRecorder that writes AMR-NB to
 * a file. Sliding the finger more than 100 pixels above the button's top edge switches to cancel
 * mode, and lifting either keeps the file or deletes it. The recorder field is the shared state:
 * it is non-null only while a recording runs. finishRecord, cancelRecord and the max-time runnable
 * all check it, so whichever runs first does the work and later calls return early. Recordings
 * shorter than minIntervalTime are deleted with a toast. The listener hears each touch phase and
 * the path of every kept file.
 */
package com.cyleto.im.samim.view;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Toast;

import java.io.File;

/**
 * 按住说话的录音按钮：按下开始录音，上滑取消，松开结束；录满最长时间自动结束，短于最短时间的录音丢弃
 */
public class RecordButton extends AppCompatButton {

    public interface OnFinishedRecordListener {
        void onFinishedRecord(String audioPath);

        void readCancel();

        void noCancel();

        void onActionDown();

        void onActionUp();

        void onActionMove();
    }

    /**
     * Distance in pixels above the view's top edge, since event Y is relative to the view. E.g. Y
     * = -150 enters cancel mode, while Y = -50 does not.
     */
    private static final int CANCEL_DISTANCE = 100;

    private String savePath;
    private String prefix = "";
    private String saveName;
    /**
     * Milliseconds; after this the posted maxTimeReached ends the recording as if the finger had
     * been lifted.
     */
    private int maxIntervalTime = 60 * 1000;
    private int minIntervalTime = 1000;
    private String tooShortToastMessage = "录音时间太短";
    private OnFinishedRecordListener listener;

    private MediaRecorder recorder;
    /**
     * Full path of the current recording, built in startRecord and kept after the recorder is
     * released so finishRecord and cancelRecord can report or delete it.
     */
    private String fileName;
    private long startTime;
    private boolean canceling;
    /**
     * Bound to the main looper so the max-time callback runs on the UI thread, where it changes
     * the button text and shows toasts.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Posted in startRecord and removed in releaseRecorder. When it fires it finishes normally, so
     * a later ACTION_UP finds recorder null and only notifies onActionUp.
     */
    private final Runnable maxTimeReached = new Runnable() {
        @Override
        public void run() {
            finishRecord();
        }
    };

    public RecordButton(Context context) {
        super(context);
        setText("按住 说话");
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("按住 说话");
    }

    public RecordButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setText("按住 说话");
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    /**
     * 固定文件名；不设时每次录音用 前缀 + 时间.amr
     */
    public void setSaveName(String saveName) {
        this.saveName = saveName;
    }

    public void setMaxIntervalTime(int maxIntervalTime) {
        this.maxIntervalTime = maxIntervalTime;
    }

    public void setMinIntervalTime(int minIntervalTime) {
        this.minIntervalTime = minIntervalTime;
    }

    public void setTooShortToastMessage(String tooShortToastMessage) {
        this.tooShortToastMessage = tooShortToastMessage;
    }

    public void setOnFinishedRecordListener(OnFinishedRecordListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startRecord();
                if (listener != null) {
                    listener.onActionDown();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Skips cancel tracking when startRecord failed or the time limit has already
                // finished the recording.
                if (recorder == null) {
                    return true;
                }
                boolean cancel = event.getY() < -CANCEL_DISTANCE;
                // The text and the readCancel/noCancel callbacks change only when the threshold is
                // crossed, not on every move event.
                if (cancel != canceling) {
                    canceling = cancel;
                    setText(cancel ? "松开手指 取消发送" : "松开 结束");
                    if (listener != null) {
                        if (cancel) {
                            listener.readCancel();
                        } else {
                            listener.noCancel();
                        }
                    }
                }
                if (listener != null) {
                    listener.onActionMove();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A system ACTION_CANCEL discards the recording even if the finger never slid up.
                if (canceling || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    cancelRecord();
                } else {
                    finishRecord();
                }
                if (listener != null) {
                    listener.onActionUp();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void startRecord() {
        // Without savePath, files go to the app's internal files directory; savePath is used
        // exactly as given, and mkdirs creates it when missing.
        String dir = savePath == null ? getContext().getFilesDir().getAbsolutePath() + File.separator : savePath;
        new File(dir).mkdirs();
        // A fixed saveName makes every recording overwrite the same file. Otherwise the name is
        // prefix + current millis + ".amr", e.g. prefix "v" and millis 12345 give v12345.amr.
        fileName = new File(dir, saveName != null ? saveName : prefix + System.currentTimeMillis() + ".amr").getPath();
        canceling = false;
        setText("松开 结束");
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(fileName);
            recorder.prepare();
            recorder.start();
            // elapsedRealtime is unaffected by wall-clock changes, so the duration check stays
            // correct.
            startTime = SystemClock.elapsedRealtime();
            handler.postDelayed(maxTimeReached, maxIntervalTime);
        } catch (Exception e) {
            e.printStackTrace();
            releaseRecorder();
            setText("按住 说话");
            Toast.makeText(getContext(), "无法录音，请检查录音权限", Toast.LENGTH_SHORT).show();
        }
    }

    private void finishRecord() {
        if (recorder == null) {
            return;
        }
        // Duration is taken before release, so the time stop() takes is not counted.
        long duration = SystemClock.elapsedRealtime() - startTime;
        releaseRecorder();
        setText("按住 说话");
        // E.g. with the default 1000 ms minimum, a 700 ms press deletes the file and shows
        // tooShortToastMessage instead of calling onFinishedRecord.
        if (duration < minIntervalTime) {
            new File(fileName).delete();
            Toast.makeText(getContext(), tooShortToastMessage, Toast.LENGTH_SHORT).show();
            return;
        }
        if (listener != null) {
            listener.onFinishedRecord(fileName);
        }
    }

    private void cancelRecord() {
        if (recorder == null) {
            return;
        }
        releaseRecorder();
        setText("按住 说话");
        new File(fileName).delete();
    }

    /**
     * Removes the max-time callback first, so it cannot fire after an early finish or cancel.
     * stop() can throw when almost nothing was captured; that is logged and ignored so release()
     * still runs.
     */
    private void releaseRecorder() {
        handler.removeCallbacks(maxTimeReached);
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            recorder.release();
            recorder = null;
        }
    }
}
