/*
 * Launch screen with no UI of its own. It initialises ads, starts an AsyncTask that downloads the
 * app settings and saves them to preferences, then opens the category list and finishes at once.
 * The settings load runs in parallel with the next screen, so that screen cannot assume the
 * settings are saved yet.
 */
package com.apps.liveonlineradio.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.apps.liveonlineradio.AdsManager;
import com.apps.liveonlineradio.ApiUrl;
import com.apps.liveonlineradio.SharedPreferenceManager;
import com.apps.liveonlineradio.XMLParser;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/** The launcher: starts the ads, loads the app settings in the background, opens the categories. */
public class HomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdsManager.InitMobileAds(this);
        // The application context is passed, so the task does not hold this activity, which
        // finishes right after.
        new LoadAppsSettings(getApplicationContext()).execute();
        startActivity(new Intent(this, CustomizedListView.class));
        finish();
    }

    static class LoadAppsSettings extends AsyncTask<Void, Void, Void> {
        private final Context context;

        LoadAppsSettings(Context context) {
            this.context = context;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                JSONObject json = new JSONObject(new XMLParser().getAppsSettings(ApiUrl.AppsSettingsUrl));
                HashMap<String, String> settings = new HashMap<>();
                // Each top-level key is copied with getString, which turns numbers, booleans and
                // nested values into text.
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    settings.put(key, json.getString(key));
                }
                new SharedPreferenceManager(context).SaveRadioAppsSettins(settings);
            } catch (Exception e) {
                // On any failure nothing is saved, and only a log line is written.
                Log.e("HomeActivity", "App settings not loaded: " + e);
            }
            return null;
        }
    }
}
