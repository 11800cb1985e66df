/*
 * Plays one audio source at a time through a single static MediaPlayer: playSound releases any
 * earlier player, prepares the new one asynchronously and starts it once ready. The static isStart
 * flag tracks playback and is cleared by completion, errors, pause and release. The start listener
 * is static too, so it is shared by every later playSound call.
 */
package com.cyleto.im.samim.uis.widgets;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * 语音播放（全局一个播放器）
 */
public class MediaManager {

    public interface MediaPlayerStartListener {
        void OnStart();
    }

    /** 是否正在播放 */
    public static boolean isStart;

    private static MediaPlayer mediaPlayer;
    private static MediaPlayerStartListener startListener;

    public static void setMediaPlayerStartListener(MediaPlayerStartListener listener) {
        startListener = listener;
    }

    /**
     * 播放本地或网络音频，开始播放时回调 MediaPlayerStartListener，播完回调 onCompletionListener
     */
    public static void playSound(Context context, String filePath, final MediaPlayer.OnCompletionListener onCompletionListener, int streamType) {
        // Releasing first means a new playSound stops any sound still playing and frees its
        // player.
        release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                isStart = false;
                // Reset puts the failed player back into its idle state.
                mp.reset();
                return false;
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                isStart = false;
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(mp);
                }
            }
        });
        try {
            // The stream type has to be set before preparing, since MediaPlayer applies it at
            // prepare time.
            mediaPlayer.setAudioStreamType(streamType);
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    isStart = true;
                    if (startListener != null) {
                        startListener.OnStart();
                    }
                }
            });
            // prepareAsync returns at once; playback starts and isStart turns true only in
            // onPrepared, so isStart stays false while preparing.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            isStart = false;
        }
    }

    public static void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            isStart = false;
        }
    }

    public static void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        isStart = false;
    }
}
