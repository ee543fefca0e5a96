/*
 * Keeps app state in three private preference files: the last chosen station (SelectedRadioInfo),
 * settings from the server (AppsSettings) and an ad click counter (AppsAdsCounter). The saved
 * station fields are read back under the same key names and turned into a launch Intent for
 * MainActivity. The counter is raised by radioStationAdsShowByCount(false) or the static
 * AppsClickIncrease. isBigAdsShow checks it against the stored NumberOfClick setting and resets it
 * once the threshold is met. Every write uses commit, which finishes writing before it returns.
 */
package com.apps.liveonlineradio;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.apps.liveonlineradio.activities.MainActivity;

import java.util.HashMap;

public class SharedPreferenceManager {

    /**
     * Used for every preference lookup and as the package context for the MainActivity intent;
     * only the static AppsClickIncrease takes its own context instead.
     */
    private Context context;

    public SharedPreferenceManager(Context context) {
        this.context = context;
    }

    /**
     * Overwrites all seven fields of the one saved selection together. The key names must match
     * those read in GetPIntentDataFromPreference.
     */
    public void SaveSelectedRadioDataInSharedPreference(String stationLink, String rid, String catId, String CatName, String RadioName, boolean isWebRadio, String postName){
        SharedPreferences sharedPreferences= context.getSharedPreferences("SelectedRadioInfo",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putString("stationLink",stationLink);
        editor.putString("rid",rid);
        editor.putString("catId",catId);
        editor.putString("Category_Name",CatName);
        editor.putString("radioName",RadioName);
        editor.putBoolean("isWebRadio",isWebRadio);
        editor.putString("postName",postName);
        editor.commit();
    }

    /**
     * Rebuilds the MainActivity launch intent by copying each saved field under the same extra
     * key. Before any save, every string extra is empty and isWebRadio is false.
     */
    public Intent GetPIntentDataFromPreference(){
        SharedPreferences sharedPreferences= context.getSharedPreferences("SelectedRadioInfo",Context.MODE_PRIVATE);
        Intent intent=new Intent(context, MainActivity.class);
        intent.putExtra("stationLink",sharedPreferences.getString("stationLink",""));
        intent.putExtra("rid",sharedPreferences.getString("rid",""));
        intent.putExtra("catId",sharedPreferences.getString("catId",""));
        intent.putExtra("Category_Name",sharedPreferences.getString("Category_Name",""));
        intent.putExtra("radioName",sharedPreferences.getString("radioName",""));
        intent.putExtra("isWebRadio",sharedPreferences.getBoolean("isWebRadio",false));
        intent.putExtra("postName",sharedPreferences.getString("postName",""));
        return intent;
    }

    /**
     * Only the saved station name, or an empty string if nothing was saved.
     */
    public String  GetSelectedRadio(){
        SharedPreferences sharedPreferences= context.getSharedPreferences("SelectedRadioInfo",Context.MODE_PRIVATE);
        return sharedPreferences.getString("radioName","");
    }


    /**
     * Copies four fixed keys and ignores any other map entries. A key missing from the map yields
     * null, which removes that preference, so readers fall back to their defaults:
     * AppsAdsNumOfClick then uses 1 and AppsDBVersion uses 0.
     */
    public void SaveRadioAppsSettins(HashMap<String,String> hashMap){
        SharedPreferences sharedPreferences= context.getSharedPreferences("AppsSettings",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putString("AdsShow",hashMap.get("AdsShow"));
        editor.putString("NumberOfClick",hashMap.get("NumberOfClick"));
        editor.putString("DBVersion",hashMap.get("DBVersion"));
        editor.putString("UserCountry",hashMap.get("UserCountry"));

        editor.commit();
    }

    /**
     * Reset writes 0. Otherwise one is added to the stored count, and an absent count reads as 1,
     * so the first increment on a fresh install writes 2.
     */
    public void radioStationAdsShowByCount(boolean Reset){
        if (Reset) {
            SharedPreferences sharedPreferences= context.getSharedPreferences("AppsAdsCounter",Context.MODE_PRIVATE);
            SharedPreferences.Editor editor=sharedPreferences.edit();
            editor.putInt("count" ,0);
            editor.commit();
        } else {
            SharedPreferences sharedPreferences= context.getSharedPreferences("AppsAdsCounter",Context.MODE_PRIVATE);
            SharedPreferences.Editor editor=sharedPreferences.edit();
            sharedPreferences=context.getSharedPreferences("AppsAdsCounter",Context.MODE_PRIVATE);
            editor.putInt("count" ,sharedPreferences.getInt("count",1)+1);
            editor.commit();
        }
    }

    /**
     * Same increment as the non-reset branch above, on the same file and key, but callable without
     * an instance.
     */
    public static void AppsClickIncrease(Context context){
        SharedPreferences sharedPreferences= context.getSharedPreferences("AppsAdsCounter",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sharedPreferences.edit();
        sharedPreferences=context.getSharedPreferences("AppsAdsCounter",Context.MODE_PRIVATE);
        editor.putInt("count" ,sharedPreferences.getInt("count",1)+1);
        editor.commit();
    }

    public boolean IsAppsAdsActive(){
        return false;
    }

    /**
     * Returns true once the count reaches both the NumberOfClick setting and a floor of 5, and
     * resets the count to 0 at that point. Example: with NumberOfClick 3, a fresh count reads 1
     * and four increments bring it to 5, which triggers; after the reset, five more increments are
     * needed.
     */
    public boolean isBigAdsShow(){
        SharedPreferences sharedPreferences= context.getSharedPreferences("AppsAdsCounter",Context.MODE_PRIVATE);
        int hit=sharedPreferences.getInt("count",1);
        if(hit>=AppsAdsNumOfClick()&&hit>=5) {
            radioStationAdsShowByCount(true);
            return true;
        }
        else
            return false;
    }

    private SharedPreferences ApsSettingsSharedPreferences(){
        return  context.getSharedPreferences("AppsSettings",Context.MODE_PRIVATE);
    }

    /**
     * A stored value that is not numeric throws NumberFormatException, and isBigAdsShow passes it
     * on to its own caller.
     */
    public int AppsAdsNumOfClick(){
        return Integer.parseInt(ApsSettingsSharedPreferences().getString("NumberOfClick","1"));
    }

    public int AppsDBVersion(){
        return Integer.parseInt(ApsSettingsSharedPreferences().getString("DBVersion","0"));
    }



}
