/*
 * Stores fetched URL content in one SQLite table keyed by url text, with create_date holding
 * milliseconds, and gives the cache facade add, lookup, listing and delete calls. Each data method
 * opens the shared helper's database, works inside a transaction except findAll, and closes the
 * database in finally, so no connection is kept between calls. The data methods are synchronized
 * on the single instance, and because Java locks are reentrant, add can call get and update while
 * it holds the lock.
 */
package com.bellanor.iptv.urlCache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseLockedException;

import com.bellanor.iptv.database.table.DataBaseInterface;
import com.bellanor.iptv.urlCache.bean.URLContentCacheBean;
import com.bellanor.iptv.utils.Log.W4Log;

import java.util.ArrayList;
import java.util.List;

public class URLContentCacheTableUtil implements DataBaseInterface {

    private URLContentCacheDataBaseManager databaseHelper;

    private static URLContentCacheTableUtil instance;

    private static final String TABLE_NAME = "URL_CONTENT_CACHE_TABLE";

    private static final String ID = "id";

    private static final String URL = "url";

    private static final String DATE = "create_date";

    private static final String CONTENT = "content";

    public static URLContentCacheTableUtil getInstance() {
        if (instance == null) {
            instance = new URLContentCacheTableUtil();
        }
        return instance;
    }

    private URLContentCacheTableUtil() {
        databaseHelper = URLContentCacheDataBaseManager.getInstance();
    }

    /**
     * Upserts by url: when get finds a row, update rewrites every row with that url and returns.
     * Otherwise a new row is inserted with the current time as create_date.
     */
    synchronized void add(URLContentCacheBean info) {

        if (get(info.getUrl()) != null) {
            update(info);
            return;
        }

        SQLiteDatabase database = null;
        try {
            database = databaseHelper.getWritableDatabase();
            database.beginTransaction();

            ContentValues values = new ContentValues();
            values.put(URL, info.getUrl());
            values.put(DATE, System.currentTimeMillis());
            values.put(CONTENT, info.getContent());

            long returnCode = database.insert(TABLE_NAME, null, values);
            // insert returns -1 on failure instead of throwing, so the same values are then
            // applied as an update to rows with a matching url.
            if (returnCode == -1L) {
                database.update(TABLE_NAME, values, URL + "=?", new String[]{info.getUrl() + ""});
            }

            database.setTransactionSuccessful();
        } catch (SQLiteDatabaseLockedException e) {
            if (database != null) {
                database.endTransaction();
                W4Log.e("corwin", "database.endTransaction");
                if (database.isOpen()) {
                    database.close();
                    W4Log.e("corwin", "database.close");
                }
            }
        } catch (Exception e) {

            W4Log.e("", "", e);
        } finally {
            // Ending without setTransactionSuccessful rolls back, so an exception thrown before it
            // leaves the table unchanged.
            if (database != null && database.isOpen()) {
                database.endTransaction();
                database.close();
            }
        }
    }

    /**
     * Refreshes content and resets create_date to now for every row whose url matches, so an
     * updated entry counts as new for age-based deletion.
     */
    synchronized void update(URLContentCacheBean info) {

        // This call is outside the try, so a failure to open the database reaches the caller
        // instead of being logged.
        SQLiteDatabase database = databaseHelper.getWritableDatabase();
        try {
            database.beginTransaction();

            ContentValues values = new ContentValues();
            values.put(URL, info.getUrl());
            values.put(DATE, System.currentTimeMillis());
            values.put(CONTENT, info.getContent());

            database.update(TABLE_NAME, values, URL + "=?", new String[]{info.getUrl() + ""});

            database.setTransactionSuccessful();
        } catch (Exception e) {

            W4Log.e("", "", e);
        }

        finally {
            if (database != null && database.isOpen()) {
                database.endTransaction();
                database.close();
            }
        }
    }

