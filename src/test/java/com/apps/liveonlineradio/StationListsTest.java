/*
 * Drives the station list screens end to end against the AppHost server: category browsing from
 * the launch screen, search, local radio by the stored country, and recovery after the server goes
 * down. Lists fill asynchronously, so each step waits with AppHost.waitFor for an adapter or view
 * state before asserting. UserChoiceTest.row renders a row as name / category.
 */
package com.apps.liveonlineradio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.apps.liveonlineradio.activities.CustomizedListView;
import com.apps.liveonlineradio.activities.SearchRadioList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StationListsTest {

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @Test
    public void categoryListsItsStationsWithImagesAndOpensTheStation() throws Exception {
        // The launch screen is a CustomizedListView of categories; clicking position 2 opens
        // another CustomizedListView for that category.
        CustomizedListView categories = AppHost.launch();
        ListView list = categories.findViewById(R.id.list);
        AppHost.waitFor(() -> list.getAdapter() != null);
        shadowOf(list).performItemClick(2);
        CustomizedListView stations = AppHost.nextActivity();
        assertEquals("Classical", ((TextView) stations.findViewById(R.id.txtViewName)).getText().toString());
        ListView stationList = stations.findViewById(R.id.list);
        AppHost.waitFor(() -> stationList.getAdapter() != null);
        // Category Classical has two stations, and row 0 is Vienna Classic.
        assertEquals(2, stationList.getAdapter().getCount());
        assertEquals("Vienna Classic / Classical", UserChoiceTest.row(stationList, 0));
        ImageView found = stationList.getAdapter().getView(1, null, stationList).findViewById(R.id.imgRadio);
        // Row 1's image loads as a bitmap, while row 0 ends up showing default_image.
        AppHost.waitFor(() -> found.getDrawable() instanceof BitmapDrawable);
        ImageView missing = stationList.getAdapter().getView(0, null, stationList).findViewById(R.id.imgRadio);
        AppHost.waitFor(() -> shadowOf(missing.getDrawable()).getCreatedFromResId() == R.drawable.default_image);

        shadowOf(stationList).performItemClick(0);
        // Opening a station passes its radio id and category id and records it as the selected
        // radio. getInt would default to 1 if the key were absent, and the counter reads 2 after
        // this one click.
        Intent opened = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals("5", opened.getStringExtra("rid"));
        assertEquals("3", opened.getStringExtra("catId"));
        assertEquals("Vienna Classic", new SharedPreferenceManager(AppHost.app()).GetSelectedRadio());
        assertEquals(2, AppHost.app().getSharedPreferences("AppsAdsCounter", 0).getInt("count", 1));
    }

    @Test
    public void searchListsMatchesRefusesAnEmptyWordAndSaysWhenNothingMatches() throws Exception {
        SearchRadioList screen = AppHost.openFromStart(R.id.imgBtnSearch);
        EditText word = screen.findViewById(R.id.edtSearch);
        ListView list = screen.findViewById(R.id.list);
        // An empty search word shows a toast and leaves the list without an adapter.
        screen.findViewById(R.id.btnSearch).performClick();
        assertEquals("Please enter a radio name", ShadowToast.getTextOfLatestToast());
        assertEquals(null, list.getAdapter());

        // The lower-case word still matches both Berlin stations; row 1 is Berlin Pop Hits, with
        // rid 4.
        word.setText("berlin");
        screen.findViewById(R.id.btnSearch).performClick();
        AppHost.waitFor(() -> list.getAdapter() != null);
        assertEquals("Berlin News 24 / News", UserChoiceTest.row(list, 0));
        assertEquals("Berlin Pop Hits / Pop", UserChoiceTest.row(list, 1));
        shadowOf(list).performItemClick(1);
        assertEquals("4", shadowOf(AppHost.app()).getNextStartedActivity().getStringExtra("rid"));

        // No match gives an empty adapter and changes the placeholder text to No radio found.
        word.setText("nowhere");
        screen.findViewById(R.id.btnSearch).performClick();
        AppHost.waitFor(() -> list.getAdapter().getCount() == 0);
        TextView none = screen.findViewById(R.id.userChoiceDefault);
        assertEquals(View.VISIBLE, none.getVisibility());
        assertEquals("No radio found", none.getText().toString());
    }

    @Test
    public void localRadioOpensTheFirstStationOfTheUsersCountry() throws Exception {
        CustomizedListView screen = AppHost.launch();
        // Local radio reads UserCountry from the AppsSettings preferences, so the test waits until
        // the launch has stored it.
        AppHost.waitFor(() -> AppHost.app().getSharedPreferences("AppsSettings", 0).contains("UserCountry"));
        screen.findViewById(R.id.imgBtnLocalRadio).performClick();
        AppHost.waitFor(() -> shadowOf(AppHost.app()).peekNextStartedActivity() != null);
        // The server's first station for the stored country is opened.
        assertEquals("Berlin News 24", shadowOf(AppHost.app()).getNextStartedActivity().getStringExtra("radioName"));

        // For a country with no stations, a toast appears instead of a new screen.
        AppHost.app().getSharedPreferences("AppsSettings", 0).edit().putString("UserCountry", "Chile").commit();
        screen.findViewById(R.id.imgBtnLocalRadio).performClick();
        AppHost.waitFor(() -> "No local radio found".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void serverDownShowsTheErrorAndReloadFetchesAgain() throws Exception {
        // serverUp runs in finally, so a failed wait or assertion still restores the server for
        // the tests that follow.
        AppHost.serverDown();
        CustomizedListView categories;
        try {
            categories = AppHost.launch();
            AppHost.waitFor(() -> categories.findViewById(R.id.imgBtnReload).getVisibility() == View.VISIBLE);
            assertEquals(" Sorry, there was a network error! ", ShadowToast.getTextOfLatestToast());
            // Pressing local radio while the server is still down shows the same error again, as
            // the second toast.
            categories.findViewById(R.id.imgBtnLocalRadio).performClick();
            AppHost.waitFor(() -> ShadowToast.shownToastCount() == 2);
            assertEquals(" Sorry, there was a network error! ", ShadowToast.getTextOfLatestToast());
        } finally {
            AppHost.serverUp();
        }
        // Once the server is up, reload fetches the categories again; the adapter's items are the
        // category names, with News first.
        categories.findViewById(R.id.imgBtnReload).performClick();
        ListView list = categories.findViewById(R.id.list);
        AppHost.waitFor(() -> list.getAdapter() != null);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("News", list.getAdapter().getItem(0));
    }
}
