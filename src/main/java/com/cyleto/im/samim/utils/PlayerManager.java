/*
 * Plays one voice clip at a time through a lazily created singleton that owns one MediaPlayer and
 * the callback of the current clip. play() stops the previous clip first, so that clip's owner
 * gets onStop before the new clip's onPrepared. When a clip ends by itself, the player is released
 * and onComplete fires instead. The earpiece and speaker methods change the global AudioManager
 * mode, which play() reads when it picks the output stream, so they affect only clips started
 * afterwards.
 */
package com.cyleto.im.samim.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.cyleto.im.samim.app.App;

/**
 * 语音消息播放器（单例），可在扬声器和听筒之间切换
 */
public class PlayerManager {

    public interface PlayCallback {
        void onPrepared();

        void onComplete();

        void onStop();
    }

    private static PlayerManager playerManager;

    private MediaPlayer mediaPlayer;
    private PlayCallback callback;
    private AudioManager audioManager;

    private PlayerManager() {
        audioManager = (AudioManager) App.getInstance().getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * synchronized so two threads calling this first cannot each create an instance.
     */
    public static synchronized PlayerManager getManager() {
        if (playerManager == null) {
            playerManager = new PlayerManager();
        }
        return playerManager;
    }

    /**
     * 播放本地或网络音频；正在播放的会先停掉（并回调它的 onStop）
     */
    public void play(String path, final PlayCallback callback) {
        stop();
        this.callback = callback;
        mediaPlayer = new MediaPlayer();
        try {
            // The mode is read once per play, so switching mode during playback does not move the
            // current clip to another stream.
            boolean earpiece = audioManager != null && audioManager.getMode() == AudioManager.MODE_IN_COMMUNICATION;
            mediaPlayer.setAudioStreamType(earpiece ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(path);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (callback != null) {
                        callback.onPrepared();
                    }
                    // With prepareAsync the player can only be started here, after the owner has
                    // been told it is prepared.
                    mp.start();
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    release();
                    // The field is cleared before onComplete, so a later stop() does not also send
                    // onStop to the finished clip.
                    PlayerManager.this.callback = null;
                    if (callback != null) {
                        callback.onComplete();
                    }
                }
            });
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            stop();
        }
    }

    public void stop() {
        // The callback is captured and cleared before onStop runs, so a play() started from inside
        // onStop keeps its new callback.
        PlayCallback stopped = callback;
        callback = null;
        if (mediaPlayer != null) {
            try {
                // isPlaying throws IllegalStateException in the player's error state. The
                // exception is caught so that release still runs.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            release();
            // onStop fires only when a player existed, so calling stop() with nothing playing is
            // silent.
            if (stopped != null) {
                stopped.onStop();
            }
        }
    }

    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * 听筒模式
     */
    public void changeToEarpieceMode() {
        if (audioManager != null) {
            audioManager.setSpeakerphoneOn(false);
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        }
    }

    /**
     * 扬声器模式
     */
    public void changeToSpeakerMode() {
        if (audioManager != null) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);
        }
    }
}
