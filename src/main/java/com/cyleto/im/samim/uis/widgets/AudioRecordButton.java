/*
 * Holds only the listener that reports a finished recording.
 */
package com.cyleto.im.samim.uis.widgets;

/**
 * 录音结束的回调接口（聊天界面实现它）
 */
public class AudioRecordButton {

    public interface AudioFinishRecorderListener {
        /**
         * Receives the length in seconds and the file path.
         */
        void onFinished(float seconds, String filePath);
    }
}
