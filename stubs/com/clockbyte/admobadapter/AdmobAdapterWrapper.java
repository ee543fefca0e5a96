/*
 * Stand-in for the admobadapter library, which is not served here: the list adapter wrapper that
 * would place native ads between rows, holding only the ad unit it was made with.
 */
package com.clockbyte.admobadapter;

import android.content.Context;

public class AdmobAdapterWrapper {

    private final String adUnitId;

    public AdmobAdapterWrapper(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }
}
