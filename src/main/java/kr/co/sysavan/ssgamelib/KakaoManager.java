package kr.co.sysavan.ssgamelib;

import android.content.Context;

import com.kakao.api.d;

/** The game's Kakao app keys and the one Kakao SDK instance made from them. */
public final class KakaoManager {
    private static String appId;
    private static String appKey;
    private static d kakao;

    private KakaoManager() {}

    public static void setInfo(String projectID, String appID, String projectKey) {
        appId = appID;
        appKey = projectKey;
    }

    public static synchronized d getKakao(Context context) {
        if (kakao == null) kakao = new d(context.getApplicationContext(), appId, appKey);
        return kakao;
    }

    /** The signed-in account's access token, null before a login. */
    public static String getAccToken() {
        return kakao == null ? null : kakao.b();
    }
}
