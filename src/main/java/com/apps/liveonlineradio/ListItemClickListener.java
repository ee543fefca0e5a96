package com.apps.liveonlineradio;

/** What a list row's controls call on the screen that shows the list. */
public interface ListItemClickListener {

    void deleteRecord(String itemIndex, boolean isDeleted);

    void playRecord(int index);

    void stopRecordPlaying();
}
