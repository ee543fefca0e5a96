/*
 * Activity that shows one native ad: it initialises the Mobile Ads SDK, requests a native ad and,
 * when one arrives, inflates the ad_content layout, fills it through
 * AdsManager.populateContentAdView and places it in the fl_adplaceholder frame. The loaded ad is
 * kept in a field so it can be destroyed when replaced or when the activity is destroyed. Load
 * failures are only logged.
 */
package com.apps.liveonlineradio;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import org.json.JSONException;

public class NativeAdvance extends Activity {

    /**
     * The ad on screen; null until the first load, destroyed when replaced and in onDestroy.
     */
    private NativeAd nativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_native_ad);

        // loadAd below is issued without waiting for this callback.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Log.e("init....","");
            }
        });



        // The loader gets the application context, but the anonymous listeners below still hold
        // this activity, which they use for findViewById and the state checks.
        AdLoader adLoader = new AdLoader.Builder(this.getApplicationContext(),"ca-app-pub-0000000000000000/0000000000")
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener()
                {
                    // OnLoadedListener implementation.
                    @Override
                    public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
                        // You must call destroy on old ads when you are done with them,
                        // otherwise you will have a memory leak.
                        if(isDestroyed() || isFinishing() ||  isChangingConfigurations()){
                            // An ad arriving once the screen is closing or being recreated is
                            // destroyed at once, since no view will show it.
                            unifiedNativeAd.destroy();
                            return;
                        }
                        if (nativeAd != null) {
                            nativeAd.destroy();
                        }
                        nativeAd = unifiedNativeAd;
                        FrameLayout frameLayout =
                                findViewById(R.id.fl_adplaceholder);
                        // Inflated with attachToRoot false so the frame's layout params apply; the
                        // frame is then cleared and the view added, so only one ad view sits in it
                        // at a time.
                        NativeAdView adView = (NativeAdView) getLayoutInflater()
                                .inflate(R.layout.ad_content, frameLayout, false);
                        AdsManager.populateContentAdView(nativeAd, adView);
                        frameLayout.removeAllViews();
                        frameLayout.addView(adView);
                    }
                })
                        .withAdListener(new AdListener()
                        {
                           @Override
                           public  void onAdFailedToLoad(LoadAdError loadAdError)
                           {
                               try{
                                   // Logs the message, the response info and the zzb value; the
                                   // catch is there because zzb can throw the checked
                                   // JSONException.
                                   Log.e("error",loadAdError.getMessage()+"\n"+loadAdError.getResponseInfo()+"\n"+loadAdError.zzb());
                               }
                               catch (JSONException e) {
                                   e.printStackTrace();
                               }

                           }
                        })
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .build())
                .build();




        // A default request with no extra targeting.
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    @Override
    protected void onDestroy() {
        // The ad held is destroyed with the screen
        if (nativeAd != null) {
            // Releases the ad's resources before the activity goes away.
            nativeAd.destroy();
        }
        super.onDestroy();
    }
}
