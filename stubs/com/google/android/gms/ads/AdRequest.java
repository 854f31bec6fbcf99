/*
 * Stand-in for Google Mobile Ads (ad services are not rebuilt): a request carries nothing here.
 */
package com.google.android.gms.ads;

public class AdRequest {
    /** Code given to a load whose ad unit id is empty. */
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
