/*
 * Static helpers shared across screens. They cover a registry of open activities that can all be
 * finished at once, a stream copy, full app shutdown, launchers for social, rating, contact,
 * submit and web-player pages, the fixed menu labels, and comma joining. Activities are registered
 * by AddActivity and closed by ClearAllActivity, or together with the whole task by AppExit. Each
 * page launcher tries a VIEW intent with flags and, on ActivityNotFoundException, retries with a
 * plain fallback URI.
 */
package com.apps.liveonlineradio;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.apps.liveonlineradio.activities.MainActivity;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;

public class Utils {

    /**
     * Created lazily by the first AddActivity and null until then, which ClearAllActivity allows
     * for.
     */
    public static HashMap<String, Activity> screenStack;

    /**
     * Each call stores the activity under a new random UUID key, so entries never replace each
     * other and the same activity added twice is held twice. A null activity is skipped.
     */
    public static void AddActivity(String screenName, Activity act) {
        if (screenStack == null) {
            screenStack = new HashMap<>();
        }

        if (act != null) {
            UUID uuid = UUID.randomUUID();
            screenStack.put(uuid.toString(), act);
        }
    }

    /**
     * Finishes each stored non-null activity, but the map keeps its entries. The static playing
     * flag is cleared even when nothing was registered.
     */
    public static void ClearAllActivity() {
        if (screenStack != null && screenStack.size() > 0) {
            Iterator<String> itr = screenStack.keySet().iterator();
            while (itr.hasNext()) {

                Activity act = screenStack.get(itr.next());
                if (act != null) act.finish();
            }
        }
        MainActivity.isRadioPlaying=false;
    }

    /**
     * Copies to end of stream in 1024-byte chunks and returns true. Any exception ends the copy,
     * possibly part-way, and returns false. Neither stream is closed here.
     */
    public static boolean CopyStream(InputStream is, OutputStream os) {
        try {
            final int bufferSize = 1024;
            byte[] bytes = new byte[bufferSize];
            for (; ; ) {
                int count = is.read(bytes, 0, bufferSize);
                // -1 marks the end of the stream. Only the bytes actually read are written, so a
                // short last chunk is not padded.
                if (count == -1)
                    break;
                os.write(bytes, 0, count);
            }
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Cancels notification 1 and asks the playback service to stop if its static flag says it is
     * running. It then finishes every activity in this task's affinity and ends the process. The
     * context must be an Activity, or the cast throws before the exit.
     */
    public static void AppExit(Context context){
        final NotificationManager mNotifyMgr =
                (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        mNotifyMgr.cancel(1);


        if(ForegroundService.isServiceRunning){
            Intent stopIntent = new Intent(context.getApplicationContext(), ForegroundService.class);
            stopIntent.setAction("com.apps.liveonlineradio.action.stopforeground");
            // From Android O the stop is delivered as a start command that carries the stop
            // action, so ForegroundService must handle that action. Older versions stop the
            // service directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(stopIntent);
            } else {
                context.stopService(stopIntent);
            }
        }
        ((Activity)context).finishAffinity();
        System.exit(0);
    }

    /**
     * Opens the page in a browser by default. If the native app package is installed and enabled,
     * it switches to that app's page URI instead. When the package is absent,
     * NameNotFoundException is caught and the web URI is kept.
     */
    public static void LikeUs(Context c) {
        Uri uri = Uri.parse("https://www.facebook.com/SamplePortalPage/");
        try
        {
            ApplicationInfo ai = c.getPackageManager().getApplicationInfo("com.facebook.katana", 0);
            if (ai.enabled)
            {
                uri = Uri.parse("fb://page/000000000000");
            }
        }
        catch (PackageManager.NameNotFoundException ignored){ }
        c.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    public static void RateUs(Context c) {
        Uri uri = Uri.parse("market://details?id=" + c.getApplicationContext().getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY keeps the opened screen off the back stack, and NEW_DOCUMENT together with
        // MULTIPLE_TASK opens it as a separate task.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        // With no store app installed, the market scheme has no handler. The fallback then opens
        // the store web page, with no flags and no catch of its own.
        try {
            c.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            c.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + c.getApplicationContext().getPackageName())));
        }
    }

    /**
     * Same flagged-then-fallback pattern; the fallback opens the portal home page.
     */
    public static void ContactUs(Context c) {
        Uri uri = Uri.parse("http://www.stations-portal.example/contact-us");
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            c.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            c.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://www.stations-portal.example")));
        }
    }

    public static void Submit(Context c) {
        Uri uri = Uri.parse("http://www.stations-portal.example/submit");
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            c.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            c.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://www.stations-portal.example")));
        }
    }

    /**
     * pagePart is appended as the p query value without encoding.
     */
    public static void GotoWebVersion(Context c,String pagePart) {
        Uri uri = Uri.parse("https://stations-portal.example/player/?p="+pagePart);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            c.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            c.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://www.stations-portal.example")));
        }
    }

    /**
     * Builds a new list on each call, holding five labels in display order.
     */
    public static ArrayList<String> MenuItems() {
        ArrayList<String> menu = new ArrayList<>();
        menu.add("Like us");
        menu.add("Rate us");
        menu.add("Contact us");
        menu.add("Submit");
        menu.add("Exit");

        return menu;
    }

    /**
     * Appends a comma after each item, then cuts the last character. For example, [a, b] gives
     * "a,b," and then "a,b", and an empty list gives "". A null item is appended as "null", and a
     * null list throws.
     */
    public static String ArrayListToString(ArrayList<String> mylist) {
        String result = "";
        StringBuilder builder = new StringBuilder();
        for (String item : mylist) {
            builder.append(item).append(",");
        }

        result = builder.toString();
        if (result != null && result.length() > 0) {
            result = result.substring(0, result.length() - 1);
        }

        return result;
    }
}
