/*
 * Stand-in for the Kakao game SDK's leaderboard (com.kakao.api.ad): the one instance. With no account
 * signed in, there is no leaderboard to reach.
 */
package com.kakao.api;

public class ad {
    private static final ad instance = new ad();

    public static ad a() {
        return instance;
    }
}
