/* Stand-in for iFlytek's error codes (com.iflytek.cloud.ErrorCode). */
package com.iflytek.cloud;

public class ErrorCode {
    public static final int SUCCESS = 0;
}
