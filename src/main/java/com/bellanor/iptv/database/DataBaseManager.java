package com.bellanor.iptv.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.database.table.DataBaseInterface;

import java.util.LinkedList;
import java.util.List;

/**
 * Opens BellaNorIPTV.db, the database of the programme reminders (OnlineScheduleTableUtils) and
 * the search history (SearchTableUtils). Tables are registered with addTable before the first
 * open; create, migrate and clear reach them in insertion order.
 */
public class DataBaseManager extends SQLiteOpenHelper {

    /**
     * Raising this makes the next open call onUpgrade, with the stored version as oldVersion.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "BellaNorIPTV.db";

    private static DataBaseManager instance;
    private final List<DataBaseInterface> registeredTables = new LinkedList<>();

    public static synchronized DataBaseManager getInstance() {
        if (instance == null) {
            instance = new DataBaseManager();
        }
        return instance;
    }

    private DataBaseManager() {
        super(WiseTVClientApp.getInstance(), DATABASE_NAME, null, DATABASE_VERSION);
    }

    public void addTable(DataBaseInterface dbi) {
        if (!registeredTables.contains(dbi)) {
            registeredTables.add(dbi);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        for (DataBaseInterface dbi : registeredTables) {
            dbi.create(database);
        }
    }

    /**
     * Each table migrates from oldVersion: a DataBaseAbstract table is created when it is new and
     * rebuilt with its rows when it gained columns.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        if (newVersion <= oldVersion) {
            return;
        }
        for (DataBaseInterface dbi : registeredTables) {
            dbi.migrate(database, oldVersion);
        }
    }
}
