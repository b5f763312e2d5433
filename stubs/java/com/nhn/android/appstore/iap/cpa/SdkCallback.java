/* Stand-in for the Naver in-app SDK: the callback the CPA login page answers to. */
package com.nhn.android.appstore.iap.cpa;

public class SdkCallback extends com.nhn.a.a.c {
}
