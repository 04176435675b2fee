package com.google.android.gms.ads.h0;

/**
 * Stand-in for Google Mobile Ads' rewarded ad callback (see b_2): a() closed, b(code) failed to
 * show, d() opened, e(reward) reward earned.
 */
public abstract class c_2 {
    public void a() {
    }

    public void b(int errorCode) {
    }

    public void d() {
    }

    public abstract void e(a rewardItem);
}
