/*
 * Base activity shared by the list screens. A subclass's onCreate calls SetupMainLayout before
 * anything touches the views: it inflates layout main, binds the shared views, and wires the
 * reload, player strip and menu buttons. Subclasses fetch their data in Load and show it with
 * ReadStations and ShowStations, or with ShowNetworkError on failure. While the screen is resumed,
 * a receiver keeps the player strip in step with the playback broadcasts, using MainActivity's
 * static state and the CurrentlyPlayingRadio preference.
 */
package com.apps.liveonlineradio.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.apps.liveonlineradio.AppNotification;
import com.apps.liveonlineradio.ForegroundService;
import com.apps.liveonlineradio.LocalRadioFetcher;
import com.apps.liveonlineradio.R;
import com.apps.liveonlineradio.SharedPreferenceManager;
import com.apps.liveonlineradio.ShowErrorOnActivityUiThread;
import com.apps.liveonlineradio.Utils;
import com.apps.liveonlineradio.adapters.radioLazyAdapter;
import com.apps.liveonlineradio.layout.manager.MainLayoutManager;
import com.apps.liveonlineradio.models.RadioDetails;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * What the category, search and recordings screens share with the favourites and recently played
 * screens: layout main's header, navigation, menu, player strip and network error; the player
 * screen uses the navigation and menu.
 */
public abstract class MainLayoutActivity extends Activity {

    /**
     * Bound in SetupMainLayout; they stay null in a subclass that never calls it, such as
     * MainActivity.
     */
    ListView list;
    ImageButton btnReload, btnRadioStart, btnRadioStop;
    TextView txtViewName, txtRadioPlayerName, userChoiceDefault;
    LinearLayout radioPlayerContainer;
    ImageView currentRadioPlayerImage;

    /** Builds the screen from layout main and marks the navigation button of this screen. */
    void SetupMainLayout(String title, int currentButtonId) {
        // Must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main);
        list = findViewById(R.id.list);
        btnReload = findViewById(R.id.imgBtnReload);
        txtViewName = findViewById(R.id.txtViewName);
        userChoiceDefault = findViewById(R.id.userChoiceDefault);
        radioPlayerContainer = findViewById(R.id.radioStation);
        txtRadioPlayerName = findViewById(R.id.txtPlayingRadioName);
        currentRadioPlayerImage = findViewById(R.id.radioStationImage);
        btnRadioStart = findViewById(R.id.imgBtnRadioStart);
        btnRadioStop = findViewById(R.id.imgBtnRadioStop);
        txtViewName.setText(title);
        new MainLayoutManager(this).SetupIcon();
        // 0 means no navigation button is highlighted; any other id must be an ImageButton in
        // layout main.
        if (currentButtonId != 0) {
            ((ImageButton) findViewById(currentButtonId)).setColorFilter(Color.argb(255, 123, 196, 117));
        }
        findViewById(R.id.imgBtnBack).setOnClickListener(v -> finish());
        // Reload hides the button again and calls the subclass's Load; if that load fails,
        // ShowNetworkError brings the button back.
        btnReload.setOnClickListener(v -> {
            Toast.makeText(getApplicationContext(), "Reloading", Toast.LENGTH_LONG).show();
            btnReload.setVisibility(View.GONE);
            list.setVisibility(View.VISIBLE);
            Load();
        });
        btnRadioStart.setOnClickListener(v -> {
            ShowPlayerButtons(true);
            AppNotification.getInstance().UpdateNotificationForPlayClick(this);
        });
        btnRadioStop.setOnClickListener(v -> {
            ShowPlayerButtons(false);
            AppNotification.getInstance().UpdateNotificationForPauseClick(this);
        });
        // The player strip reopens the player with the intent that SharedPreferenceManager
        // rebuilds from preferences.
        radioPlayerContainer.setOnClickListener(v ->
                startActivity(new SharedPreferenceManager(getApplicationContext()).GetPIntentDataFromPreference()));
        CreateMenu();
    }

