// Stand-in for the ad service's RewardedVideoAd: loading always succeeds, and show() plays no
// video but tells the listener it opened and closed and logs that a rewarded video was shown.
package com.google.android.gms.ads.reward;

import android.util.Log;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        loaded = true;
        listener.onRewardedVideoAdLoaded();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        listener.onRewardedVideoAdOpened();
        Log.i("RewardedVideoAd", "rewarded video shown");
        listener.onRewardedVideoAdClosed();
    }
}
