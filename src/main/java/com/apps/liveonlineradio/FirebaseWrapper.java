/*
 * Logs Firebase Analytics screen_view events for an activity, each tagged with the activity's
 * simple class name.
 */
package com.apps.liveonlineradio;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/** Screen analytics through Firebase Analytics. */
public class FirebaseWrapper {

    public static void LogActivitySession(Activity activity) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, activity.getClass().getSimpleName());
        FirebaseAnalytics.getInstance(activity).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }

    /**
     * Sends the same event as LogActivitySession plus a screen name, so one class can report
     * different screens; CustomizedListView logs either category_page or category_radio_page.
     */
    public static void LogToFirebaseActivityView(Activity activity, String screenName) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName);
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, activity.getClass().getSimpleName());
        FirebaseAnalytics.getInstance(activity).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }
}