    /** Fetches the screen's list again, as the reload button asks; a screen with a list overrides it. */
    void Load() {
    }

    /**
     * Also hides the list, so an old list is not shown alongside the error.
     */
    void ShowNetworkError() {
        btnReload.setVisibility(View.VISIBLE);
        list.setVisibility(View.GONE);
        Toast.makeText(getApplicationContext(), " Sorry, there was a network error! ", Toast.LENGTH_LONG).show();
    }

    /** Shows the placeholder text in place of an empty list. */
    void ShowPlaceholder(boolean empty, String text) {
        // When empty is true, the list is hidden and the placeholder text is shown; when false,
        // the reverse.
        list.setVisibility(empty ? View.GONE : View.VISIBLE);
        userChoiceDefault.setVisibility(empty ? View.VISIBLE : View.GONE);
        userChoiceDefault.setText(text);
    }

    void ShowPlayerButtons(boolean playing) {
        btnRadioStart.setVisibility(playing ? View.GONE : View.VISIBLE);
        btnRadioStop.setVisibility(playing ? View.VISIBLE : View.GONE);
    }

    /** The popup menu, filled from Utils.MenuItems() as on the other screens. */
    void CreateMenu() {
        // Needs an imgBtnRadioMenu view in the current layout; the menu is rebuilt on every tap.
        findViewById(R.id.imgBtnRadioMenu).setOnClickListener(v -> {
            PopupMenu popupMenu = new PopupMenu(this, v);
            popupMenu.getMenuInflater().inflate(R.menu.popup, popupMenu.getMenu());
            // The inflated items are removed, and the titles from Utils.MenuItems are added with
            // their index as item id.
            popupMenu.getMenu().clear();
            final ArrayList<String> menuItems = Utils.MenuItems();
            for (int i = 0; i < menuItems.size(); i++) {
                SpannableString title = new SpannableString(menuItems.get(i));
                title.setSpan(new ForegroundColorSpan(Color.WHITE), 0, title.length(), 0);
                popupMenu.getMenu().add(Menu.NONE, i, Menu.NONE, title);
            }
            popupMenu.setOnMenuItemClickListener(item -> {
                // The id maps back to the title. A title with no match does nothing, and returning
                // true marks the click as handled.
                String selectedItem = menuItems.get(item.getItemId());
                if (selectedItem.equals("Exit")) {
                    Utils.AppExit(this);
                } else if (selectedItem.equals("Rate us")) {
                    Utils.RateUs(this);
                } else if (selectedItem.equals("Like us")) {
                    Utils.LikeUs(this);
                } else if (selectedItem.equals("Contact us")) {
                    Utils.ContactUs(this);
                } else if (selectedItem.equals("Submit")) {
                    Utils.Submit(this);
                }
                return true;
            });
            popupMenu.show();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without layout main's strip, as in MainActivity's player layout, no receiver is
        // registered. onPause makes the same check, so registering and unregistering stay paired.
        if (radioPlayerContainer == null) {
            return;
        }
        IntentFilter filter = new IntentFilter("LiveOnlineRadioStatus");
        for (String action : new String[]{"LiveOnlineRadioPauseStatus", "pauseLiveOnlineRadio", "mediaPlayerRcver"}) {
            filter.addAction(action);
        }
        ContextCompat.registerReceiver(this, playerStatusReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        // Refreshes at once, since broadcasts sent while the screen was paused were not received.
        ShowRadioStatus();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (radioPlayerContainer != null) {
            unregisterReceiver(playerStatusReceiver);
        }
    }

    /** The player strip shows the playing station while MainActivity.isRadioPlaying. */
    void ShowRadioStatus() {
        if (!MainActivity.isRadioPlaying) {
            radioPlayerContainer.setVisibility(View.GONE);
            return;
        }
        String radioName = getSharedPreferences("CurrentlyPlayingRadio", Context.MODE_PRIVATE).getString("Radio", "");
        // Falls back to the selected radio saved by OpenStation when Play has not stored a name
        // yet.
        if (radioName.equals("")) {
            radioName = new SharedPreferenceManager(getApplicationContext()).GetSelectedRadio();
        }
        radioPlayerContainer.setVisibility(View.VISIBLE);
        txtRadioPlayerName.setText(radioName);
        // Stop shows while the service reports itself running, and Play shows otherwise.
        ShowPlayerButtons(ForegroundService.isServiceRunning);
        if (MainActivity.radioImage == null) {
            currentRadioPlayerImage.setBackgroundResource(R.drawable.default_image);
        } else {
            currentRadioPlayerImage.setImageBitmap(MainActivity.radioImage);
        }
    }

    private final BroadcastReceiver playerStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // LiveOnlineRadioStatus redraws the whole strip, and mediaPlayerRcver acts only on an
            // error. The remaining pause actions switch the strip to its Play button.
            if (intent.getAction().equals("LiveOnlineRadioStatus")) {
                ShowRadioStatus();
            } else if (intent.getAction().equals("mediaPlayerRcver")) {
                if ("error".equals(intent.getStringExtra("some_msg"))) {
                    ShowPlayerButtons(false);
                    ShowErrorOnActivityUiThread.ShowError(MainLayoutActivity.this);
                }
            } else {
                ShowPlayerButtons(false);
            }
        }
    };

    /** Reads the "radioData" stations of a station directory answer. */
    public static ArrayList<RadioDetails> ReadStations(String json) throws JSONException {
        // Expects an object with a "radioData" array; a missing key or bad JSON throws
        // JSONException, and an empty array gives an empty list. For example,
        // {"radioData":[{…},{…}]} yields two RadioDetails in the same order.
        JSONArray jsonArray = new JSONObject(json).getJSONArray("radioData");
        ArrayList<RadioDetails> stations = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            stations.add(new RadioDetails(jsonArray.getJSONObject(i)));
        }
        return stations;
    }

