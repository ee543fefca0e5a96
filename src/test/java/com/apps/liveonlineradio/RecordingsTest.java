/*
 * Exercises the recordings screen against real files in the folder that
 * RecordedListActivity.RecordFolder returns. setUp writes two empty mp3 files with distinct
 * modification times plus a text file. The tests then check filtering, newest-first order,
 * playback through VitamioRecorderPlayer, the confirmation before a delete and the empty
 * placeholder. control builds a fresh row view so a button inside it can be clicked.
 */
package com.apps.liveonlineradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.apps.liveonlineradio.activities.RecordedListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class RecordingsTest {

    /**
     * Shared by setUp and the tests; once sorted, newer is row 0 and older is row 1.
     */
    File older, newer;

    @Before
    public void setUp() throws Exception {
        AppHost.start();
        File folder = RecordedListActivity.RecordFolder(AppHost.app());
        folder.mkdirs();
        older = new File(folder, "morning.mp3");
        newer = new File(folder, "evening.mp3");
        older.createNewFile();
        newer.createNewFile();
        new File(folder, "notes.txt").createNewFile();
        // The later timestamp goes to evening.mp3, so it sorts ahead of morning.mp3 even though
        // both were created in the same instant.
        older.setLastModified(1000000000000L);
        newer.setLastModified(1100000000000L);
    }

    static View control(ListView list, int position, int id) {
        // Passing a null convertView makes the adapter inflate a new row on each call, so every
        // click goes to a newly bound view for that position.
        return list.getAdapter().getView(position, null, list).findViewById(id);
    }

    @Test
    public void playsAndStopsARecordingWhileTheRadioPlayRefuses() throws Exception {
        RecordedListActivity screen = AppHost.openFromStart(R.id.imgBtnRecordedList);
        ListView list = screen.findViewById(R.id.list);
        // notes.txt sits in the same folder but is not counted, so only the two mp3 files are
        // listed.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("evening.mp3", UserChoiceTest.row(list, 0).split(" / ")[0]);
        assertEquals("morning.mp3", UserChoiceTest.row(list, 1).split(" / ")[0]);

        AppHost.describeStream(newer.getAbsolutePath());
        control(list, 0, R.id.btnPlay).performClick();
        AppHost.waitFor(() -> VitamioRecorderPlayer.isServiceRunning
                && AppHost.service(VitamioRecorderPlayer.class).player.isPlaying());
        hybridmediaplayer.HybridMediaPlayer first = AppHost.service(VitamioRecorderPlayer.class).player;
        AppHost.describeStream(older.getAbsolutePath());
        // Starting the second recording must stop the first player, which is kept as first so that
        // can be checked.
        control(list, 1, R.id.btnPlay).performClick();
        AppHost.waitFor(() -> AppHost.service(VitamioRecorderPlayer.class).player.isPlaying());
        assertFalse(first.isPlaying());

        // The radio notification's play button is fired while a recording plays; the expected
        // toast shows that the request is refused.
        AppHost.app().sendBroadcast(new Intent(AppHost.app(), ForegroundService.NotificationPlayButtonHandler.class));
        AppHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Please stop record player first!", ShadowToast.getTextOfLatestToast());

        // Stop is pressed on row 0 even though row 1 is the one playing, and that is enough to end
        // the service.
        control(list, 0, R.id.btnStop).performClick();
        AppHost.waitFor(() -> !VitamioRecorderPlayer.isServiceRunning);
    }

    @Test
    public void deleteAsksAndRemovesOnlyWhenConfirmed() throws Exception {
        RecordedListActivity screen = AppHost.openFromStart(R.id.imgBtnRecordedList);
        ListView list = screen.findViewById(R.id.list);
        control(list, 1, R.id.btnDelete).performClick();
        // Cancel must leave both the list row and the file untouched.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(older.exists());

        control(list, 1, R.id.btnDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertEquals(1, list.getAdapter().getCount());
        assertFalse(older.exists());
        assertTrue(newer.exists());
    }

    @Test
    public void emptyFolderShowsThePlaceholder() throws Exception {
        // notes.txt remains, so a folder holding only non-mp3 files counts as empty.
        older.delete();
        newer.delete();
        RecordedListActivity screen = AppHost.openFromStart(R.id.imgBtnRecordedList);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.userChoiceDefault).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.list).getVisibility());
    }
}
