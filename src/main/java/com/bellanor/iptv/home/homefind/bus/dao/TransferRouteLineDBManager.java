/*
 * Stores one bus transfer route line in a SQLite table and keeps its step list in step with
 * TransferLineStepDBManager. addRouteLine first clears both tables. It then hands the steps to the
 * step manager and inserts the single route row. queryRouteLine reads the first row back and
 * attaches whatever step list the step manager returns. Each method gets its database from the
 * BusDataBaseManager singleton and closes it before returning.
 */
package com.bellanor.iptv.home.homefind.bus.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.bellanor.iptv.database.BusDataBaseManager;
import com.bellanor.iptv.database.table.DataBaseInterface;
import com.bellanor.iptv.home.homefind.bus.bean.BusTransferRouteLineBean;

public class TransferRouteLineDBManager implements DataBaseInterface {
    public static final String TABLE_NAME = "ROUTE_LINE_TABLE";
    /**
     * 字段
     */
    public static final String DISTANCE = "distance";
    public static final String DURATION = "duration";
    public static final String STARTING = "starting";
    public static final String TERMINAL = "terminal";
    public static final String LEVEL = "level";
    public static final String TAXIPRICE = "taxiPrice";
    /**
     * The single shared instance is created when the class loads, so getInstance never returns
     * null and all callers share it.
     */
    private static TransferRouteLineDBManager transferRouteLineDBManager = new TransferRouteLineDBManager();

    public static TransferRouteLineDBManager getInstance() {
        return transferRouteLineDBManager;
    }

    @Override
    public void create(SQLiteDatabase sqLiteDatabase) {
        // Nothing limits the table to one row; it holds a single line only because addRouteLine
        // clears it before each insert.
        String sql = "create table if not exists " + TABLE_NAME + "("
                + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + DISTANCE + " INTEGER , "
                + DURATION + " INTEGER , "
                + STARTING + " TEXT , "
                + TERMINAL + " TEXT , "
                + LEVEL + " INTEGER , "
                + TAXIPRICE + " FLOAT"
                + ") ";

        sqLiteDatabase.execSQL(sql);
    }


    protected String getTableName() {
        return TABLE_NAME;
    }


    /**
     * The projection lists the columns in a different order than create, which is harmless because
     * queryRouteLine looks each column up by name with getColumnIndex.
     */
    protected String[] getProjection() {
        return new String[]{DISTANCE, DURATION, STARTING, TERMINAL, TAXIPRICE, LEVEL};
    }

    /**
     * Empty on purpose as far as this code goes: a database version change leaves this table as it
     * is.
     */
    @Override
    public void migrate(SQLiteDatabase db, int version) {

    }

    @Override
    public void clear() {
        // Passing a null where clause deletes every row. The step table is then cleared too, so a
        // route and its steps are removed together. Any exception is printed and swallowed, so
        // callers cannot tell whether clearing worked.
        try {
            SQLiteDatabase db = BusDataBaseManager.getInstance().getReadableDatabase();
            db.delete(getTableName(), null, null);
            TransferLineStepDBManager.getInstance().clear();

            if (db.isOpen()) {
                db.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the stored transfer route line together with its steps, or null if none is stored.
     */
    public BusTransferRouteLineBean queryRouteLine() {
        try {
            SQLiteDatabase db = BusDataBaseManager.getInstance().getReadableDatabase();
            Cursor cursor = db.query(getTableName(), getProjection(), null, null, null, null, null, null);
            // An empty table returns null, the same result a caught exception gives.
            if (cursor.getCount() == 0) {
                cursor.close();
                return null;
            }
            // With a count above zero this moves the cursor from before the first row onto the
            // first row; any later rows are ignored.
            cursor.moveToNext();


            BusTransferRouteLineBean busTransferRouteLineBean = new BusTransferRouteLineBean();
            busTransferRouteLineBean.setDistance(cursor.getInt(cursor.getColumnIndex(DISTANCE)));
            busTransferRouteLineBean.setDuration(cursor.getInt(cursor.getColumnIndex(DURATION)));
            busTransferRouteLineBean.setStarting(cursor.getString(cursor.getColumnIndex(STARTING)));
            busTransferRouteLineBean.setTerminal(cursor.getString(cursor.getColumnIndex(TERMINAL)));
            busTransferRouteLineBean.setTaxiPrice(cursor.getFloat(cursor.getColumnIndex(TAXIPRICE)));
            busTransferRouteLineBean.setLevel(cursor.getInt(cursor.getColumnIndex(LEVEL)));
            // Steps are not linked to this row by id; the line gets the full list the step manager
            // currently holds.
            busTransferRouteLineBean.setSteplist(TransferLineStepDBManager.getInstance().queryLineStepLists());


            cursor.close();
            if (db.isOpen()) {
                db.close();
            }

            return busTransferRouteLineBean;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Replaces the stored transfer route line and its steps with the given one.
     */
    public boolean addRouteLine( BusTransferRouteLineBean busTransferRouteLineBean) {
        // A null bean returns false without touching stored data.
        if (null == busTransferRouteLineBean) {
            return false;
        }
        try {
            // Clearing first keeps at most one route line and one step list stored. It also means
            // the old data is already gone if a later step throws.
            clear();
            boolean result = false;
            ContentValues cv = new ContentValues();
            cv.put(DURATION, busTransferRouteLineBean.getDuration());
            cv.put(DISTANCE, busTransferRouteLineBean.getDistance());
            cv.put(STARTING, busTransferRouteLineBean.getStarting());
            cv.put(TERMINAL, busTransferRouteLineBean.getTerminal());
            cv.put(TAXIPRICE, busTransferRouteLineBean.getTaxiPrice());
            cv.put(LEVEL, busTransferRouteLineBean.getLevel());


            // Steps are written before the route row, so a failed row insert still leaves the new
            // steps stored.
            TransferLineStepDBManager.getInstance().addLineStepLists( busTransferRouteLineBean.getSteplist());


            SQLiteDatabase db = BusDataBaseManager.getInstance().getWritableDatabase();

            // SQLiteDatabase.insert returns the new row id, or -1 on error, so only a non-negative
            // id counts as success.
            long id = db.insert(getTableName(), null, cv);
            if (id >= 0) {
                result = true;
            }
            db.close();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
