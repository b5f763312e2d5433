/*
 * Stand-in for the Kakao game SDK's response handler (com.kakao.api.at): a request's answer, on the
 * main looper.
 */
package com.kakao.api;

import android.content.Context;

public abstract class at {
    protected at(Context context) {
    }

    /** The answer: status 0 on success, else the SDK's error status; result the answer's JSON. */
    protected abstract void a(int status, org.json.JSONObject result);
}
