/*
 * Stores radio alarm-clock records in one SQLite table through a singleton that gets its databases
 * from RadioClockDataBaseManager. Most methods open a writable database, run their work in a
 * transaction and close the database in finally. The exceptions are findAll, which reads without a
 * transaction and closes only its cursor, and clear, which deletes without either. add calls get
 * first to choose between update and insert, so it opens the database twice. The enable flag is
 * stored as the text "true" or "false" and turned back into a boolean on read. Exceptions are
 * logged and swallowed, so callers see null, an empty or partial list, or no change.
 */
package com.bellanor.iptv.home.homeonline.radio.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bellanor.iptv.database.BusDataBaseManager;
import com.bellanor.iptv.database.RadioClockDataBaseManager;
import com.bellanor.iptv.database.table.DataBaseInterface;
import com.bellanor.iptv.home.homeonline.radio.bean.RadioClockItemBean;
import com.bellanor.iptv.utils.Log.W4Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Also serves as the DataBaseInterface table definition, supplying the create statement, an empty
 * migrate hook and clear.
 */
public class RadioClockTableUtil implements DataBaseInterface {
    /**
     * Column names shared by CREATE_RADIO_TABLE and every query below; renaming one must change
     * both the schema and the reads.
     */
    private static final String CHANNEL_ID = "channel_id";
    private static final String IMAGE_URL = "image_url";
    private static final String CLOCK_TIME = "clock_time";
    private static final String CHANNEL_NAME = "channel_name";
    private static final String CLOCK_DATE = "clock_date";
    private static final String CLOCK_ENABLE = "clock_enable";
    private static final String VOICE = "voice";
    private static final String CREATE_DATE = "create_date";
    private static final String ID = "id";
    private static final String TABLE_NAME = "RADIO_CLOCK_TABLE";

    // 单例
    private static RadioClockTableUtil instance = null;
    /**
     * Fetched once, when the singleton is built, and reused by all calls.
     */
    private RadioClockDataBaseManager databaseHelper = RadioClockDataBaseManager.getInstance();

