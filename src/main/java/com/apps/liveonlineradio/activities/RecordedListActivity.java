/*
 * Shows the audio files from the recordings folder as rows of the shared station adapter, and lets
 * each row play, stop or delete its recording. The records list is the adapter's own data list, so
 * Load and deletions change the rows in place and then refresh the empty-list placeholder. Play
 * and stop send start and stop intents to the player service. Delete asks first in a dialog.
 */
package com.apps.liveonlineradio.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.apps.liveonlineradio.FirebaseWrapper;
import com.apps.liveonlineradio.ListItemClickListener;
import com.apps.liveonlineradio.R;
import com.apps.liveonlineradio.Utils;
import com.apps.liveonlineradio.VitamioRecorderPlayer;
import com.apps.liveonlineradio.adapters.BookmarkedRadioListAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/** The recordings in the app's recordings folder, newest first, played by VitamioRecorderPlayer. */
public class RecordedListActivity extends MainLayoutActivity implements ListItemClickListener {

    /**
     * RecordFolder joins this name to the app's external files directory, so the path is built the
     * same way wherever RecordFolder is called.
     */
    public static final String RECORD_FOLDER = "LiveOnlineRadioRecords";
    /**
     * Each entry is matched against the lower-cased file name. No entry is a suffix of another, so
     * a file matches at most one type and gets one row.
     */
    private static final String[] AUDIO_TYPES = {".mp3", ".aac", ".m4a", ".ogg", ".wav"};

    /**
     * This list is handed to the adapter as its data, so records.clear and adapter.remove change
     * the same rows.
     */
    final ArrayList<HashMap<String, String>> records = new ArrayList<>();
    BookmarkedRadioListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetupMainLayout("Recorded Radio", R.id.imgBtnRecordedList);
        Utils.AddActivity("RecordedListActivity", this);
        FirebaseWrapper.LogActivitySession(this);
        FirebaseWrapper.LogToFirebaseActivityView(this, "recorded_page");
        // The subclass adds play and stop buttons to the base row. Both are set on every call,
        // because a recycled row can come back as convertView.
        adapter = new BookmarkedRadioListAdapter(this, records) {
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                View play = row.findViewById(R.id.btnPlay);
                View stop = row.findViewById(R.id.btnStop);
                play.setVisibility(View.VISIBLE);
                stop.setVisibility(View.VISIBLE);
                // The listener captures this call's position, so a reused row plays the recording
                // it now shows: row 2 plays records.get(2).
                play.setOnClickListener(v -> playRecord(position));
                // Stop does not depend on the row; it stops the player service whatever it is
                // playing.
                stop.setOnClickListener(v -> stopRecordPlaying());
                return row;
            }
        };
        list.setAdapter(adapter);
        Load();
    }

    public static File RecordFolder(Context context) {
        return new File(context.getExternalFilesDir(null), RECORD_FOLDER);
    }

    @Override
    void Load() {
        // Clearing first lets Load run again without duplicating rows.
        records.clear();
        // listFiles returns null when the folder does not exist yet or cannot be read; that case
        // gives an empty list and the placeholder.
        File[] files = RecordFolder(this).listFiles();
        if (files != null) {
            // This sorts by modification time, newest first: for times 100 and 200,
            // Long.compare(200, 100) is positive, so the file at 200 comes first.
            Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            for (File file : files) {
                for (String type : AUDIO_TYPES) {
                    if (file.getName().toLowerCase().endsWith(type)) {
                        HashMap<String, String> row = new HashMap<>();
                        row.put("stationName", file.getName());
                        // The date goes under the key the base adapter shows as the second text
                        // line. The map has no img key.
                        row.put("Category_Name", DateFormat.format("yyyy-MM-dd HH:mm", file.lastModified()).toString());
                        // The absolute path is what playRecord sends to the service and what
                        // deletion removes.
                        row.put("path", file.getAbsolutePath());
                        records.add(row);
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
        ShowPlaceholderWhenEmpty();
    }

    private void ShowPlaceholderWhenEmpty() {
        ShowPlaceholder(records.isEmpty(), "No recorded radio");
    }

    @Override
    public void playRecord(int index) {
        // The path travels as the path extra. The index must be a current row, or get throws.
        startService(new Intent(this, VitamioRecorderPlayer.class).putExtra("path", records.get(index).get("path")));
    }

    @Override
    public void stopRecordPlaying() {
        stopService(new Intent(this, VitamioRecorderPlayer.class));
    }

    @Override
    public void deleteRecord(final String itemIndex, boolean isDeleted) {
        // Only the dialog's confirm button deletes anything; the cancel button just closes the
        // dialog.
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("Are you sure?")
                .setContentText("Do you  want to remove?")
                .setCancelText("No")
                .setConfirmText("Yes, Remove it")
                .showCancelButton(true)
                .setCancelClickListener(SweetAlertDialog::cancel)
                .setConfirmClickListener(sDialog -> {
                    // itemIndex is the row position as text, as the adapter's delete control sends
                    // it. The file is removed first, while the index still points at its row.
                    new File(adapter.getItem(Integer.parseInt(itemIndex)).get("path")).delete();
                    // This also shrinks the shared records list, so the placeholder check below
                    // sees the new size.
                    adapter.remove(itemIndex);
                    ShowPlaceholderWhenEmpty();
                    // The same dialog turns into a success notice, and its confirm listener is
                    // cleared so OK carries no delete action.
                    sDialog.setTitleText("Deleted!")
                            .showCancelButton(false)
                            .setContentText("Your recording has been removed!")
                            .setConfirmText("OK")
                            .setConfirmClickListener(null)
                            .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                })
                .show();
    }
}
