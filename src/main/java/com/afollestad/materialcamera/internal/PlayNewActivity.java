/*
 * Plays one video in a full-screen VideoView and lets a long press save that video to the device's
 * media library. onCreate calls initVideoPlay, which reads the "videoUrl" intent extra, starts a
 * spinning loading image, and asks FileUtil.getVideoPlay for a playable path, falling back to the
 * raw URL on error. The prepare, info and completion callbacks then hide the spinner, fill the
 * total-time label through setTime, and reveal the play button when playback ends. A main-thread
 * Handler drives a 500 ms position-polling loop that onDestroy cancels. Saving runs
 * HttpAssist.fileDown on a worker thread, then registers the returned file with MediaStore or the
 * media scanner on the UI thread.
 */
package com.afollestad.materialcamera.internal;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.afollestad.materialcamera.R;
import com.afollestad.materialcamera.util.MyDialog;
import com.yuyh.library.utils.DownLoadListener;
import com.yuyh.library.utils.FileUtil;
import com.yuyh.library.utils.HttpAssist;

import java.io.File;

public class PlayNewActivity extends Activity {

    /**
     * Stays empty unless the intent carries a non-empty "videoUrl" extra; the same value is reused
     * by the OnError fallback and the save dialog.
     */
    protected String videoUrl = "";
    private VideoView videoView;
    private RelativeLayout relativeLayout;
    private RelativeLayout controller;
    private TextView current;
    private TextView total;
    /**
     * Last position logged by the polling loop, in milliseconds, so an unchanged position is not
     * logged again.
     */
    private long lastPosition = 0;
    private ImageView img_loading;
    private ImageView img_play;
    private RelativeLayout relative;
    /**
     * Bound to the main looper, so the polling runnable runs on the UI thread where VideoView may
     * be queried.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qiniu_activity_play);
        initVideoPlay();
    }

    /**
     * Seeks back to zero only if playback has already moved past the start; at position 0 the call
     * does nothing.
     */
    public void restart(View view) {
        Log.e("lzf_video", "重新开始");
        if (null != videoView && videoView.getCurrentPosition() > 0) {
            videoView.seekTo(0);
            videoView.start();
        }
    }

    public void start(View view) {
        Log.e("lzf_video", "开始");
        if (null != videoView && !videoView.isPlaying()) {
            videoView.start();
        }
    }

    /**
     * The pause and start handlers check isPlaying first, so a repeated tap has no effect.
     */
    public void pause(View view) throws InterruptedException {
        Log.e("lzf_video", "暂停");
        if (null != videoView && videoView.isPlaying()) {
            videoView.pause();
        }
    }

