/*
 * Covers the favourites (type b) and last-played (type c) lists that DBManager stores, the player
 * strip that follows ForegroundService, and the menu and navigation buttons these screens share.
 * Tests seed DBManager directly, open a screen from the start screen with AppHost.openFromStart,
 * wait for the adapter and then check rows through row, which other test classes reuse. setUp
 * creates a fresh DBManager over the app after AppHost.start.
 */
package com.apps.liveonlineradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.apps.liveonlineradio.activities.BookmarkedRadioActivity;
import com.apps.liveonlineradio.activities.MainActivity;
import com.apps.liveonlineradio.activities.UserChoiceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserChoiceTest {

    /**
     * Rebuilt in setUp for each test, and used to seed and inspect the choice lists.
     */
    DBManager db;

    @Before
    public void setUp() throws Exception {
        AppHost.start();
        db = new DBManager(AppHost.app());
    }

    static String row(ListView list, int position) {
        // A null convertView forces a newly inflated row, so the text read here reflects the
        // adapter's current data.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.txtRadioName)).getText() + " / " + ((TextView) row.findViewById(R.id.txtCategoryName)).getText();
    }

    /** Saves two favourites, then opens the favourites screen from the start. */
    ListView twoFavourites() throws Exception {
        // Paris Pop FM is saved last, so newest-first order puts it at row 0.
        db.SaveUserChoiceInDB("1", "Berlin News 24", "b");
        db.SaveUserChoiceInDB("3", "Paris Pop FM", "b");
        BookmarkedRadioActivity screen = AppHost.openFromStart(R.id.imgBtnBookmarkList);
        ListView list = screen.findViewById(R.id.list);
        // Waiting for two rows, not just for an adapter, makes sure both saved names have come
        // back as rows.
        AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        return list;
    }

    @Test
    public void favouritesListNewestFirstAndOpenTheSelectedStation() throws Exception {
        ListView list = twoFavourites();
        assertEquals("Paris Pop FM / Pop", row(list, 0));
        assertEquals("Berlin News 24 / News", row(list, 1));
        ImageView image = list.getAdapter().getView(0, null, list).findViewById(R.id.imgRadio);
        AppHost.waitFor(() -> image.getDrawable() instanceof BitmapDrawable);

        // Opening a favourite starts MainActivity with the station id and the server's stream
        // link, and stores the intent in preferences; the saved copy also carries catId and the
        // name.
        shadowOf(list).performItemClick(0);
        Intent opened = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("3", opened.getStringExtra("rid"));
        assertEquals(AppHost.server.getBaseUrl() + "/stream/3", opened.getStringExtra("stationLink"));
        Intent saved = new SharedPreferenceManager(AppHost.app()).GetPIntentDataFromPreference();
        assertEquals("2", saved.getStringExtra("catId"));
        assertEquals("Paris Pop FM", saved.getStringExtra("radioName"));
    }

    @Test
    public void deleteAsksThenRemovesTheFavourite() throws Exception {
        ListView list = twoFavourites();
        // Row 1 is Berlin News 24; after the confirm, only Paris Pop FM remains in the b list.
        list.getAdapter().getView(1, null, list).findViewById(R.id.btnDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("[Paris Pop FM]", db.getAllUserChoiceActivity("b").toString());
    }

    @Test
    public void emptyFavouritesShowThePlaceholder() throws Exception {
        // No favourites are seeded, so the placeholder shows and the list is hidden.
        BookmarkedRadioActivity screen = AppHost.openFromStart(R.id.imgBtnBookmarkList);
        TextView placeholder = screen.findViewById(R.id.userChoiceDefault);
        assertEquals(View.VISIBLE, placeholder.getVisibility());
        assertEquals("Favourite radio", placeholder.getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.list).getVisibility());
    }

    @Test
    public void serverDownShowsTheErrorAndReloadFetchesAgain() throws Exception {
        // The last-played list is built from type c; the station is saved before the server goes
        // down so that the fetch fails.
        db.SaveUserChoiceInDB("4", "Berlin Pop Hits", "c");
        AppHost.serverDown();
        UserChoiceActivity screen;
        try {
            screen = AppHost.openFromStart(R.id.imgBtnLastPlayingList);
            AppHost.waitFor(() -> screen.findViewById(R.id.imgBtnReload).getVisibility() == View.VISIBLE);
        } finally {
            // The server is restored in finally so later tests get a live server even if the wait
            // fails.
            AppHost.serverUp();
        }
        assertEquals(" Sorry, there was a network error! ", ShadowToast.getTextOfLatestToast());
        View reload = screen.findViewById(R.id.imgBtnReload);
        assertEquals(View.VISIBLE, reload.getVisibility());
        reload.performClick();
        ListView list = screen.findViewById(R.id.list);
        AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("Berlin Pop Hits / Pop", row(list, 0));
        // Rows of the last-played list hide their delete button.
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.btnDelete).getVisibility());
    }

    @Test
    public void playerStripFollowsThePlayingStation() throws Exception {
        // PlayerTest.openStation starts playback; the strip is checked only once the service runs
        // and has posted its notification.
        PlayerTest.openStation(0, 0);
        AppHost.waitFor(() -> ForegroundService.isServiceRunning && PlayerTest.notification() != null);
        UserChoiceActivity screen = AppHost.openFromStart(R.id.imgBtnLastPlayingList);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.radioStation).getVisibility());
        assertEquals("Berlin News 24", ((TextView) screen.findViewById(R.id.txtPlayingRadioName)).getText().toString());
        assertTrue(((ImageView) screen.findViewById(R.id.radioStationImage)).getDrawable() instanceof BitmapDrawable);

        // Stop and start on the strip switch ForegroundService.isServiceRunning off and back on.
        screen.findViewById(R.id.imgBtnRadioStop).performClick();
        AppHost.waitFor(() -> !ForegroundService.isServiceRunning);
        screen.findViewById(R.id.imgBtnRadioStart).performClick();
        AppHost.waitFor(() -> ForegroundService.isServiceRunning);

        // Sending the notification's second action hides the strip on this screen.
        PlayerTest.notification().actions[1].actionIntent.send();
        AppHost.waitFor(() -> screen.findViewById(R.id.radioStation).getVisibility() == View.GONE);

        // Tapping the strip starts the station screen again with the last station's name.
        screen.findViewById(R.id.radioStation).performClick();
        Intent reopened = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals("Berlin News 24", reopened.getStringExtra("radioName"));
    }

    @Test
    public void menuItemsOpenTheirPages() throws Exception {
        BookmarkedRadioActivity screen = AppHost.openFromStart(R.id.imgBtnBookmarkList);
        String[] pages = {"https://www.facebook.com/SamplePortalPage/", "market://details?id=com.apps.liveonlineradio",
                "http://www.stations-portal.example/contact-us", "http://www.stations-portal.example/submit"};
        for (int i = 0; i < pages.length; i++) {
            screen.findViewById(R.id.imgBtnRadioMenu).performClick();
            PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
            // The menu holds five items; only the first four are opened here. Each must give an
            // ACTION_VIEW intent whose data equals the matching entry of pages.
            assertEquals(5, menu.getMenu().size());
            // The item is fired through the popup's listener directly, so no menu needs to be
            // shown on screen.
            shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(i));
            Intent page = shadowOf(AppHost.app()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertEquals(pages[i], page.getDataString());
        }
    }

    @Test
    public void navigationButtonsOpenTheirScreens() throws Exception {
        UserChoiceActivity screen = AppHost.openFromStart(R.id.imgBtnLastPlayingList);
        int[] buttons = {R.id.imgBtnCatList, R.id.imgBtnBookmarkList, R.id.imgBtnSearch, R.id.imgBtnRecordedList};
        String[] screens = {"CustomizedListView", "BookmarkedRadioActivity", "SearchRadioList", "RecordedListActivity"};
        for (int i = 0; i < buttons.length; i++) {
            // Each button must start the activity named at the same index of screens.
            screen.findViewById(buttons[i]).performClick();
            assertEquals("com.apps.liveonlineradio.activities." + screens[i],
                    shadowOf(AppHost.app()).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
