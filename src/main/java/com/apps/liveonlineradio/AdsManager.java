/*
 * Sets up the Google Mobile Ads SDK, builds the list-adapter wrapper that mixes native ads into a
 * list, and fills a native ad layout with one loaded ad. The three static methods share no state.
 * populateContentAdView expects a NativeAdView inflated from a layout holding every contentad_ id
 * it looks up.
 */
package com.apps.liveonlineradio;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.clockbyte.admobadapter.AdmobAdapterWrapper;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.List;

public class AdsManager {

    public static void InitMobileAds(Context context)
    {
        // The completion callback is empty, so nothing here waits for or reacts to the end of SDK
        // setup.
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
    }

    public static AdmobAdapterWrapper GetAdmobAdmobAdapterInstance(Context context)
    {
        // A new wrapper is built on every call, keyed to the native ad unit id held in the string
        // resource.
        AdmobAdapterWrapper adapter = new AdmobAdapterWrapper(context,context.getResources().getString(R.string.native_advance_new_ad_id));
        return adapter;
    }


    /**
     * Populates a {@link NativeAdView} object with data from a given
     * {@link NativeAd}.
     *
     * @param nativeAd the object containing the ad's assets
     * @param adView          the view to be populated
     */
    public static void populateContentAdView(NativeAd nativeAd,
                                             NativeAdView adView) {

        // Each asset view is registered with the NativeAdView before setNativeAd so the SDK knows
        // which view shows which asset; the getters below return these same views.
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setImageView(adView.findViewById(R.id.contentad_image));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.contentad_logo));
        adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());

        List<NativeAd.Image> images = nativeAd.getImages();

        // An ad with no images leaves the image view as the layout had it.
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        // Some aren't guaranteed, however, and should be checked.
        NativeAd.Image icon = nativeAd.getIcon();

        if (icon == null) {
            // INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift
            // between ads with and without an icon.
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // Assign native ad object to the native view.
        adView.setNativeAd(nativeAd);
    }
}
