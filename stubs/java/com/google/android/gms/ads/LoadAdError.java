// Stand-in for the Google Mobile Ads SDK class LoadAdError.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(String message) {
        super(message);
    }

    /** No server answered, so there is no response info (the SDK gives null then too). */
    public ResponseInfo getResponseInfo() {
        return null;
    }
}
