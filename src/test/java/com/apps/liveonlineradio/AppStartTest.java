/*
 * A single test starts the station server and fresh process state, then launches the home
 * activity. It checks the category list the app lands on, the stored user country, an ads click
 * counter and the analytics screen log.
 */
package com.apps.liveonlineradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.apps.liveonlineradio.activities.CustomizedListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: runs the app from its launcher with the station server, and prints what the screen it
 * lands on shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensTheCategoryListFromTheServer() throws Exception {
        AppHost.start();
        CustomizedListView screen = AppHost.launch();
        ListView list = screen.findViewById(R.id.list);
        // The adapter is set only after the categories arrive, so the test runs the looper and
        // services until then.
        AppHost.waitFor(() -> list.getAdapter() != null);

        StringBuilder shown = new StringBuilder("Screen: " + ((TextView) screen.findViewById(R.id.txtViewName)).getText());
        // Each item's string form goes on its own indented line, which gives the exact text
        // compared below.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            shown.append("\n  ").append(list.getAdapter().getItem(i));
        }
        System.out.println(shown);
        assertEquals("Screen: Categories\n  News\n  Pop\n  Classical\n  Rock", shown.toString());
        // Polled rather than asserted once, so the value may arrive after the list does.
        AppHost.waitFor(() -> new SharedPreferenceManager(screen).AppsAdsNumOfClick() == 5);
        assertEquals("Germany", screen.getSharedPreferences("AppsSettings", 0).getString("UserCountry", ""));
        // Passes if any analytics log line names the category page as the screen.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(log -> log.msg.contains("screen_name=category_page")));
    }
}
