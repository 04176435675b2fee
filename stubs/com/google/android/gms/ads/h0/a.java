package com.google.android.gms.ads.h0;

/**
 * Stand-in for Google Mobile Ads' reward item (see b_2), handed to c_2.e when a reward is earned.
 */
public final class a {
}
