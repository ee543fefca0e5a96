/*
 * Stores the user's per-type station lists, such as bookmarks saved under type "b", in one SQLite
 * table of rows holding a type, a station id and a station name. SaveUserChoiceInDB keeps each
 * type to at most MaxTableData rows by deleting an existing row of the same name and, when the
 * list is full, one more row before inserting. Every lookup matches the type with LIKE '%type%',
 * so a type matches any stored type that contains it. getAllUserChoiceActivity reads names back
 * highest id first.
 */
package com.apps.liveonlineradio;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;

public class DBManager extends SQLiteOpenHelper {
    /**
     * Raising this version runs onUpgrade, which drops the settings table and loses every saved
     * choice.
     */
    private static final int DATABASE_VERSION = 5;
    private static final String DATABASE_NAME = "LiveOnlineRadioAppsSettingsDB";
    private static final String TABLE_USERCHOICE = "UserSettings";
    private static final String TABLE_RADIOLIST = "RadioList";
    /**
     * Cap on rows kept per type; a save finding 15 rows of that type deletes one before inserting.
     */
    private static final int MaxTableData=15;
    private static final String KEY_ID = "id";
    private static final String KEY_CHOICETYPE = "type";
    private static final String KEY_RADIOSTATION_ID="radioStationId";
    private static final String KEY_RADIOSTATION_NAME="radioStationName";

    public DBManager(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is INTEGER PRIMARY KEY, so when no id is given SQLite assigns one above the largest
        // present, which the descending order in getAllUserChoiceActivity relies on to list newer
        // rows first.
        String CREATE_USERSETTINGS_TABLE = "CREATE TABLE  if not exists " + TABLE_USERCHOICE + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_CHOICETYPE
                + " TEXT,"+ KEY_RADIOSTATION_ID+ " TEXT,"+ KEY_RADIOSTATION_NAME+ " TEXT"+")";


        db.execSQL(CREATE_USERSETTINGS_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USERCHOICE);
        // Create tables again
        onCreate(db);
    }


    public boolean DeleteUserChoiceFromDB(String stationName,String choiceType)
    {
        SQLiteDatabase db = getWritableDatabase();
        // The row is found by name and type first; only that one id is deleted even if several
        // rows match.
        db.delete(TABLE_USERCHOICE, KEY_ID + " = ?",
                new String[] { String.valueOf(getPrimaryKeyOfRadioStation(stationName,choiceType)) });
        db.close();
        return true;
    }

    public void DeleteBookmarkedRadioromDB(String radioStationid,String stationName)
    {
        SQLiteDatabase db = getWritableDatabase();
        // Looks the name up under type "b"; with LIKE this also matches any other type containing
        // the letter b.
        db.delete(TABLE_USERCHOICE, KEY_ID + " = ?",
                new String[] { String.valueOf(getPrimaryKeyOfRadioStation(stationName,"b")) });
        db.close();
    }

    public void SaveUserChoiceInDB(String radioStationid,String stationName,String choiceType)
    {
        // The count is taken before the duplicate below is removed, and the removal takes it down
        // by one, so re-saving a station that is already in a full list evicts no other row.
        int currentTotalDataCount=getTotalnumberOfDataFromTable(choiceType);
        if(CheckExistanceDataInDB(stationName,choiceType))
        {
            SQLiteDatabase db = getWritableDatabase();
            db.delete(TABLE_USERCHOICE, KEY_ID + " = ?",
                    new String[] { String.valueOf(getPrimaryKeyOfRadioStation(stationName,choiceType)) });
            db.close();
            currentTotalDataCount--;
        }


        // Example: 15 rows of type "b" and a new name keep the count at 15, so the else branch
        // deletes one row and inserts, leaving 15; with 10 rows it just inserts, making 11.
        if(currentTotalDataCount<DBManager.MaxTableData)
        {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(KEY_CHOICETYPE, choiceType);
            values.put(KEY_RADIOSTATION_ID, radioStationid);
            values.put(KEY_RADIOSTATION_NAME, stationName);
            db.insert(TABLE_USERCHOICE, null, values);
            db.close();
        }
        else
        {
            // List is full: drop the oldest entry of this type first
            String ideleteRowPosition=GetMinRadioStationPrimaryKey(choiceType);
            // GetMinRadioStationPrimaryKey takes the first row its query yields; that query has no
            // ORDER BY, so which row goes follows SQLite's scan order.
            SQLiteDatabase db = getWritableDatabase();
            db.delete(TABLE_USERCHOICE, KEY_ID + " = ?",
                    new String[] { String.valueOf(ideleteRowPosition) });
            db.close();

            //then insert
            SQLiteDatabase db1 = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(KEY_CHOICETYPE, choiceType);
            values.put(KEY_RADIOSTATION_ID, radioStationid);
            values.put(KEY_RADIOSTATION_NAME, stationName);
            db1.insert(TABLE_USERCHOICE, null, values);
            db1.close();
        }
    }

