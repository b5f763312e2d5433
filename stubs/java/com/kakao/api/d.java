/*
 * Stand-in for the Kakao game SDK 1.2.9's Kakao instance (com.kakao.api.d; the SDK is served by no
 * registry). No Kakao account is signed in and none can be: a login comes back cancelled, as a
 * signed-out SDK's does when the user leaves its login page, and a story post is refused. Answers go
 * to the request's handler on the main looper.
 */
package com.kakao.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class d {
    /** The status of a request the user cancelled (or that had no signed-in account to go with). */
    public static final int CANCELED = -500;

    private final Handler main = new Handler(Looper.getMainLooper());
    private String accessToken;

    public d(Context context, String clientId, String clientSecret) {
    }

    /** Whether an account is signed in. */
    public boolean a() {
        return accessToken != null;
    }

    /** The signed-in account's access token, null when signed out. */
    public String b() {
        return accessToken;
    }

    /** Login: the SDK's login page finds no account to sign in with, and the login is cancelled. */
    public void a(Activity activity, at handler) {
        refuse(handler, "login cancelled");
    }

    /** The result of an activity the SDK started; it starts none here. */
    public void a(int requestCode, int resultCode, Intent data, Activity activity, at handler) {
    }

    /** Posts a story: refused while signed out. */
    public void a(at handler, String content, String mediaPath, boolean enableShare, List<Map<String, String>> metadata) {
        refuse(handler, "not logged in");
    }

    private void refuse(final at handler, String message) {
        final JSONObject result = new JSONObject();
        try {
            result.put("message", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        main.post(() -> handler.a(CANCELED, result));
    }
}
