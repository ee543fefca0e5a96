/*
 * Looks up the stations for the country saved under UserCountry in the AppsSettings preferences,
 * off the main thread. It then opens the first station in the player or shows a toast.
 */
package com.apps.liveonlineradio;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.apps.liveonlineradio.activities.MainActivity;
import com.apps.liveonlineradio.activities.MainLayoutActivity;
import com.apps.liveonlineradio.models.RadioDetails;

import java.util.ArrayList;

/**
 * Fetches the radios of the user's country (the UserCountry setting) and opens the first in the
 * player as the user's default radio.
 */
public class LocalRadioFetcher extends AsyncTask<Void, Void, ArrayList<RadioDetails>> {

    private final Activity activity;

    public LocalRadioFetcher(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected ArrayList<RadioDetails> doInBackground(Void... voids) {
        // An unset country is sent as an empty string, and the request is still made.
        String country = activity.getSharedPreferences("AppsSettings", Context.MODE_PRIVATE).getString("UserCountry", "");
        try {
            return MainLayoutActivity.ReadStations(new XMLParser().getJasonFromUrl(ApiUrl.LocalRadioUrl, country));
        } catch (Exception e) {
            Log.e("LocalRadioFetcher", e.toString());
            // Null marks a failure, kept apart from an empty result so that onPostExecute can show
            // a different message for each.
            return null;
        }
    }

    @Override
    protected void onPostExecute(ArrayList<RadioDetails> stations) {
        if (stations == null) {
            Toast.makeText(activity, " Sorry, there was a network error! ", Toast.LENGTH_LONG).show();
        } else if (stations.isEmpty()) {
            Toast.makeText(activity, "No local radio found", Toast.LENGTH_LONG).show();
        } else {
            // Only the first station is used; OpenStation also saves it as the selected radio.
            MainActivity.OpenStation(activity, stations.get(0));
        }
    }
}