    //获取所有的缓存
    synchronized List<URLContentCacheBean> findAll() {
        List<URLContentCacheBean> list = new ArrayList<>();
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            database = databaseHelper.getReadableDatabase();
            // Rows come back newest first by create_date, and the id and _id columns are not read.
            cursor = database.query(false, TABLE_NAME, null, null, null, null, null, DATE + " DESC", null);
            cursor.getColumnCount();

            while (cursor.moveToNext()) {
                URLContentCacheBean info = new URLContentCacheBean();

                info.setUrl(cursor.getString(cursor.getColumnIndex(URL)));
                // create_date is read as text, so the bean holds the milliseconds as a string; a
                // stored 1000 becomes "1000".
                info.setData(cursor
                        .getString(cursor.getColumnIndex(DATE)));
                info.setContent(cursor.getString(cursor.getColumnIndex(CONTENT)));
                list.add(info);
            }
        } catch (Exception e) {

            W4Log.e("", "", e);
        } finally {
            if (cursor != null) {

                cursor.close();
            }
            if (database != null && database.isOpen()) {
                database.close();
            }
        }
        return list;
    }

    /**
     * Returns the row with the earliest create_date for the url, or null when there is none or the
     * query throws.
     */
    synchronized URLContentCacheBean get(String url) {
        URLContentCacheBean dataInfo = null;

        Cursor cursor = null;
        SQLiteDatabase database = null;
        try {
            database = databaseHelper.getReadableDatabase();
            database.beginTransaction();
            cursor = database.rawQuery("select * from " + TABLE_NAME + " where " + URL
                    + " = ? order by " + DATE + " LIMIT 1", new String[]{url});
            // Only the found branch marks the transaction successful. The early return for no rows
            // still runs finally, which ends the transaction and closes the database.
            if (cursor.getCount() > 0) {
                //表中有值
                cursor.moveToNext();
                dataInfo = new URLContentCacheBean();
                dataInfo.setUrl(cursor.getString(cursor.getColumnIndex(URL)));
                dataInfo.setData(cursor.getString(cursor.getColumnIndex(DATE)));
                dataInfo.setContent(cursor.getString(cursor.getColumnIndex(CONTENT)));
                database.setTransactionSuccessful();
            } else {
                //初始时表中没有值
                return null;
            }
        } catch (Exception e) {

            W4Log.e("", "", e);
        } finally {
            if (cursor != null) {

                cursor.close();
            }
            if (database != null && database.isOpen()) {
                database.endTransaction();
                database.close();
            }
        }

        return dataInfo;

    }

    synchronized void delete(String url) {
        SQLiteDatabase database = null;

        try {
            database = databaseHelper.getWritableDatabase();
            database.beginTransaction();

            database.delete(TABLE_NAME, URL + "=?", new String[]{url});

            database.setTransactionSuccessful();
        } catch (Exception e) {

            W4Log.e("", "", e);
        } finally {
            if (database != null && database.isOpen()) {
                database.endTransaction();
                database.close();
            }
        }
    }

    //删除某日期前所有的缓存
    synchronized void deleteAllBeforeSpecialDate(String specialDate){
        SQLiteDatabase database = null;

        try {
            database = databaseHelper.getWritableDatabase();
            database.beginTransaction();

            database.delete(TABLE_NAME, DATE + " < ?", new String[]{specialDate});

            database.setTransactionSuccessful();
        } catch (Exception e) {

            W4Log.e("", "", e);
        } finally {
            if (database != null && database.isOpen()) {
                database.endTransaction();
                database.close();
            }
        }
    }

    //删除所有的缓存
    synchronized void deleteAll() {
        SQLiteDatabase database = null;

        try {
            database = databaseHelper.getWritableDatabase();
            database.beginTransaction();

            database.delete(TABLE_NAME, null, null);

            database.setTransactionSuccessful();
        } catch (Exception e) {

            W4Log.e("", "", e);
        } finally {
            if (database != null && database.isOpen()) {
                database.endTransaction();
                database.close();
            }
        }
    }

    @Override
    public void create(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder();
        sql.append("create table if not exists ");
        sql.append(TABLE_NAME);
        sql.append("(_id INTEGER PRIMARY KEY AUTOINCREMENT, ");
        sql.append(ID + " INTEGER , ");
        sql.append(URL + " TEXT , ");
        sql.append(DATE + " TIMESTAMP , ");
        sql.append(CONTENT + " TEXT)");
        URLContentCacheDataBaseManager.execSQL(db, sql.toString());
    }

    @Override
    public void migrate(SQLiteDatabase db, int oldVersion) {
    }

    /**
     * Unlike deleteAll, this is not synchronized, so it can run while a data method holds the
     * lock.
     */
    @Override
    public void clear() {
        SQLiteDatabase mDatabase = null;
        try {
            // This deletes through the cache database helper's database with no transaction.
            // Exceptions are only printed.
            mDatabase = databaseHelper.getWritableDatabase();
            mDatabase.delete(TABLE_NAME, null, null);
            if (mDatabase.isOpen()) {
                mDatabase.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
