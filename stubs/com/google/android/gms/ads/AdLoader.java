/*
 * Stand-in for Google Mobile Ads (play-services-ads), which is not served here: a plain ad service
 * with only the members the app calls.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

/**
 * Answers a request as an ad server with nothing to show does, by onAdFailedToLoad, unless a
 * NativeAd has been handed to serveNextAd, which then reaches the OnNativeAdLoadedListener.
 */
public class AdLoader {

    public static final int ERROR_CODE_NO_FILL = 3;
    private static NativeAd nextAd;

    private final NativeAd.OnNativeAdLoadedListener nativeAdListener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        nativeAdListener = builder.nativeAdListener;
        adListener = builder.adListener;
    }

    /** The ad the next request gets, as a test or run hands it to the ad service. */
    public static void serveNextAd(NativeAd ad) {
        nextAd = ad;
    }

    public void loadAd(AdRequest request) {
        final NativeAd ad = nextAd;
        nextAd = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ad != null && nativeAdListener != null) {
                nativeAdListener.onNativeAdLoaded(ad);
            } else if (adListener != null) {
                adListener.onAdFailedToLoad(new LoadAdError(ERROR_CODE_NO_FILL, "No fill."));
            }
        });
    }

    public static class Builder {
        private NativeAd.OnNativeAdLoadedListener nativeAdListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            nativeAdListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