    // 单例模式
    private RadioClockTableUtil() {
        super();
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static RadioClockTableUtil getInstance() {
        if (instance == null) {
            instance = new RadioClockTableUtil();
        }
        return instance;
    }

    /**
     * 通过id获取记录
     *
     * @param id 闹钟记录id
     */
    public RadioClockItemBean get(Integer id){
        // A null id returns null without opening the database.
        if (id == null) {
            return null;
        }

        RadioClockItemBean bean = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = databaseHelper.getWritableDatabase();
            db.beginTransaction();
            // The id is bound as a string argument, and LIMIT 1 keeps the result to at most one
            // row.
            cursor = db.rawQuery("select * from "+TABLE_NAME+" where id = ? order by "+CREATE_DATE +" LIMIT 1", new String[]{id+""});
            if (cursor.getCount() == 0) {
                // Returning here still runs finally, which ends the transaction without marking it
                // successful; since only a query ran, no data is rolled back.
                return null;
            }
            while (cursor.moveToNext()) {
                bean = new RadioClockItemBean();
                bean.setId(cursor.getInt(cursor.getColumnIndex(ID)));
                bean.setChannelId(cursor.getString(cursor.getColumnIndex(CHANNEL_ID)));
                bean.setChannelName(cursor.getString(cursor.getColumnIndex(CHANNEL_NAME)));
                bean.setImageUrl(cursor.getString(cursor.getColumnIndex(IMAGE_URL)));
                bean.setTimer(cursor.getString(cursor.getColumnIndex(CLOCK_TIME)));
                bean.setDate(cursor.getInt(cursor.getColumnIndex(CLOCK_DATE)));
                // Any stored value other than exactly "true" reads as disabled.
                if (cursor.getString(cursor.getColumnIndex(CLOCK_ENABLE)).equals("true")){
                    bean.setEnable(true);
                } else {
                    bean.setEnable(false);
                }
                bean.setVoice(cursor.getInt(cursor.getColumnIndex(VOICE)));
                bean.setCreateDate(cursor.getString(cursor.getColumnIndex(CREATE_DATE)));
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // On error the method still returns bean, which is null if no row had been read yet.
            W4Log.e("", "", e);
        }finally {
            if (cursor != null) {
                cursor.close();
            }
            // endTransaction must come before close; both are skipped if the database was never
            // opened.
            if (db != null && db.isOpen()) {
                db.endTransaction();
                db.close();
            }
        }
        return bean;
    }

    /**
     * 通过id删除记录
     * @param id 闹钟记录id
     */
    public void delete(Integer id) {
        // A null id is a no-op.
        if (id == null) {
            return;
        }

        SQLiteDatabase db = null;
        try {
            db = databaseHelper.getWritableDatabase();
            db.beginTransaction();
            // If no row has this id, nothing is deleted and no error is raised.
            db.delete(TABLE_NAME, ID + "=?", new String[]{id+""});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            W4Log.e("", "", e);
        } finally {
            if (db != null && db.isOpen()) {
                db.endTransaction();
                db.close();
            }
        }
    }

    /**
     * 清空数据库
     */
    public void deleteAll(){
        SQLiteDatabase db = null;
        try {
            db = databaseHelper.getWritableDatabase();
            db.beginTransaction();
            // A null where clause removes every row.
            db.delete(TABLE_NAME, null, null);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            W4Log.e("", "", e);
        } finally {
            if (db != null && db.isOpen()) {
                db.endTransaction();
                db.close();
            }
        }
    }

    /**
     * Rewrites every column except CREATE_DATE for the row with the bean's id, so the original
     * creation time and sort position are kept.
     */
    public void update(RadioClockItemBean bean) {
        // Unlike the other methods, the database is opened outside try, so a failure here reaches
        // the caller instead of being logged.
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        try {
            db.beginTransaction();

            ContentValues values = new ContentValues();
            // ID is written back with its own value; the where clause below is what selects the
            // row.
            values.put(ID, bean.getId());
            values.put(CHANNEL_ID, bean.getChannelId());
            values.put(CHANNEL_NAME, bean.getChannelName());
            values.put(IMAGE_URL, bean.getImageUrl());
            values.put(CLOCK_TIME, bean.getTimer());
            values.put(CLOCK_DATE, bean.getDate());
            if (bean.isEnable()){
                values.put(CLOCK_ENABLE, "true");
            } else {
                values.put(CLOCK_ENABLE, "false");
            }
            values.put(VOICE, bean.getVoice());

            // If no row has this id, zero rows change and nothing is inserted.
            db.update(TABLE_NAME, values, ID + "=?", new String[]{bean.getId()+""});
            db.setTransactionSuccessful();
        } catch (Exception e) {
           W4Log.e("", "", e);
        }finally {
            if (db != null && db.isOpen()) {
                db.endTransaction();
                db.close();
            }
        }
    }

    /**
     * 添加闹钟记录，已存在则更新
     * @param bean 闹钟记录
     */
    public void add(RadioClockItemBean bean){
        // If get finds a row with this id, the call becomes an update and no insert happens.
        if (get(bean.getId()) != null){
            update(bean);
            return;
        }
        SQLiteDatabase db = null;

        try {
            db = databaseHelper.getWritableDatabase();
            db.beginTransaction();

            ContentValues values = new ContentValues();
            // ID is left out so AUTOINCREMENT assigns the next key.
            values.put(CHANNEL_ID, bean.getChannelId());
            values.put(CHANNEL_NAME, bean.getChannelName());
            values.put(IMAGE_URL, bean.getImageUrl());
            values.put(CLOCK_TIME, bean.getTimer());
            values.put(CLOCK_DATE, bean.getDate());
            if (bean.isEnable()){
                values.put(CLOCK_ENABLE, "true");
            } else {
                values.put(CLOCK_ENABLE, "false");
            }

            values.put(VOICE, bean.getVoice());

            // Milliseconds since the epoch; get, findAll and findAllEnableClock all order by this
            // column.
            values.put(CREATE_DATE, System.currentTimeMillis());
            // insert returns the new row id, or -1 if it failed.
            long result = db.insert(TABLE_NAME, null, values);
            if(result == -1) {
                // On a failed insert, the same values are written to the row matching the bean's
                // current id instead.
                db.update(TABLE_NAME, values, ID + "=?", new String[]{bean.getId() + ""});
            }

            // The bean's id is set from the insert result, so after the fallback it becomes -1.
            bean.setId((int) result);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            W4Log.e("", "", e);
        }finally {
            if (db != null && db.isOpen()) {
                db.endTransaction();
                db.close();
            }
        }
    }

    /**
     * Returns only rows whose flag text equals "true", ordered by ascending CREATE_DATE (oldest
     * first); returns an empty list when there are none or an error occurs.
     */
    public List<RadioClockItemBean> findAllEnableClock() {
        List<RadioClockItemBean> channelItemlist = new ArrayList<RadioClockItemBean>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = databaseHelper.getWritableDatabase();
            db.beginTransaction();
            cursor = db.rawQuery("select * from "+TABLE_NAME+" where " + CLOCK_ENABLE + " = ? order by "+CREATE_DATE +"", new String[]{"true"});
            if (cursor.getCount() == 0) {
                // The early return still closes the cursor and ends and closes the database in
                // finally.
                return channelItemlist;
            }
            while (cursor.moveToNext()) {
                RadioClockItemBean bean = new RadioClockItemBean();
                bean.setId(cursor.getInt(cursor.getColumnIndex(ID)));
                bean.setChannelId(cursor.getString(cursor.getColumnIndex(CHANNEL_ID)));
                bean.setChannelName(cursor.getString(cursor.getColumnIndex(CHANNEL_NAME)));
                bean.setImageUrl(cursor.getString(cursor.getColumnIndex(IMAGE_URL)));
                bean.setTimer(cursor.getString(cursor.getColumnIndex(CLOCK_TIME)));
                bean.setDate(cursor.getInt(cursor.getColumnIndex(CLOCK_DATE)));
                if (cursor.getString(cursor.getColumnIndex(CLOCK_ENABLE)).equals("true")){
                    bean.setEnable(true);
                } else {
                    bean.setEnable(false);
                }
                bean.setVoice(cursor.getInt(cursor.getColumnIndex(VOICE)));
                bean.setCreateDate(cursor.getString(cursor.getColumnIndex(CREATE_DATE)));
                channelItemlist.add(bean);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            W4Log.e("", "", e);
        }finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null && db.isOpen()) {
                db.endTransaction();
                db.close();
            }
        }
        return channelItemlist;
    }
    /**
     * 查找全部闹钟记录
     *
     * @return List<RadioClockItemBean>
     */
    public List<RadioClockItemBean> findAll() {
        // Lists every record, newest first (CREATE_DATE DESC), using a readable database with no
        // transaction; the database is not closed here.
        List<RadioClockItemBean> orderList = new ArrayList<RadioClockItemBean>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = databaseHelper.getReadableDatabase();
            cursor = db.query(false, TABLE_NAME,
                    null, null, null, null, null, CREATE_DATE + " DESC", null);
            cursor.getColumnCount();
            while (cursor.moveToNext()) {
                RadioClockItemBean bean = new RadioClockItemBean();
                bean.setId(cursor.getInt(cursor.getColumnIndex(ID)));
                bean.setChannelId(cursor.getString(cursor.getColumnIndex(CHANNEL_ID)));
                bean.setChannelName(cursor.getString(cursor.getColumnIndex(CHANNEL_NAME)));
                bean.setImageUrl(cursor.getString(cursor.getColumnIndex(IMAGE_URL)));
                bean.setTimer(cursor.getString(cursor.getColumnIndex(CLOCK_TIME)));
                bean.setDate(cursor.getInt(cursor.getColumnIndex(CLOCK_DATE)));
                if (cursor.getString(cursor.getColumnIndex(CLOCK_ENABLE)).equals("true")){
                    bean.setEnable(true);
                } else {
                    bean.setEnable(false);
                }
                bean.setVoice(cursor.getInt(cursor.getColumnIndex(VOICE)));
                bean.setCreateDate(cursor.getString(cursor.getColumnIndex(CREATE_DATE)));
                orderList.add(bean);
            }
        } catch (Exception e) {
            W4Log.e("", "", e);
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return orderList;
    }


    /**
     * CREATE_DATE is declared TIMESTAMP, which SQLite gives numeric affinity, so the milliseconds
     * from add are stored as an integer and read back by getString as its decimal text.
     */
    private static final String CREATE_RADIO_TABLE = "create table if not exists "
            + TABLE_NAME
            + "("
            + ID + " INTEGER PRIMARY KEY AUTOINCREMENT"
            + ", "+CHANNEL_ID + " TEXT "
            + ", "+IMAGE_URL + " TEXT "
            + ", "+CLOCK_TIME + " TEXT "
            + ", "+CHANNEL_NAME + " TEXT "
            + ", "+CLOCK_DATE + " INTEGER "
            + ", "+CLOCK_ENABLE + " TEXT "
            + ", "+VOICE + " INTEGER "
            + ", "+CREATE_DATE + " TIMESTAMP"
            + ")";

    @Override
    public void create(SQLiteDatabase db) {
        db.execSQL(CREATE_RADIO_TABLE);
    }

    @Override
    public void migrate(SQLiteDatabase db, int oldVersion) {

    }

    @Override
    public void clear() {
        try {
            SQLiteDatabase db = databaseHelper.getWritableDatabase();
            db.delete(TABLE_NAME, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
