// Stand-in for Google Mobile Ads (Play Services ads, not served here). No ad server exists: a load
// is answered "no ad" through onRewardedVideoAdFailedToLoad, isLoaded stays false and show plays
// nothing. Only a test's own call to setAdAvailableForTest(true) lets loads succeed; then show
// plays the ad through the listener (opened, started, rewarded, completed, closed). Nothing in the
// app calls it.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    /**
     * Shared by all instances, so one test's setting holds for later loads until it is set again.
     */
    private static boolean adAvailable;
    private RewardedVideoAdListener listener;
    private boolean loaded;

    /** For tests only: whether the next loads find an ad to serve. */
    public static void setAdAvailableForTest(boolean available) {
        adAvailable = available;
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = adAvailable;
                if (listener == null) {
                    return;
                }
                if (loaded) {
                    listener.onRewardedVideoAdLoaded();
                } else {
                    listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded || listener == null) {
            return;
        }
        // All five callbacks run inside this call on the caller's thread, one after another,
        // unlike the SDK, which sends them while the video plays.
        loaded = false;
        listener.onRewardedVideoAdOpened();
        listener.onRewardedVideoStarted();
        listener.onRewarded(new RewardItem() {
        });
        listener.onRewardedVideoCompleted();
        listener.onRewardedVideoAdClosed();
    }

    public void resume(Context context) {
    }

    public void pause(Context context) {
    }

    public void destroy(Context context) {
        listener = null;
    }
}