    /**
     * Returns the id of the first matching row as a string, or an empty string when the type has
     * no rows; the break ends the loop after its first pass.
     */
    private String GetMinRadioStationPrimaryKey(String choiceType)
    {
        String primaryKey="";
        String selectQuery = "SELECT  * FROM " + TABLE_USERCHOICE+" WHERE "+KEY_CHOICETYPE+" like ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{"%"+choiceType+"%"});
        if (c.moveToFirst())
        {
            do
            {
                primaryKey = (c.getString(0));
                break;
            }
            while (c.moveToNext());
        }
        c.close();
        return primaryKey;
    }

    public boolean CheckExistanceDataInDB(String stationName,String choiceType)
    {
        int iCount=0;
        // The name must match exactly, while the type is matched as a substring.
        String selectQuery="SELECT  * FROM " + TABLE_USERCHOICE+" WHERE "+KEY_CHOICETYPE+" like ? AND "+KEY_RADIOSTATION_NAME+"=?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{"%"+choiceType+"%", stationName});
        if (c.moveToFirst())
        {
            do
            {
                iCount=iCount+1;
            }
            while (c.moveToNext());
        }
        c.close();

        return iCount>0;
    }

    /**
     * Returns only station names, not ids; the list is empty when nothing matches.
     */
    public ArrayList<String> getAllUserChoiceActivity(String choiceType) {
        JSONArray jsonArray=new JSONArray();
        ArrayList<String> targetList=new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + TABLE_USERCHOICE+" WHERE "+KEY_CHOICETYPE+" like ? order by id desc";
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor c = db.rawQuery(selectQuery, new String[]{"%"+choiceType+"%"});

        if (c.moveToFirst()) {
            do {
                targetList.add(c.getString(c.getColumnIndex(KEY_RADIOSTATION_NAME)));
            } while (c.moveToNext());
        }
        c.close();

        return targetList;
    }


    /**
     * Counts matching rows by stepping through the cursor one at a time rather than with COUNT.
     */
    private int getTotalnumberOfDataFromTable(String choiceType)
    {
        int iCount=0;

        String selectQuery = "SELECT  * FROM " + TABLE_USERCHOICE+" WHERE "+KEY_CHOICETYPE+" like ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{"%"+choiceType+"%"});
        if (c.moveToFirst())
        {
            do
            {
                iCount=iCount+1;
            }
            while (c.moveToNext());
        }
        c.close();

        return iCount;
    }


    /**
     * When several rows share a name and type, the loop keeps overwriting, so the id of the last
     * row read is returned; an empty string when none match.
     */
    private String getPrimaryKeyOfRadioStation(String stationName,String choiceType)
    {
        String iRowPosition="";
        String selectQuery = "SELECT  "+KEY_ID+" FROM " + TABLE_USERCHOICE+" WHERE "+KEY_CHOICETYPE+" like ? AND "+KEY_RADIOSTATION_NAME+"=?";
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor c = db.rawQuery(selectQuery, new String[]{"%"+choiceType+"%", stationName});
        if (c.moveToFirst())
        {
            do
            {
                iRowPosition=c.getString(0);
            }
            while (c.moveToNext());
        }
        c.close();
        return iRowPosition;
    }


    /**
     * Writes every row to the debug log, reading columns by position as id, type, station id and
     * name.
     */
    public void PrintAppsTable()
    {
        String selectQuery = "SELECT  * FROM " + TABLE_USERCHOICE;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst())
        {
            do
            {
                Log.d("","---------------------------------");
                Log.d("primary key ",c.getString(0)+" user choice "+c.getString(1)+" radio id "+ c.getString(2)+" radio name "+ c.getString(3));
                Log.d("","---------------------------------");

            }
            while (c.moveToNext());
        }
        c.close();
    }
}
