// Stand-in for the Google Mobile Ads SDK class ResponseInfo (never made: no server answers).
package com.google.android.gms.ads;

public final class ResponseInfo {

    private ResponseInfo() {
    }
}
