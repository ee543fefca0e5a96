/*
 * Player screen for one station. OpenStation packs a station's fields into the intent and saves
 * them as the selected radio. onCreate reads them back, wires the buttons, registers a receiver
 * for playback broadcasts and starts LoadRadioDetails, which fetches the station image and then
 * starts playback through StartStation. Play hands the station to ForegroundService and records it
 * in the static isRadioPlaying, the CurrentlyPlayingRadio preference and the recently played list,
 * which the list screens read for their player strip.
 */
package com.apps.liveonlineradio.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.apps.liveonlineradio.ApiUrl;
import com.apps.liveonlineradio.AppNotification;
import com.apps.liveonlineradio.DBManager;
import com.apps.liveonlineradio.FirebaseWrapper;
import com.apps.liveonlineradio.ForegroundService;
import com.apps.liveonlineradio.NativeAdvance;
import com.apps.liveonlineradio.R;
import com.apps.liveonlineradio.SharedPreferenceManager;
import com.apps.liveonlineradio.ShowErrorOnActivityUiThread;
import com.apps.liveonlineradio.Utils;
import com.apps.liveonlineradio.XMLParser;
import com.apps.liveonlineradio.models.RadioDetails;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;

/** The player screen for the station in the intent's extras. */
public class MainActivity extends MainLayoutActivity {

    /** True from onCreate to onDestroy; the notification receivers hand their buttons to it then. */
    public static boolean activityAlive = false;
    /**
     * Static, so it is shared across instances and with MainLayoutActivity's player strip; Play
     * and the playLiveOnlineRadio broadcast set it to true.
     */
    public static boolean isRadioPlaying = false;
    /** The playing station's image, for the lists' player strip. */
    public static Bitmap radioImage;

    /**
     * Station fields taken from the intent extras in onCreate.
     */
    String stationLink, rid, catId, categoryName, radioName, postName, imageUrl;
    boolean isWebRadio;
    TextView txtBufferingStatus, txtFavourite;
    ImageView imgRadio;
    ImageButton btnPlay, btnStop, btnFavourite;
    DBManager db;

    /** Opens the player for a station of a list, saving it as the selected radio. */
    public static void OpenStation(Activity activity, RadioDetails radio) {
        // The intent is built on the application context, but the calling activity starts it.
        Intent intent = new Intent(activity.getApplicationContext(), MainActivity.class);
        intent.putExtra("stationLink", radio.getUrl());
        intent.putExtra("rid", radio.getRadioId());
        intent.putExtra("catId", radio.getCategoryId());
        intent.putExtra("Category_Name", radio.getCategoryName());
        intent.putExtra("radioName", radio.getRadioName());
        intent.putExtra("isWebRadio", radio.getIsWebRadio());
        intent.putExtra("postName", radio.getPostName());
        // The same fields go to preferences, so other screens can reopen this station without a
        // list entry.
        new SharedPreferenceManager(activity.getApplicationContext()).SaveSelectedRadioDataInSharedPreference(radio.getUrl(),
                radio.getRadioId(), radio.getCategoryId(), radio.getCategoryName(), radio.getRadioName(), radio.getIsWebRadio(), radio.getPostName());
        activity.startActivity(intent);
        // Counts the click in preferences after the player screen has been started.
        SharedPreferenceManager.AppsClickIncrease(activity.getApplicationContext());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.player);
        activityAlive = true;
        Intent intent = getIntent();
        stationLink = intent.getStringExtra("stationLink");
        rid = intent.getStringExtra("rid");
        catId = intent.getStringExtra("catId");
        categoryName = intent.getStringExtra("Category_Name");
        radioName = intent.getStringExtra("radioName");
        postName = intent.getStringExtra("postName");
        // OpenStation sets no radioImage extra, so for a station opened from a list this is null
        // until LoadRadioDetails fills it.
        imageUrl = intent.getStringExtra("radioImage");
        isWebRadio = intent.getBooleanExtra("isWebRadio", false);

