/*
 * Stand-in for the ad SDK's splash ad. No ad service is reached: every fetch answers "no ad"
 * through the listener's onNoAD.
 */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

import java.util.Map;

public class SplashAD {
    private final SplashADListener listener;

    public SplashAD(Activity activity, View skipContainer, String appId, String posId,
                    SplashADListener listener, int fetchDelay) {
        this.listener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        listener.onNoAD(new AdError(5004, "no ad"));
    }

    /** No ad was shown, so there is no extra information. */
    public Map<String, String> getExt() {
        return null;
    }
}
