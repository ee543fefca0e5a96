/*
 * Checks the app's storage and helper rules without any server: DBManager's per-type choice lists,
 * the big-ad click counter in SharedPreferenceManager, how RadioDetails reads a JSON row, and the
 * Utils and ErrorViewer helpers. Each test builds its own objects from the Robolectric application
 * or a bare Activity, so no AppHost setup runs here.
 */
package com.apps.liveonlineradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;

import com.apps.liveonlineradio.activities.MainActivity;
import com.apps.liveonlineradio.models.RadioDetails;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** The rules the screens rest on: the choice lists, the ad counter, station rows and helpers. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void choiceListsAreCappedNewestFirstAndKeptApartByType() {
        DBManager db = new DBManager(RuntimeEnvironment.getApplication());
        List<Cursor> cursors = new ArrayList<>();
        // A cursor factory records every cursor the DBManager opens, so the final assertion can
        // require all of them to be closed.
        db.setOpenParams(new SQLiteDatabase.OpenParams.Builder().setCursorFactory((database, driver, table, query) -> {
            Cursor cursor = new SQLiteCursor(driver, table, query);
            cursors.add(cursor);
            return cursor;
        }).build());
        // Sixteen saves of type c use ids 1 to 16. The list keeps fifteen, newest first, so
        // Station 1 is the one dropped.
        for (int i = 1; i <= 16; i++) db.SaveUserChoiceInDB("" + i, "Station " + i, "c");
        ArrayList<String> recent = db.getAllUserChoiceActivity("c");
        assertEquals(15, recent.size());
        assertEquals("Station 16", recent.get(0));
        assertFalse(recent.contains("Station 1"));

        // Saving an existing entry again moves it to the front without making a second copy.
        db.SaveUserChoiceInDB("5", "Station 5", "c");
        assertEquals("Station 5", db.getAllUserChoiceActivity("c").get(0));
        assertEquals(1, db.getAllUserChoiceActivity("c").stream().filter("Station 5"::equals).count());

        // The same station saved under type b forms its own list; deleting it there leaves the
        // type c entry in place.
        db.SaveUserChoiceInDB("5", "Station 5", "b");
        assertEquals(Arrays.asList("Station 5"), db.getAllUserChoiceActivity("b"));
        db.DeleteUserChoiceFromDB("Station 5", "b");
        assertTrue(db.getAllUserChoiceActivity("b").isEmpty());
        assertTrue(db.CheckExistanceDataInDB("Station 5", "c"));
        assertTrue(cursors.stream().allMatch(Cursor::isClosed));
    }

    @Test
    public void bigAdShowsAtTheClickNumberAndFiveThenResets() {
        SharedPreferenceManager prefs = new SharedPreferenceManager(RuntimeEnvironment.getApplication());
        HashMap<String, String> settings = new HashMap<>();
        settings.put("NumberOfClick", "7");
        prefs.SaveRadioAppsSettins(settings);
        // With NumberOfClick at 7, four increases are not enough to show the big ad.
        for (int i = 0; i < 4; i++) SharedPreferenceManager.AppsClickIncrease(RuntimeEnvironment.getApplication());
        assertFalse(prefs.isBigAdsShow());
        SharedPreferenceManager.AppsClickIncrease(RuntimeEnvironment.getApplication());
        SharedPreferenceManager.AppsClickIncrease(RuntimeEnvironment.getApplication());
        // After six increases the check is true and the very next call is false, so a positive
        // check resets the counter.
        assertTrue(prefs.isBigAdsShow());
        assertFalse(prefs.isBigAdsShow());
    }

    @Test
    public void stationRowsMarkWebRadiosByOneAndStopAtAMissingKey() throws Exception {
        JSONObject row = new JSONObject().put("name", "A").put("url", "u").put("img", "i").put("radioId", "9")
                .put("categoryId", "2").put("categoryName", "Pop").put("isWebRadio", "1").put("postName", "a");
        // Only the string 1 marks a web radio; the string true reads as false. put changes row
        // itself, so the later steps see true.
        assertTrue(new RadioDetails(row).getIsWebRadio());
        assertFalse(new RadioDetails(row.put("isWebRadio", "true")).getIsWebRadio());
        // With categoryId gone, radioId is still read but categoryName and postName stay null, so
        // fields read after the missing key are left unset.
        row.remove("categoryId");
        RadioDetails partial = new RadioDetails(row);
        assertEquals("9", partial.getRadioId());
        assertNull(partial.getCategoryName());
        assertNull(partial.getPostName());
    }

    @Test
    public void utilsJoinListsAndClearActivities() {
        assertEquals("a,b", Utils.ArrayListToString(new ArrayList<>(Arrays.asList("a", "b"))));
        assertEquals("", Utils.ArrayListToString(new ArrayList<>()));
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        Utils.AddActivity("screen", screen);
        // The flag is set first so that ClearAllActivity's reset of it can be seen.
        MainActivity.isRadioPlaying = true;
        Utils.ClearAllActivity();
        assertTrue(screen.isFinishing());
        assertFalse(MainActivity.isRadioPlaying);
    }

    @Test
    public void errorDialogIsSkippedForAFinishingActivity() {
        Activity screen = Robolectric.buildActivity(Activity.class, new Intent()).setup().get();
        // The activity is finished before ShowError is called, and no dialog may appear.
        screen.finish();
        ErrorViewer.ShowError(screen, "gone");
        assertNull(ShadowDialog.getLatestDialog());
    }
}
