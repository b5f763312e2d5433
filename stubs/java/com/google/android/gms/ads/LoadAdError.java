// Stand-in for Google Mobile Ads' LoadAdError (the SDK is not served). The stand-in's loads never fail, so none is made.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    private LoadAdError() {
        super(null);
    }
}