    /** Lists the stations, each row with its name, category and image. */
    void ShowStations(ArrayList<RadioDetails> stations) {
        // One row map per station, keyed stationName, Category_Name and img, handed to
        // radioLazyAdapter.
        ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        for (RadioDetails radio : stations) {
            HashMap<String, String> row = new HashMap<>();
            row.put("stationName", radio.getRadioName());
            row.put("Category_Name", radio.getCategoryName());
            row.put("img", radio.getImageUrl());
            rows.add(row);
        }
        list.setAdapter(new radioLazyAdapter(this, rows));
    }

    //Navigations
    public void SearchRadio(View v) {
        startActivity(new Intent(getApplicationContext(), SearchRadioList.class));
        overridePendingTransition(R.anim.anim_slide_in_up, 0);
    }

    public void GetUserDefaultRadio(View v) {
        // Fetches the stations for the user's country and opens the first one.
        new LocalRadioFetcher(this).execute();
    }

    public void GetCategoryList(View v) {
        Intent intent = new Intent(getApplicationContext(), CustomizedListView.class);
        // CLEAR_TOP finishes the activities above an existing CustomizedListView in the task. The
        // intent has no categoryId, so the category list is shown.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_slide_out_up, 0);
    }

    public void GetBookmarkList(View v) {
        // Choice type "b" is the one the player's favourite button saves.
        startActivity(new Intent(getApplicationContext(), BookmarkedRadioActivity.class).putExtra("choiceType", "b"));
        overridePendingTransition(R.anim.anim_slide_out_up, 0);
    }

    public void GetCurrentPlayingList(View v) {
        // Choice type "c" is the one Play records for each station it starts.
        startActivity(new Intent(getApplicationContext(), UserChoiceActivity.class).putExtra("choiceType", "c"));
        overridePendingTransition(R.anim.anim_slide_out_up, 0);
    }

    public void GetRecordedList(View v) {
        startActivity(new Intent(getApplicationContext(), RecordedListActivity.class));
        overridePendingTransition(R.anim.anim_slide_out_up, 0);
    }
}
