/*
 * RxJava subscriber base that turns any request failure into an ApiException carrying a code and
 * display text, then passes it to onResultError. Server errors keep their own code and message;
 * every other failure gets one of the local codes 1000 to 1003, chosen by exception type.
 */
package com.yuyh.library.nets.callbacks;

import com.google.gson.JsonParseException;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.nets.exceptions.ResultException;

import java.io.IOException;

import retrofit2.HttpException;
import rx.Subscriber;

/**
 * 接口回调：onNext 收到数据；服务器返回的错误和网络错误都转成 ApiException 交给 onResultError
 */
public abstract class AbsAPICallback<T> extends Subscriber<T> {

    private static final int UNKNOWN = 1000;        // 未知错误
    private static final int PARSE_ERROR = 1001;    // 解析错误
    private static final int NETWORK_ERROR = 1002;  // 网络连接错误
    private static final int HTTP_ERROR = 1003;     // HTTP 错误

    /**
     * Nothing extra happens on success; results arrive through onNext.
     */
    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        ApiException ex;
        // Types are tested in order and the first match wins; for example, a
        // java.net.SocketTimeoutException is an IOException and becomes code 1002.
        if (e instanceof ResultException) {
            // 服务器返回的错误码和信息原样交出
            ResultException resultException = (ResultException) e;
            ex = new ApiException(resultException, resultException.getCode(), resultException.getMessage());
        } else if (e instanceof HttpException) {
            ex = new ApiException(e, HTTP_ERROR, "网络错误");
        } else if (e instanceof JsonParseException) {
            ex = new ApiException(e, PARSE_ERROR, "解析错误");
        } else if (e instanceof IOException) {
            ex = new ApiException(e, NETWORK_ERROR, "网络连接失败，请检查网络");
        } else {
            ex = new ApiException(e, UNKNOWN, "未知错误");
        }
        onResultError(ex);
    }

    //当API发生错误回调的方法
    protected abstract void onResultError(ApiException ex);
}
