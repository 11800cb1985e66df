/*
 * Turns one spoken dictation into text through a cloud speech recognizer and hands that text to a
 * listener. The constructor creates the recognizer and applies its parameters through setParam;
 * start clears the stored partial results and begins listening, and stop ends recording.
 * Recognizer callbacks show status toasts. Each result chunk is parsed and stored under its "sn"
 * key, and on the last chunk the joined text goes to AudioClickListener.onResult. The context must
 * be an Activity, because showTip casts it.
 */
package com.cyleto.im.samim.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvent;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.sunflower.FlowerCollector;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 讯飞语音转文字
 */
public class XFAudioUtil {
    /**
     * Must be an Activity: showTip casts it.
     */
    private Context mContext;
    private static final String TAG = "chatbase";
    // 语音听写对象
    private SpeechRecognizer mIat;

    // 用HashMap存储听写结果
    private HashMap<String, String> mIatResults;

    // 引擎类型
    private String mEngineType = "cloud";
    /**
     * Called without a null check when the last result arrives, so it must not be null.
     */
    private AudioClickListener audioClickListener;
    /**
     * 初始化监听。
     */
    private InitListener mInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            Log.d(TAG, "SpeechRecognizer init() code = " + code);
            // Any non-success code only shows a toast; the recognizer is kept and later calls
            // still use it.
            if (code != ErrorCode.SUCCESS) {
                showTip("初始化失败!");
            }
        }
    };
    /**
     * 听写监听器。
     */
    private RecognizerListener mRecognizerListener = new RecognizerListener() {

        @Override
        public void onBeginOfSpeech() {
            // 此回调表示：sdk内部录音机已经准备好了，用户可以开始语音输入
            showTip("开始说话");
            Log.i(TAG, "onBeginOfSpeech: ===开始说话====");
        }

        @Override
        public void onError(SpeechError error) {
            // Tips：
            // 错误码：10118(您没有说话)，可能是录音机权限被禁，需要提示用户打开应用的录音权限。
            // 如果使用本地功能（语音+）需要提示用户开启语记的录音权限。
            if (error.getErrorCode() == 10118)
                showTip("您好像没说话！");
            else
                showTip(error.getPlainDescription(true));
            Log.i(TAG, "onError: ===错误====" + error.getPlainDescription(true));
        }

        @Override
        public void onEndOfSpeech() {
            // 此回调表示：检测到了语音的尾端点，已经进入识别过程，不再接受语音输入
            showTip("结束说话");
            Log.i(TAG, "onError: ===结束说话====");
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            Log.d(TAG, results.getResultString());
            // This call stores the chunk. On the last chunk printResult runs again with the same
            // results, so the same sn key is put again, the map is unchanged, and the joined text
            // is returned.
            printResult(results);
            if (isLast) {
                // 最后的结果
                audioClickListener.onResult(printResult(results));
            }
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            // Only the byte length of the audio data is logged; the volume level is not used.
            Log.d(TAG, "返回音频数据：" + data.length);
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            // 以下代码用于获取与云端的会话id，当业务出错时将会话id提供给技术支持人员，可用于查询会话日志，定位出错原因
            // 若使用本地能力，会话id为null
            if (SpeechEvent.EVENT_SESSION_ID == eventType) {
                String sid = obj.getString(SpeechEvent.KEY_EVENT_SESSION_ID);
                Log.d(TAG, "session id =" + sid);
            }

        }
    };

    /**
     * Throws ClassCastException if the context passed to the constructor is not an Activity.
     */
    private void showTip(final String str) {
        ToastUtil.showtoast((Activity) mContext, str);
    }

    /**
     * 开始监听
     */
    public void start() {
        int ret = 0;
        Log.i(TAG, "start: --------0003-------");
        // Clearing first keeps text from an earlier dictation out of the new result.
        mIatResults.clear();
        // 不显示听写对话框
        ret = mIat.startListening(mRecognizerListener);
        Log.i(TAG, "start: --------0004-------" + ret);
        // A failed start shows a toast and never reaches the listener, since no recognizer
        // callbacks follow.
        if (ret != ErrorCode.SUCCESS) {
            showTip("听写失败!");
        } else {
            showTip("请开始说话…");
        }
    }

    /**
     * 参数设置
     */
    public void setParam() {
        // Fixed to "mandarin", so the else branch below always runs, setting zh_cn with the
        // mandarin accent.
        String lag = "mandarin";
        // 清空参数
        mIat.setParameter(SpeechConstant.PARAMS, null);

        // 设置听写引擎
        mIat.setParameter(SpeechConstant.ENGINE_TYPE, mEngineType);
        // 设置返回结果格式
        mIat.setParameter(SpeechConstant.RESULT_TYPE, "json");
        if (lag.equals("en_us")) {
            // 设置语言
            mIat.setParameter(SpeechConstant.LANGUAGE, "en_us");
        } else {
            // 设置语言
            mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
            // 设置语言区域
            mIat.setParameter(SpeechConstant.ACCENT, lag);
        }
        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        mIat.setParameter(SpeechConstant.VAD_BOS, "4000");

        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        mIat.setParameter(SpeechConstant.VAD_EOS, "1000");

        // 设置音频保存路径，保存音频格式支持pcm、wav，设置路径为sd卡请注意WRITE_EXTERNAL_STORAGE权限
        mIat.setParameter(SpeechConstant.ASR_PTT, "1");  //设置标点符号,设置为"1"返回结果有标点
        mIat.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");  //设置音频保存格式
        // The recording path sits under the external storage root.
        mIat.setParameter(SpeechConstant.ASR_AUDIO_PATH, Environment.getExternalStorageDirectory()+"/msc/iat.wav");
    }

    /**
     * 停止听写
     */
    public void stop() {
        // stop does nothing if the recognizer was never created.
        if (mIat != null)
            mIat.stopListening();
    }


    public interface AudioClickListener {
        void onResult(String resultstr);
    }

    /**
     * 构造方法
     */
    public XFAudioUtil(Context context, AudioClickListener audioClickListener) {
        this.mContext = context;
        this.audioClickListener = audioClickListener;
        // 使用SpeechRecognizer对象，可根据回调消息自定义界面；
        mIatResults = new LinkedHashMap<String, String>();
        // 初始化识别对象
        mIat = SpeechRecognizer.createRecognizer(mContext, mInitListener);
        // 上报统计事件
        FlowerCollector.onEvent(mContext, "iat_recognize");
        Log.i(TAG, "start: --------0002-------");
        // Must come after createRecognizer, because setParam calls into mIat.
        setParam();
    }


    private String printResult(RecognizerResult results) { //解析json串
        String text = JsonParser.parseIatResult(results.getResultString());
        // sn stays null if the JSON cannot be parsed; all such chunks then share the null key, and
        // each one replaces the previous.
        String sn = null;
        // 读取json结果中的sn字段
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Entries are cleared only when start() begins a new dictation, so each returned string
        // joins everything stored so far in this session.
        mIatResults.put(sn, text);
        StringBuffer resultBuffer = new StringBuffer();
        // Example: sn "1" holding "你好" and sn "2" holding "世界" join to "你好世界".
        for (String key : mIatResults.keySet()) {
            resultBuffer.append(mIatResults.get(key));
        }
        return resultBuffer.toString();
    }
}
