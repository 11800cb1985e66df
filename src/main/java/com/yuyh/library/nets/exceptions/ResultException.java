/*
 * Unchecked exception carrying a server error code, with the server's text as the exception
 * message.
 */
package com.yuyh.library.nets.exceptions;

/**
 * 服务器返回的错误码和错误信息
 */
public class ResultException extends RuntimeException {

    private int code;

    public ResultException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
