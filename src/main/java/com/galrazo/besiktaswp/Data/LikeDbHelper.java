/*
 * Manages a SQLite database, like.db, holding one likes table whose rows record liked images by
 * file name plus title, dimensions, size, modification time, category and an added date. onCreate
 * builds the table the first time the database is opened. The other methods each fetch a readable
 * or writable handle from SQLiteOpenHelper and run a single insert, lookup, count, update or
 * delete. The name column is UNIQUE, so an image is stored at most once and lookups and deletes by
 * name touch at most one row.
 */
package com.galrazo.besiktaswp.Data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

/**
 * Like uygulamsı için SQL veritabanını yöneten sınıf
 */
public class LikeDbHelper extends SQLiteOpenHelper {

    //Log etiketi
    public static final String LOG_TAG = "LikeDbHelper";

    //Veri tabanı adı
    private static final String DATABASE_NAME = "like.db";

    //Veri tabanı versiyonu. Veri tabanı şeması değişiği zaman numara değişmeli
    private static final int DATABASE_VERSION = 1;

    /**
     * LikeDbHelper Constructor
     *
     * @param context Context paramtresi
     */
    public LikeDbHelper(Context context) {
        // A null CursorFactory selects the default cursors; raising DATABASE_VERSION is what makes
        // SQLiteOpenHelper call onUpgrade.
        super (context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Bu metod veritabanı ilk kez oluşurken çağırılıyor.
     *
     * @param db veritabanı
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Oluşturulacak sütun değeri için sorgu
        String SQL_CREATE_LIKES_TABLE = "CREATE TABLE " + LikeContract.LikeEntry.TABLE_NAME + " ("
                + LikeContract.LikeEntry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + LikeContract.LikeEntry.COLUMN_LIKE_IMAGE + " TEXT NOT NULL UNIQUE,"
                + LikeContract.LikeEntry.COLUMN_LIKE_TITLE + " TEXT NOT NULL,"
                + LikeContract.LikeEntry.COLUMN_LIKE_WH + " TEXT NOT NULL,"
                + LikeContract.LikeEntry.COLUMN_LIKE_SIZE + " TEXT NOT NULL,"
                + LikeContract.LikeEntry.COLUMN_LIKE_MODTIME + " TEXT NOT NULL,"
                + LikeContract.LikeEntry.COLUMN_LIKE_CATEGORY + " TEXT NOT NULL,"
                + LikeContract.LikeEntry.COLUMN_LIKE_DATE + " DATETIME DEFAULT (datetime('now','localtime'))"
                + ");";
        // Runs only when like.db does not exist yet; the date column fills itself from the
        // device's local time when an insert leaves it out.
        db.execSQL(SQL_CREATE_LIKES_TABLE);
    }

    /**
     * date is omitted so its DEFAULT applies. true is returned whatever insert does:
     * SQLiteDatabase.insert returns -1 instead of throwing when, for example, the UNIQUE name
     * constraint rejects an image already stored.
     */
    public boolean insertContact (String image,String title,String wh,String modtime,String size,String category)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", image);
        contentValues.put("title", title);
        contentValues.put("wh", wh);
        contentValues.put("size", size);
        contentValues.put("modtime", modtime);
        contentValues.put("category", category);
        db.insert("likes", null, contentValues);
        return true;
    }

    /**
     * The argument is compared against the name column; returns the string "yes" when a row has
     * that image name and "no" otherwise, closing the cursor on both paths.
     */
    public String getData(String id)
    {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor =  db.rawQuery( "select * from likes where name=?", new String[] { String.valueOf(id) } );
        if (cursor != null && cursor.getCount()>0) {
            cursor.moveToFirst();
            String name = cursor.getString(cursor.getColumnIndex(LikeContract.LikeEntry.COLUMN_LIKE_IMAGE));
            Log.v("Res",name);
            cursor.close();
            return "yes";
        }
        if (cursor != null) cursor.close();
        return "no";
    }

    /**
     * Returns an open cursor over every row and column; the caller owns it and must close it.
     */
    public Cursor getData2()
    {
        SQLiteDatabase db = this.getReadableDatabase();
        return db.rawQuery( "select * from likes", null );

    }

    /**
     * queryNumEntries counts rows as a long, and the cast to int keeps the value exact below 2^31
     * rows.
     */
    public int numberOfRows(){
        SQLiteDatabase db = this.getReadableDatabase();
        return (int) DatabaseUtils.queryNumEntries(db, LikeContract.LikeEntry.TABLE_NAME);
    }


    /**
     * Changes only the name of the row whose _id equals id, since SQLite matches column names
     * without regard to case; returns true without checking how many rows changed.
     */
    public boolean updateContact (Integer id, String name)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", name);
        db.update("likes", contentValues, "_ID = ? ", new String[] { Integer.toString(id) } );
        return true;
    }

    /**
     * Returns the number of rows deleted, 0 when no row has that _id.
     */
    public Integer deleteContact (Integer id)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete("likes", "_ID = ? ", new String[] { Integer.toString(id) });
    }

    /**
     * true when a row with that image name was deleted; with name UNIQUE the count is 0 or 1.
     */
    public boolean deleteContactbyName (String name)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete("likes", "name = ? ", new String[] { name }) > 0;
    }

    /**
     * Collects the image name of each row in the order the query returns them; for an empty table
     * moveToFirst leaves the cursor after the last row, so the loop never runs and an empty list
     * comes back.
     */
    public ArrayList<String> getAllLikes()
    {
        ArrayList<String> array_list = new ArrayList<String>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res =  db.rawQuery( "select * from likes", null );
        res.moveToFirst();

        while(res.isAfterLast() == false){
            array_list.add(res.getString(res.getColumnIndex(LikeContract.LikeEntry.COLUMN_LIKE_IMAGE)));
            res.moveToNext();
        }
        res.close();
        return array_list;
    }

    /**
     * Bu metod veritabanı yükseltme gerekli olur ise çağırılıyor.
     *
     * @param db  veri tabnı
     * @param oldVersion  tablonun eski versiyonu
     * @param newVersion  tablonun yeni versiyonu
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
