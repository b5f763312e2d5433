package com.kt.olleh.inapp.net;

/**
 * 네트워크 통신 과정 또는 작업 실행 중에 발생할 수 있는 에러 목록.
 */

public interface NetError {
    // 정상인 경우
    int NO_ERROR = 0;
    /**
     * Errors are negative and distinct; zero alone means success.
     */
    int ERROR_GENERIC = -1;
    int ERROR_TIMEOUT = -2;
    int ERROR_CONNECTION = -3;
    int ERROR_SERVER = -4;
    int ERROR_AUTH = -5;
    int ERROR_PARSE = -6;
    int ERROR_IO = -7;
    int ERROR_CANCELLED = -8;
    int ERROR_SSL = -9;
    int ERROR_DATA = -10;
    int ERROR_REQUEST = -11;
    int ERROR_RESPONSE = -12;
    int ERROR_LIMIT = -13;
    int ERROR_STATE = -14;

    /**
     * 서명 에러
     */
    int ERROR_SIGNATURE = -50;
    /**
     * 서명 검증 에러
     */
    int ERROR_VERIFY = -51;
    /**
     * Continues the general run from -14; -50 and -51 stay apart for signature errors.
     */
    int ERROR_TOKEN = -15;
    int ERROR_SESSION = -16;
    int ERROR_QUOTA = -17;
    int ERROR_CLIENT = -18;
}
