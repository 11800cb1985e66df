/* Stand-in for iFlytek's dictation engine (com.iflytek.cloud.SpeechRecognizer). The engine is a cloud service
   behind a native library, neither of which is here: the recognizer is made and keeps its parameters, and a
   session records from the device's microphone (android.media.AudioRecord, 16 kHz 16-bit mono) from
   startListening to stopListening. The audio it heard up to then, read until silence (zero bytes) or until
   nothing more is buffered, is taken as UTF-8 text: that text is the one result of the session. Hearing
   nothing ends the session with error 10118 (no speech). The listener is told on the main thread. */
package com.iflytek.cloud;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    private static final int ERROR_NO_SPEECH = 10118;
    private static final int SAMPLE_RATE = 16000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> parameters = new HashMap<>();
    private AudioRecord microphone;
    private RecognizerListener listener;

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (listener != null) {
            recognizer.handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(ErrorCode.SUCCESS);
                }
            });
        }
        return recognizer;
    }

    /**
     * PARAMS with no value clears every parameter.
     */
    public boolean setParameter(String key, String value) {
        if (SpeechConstant.PARAMS.equals(key) && value == null) {
            parameters.clear();
        } else {
            parameters.put(key, value);
        }
        return true;
    }

    public int startListening(final RecognizerListener listener) {
        stopListening();
        this.listener = listener;
        int size = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), 4096);
        microphone = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
        microphone.startRecording();
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onBeginOfSpeech();
            }
        });
        return ErrorCode.SUCCESS;
    }

    public void stopListening() {
        if (microphone == null) {
            return;
        }
        ByteArrayOutputStream heard = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        boolean sound = true;
        while (sound) {
            int read = microphone.read(chunk, 0, chunk.length, AudioRecord.READ_NON_BLOCKING);
            sound = false;
            for (int i = 0; i < read; i++) {
                if (chunk[i] != 0) {
                    heard.write(chunk[i]);
                    sound = true;
                }
            }
        }
        microphone.stop();
        microphone.release();
        microphone = null;
        final RecognizerListener listener = this.listener;
        final String text = new String(heard.toByteArray(), StandardCharsets.UTF_8);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onEndOfSpeech();
                if (text.isEmpty()) {
                    listener.onError(new SpeechError(ERROR_NO_SPEECH, "您没有说话"));
                } else {
                    listener.onResult(new RecognizerResult(result(text)), true);
                }
            }
        });
    }

    /**
     * The dictation result format: words (ws), each with its candidates (cw).
     */
    private static String result(String text) {
        try {
            JSONObject word = new JSONObject().put("cw", new JSONArray().put(new JSONObject().put("w", text)));
            return new JSONObject().put("sn", 1).put("ls", true).put("ws", new JSONArray().put(word)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
