/*
 * Shows either the station directory's categories or, when started with a categoryId extra, the
 * stations of that category. A tap on a category starts a new instance of this screen for it, and
 * a tap on a station opens the player. FetchList downloads the JSON off the main thread and fills
 * the list on it, and the reload button reruns it through Load.
 */
package com.apps.liveonlineradio.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.ArrayAdapter;

import com.apps.liveonlineradio.ApiUrl;
import com.apps.liveonlineradio.FirebaseWrapper;
import com.apps.liveonlineradio.R;
import com.apps.liveonlineradio.Utils;
import com.apps.liveonlineradio.XMLParser;
import com.apps.liveonlineradio.models.RadioDetails;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The category list; opened with a "categoryId" extra it lists that category's stations, and a
 * station opens the player.
 */
public class CustomizedListView extends MainLayoutActivity {

    /** How many stations a category's list asks for. */
    static final int STATION_LIMIT = 100;

    /**
     * Null for the top-level category list. It is set once in onCreate and read by FetchList and
     * by the click listener.
     */
    String categoryId;
    /**
     * Parallel to categoryNames, so the row at position i has the id categoryIds[i] and shows the
     * name categoryNames[i].
     */
    final ArrayList<String> categoryIds = new ArrayList<>();
    final ArrayList<String> categoryNames = new ArrayList<>();
    ArrayList<RadioDetails> stations = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        categoryId = getIntent().getStringExtra("categoryId");
        String categoryName = getIntent().getStringExtra("Category_Name");
        SetupMainLayout(categoryId == null ? "Categories" : categoryName, R.id.imgBtnCatList);
        Utils.AddActivity("CustomizedListView", this);
        FirebaseWrapper.LogActivitySession(this);
        FirebaseWrapper.LogToFirebaseActivityView(this, categoryId == null ? "category_page" : "category_radio_page");
        // The listener reads the lists filled by the latest load, so row positions match the
        // adapter set in onPostExecute.
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (categoryId == null) {
                startActivity(new Intent(getApplicationContext(), CustomizedListView.class)
                        .putExtra("categoryId", categoryIds.get(position))
                        .putExtra("Category_Name", categoryNames.get(position)));
            } else {
                MainActivity.OpenStation(this, stations.get(position));
            }
        });
        Load();
    }

    @Override
    void Load() {
        new FetchList().execute();
    }

    private class FetchList extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... voids) {
            XMLParser parser = new XMLParser();
            try {
                // A category's stations are requested with the category id and STATION_LIMIT, so
                // at most 100 stations are asked for.
                return categoryId == null ? parser.getJasonFromUrl(ApiUrl.CategoryListUrl)
                        : parser.getJasonFromUrl(ApiUrl.CategoryRadioUrl, categoryId, STATION_LIMIT);
            } catch (Exception e) {
                Log.e("CustomizedListView", e.toString());
                return null;
            }
        }

        @Override
        protected void onPostExecute(String json) {
            try {
                if (categoryId == null) {
                    JSONArray categories = new JSONObject(json).getJSONArray("categoryData");
                    // The lists are cleared before refilling, so a reload does not duplicate rows
                    // or shift ids against names.
                    categoryIds.clear();
                    categoryNames.clear();
                    for (int i = 0; i < categories.length(); i++) {
                        categoryIds.add(categories.getJSONObject(i).getString("id"));
                        categoryNames.add(categories.getJSONObject(i).getString("name"));
                    }
                    list.setAdapter(new ArrayAdapter<>(CustomizedListView.this, android.R.layout.simple_list_item_1, categoryNames));
                } else {
                    // The list is replaced, not appended to, so stations.get(position) matches the
                    // rows just shown.
                    stations = ReadStations(json);
                    ShowStations(stations);
                }
            } catch (Exception e) {
                // Any exception while parsing or listing, such as a missing key, hides the list
                // and shows the reload button.
                ShowNetworkError();
            }
        }
    }
}
