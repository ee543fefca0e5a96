/*
 * Runs XMLParser's GET and POST helpers against the station server that AppHost starts, and
 * decodes the answers with MainLayoutActivity.ReadStations. names turns an answer into station
 * names in order, so each assertion fixes both which stations come back and their order.
 */
package com.apps.liveonlineradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.apps.liveonlineradio.activities.MainLayoutActivity;
import com.apps.liveonlineradio.models.RadioDetails;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** XMLParser's requests, answered by the station server from its data. */
@RunWith(RobolectricTestRunner.class)
public class StationDirectoryTest {

    final XMLParser parser = new XMLParser();

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    static List<String> names(String json) throws Exception {
        List<String> names = new ArrayList<>();
        for (RadioDetails radio : MainLayoutActivity.ReadStations(json)) names.add(radio.getRadioName());
        return names;
    }

    @Test
    public void getRequestsAnswerSettingsAndCategories() throws Exception {
        // Settings and categories are plain GET requests, and their bodies are parsed as JSON
        // objects.
        JSONObject settings = new JSONObject(parser.getAppsSettings(ApiUrl.AppsSettingsUrl));
        assertEquals("Germany", settings.getString("UserCountry"));
        assertEquals("5", settings.getString("NumberOfClick"));
        JSONObject categories = new JSONObject(parser.getJasonFromUrl(ApiUrl.CategoryListUrl));
        assertEquals(4, categories.getJSONArray("categoryData").length());
        assertEquals("Rock", categories.getJSONArray("categoryData").getJSONObject(3).getString("name"));
    }

    @Test
    public void postRequestsAnswerTheStationsTheyAskFor() throws Exception {
        // The third argument caps the count: 1 returns only the first of category 1's two
        // stations, and 20 returns both.
        assertEquals(Arrays.asList("Berlin News 24"), names(parser.getJasonFromUrl(ApiUrl.CategoryRadioUrl, "1", 1)));
        assertEquals(Arrays.asList("Berlin News 24", "Hamburg Talk"), names(parser.getJasonFromUrl(ApiUrl.CategoryRadioUrl, "1", 20)));
        // The word is sent in capitals, and both stations whose names contain Pop come back.
        assertEquals(Arrays.asList("Paris Pop FM", "Berlin Pop Hits"), names(parser.getRadioSearchResultInJasonFromUrl(ApiUrl.SearchRadioUrl, "POP")));
        assertEquals(Arrays.asList("Vienna Classic"), names(parser.getJasonFromUrl(ApiUrl.LocalRadioUrl, "Austria")));
        RadioDetails icy = MainLayoutActivity.ReadStations(parser.getJasonFromUrl(ApiUrl.RadioDetailsUrl, "7")).get(0);
        assertEquals("icy://localhost:" + AppHost.server.getBaseUrl().replaceAll(".*:", "") + "/stream/7", icy.getUrl());
        ArrayList<String> chosen = new ArrayList<>(Arrays.asList("Paris Pop FM", "Nowhere FM", "Berlin News 24"));
        // Unknown names such as Nowhere FM are dropped, and the other stations keep the order in
        // which they were asked for.
        assertEquals(Arrays.asList("Paris Pop FM", "Berlin News 24"), names(parser.getUserChoiceInJasonFromUrl(ApiUrl.UserChoiceUrl, chosen)));
        assertEquals(Arrays.asList("Paris Pop FM", "Berlin News 24"), names(parser.getJsonResponseForList(ApiUrl.UserChoiceUrl, chosen, "idList")));
    }

    @Test
    public void unknownNamesAndIdsGetAnEmptyListAndAFailedAnswerThrows() throws Exception {
        // An unknown id and an empty list of names both return the radioData key with an empty
        // array, not an error.
        assertEquals("{\"radioData\":[]}", parser.getJasonFromUrl(ApiUrl.RadioDetailsUrl, "99"));
        assertEquals("{\"radioData\":[]}", parser.getUserChoiceInJasonFromUrl(ApiUrl.UserChoiceUrl, new ArrayList<>()));
        // A request for a missing resource surfaces as an IOException.
        assertThrows(IOException.class, () -> parser.getJasonFromUrl(AppHost.server.getBaseUrl() + "/img/missing.png"));
    }
}