    /**
     * Builds the whole playback screen and must run after setContentView, because every
     * findViewById here depends on that layout.
     */
    private void initVideoPlay() {
        // An absent or empty extra leaves videoUrl empty, which later takes the toast branch
        // instead of loading.
        if (getIntent() != null && getIntent().getStringExtra("videoUrl") != null && !getIntent().getStringExtra("videoUrl").equals("")) {
            videoUrl = getIntent().getStringExtra("videoUrl");
        }
        videoView = findViewById(R.id.videoView);
        relative = findViewById(R.id.relative);
        relative.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showSetPSWdialog();
                return true;
            }
        });
        // The container and the video view share one long-press handler, so a press on either
        // opens the save dialog.
        videoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showSetPSWdialog();
                return true;
            }
        });
        controller = findViewById(R.id.controller);
        controller.setVisibility(View.GONE);

        current = (TextView) findViewById(R.id.current);
        total = (TextView) findViewById(R.id.total);
        img_play = (ImageView) findViewById(R.id.record_play);
        // Kept disabled until the completion listener enables it, so it cannot be tapped while the
        // first playback is loading.
        img_play.setEnabled(false);
        img_loading = (ImageView) findViewById(R.id.img_loading);
        // The rotation runs until a rendering-start or prepared event, or onDestroy, clears it.
        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_loading);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        if (operatingAnim != null) {
            img_loading.startAnimation(operatingAnim);
        }

        img_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != videoView) {
                    videoView.start();
                    img_play.setVisibility(View.GONE);
                }

            }
        });

        if (videoUrl != null && !videoUrl.equals("")) {
            // The listener's callbacks are wrapped in runOnUiThread, because VideoView must be
            // driven from the main thread even if the listener is called elsewhere.
            FileUtil.getVideoPlay(videoUrl, new DownLoadListener() {
                @Override
                public void OnSuccess(String path) {
                    //播放
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            videoView.setVideoURI(Uri.parse(path));
                            videoView.start();

                        }
                    });
                }

                // If no path is produced, the original URL is handed directly to VideoView, so
                // remote streaming still has a chance.
                @Override
                public void OnError() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            videoView.setVideoURI(Uri.parse(videoUrl));
                            videoView.start();

                        }
                    });
                }
            });
        } else {
            // With no URL nothing is loaded, yet the polling loop below is still started and keeps
            // running until onDestroy.
            Toast.makeText(this, "视频地址错误", Toast.LENGTH_SHORT).show();
        }


        // Keeps polling and logs the playback position while the video is playing
        final Runnable runnable = new Runnable() {

            @Override
            public void run() {
                try {
                    if (videoView != null && videoView.isPlaying()) {
                        if (videoView.getCurrentPosition() != 0 && videoView.getCurrentPosition() != lastPosition) {
                            Log.e("lzf_thread", "CurrentPosition  " + videoView.getCurrentPosition());
                            lastPosition = videoView.getCurrentPosition();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Re-posting itself, even after an exception, keeps the loop alive at a 500 ms
                // period until its callbacks are removed.
                handler.postDelayed(this, 500);
            }
        };

        // Starts the loop at once, before the video is prepared; isPlaying stays false until
        // playback begins, so nothing is logged before then.
        handler.post(runnable);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // On API 16 and later the spinner stays until the first frame is actually rendered
                // rather than when the player is merely prepared, which avoids showing a black
                // frame.
                if (Build.VERSION.SDK_INT >= 16) {
                    mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                        @Override
                        public boolean onInfo(MediaPlayer mp, int what, int extra) {
                            if (MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START == what) {
                                img_loading.setVisibility(View.GONE);
                                img_loading.clearAnimation();
                                Log.e("lzf_onPrepared", videoView.getWidth() + " " + videoView.getHeight() + "  " + videoView.getRotation());
                                if (videoView.getDuration() != 0) {
                                    // getDuration is in milliseconds, so dividing by 1000 gives
                                    // whole seconds for setTime; 125000 ms becomes 125 and is
                                    // shown as "00:02:05".
                                    total.setText(setTime(videoView.getDuration() / 1000));
                                }
                                // Removing before posting leaves exactly one polling chain,
                                // instead of a second loop beside the one started at setup.
                                handler.removeCallbacks(runnable);
                                handler.post(runnable);

                            }
                            // Returning true marks every info event as handled, not only rendering
                            // start.
                            return true;
                        }
                    });
                } else {
                    img_loading.setVisibility(View.GONE);
                    img_loading.clearAnimation();
                    Log.e("lzf_onPrepared", videoView.getWidth() + " " + videoView.getHeight() + "  " + videoView.getRotation());
                    if (videoView.getDuration() != 0) {
                        total.setText(setTime(videoView.getDuration() / 1000));
                    }
                    handler.removeCallbacks(runnable);
                    handler.post(runnable);
                }


            }
        });

        // Enabling and showing the play button is the only way to replay, since the click handler
        // starts the view again and hides the button.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                img_play.setEnabled(true);
                img_play.setVisibility(View.VISIBLE);
                Log.e("lzf_Completion", videoView.getWidth() + " " + videoView.getHeight() + "  " + videoView.getRotation());
            }
        });
    }

    /**
     * Formats a second count as HH:MM:SS, padding each part with a literal "0" when it is a single
     * digit, and lets hours grow past two digits at 36000 and above. For example, 3725 falls in
     * the under-36000 branch; 3725 % 3600 = 125 is under 600, giving minute 2, and 3725 % 60 = 5
     * is under 10, giving "01:02:05".
     */
    public String setTime(long secords) {
        if (secords < 60) {
            if (secords < 10) {
                return "00:00:0" + secords;
            } else {
                return "00:00:" + secords;
            }
        } else if (secords < 3600) {
            if (secords < 600) {
                if (secords % 60 < 10) {
                    return "00:0" + secords / 60 + ":0" + secords % 60;
                }
                return "00:0" + secords / 60 + ":" + secords % 60;
            } else {
                if (secords % 60 < 10) {
                    return "00:" + secords / 60 + ":0" + secords % 60;
                } else {
                    return "00:" + secords / 60 + ":" + secords % 60;
                }

            }

        } else if (secords < 36000) {
            // Minutes within the hour are single-digit exactly when the remainder within the hour
            // is under 600 seconds, which decides whether the minute part gets a leading zero.
            if (secords % 3600 < 600) {
                if (secords % 60 < 10) {
                    return "0" + secords / 3600 + ":0" + secords % 3600 / 60 + ":0" + secords % 60;
                } else {
                    return "0" + secords / 3600 + ":0" + secords % 3600 / 60 + ":" + secords % 60;
                }
            } else {
                if (secords % 60 < 10) {
                    return "0" + secords / 3600 + ":" + secords % 3600 / 60 + ":0" + secords % 60;
                } else {
                    return "0" + secords / 3600 + ":" + secords % 3600 / 60 + ":" + secords % 60;
                }
            }
        } else {
            // Same minute and second padding as above, but the hour count is printed unpadded
            // because it already has two or more digits.
            if (secords % 3600 < 600) {
                if (secords % 60 < 10) {
                    return secords / 3600 + ":0" + secords % 3600 / 60 + ":0" + secords % 60;
                } else {
                    return secords / 3600 + ":0" + secords % 3600 / 60 + ":" + secords % 60;
                }
            } else {
                if (secords % 60 < 10) {
                    return secords / 3600 + ":" + secords % 3600 / 60 + ":0" + secords % 60;
                } else {
                    return secords / 3600 + ":" + secords % 3600 / 60 + ":" + secords % 60;
                }
            }
        }

    }


    private Thread thread;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Interrupts the worker only if one is still alive, then always falls through to the
        // default key handling, so Back still closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && thread != null && thread.isAlive()) {
            thread.interrupt();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback, which ends the otherwise endless polling
        // loop and keeps it from touching the view after destruction.
        handler.removeCallbacksAndMessages(null);
        if (img_loading != null) {
            img_loading.clearAnimation();
        }
    }

    /**
     * Shows a one-option dialog; choosing the option downloads videoUrl and publishes the file to
     * the gallery, and any failure is only printed.
     */
    private void showSetPSWdialog() {
        try {
            MyDialog.ShowDialog(this, "", new String[]{"保存到本地"}, new MyDialog.DialogItemClickListener() {
                @Override
                public void confirm(String result) {
                    if (result.equals("保存到本地")) {
                        // The download blocks, so it runs on a new thread and returns to the UI
                        // thread only to register the result.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The returned string is treated as a local file path below;
                                    // an exception here skips the media registration entirely.
                                    final String download_address = HttpAssist.fileDown(videoUrl);
                                    Log.i("ToolsUtils", "confirm: ======视频下载的地址======s1==" + download_address);
                                    PlayNewActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            File file = new File(download_address);
                                            // On API 24 and later the file is inserted into
                                            // MediaStore as a video row, and the returned content
                                            // URI is then broadcast to the scanner.
                                            if (Build.VERSION.SDK_INT >= 24) {
                                                try {
                                                    ContentResolver localContentResolver = getContentResolver();
                                                    long l = System.currentTimeMillis();
                                                    // One timestamp is shared by the taken, modified and
                                                    // added dates, so all three columns match.
                                                    ContentValues paramFileName = getVideoContentValues(PlayNewActivity.this, file, l);
                                                    Uri uri = localContentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, paramFileName);
                                                    grantUriPermission(getPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                    Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                                                    intent.setData(uri);
                                                    PlayNewActivity.this.sendBroadcast(intent);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else {
                                                // Below API 24 the scanner is sent a plain file URI
                                                // so it can index the file itself.
                                                try {
                                                    Intent intent = new Intent();
                                                    intent.setAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                                    intent.setData(Uri.fromFile(file));
                                                    sendBroadcast(intent);//发送广播，通知图库更新
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    }
                }
            }).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the column values for a MediaStore video insert from a file and a millisecond
     * timestamp; the size is read from the file at call time.
     */
    public static ContentValues getVideoContentValues(Context paramContext, File paramFile, long paramLong) {
        ContentValues localContentValues = new ContentValues();
        Log.i("ToolsUtils", "getVideoContentValues: ====paramFile.getName()====" + paramFile.getName());
        // The title is the name up to the first dot, so "clip.final.mp4" gives "clip"; a name with
        // no dot makes indexOf return -1 and this substring throws.
        String name = paramFile.getName().substring(0, paramFile.getName().indexOf("."));
        Log.i("ToolsUtils", "getVideoContentValues: ====name====" + name);
        localContentValues.put("title", name);
        // The extension is everything after the last dot, lower-cased before lookup, so "CLIP.MP4"
        // is looked up as "mp4".
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(paramFile.getName().substring(paramFile.getName().lastIndexOf(".") + 1).toLowerCase());
        // An extension MimeTypeMap does not recognize falls back to "video/3gp", so the row always
        // gets a MIME type.
        localContentValues.put("mime_type", mimeType != null ? mimeType : "video/3gp");
        localContentValues.put("datetaken", Long.valueOf(paramLong));
        localContentValues.put("date_modified", Long.valueOf(paramLong));
        localContentValues.put("date_added", Long.valueOf(paramLong));
        localContentValues.put(MediaStore.Video.Media.DATA, paramFile.getAbsolutePath());
        localContentValues.put("_size", Long.valueOf(paramFile.length()));
        return localContentValues;
    }
}
