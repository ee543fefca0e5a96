/*
 * Stand-in for Google Mobile Ads (play-services-ads), which is not served here: a plain ad service
 * with only the members the app calls.
 */
package com.google.android.gms.ads;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadAdError {

    private final int code;
    private final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    /** The ad server's answer details; this stand-in has no server, so there are none. */
    public String getResponseInfo() {
        return null;
    }

    /** The error as JSON. */
    public String zzb() throws JSONException {
        return new JSONObject().put("Code", code).put("Message", message).toString();
    }
}
