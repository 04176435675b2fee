package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' load error: why an ad did not load. With no ad server here,
 * every load ends in NO_SERVER.
 */
public final class LoadAdError {
    /** The network error code: the ad server cannot be reached. */
    public static final int NO_SERVER = 2;

    private final int code;
    private final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static LoadAdError noServer() {
        return new LoadAdError(NO_SERVER, "No ad server can be reached");
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "LoadAdError(code=" + code + ", message=" + message + ")";
    }
}
