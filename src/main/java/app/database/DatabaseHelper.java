/*
 * Keeps the app's local SQLite store in four tables: a newspaper list and a favorites table that
 * each track an open COUNT, bookmarked articles, and a browsing history capped by a trigger.
 * Insert methods report whether the row was written. The search methods turn LIKE matches into
 * NewsItem lists. The get methods hand back raw Cursors that the caller must close. The increment
 * methods read a row's COUNT and write it back plus one, which is what lets the COUNT DESC
 * ordering of getList and getFavorites put the most-used papers first.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import app.model.NewsItem;

public class DatabaseHelper extends SQLiteOpenHelper {
    public DatabaseHelper(Context context) {
        // Schema version 1; raising this number runs onUpgrade, which drops every table, so stored
        // lists, favorites, bookmarks and history are all lost.
        super(context, "mylist.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order fixes the cursor indices the read methods use: ID 0, NEWSPAPERID 1,
        // NEWSPAPERNAME 2, URL 3, COUNT 4; URL has no declared type, so SQLite keeps each value as
        // it was given.
        db.execSQL(
                "CREATE TABLE mylist_data" +
                        " (ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        " NEWSPAPERID INTEGER, " +
                        "NEWSPAPERNAME TEXT, URL,COUNT INTEGER)"
        );
        // Bookmarks hold only a title and URL, at indices 1 and 2, and carry no paper id.
        db.execSQL(
                "CREATE TABLE mybookmarks" + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, " + " NEWSTITLE TEXT, URL)"
        );
        // Same layout as mylist_data, so incrementFavoriteCount can also read COUNT at index 4.
        db.execSQL(
                "CREATE TABLE myfavorites" +
                        " (ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        " NEWSPAPERID INTEGER, " +
                        "NEWSPAPERNAME TEXT, URL,COUNT INTEGER)"
        );
        // History rows read as NEWSPAPERID 1, NEWSTITLE 2 and URL 3, the indices searchHistory
        // relies on.
        db.execSQL(
                "CREATE TABLE myhistory" +
                        " (ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        " NEWSPAPERID INTEGER, " +
                        "NEWSTITLE TEXT, " +
                        "URL)"
        );
        // Keeps the history table at no more than 100 rows by dropping the oldest one
        db.execSQL(
                "CREATE TRIGGER delete_student " +
                        " AFTER INSERT " +
                        " ON[myhistory]  for each row " +
                        " WHEN (SELECT COUNT(*) FROM myhistory) > 100 " +
                        " BEGIN " +
                        "  delete from myhistory WHERE rowid = (SELECT MIN(rowid) FROM myhistory); " +
                        " END; "
        );
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Tables and the trigger are dropped before onCreate rebuilds them, so an upgraded
        // database starts with empty tables.
        db.execSQL("DROP TABLE IF EXISTS mylist_data");
        db.execSQL("DROP TABLE IF EXISTS mybookmarks");
        db.execSQL("DROP TABLE IF EXISTS myfavorites");
        db.execSQL("DROP TABLE IF EXISTS myhistory");
        db.execSQL("DROP TRIGGER IF EXISTS delete_student");
        onCreate(db);
    }

    /**
     * New papers start at COUNT 0, so they sort after any opened paper in getList until
     * incremented; returns false when insert reports -1.
     */
    public boolean insertListItem(Integer paperId, String title, String url) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("NEWSPAPERID", paperId);
        contentValues.put("NEWSPAPERNAME", title);
        contentValues.put("URL", url);
        contentValues.put("COUNT", 0);
        long res = db.insert("mylist_data", null, contentValues);
        if (res != -1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Empties the table but keeps it; with AUTOINCREMENT, new IDs continue above the highest ID
     * ever used rather than restarting at 1.
     */
    public void clearList() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("mylist_data",null,null);
    }

    /**
     * Same shape as insertListItem, writing to the favorites table with COUNT 0.
     */
    public boolean insertFavorite(Integer paperId, String title, String url) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("NEWSPAPERID", paperId);
        contentValues.put("NEWSPAPERNAME", title);
        contentValues.put("URL", url);
        contentValues.put("COUNT", 0);
        long res = db.insert("myfavorites", null, contentValues);
        if (res != -1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Nothing here rejects a second row with the same URL; getBookmarkByUrl finds any existing
     * ones.
     */
    public boolean insertBookmark(String title, String url) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("NEWSTITLE", title);
        contentValues.put("URL", url);
        long res = db.insert("mybookmarks", null, contentValues);
        if (res != -1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * This insert can fire the trigger: when it makes 101 rows, the row with the smallest rowid is
     * removed, so the call still returns true while the table returns to 100 rows.
     */
    public boolean insertHistory(Integer paperId, String title, String url) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("NEWSPAPERID", paperId);
        contentValues.put("NEWSTITLE", title);
        contentValues.put("URL", url);
        long res = db.insert("myhistory", null, contentValues);
        if (res != -1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Matches name anywhere in NEWSPAPERNAME: "times" becomes the pattern %times%, and SQLite's
     * LIKE ignores ASCII case. Returns null, not an empty list, when nothing matches or any step
     * throws, so callers must check for null.
     */
    public ArrayList<NewsItem> searchListByName(String name) {
        ArrayList<NewsItem> arrayList = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery("select * from mylist_data where NEWSPAPERNAME like ?", new String[]{"%" + name + "%"});
            if (cursor.moveToFirst()) {
                ArrayList<NewsItem> results = new ArrayList<>();
                do {
                    // Reads NEWSPAPERID, NEWSPAPERNAME and URL by their fixed positions 1 to 3.
                    results.add(
                            new NewsItem(
                                    cursor.getInt(1),
                                    cursor.getString(2),
                                    cursor.getString(3)
                            ));
                } while (cursor.moveToNext());
                arrayList = results;
            }
            cursor.close();
        } catch (Exception ex) {
        }
        return arrayList;
    }

    /**
     * Same null-on-no-match rule as searchListByName; items come from the two-argument
     * constructor, so their newspaperId stays null.
     */
    public ArrayList<NewsItem> searchBookmarks(String name) {
        ArrayList<NewsItem> arrayList = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery("select * from mybookmarks where NEWSTITLE like ?", new String[]{"%" + name + "%"});
            if (cursor.moveToFirst()) {
                ArrayList<NewsItem> results = new ArrayList<>();
                do {
                    results.add(
                            new NewsItem(
                                    cursor.getString(1),
                                    cursor.getString(2)
                            ));
                } while (cursor.moveToNext());
                arrayList = results;
            }
            cursor.close();
        } catch (Exception ex) {
        }
        return arrayList;
    }

    /**
     * Searches history titles with the same null rule; there is no ORDER BY here, unlike
     * getHistory.
     */
    public ArrayList<NewsItem> searchHistory(String name) {
        ArrayList<NewsItem> arrayList = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery("select * from myhistory where NEWSTITLE like ?", new String[]{"%" + name + "%"});
            if (cursor.moveToFirst()) {
                ArrayList<NewsItem> results = new ArrayList<>();
                do {
                    results.add(
                            new NewsItem(
                                    cursor.getInt(1),
                                    cursor.getString(2),
                                    cursor.getString(3)
                            ));
                } while (cursor.moveToNext());
                arrayList = results;
            }
            cursor.close();
        } catch (Exception ex) {
        }
        return arrayList;
    }

    /**
     * Most-opened papers come first, and ties are broken by name: counts 5, 2 and 2 for C, B and A
     * come back as C, then A, then B.
     */
    public Cursor getList() {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM mylist_data ORDER BY COUNT DESC,NEWSPAPERNAME ASC ", null);
        return cursor;
    }

    /**
     * Same ordering as getList, applied to favorites.
     */
    public Cursor getFavorites() {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM myfavorites ORDER BY COUNT DESC,NEWSPAPERNAME ASC ", null);
        return cursor;
    }

    /**
     * Newest bookmark first, since AUTOINCREMENT IDs only grow.
     */
    public Cursor getBookmarks() {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM mybookmarks ORDER BY ID DESC", null);
        return cursor;
    }

    /**
     * Newest visit first; the trigger has already dropped the oldest rows beyond 100.
     */
    public Cursor getHistory() {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM myhistory ORDER BY ID DESC", null);
        return cursor;
    }

    /**
     * Exact URL match; a cursor with no rows means the URL is not a favorite. String.valueOf turns
     * a null url into the text "null".
     */
    public Cursor getFavoriteByUrl(String url) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM myfavorites WHERE URL=?", new String[]{String.valueOf(url)});
        return cursor;
    }

    /**
     * Exact URL match over history; one URL can have several rows.
     */
    public Cursor getHistoryByUrl(String url) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM myhistory WHERE URL = ?", new String[]{String.valueOf(url)});
        return cursor;
    }

    /**
     * Exact URL match over bookmarks.
     */
    public Cursor getBookmarkByUrl(String url) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM mybookmarks WHERE URL =?", new String[]{String.valueOf(url)});
        return cursor;
    }

    /**
     * Exact, case-sensitive name match, unlike the LIKE search in searchListByName.
     */
    public Cursor getListByName(String name) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM mylist_data WHERE NEWSPAPERNAME = ?", new String[]{String.valueOf(name)});
        return cursor;
    }

    /**
     * Read-modify-write of COUNT: a paper at 3 is read from column 4, becomes 4, and is written to
     * every row with that NEWSPAPERID. If no row has the id, the cursor is empty and reading
     * column 4 throws.
     */
    public void incrementListCount(Integer id) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM mylist_data where NEWSPAPERID = " + id, null);
        if (cursor != null)
            cursor.moveToFirst();
        Integer count = Integer.valueOf(cursor.getInt(4));
        cursor.close();
        count += 1;
        ContentValues cv = new ContentValues();
        cv.put("COUNT", count);
        db.update("mylist_data", cv, "NEWSPAPERID=" + id, null);
    }

    /**
     * Same steps as incrementListCount, applied to the favorites table.
     */
    public void incrementFavoriteCount(Integer id) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM myfavorites where NEWSPAPERID = " + id, null);
        if (cursor != null)
            cursor.moveToFirst();
        Integer count = Integer.valueOf(cursor.getInt(4));
        cursor.close();
        count += 1;
        ContentValues cv = new ContentValues();
        cv.put("COUNT", count);
        db.update("myfavorites", cv, "NEWSPAPERID=" + id, null);
    }

    /**
     * Deletes every bookmark whose title matches exactly and returns how many rows were removed.
     */
    public Integer deleteBookmark(String title) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete("mybookmarks", "NEWSTITLE = ? ", new String[]{title});
    }

    /**
     * Deletes every history row with exactly this title and returns the number removed.
     */
    public Integer deleteHistory(String title) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete("myhistory", "NEWSTITLE = ? ", new String[]{title});
    }

    /**
     * Removes every favorite stored under that paper id.
     */
    public boolean deleteFavorite(Integer id) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete("myfavorites", "NEWSPAPERID = " + id, null) != -1;
    }

    /**
     * Empties the table but leaves the table itself in place.
     */
    public void clearBookmarks()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("mybookmarks",null,null);
    }

    /**
     * Empties history; the trigger only limits inserts, so nothing else is affected.
     */
    public void clearHistory()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("myhistory",null,null);
    }

    public boolean clearFavorites()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete("myfavorites",null,null) != -1;
    }


}
