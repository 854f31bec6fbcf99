/*
 * Stand-in for Facebook Audience Network (ad services are not rebuilt): why a load failed.
 */
package com.facebook.ads;

public class AdError {
    /** Code given to a load whose placement id is empty. */
    public static final int INVALID_PLACEMENT = 1;

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
