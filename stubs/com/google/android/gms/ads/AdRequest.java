package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' ad request (see AdView): built by its Builder, it carries no
 * targeting here.
 */
public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
