/*
 * Holds a single helper for BellaNorRadioClock.db. It is created on the first getInstance call.
 * Upgrades migrate each table from the old version and then rerun onCreate.
 */
package com.bellanor.iptv.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.database.table.DataBaseInterface;

import java.util.LinkedList;
import java.util.List;

/**
 * Opens BellaNorRadioClock.db. Tables added with addTable receive create and migrate in insertion
 * order.
 */
public class RadioClockDataBaseManager extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "BellaNorRadioClock.db";

    /**
     * Left null until getInstance first builds it, so the application context is only needed at
     * that first call.
     */
    private static RadioClockDataBaseManager instance;
    private List<DataBaseInterface> tables = new LinkedList<DataBaseInterface>();

    private RadioClockDataBaseManager() {
        super(WiseTVClientApp.getInstance(), DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static RadioClockDataBaseManager getInstance() {
        if (instance == null) {
            instance = new RadioClockDataBaseManager();
        }
        return instance;
    }

    /**
     * Tables added after the file exists are not created by onCreate, so add them before the first
     * open.
     */
    public void addTable(DataBaseInterface dbi) {
        tables.add(dbi);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        for (DataBaseInterface dbi : tables) {
            dbi.create(database);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Returns unless the version rises, which at version 1 requires raising the constant.
        if (newVersion <= oldVersion) {
            return;
        }
        // Migration for every table comes first, then onCreate calls create on each again; going
        // from 1 to 2 runs migrate(db, 1) then create per table.
        for (DataBaseInterface dbi : tables) {
            dbi.migrate(database, oldVersion);
        }
        onCreate(database);
    }

    public static void execSQL(SQLiteDatabase database, String sql) {
        database.execSQL(sql);
    }
}