        ((TextView) findViewById(R.id.txtRadioName)).setText(radioName);
        ((TextView) findViewById(R.id.txtCategoryName)).setText(categoryName);
        txtBufferingStatus = findViewById(R.id.txtBufferingStatus);
        txtFavourite = findViewById(R.id.txtFavourite);
        imgRadio = findViewById(R.id.imgRadio);
        btnPlay = findViewById(R.id.imgBtnPlay);
        btnStop = findViewById(R.id.imgBtnStop);
        btnFavourite = findViewById(R.id.imgBtnFavourite);
        db = new DBManager(getApplicationContext());
        CreateMenu();
        Utils.AddActivity("MainActivity", this);
        FirebaseWrapper.LogActivitySession(this);
        FirebaseWrapper.LogToFirebaseActivityView(this, "player_page");

        findViewById(R.id.imgBtnBack).setOnClickListener(v -> finish());
        btnPlay.setOnClickListener(v -> {
            // A station that is not a web radio and is already playing only switches the buttons
            // and updates the notification. A web radio always goes through StartStation, which
            // opens its web page.
            if (!isRadioPlaying || isWebRadio) {
                StartStation();
            } else {
                ShowPlaying(true);
                AppNotification.getInstance().UpdateNotificationForPlayClick(this);
            }
        });
        // Stop only changes the buttons and passes the pause to AppNotification; this screen does
        // not call the service here.
        btnStop.setOnClickListener(v -> {
            ShowPlaying(false);
            AppNotification.getInstance().UpdateNotificationForPauseClick(this);
        });
        btnFavourite.setOnClickListener(v -> {
            // Favourites are keyed by station name with choice type "b", and a second tap removes
            // the entry.
            if (db.CheckExistanceDataInDB(radioName, "b")) {
                db.DeleteUserChoiceFromDB(radioName, "b");
            } else {
                db.SaveUserChoiceInDB(rid, radioName, "b");
            }
            ShowFavourite();
        });
        // Sets the favourite button and text before any tap.
        ShowFavourite();

        IntentFilter filter = new IntentFilter("buffering");
        // Receives the service's buffering and status actions as well as the play, pause and stop
        // actions, all handled by playerReceiver.
        for (String action : new String[]{"mediaPlayerRcver", "playLiveOnlineRadio", "pauseLiveOnlineRadio", "stopLiveOnlineRadio"}) {
            filter.addAction(action);
        }
        // Not exported, so broadcasts from other apps do not reach it.
        ContextCompat.registerReceiver(this, playerReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

        // When the big-ads setting is on, the ad screen opens on top of the player.
        if (new SharedPreferenceManager(this).isBigAdsShow()) {
            startActivity(new Intent(this, NativeAdvance.class));
        }
        // Playback starts when this task finishes, so opening the screen plays the station without
        // a tap.
        new LoadRadioDetails().execute();
    }

    /** Shows whether the station is a favourite. */
    private void ShowFavourite() {
        boolean favourite = db.CheckExistanceDataInDB(radioName, "b");
        btnFavourite.setImageResource(favourite ? R.drawable.ic_action_favorite : R.drawable.ic_action_favorite_off);
        txtFavourite.setText(favourite ? "Favourite" : "Add to favourites");
    }

    private void ShowPlaying(boolean playing) {
        btnPlay.setVisibility(playing ? View.GONE : View.VISIBLE);
        btnStop.setVisibility(playing ? View.VISIBLE : View.GONE);
    }

    /** Plays the station in the app, unless it is the one playing already; a web radio opens its web player. */
    private void StartStation() {
        // Name of the station last started by Play, or empty if there is none.
        String playing = getSharedPreferences("CurrentlyPlayingRadio", Context.MODE_PRIVATE).getString("Radio", "");
        if (isWebRadio) {
            // The in-app buttons stay on Play, because the station plays in its web page, which is
            // opened by postName.
            ShowPlaying(false);
            Utils.GotoWebVersion(this, postName);
        } else if (isRadioPlaying && radioName.equals(playing)) {
            ShowPlaying(ForegroundService.isServiceRunning);
        } else {
            Play();
        }
    }

