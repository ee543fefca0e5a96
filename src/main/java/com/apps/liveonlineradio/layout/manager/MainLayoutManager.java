package com.apps.liveonlineradio.layout.manager;

import android.app.Activity;
import android.widget.ImageButton;

import com.apps.liveonlineradio.R;

/** Sets up the shared parts of a screen built from layout main. */
public class MainLayoutManager {

    private final Activity activity;

    public MainLayoutManager(Activity activity) {
        this.activity = activity;
    }

    /** Gives each navigation button its icon; the screen then marks its own button. */
    public void SetupIcon() {
        SetIcon(R.id.imgBtnCatList, R.drawable.icon_category_list);
        SetIcon(R.id.imgBtnBookmarkList, R.drawable.ic_action_favorite_off);
        SetIcon(R.id.imgBtnLastPlayingList, R.drawable.icon_recent_list);
        SetIcon(R.id.imgBtnLocalRadio, R.drawable.icon_local_radio);
        SetIcon(R.id.imgBtnRecordedList, R.drawable.icon_recorded_list);
    }

    private void SetIcon(int buttonId, int drawableId) {
        ImageButton button = activity.findViewById(buttonId);
        button.setImageResource(drawableId);
    }
}
