/*
 * Checked exception carrying an error code and the text to display; that text also becomes the
 * exception message, and the original failure is kept as the cause.
 */
package com.yuyh.library.nets.exceptions;

/**
 * 交给界面的请求错误：服务器的错误码或网络错误码，以及要显示的信息
 */
public class ApiException extends Exception {

    private int code;
    private String displayMessage;

    public ApiException(Throwable cause, int code, String displayMessage) {
        super(displayMessage, cause);
        this.code = code;
        this.displayMessage = displayMessage;
    }

    public int getCode() {
        return code;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }
}
