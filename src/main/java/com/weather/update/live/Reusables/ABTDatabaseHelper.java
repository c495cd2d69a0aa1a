/*
 * Stores saved locations in one SQLite table. A location counts as selected when its status column
 * is "1", and all others hold "0". setSelectedLocation keeps that rule by clearing every active
 * row before marking the chosen one, and getSelectedLocation reads the first active row back.
 * Write methods open and close the database themselves, while getAllLocations hands back an open
 * cursor that the caller must close. At schema version 1, any upgrade drops the table and
 * recreates it, so saved rows are lost.
 */
package com.weather.update.live.Reusables;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.weather.update.live.Models.LocationModel;

public class ABTDatabaseHelper extends SQLiteOpenHelper {

    //Database name constant
    private static final String DATABASE_NAME = "abt_database";


    //table location constants
    private final String TABLE_LOCATION = "location";
    /**
     * The status values are stored and compared as the text "1" and "0".
     */
    private final String LOCATION_ID = "_id";
    private final String LOCATION_TITLE = "location_title";
    private final String LOCATION_LAT = "location_lat";
    private final String LOCATION_LON = "location_lon";
    private final String LOCATION_STATUS = "location_status";
    private final String LOCATION_STATUS_ACTIVE = "1";
    private final String LOCATION_STATUS_PASSIVE = "0";






    public ABTDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        createLocationTable(sqLiteDatabase);
    }


    private void createLocationTable(SQLiteDatabase sqLiteDatabase) {
        // Only the ID column has a declared type; the other columns take values as given.
        // getSelectedLocation reads columns by index, so this order must be kept.
        String locationTableQuery = "create table " + TABLE_LOCATION + "("
                + LOCATION_ID + " integer PRIMARY KEY AUTOINCREMENT,"
                + LOCATION_TITLE + ","
                + LOCATION_LAT + ","
                + LOCATION_LON + ","
                + LOCATION_STATUS + ");";

        sqLiteDatabase.execSQL(locationTableQuery);
    }

    /**
     * The row ID returned by the insert is not checked; the method returns true whenever it does
     * not throw.
     */
    public boolean insertLocation(String locationTitle, String locationLat, String locationLon, boolean isActive) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put(LOCATION_TITLE, locationTitle);
        contentValues.put(LOCATION_LAT, locationLat);
        contentValues.put(LOCATION_LON, locationLon);
        if (isActive)
            contentValues.put(LOCATION_STATUS, LOCATION_STATUS_ACTIVE);
        else
            contentValues.put(LOCATION_STATUS, LOCATION_STATUS_PASSIVE);


        sqLiteDatabase.insert(TABLE_LOCATION, null, contentValues);
        sqLiteDatabase.close();

        return true;
    }

    /**
     * Returns the number of rows deleted, which is 0 when no row has that ID.
     */
    public int deleteLocation(int locationId) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        int affectedRow = sqLiteDatabase.delete(TABLE_LOCATION,

                LOCATION_ID + " = ? ",
                new String[]{Integer.toString(locationId)});

        sqLiteDatabase.close();
        return affectedRow;
    }

    /**
     * Returns 2 when both updates run and 0 on an SQLException. If the ID matches no row, no
     * location ends up active, yet the method still returns 2.
     */
    public int setSelectedLocation(int selectedLocationId){
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        int statusCode = 0;

        try {
            String deSelectQuery = "UPDATE "+ TABLE_LOCATION +" set "+LOCATION_STATUS+"='"+LOCATION_STATUS_PASSIVE+"' where "+LOCATION_STATUS+"='"+LOCATION_STATUS_ACTIVE+"'";
            sqLiteDatabase.execSQL(deSelectQuery);

            // The ID is an int, so concatenation adds only digits to the statement.
            String selectQuery = "UPDATE "+ TABLE_LOCATION +" set "+LOCATION_STATUS+"='"+LOCATION_STATUS_ACTIVE+"' where "+LOCATION_ID+"="+selectedLocationId+"";
            sqLiteDatabase.execSQL(selectQuery);

             statusCode = 2;
        } catch (SQLException e) {
            statusCode = 0;
        }

        sqLiteDatabase.close();
        return statusCode;
    }

    /**
     * The database stays open and the cursor is returned unclosed; the caller closes it.
     */
    public Cursor getAllLocations() {
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        return sqLiteDatabase.rawQuery("select * from " + TABLE_LOCATION, null);
    }

    /**
     * Returns null when no row is active. If several rows were active, only the first is returned.
     */
    public LocationModel getSelectedLocation(){
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery("select * from "+ TABLE_LOCATION + " where "+LOCATION_STATUS+" = '"+LOCATION_STATUS_ACTIVE+"'",null);

        if (!cursor.moveToFirst()) {
            cursor.close();
            return null;
        } else {
            LocationModel locationModel = new LocationModel();
            // Indexes 0 to 4 follow the column order in createLocationTable.
            locationModel.set_id(cursor.getString(0));
            locationModel.setLocation_title(cursor.getString(1));
            locationModel.setLocation_lat(cursor.getString(2));
            locationModel.setLocation_lon(cursor.getString(3));
            locationModel.setLocation_status(cursor.getString(4));
            cursor.close();

            return locationModel;
        }
    }


    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS "+TABLE_LOCATION );
        onCreate(sqLiteDatabase);
    }
}