    private void Play() {
        // commit writes synchronously, so the url is stored before the service is started.
        getSharedPreferences("myPrefs", MODE_PRIVATE).edit().putString("url", stationLink).commit();
        Intent serviceIntent = new Intent(this, ForegroundService.class);
        serviceIntent.setAction("com.apps.liveonlineradio.action.startforeground");
        serviceIntent.putExtra("radioName", radioName);
        serviceIntent.putExtra("Category_Name", categoryName);
        serviceIntent.putExtra("stationLink", stationLink);
        serviceIntent.putExtra("rid", rid);
        serviceIntent.putExtra("catId", catId);
        serviceIntent.putExtra("radioImage", imageUrl);
        serviceIntent.putExtra("isWebRadio", isWebRadio);
        serviceIntent.putExtra("postName", postName);
        // Starts ForegroundService as a foreground service, with the action and extras set above.
        ContextCompat.startForegroundService(this, serviceIntent);
        isRadioPlaying = true;
        getSharedPreferences("CurrentlyPlayingRadio", MODE_PRIVATE).edit().putString("Radio", radioName).commit();
        // Adds the station to the recently played list (choice type "c").
        db.SaveUserChoiceInDB(rid, radioName, "c");
        ShowPlaying(true);
    }

    /** Reads the station by its id for its image, shows the image, then starts the station. */
    private class LoadRadioDetails extends AsyncTask<Void, Void, ArrayList<RadioDetails>> {
        @Override
        protected ArrayList<RadioDetails> doInBackground(Void... voids) {
            try {
                // Looks up the station by its id; only the image URL of the first result is used.
                return ReadStations(new XMLParser().getJasonFromUrl(ApiUrl.RadioDetailsUrl, rid));
            } catch (Exception e) {
                Log.e("MainActivity", e.toString());
                return null;
            }
        }

        @Override
        protected void onPostExecute(ArrayList<RadioDetails> stations) {
            // A failed or empty lookup leaves the image unset, and StartStation still runs.
            if (stations != null && !stations.isEmpty()) {
                imageUrl = stations.get(0).getImageUrl();
                Picasso.get().load(imageUrl).into(imageTarget);
            }
            StartStation();
        }
    }

    /**
     * Kept in a field because Picasso holds targets only weakly; a local Target could be collected
     * before the image arrives.
     */
    private final Target imageTarget = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // Also stored statically, so the list screens' player strip shows the same picture.
            radioImage = bitmap;
            imgRadio.setImageBitmap(bitmap);
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
            // Null makes the player strip fall back to its default image.
            radioImage = null;
            imgRadio.setImageResource(R.drawable.radio_error);
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    };

    private final BroadcastReceiver playerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each action registered in onCreate has its own case, except stopLiveOnlineRadio,
            // which falls to default.
            switch (intent.getAction()) {
                case "buffering":
                    txtBufferingStatus.setText(intent.getStringExtra("BufferingStatus"));
                    break;
                case "mediaPlayerRcver":
                    // The service reports a failure with some_msg set to "error"; any other
                    // message means playback is under way.
                    if ("error".equals(intent.getStringExtra("some_msg"))) {
                        ShowPlaying(false);
                        ShowErrorOnActivityUiThread.ShowError(MainActivity.this);
                    } else {
                        ShowPlaying(true);
                    }
                    break;
                // A play from the notification marks playback as running again.
                case "playLiveOnlineRadio":
                    isRadioPlaying = true;
                    ShowPlaying(true);
                    AppNotification.getInstance().UpdateNotificationForPlayClick(MainActivity.this);
                    break;
                case "pauseLiveOnlineRadio":
                    ShowPlaying(false);
                    AppNotification.getInstance().UpdateNotificationForPauseClick(MainActivity.this);
                    break;
                default:
                    // Reached on stop: resets the buttons to Play and blanks the buffering text.
                    ShowPlaying(false);
                    txtBufferingStatus.setText(" ");
            }
        }
    };

    @Override
    protected void onDestroy() {
        activityAlive = false;
        // Pairs with the registration in onCreate.
        unregisterReceiver(playerReceiver);
        super.onDestroy();
    }
}
