// Stand-in for the iFlytek speech SDK's ErrorCode (com.iflytek.cloud).
package com.iflytek.cloud;

public class ErrorCode {
    public static final int SUCCESS = 0;
    public static final int ERROR_INVALID_PARAM = 20012;
}
