/*
 * Runs a station search from the search bar. The button reads the trimmed field, a background task
 * fetches and parses results from the search URL, and the main thread shows them. The stations
 * field holds the last results shown, and item clicks index into it by position. It is therefore
 * replaced in the same step that refills the list.
 */
package com.apps.liveonlineradio.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.apps.liveonlineradio.ApiUrl;
import com.apps.liveonlineradio.FirebaseWrapper;
import com.apps.liveonlineradio.R;
import com.apps.liveonlineradio.Utils;
import com.apps.liveonlineradio.XMLParser;
import com.apps.liveonlineradio.models.RadioDetails;

import java.util.ArrayList;

/** Searches the stations by name; a found station opens the player. */
public class SearchRadioList extends MainLayoutActivity {

    EditText edtSearch;
    /**
     * Starts empty; each successful search replaces it rather than appending to it.
     */
    ArrayList<RadioDetails> stations = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetupMainLayout("Search Radio", 0);
        Utils.AddActivity("SearchRadioList", this);
        FirebaseWrapper.LogActivitySession(this);
        FirebaseWrapper.LogToFirebaseActivityView(this, "search_page");
        findViewById(R.id.searchBar).setVisibility(View.VISIBLE);
        edtSearch = findViewById(R.id.edtSearch);
        findViewById(R.id.btnSearch).setOnClickListener(v -> Load());
        // The position is the row in the last result list shown.
        list.setOnItemClickListener((parent, view, position, id) -> MainActivity.OpenStation(this, stations.get(position)));
    }

    /** Searches for the field's word; an empty field asks for one and sends nothing. */
    @Override
    void Load() {
        String word = edtSearch.getText().toString().trim();
        if (word.isEmpty()) {
            Toast.makeText(getApplicationContext(), "Please enter a radio name", Toast.LENGTH_LONG).show();
            return;
        }
        // A new task is created for each press, since an AsyncTask instance can execute only once.
        new SearchTask().execute(word);
    }

    private class SearchTask extends AsyncTask<String, Void, ArrayList<RadioDetails>> {
        @Override
        protected ArrayList<RadioDetails> doInBackground(String... words) {
            try {
                // Only the first argument is used. Any failure while fetching or parsing is logged
                // and returns null.
                return ReadStations(new XMLParser().getRadioSearchResultInJasonFromUrl(ApiUrl.SearchRadioUrl, words[0]));
            } catch (Exception e) {
                Log.e("SearchRadioList", e.toString());
                return null;
            }
        }

        @Override
        protected void onPostExecute(ArrayList<RadioDetails> result) {
            // Null means the fetch failed, and stations keeps the earlier results. An empty list
            // is a search with no match.
            if (result == null) {
                ShowNetworkError();
                return;
            }
            stations = result;
            ShowStations(stations);
            ShowPlaceholder(stations.isEmpty(), "No radio found");
        }
    }
}
