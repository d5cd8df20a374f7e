/*
 * Wraps SQLiteOpenHelper around one database file and passes creation, upgrade, clearing and
 * account removal on to a list of table objects. Tables join through addTable, and onCreate,
 * onUpgrade, onClear and removeAccount then walk that list. onLoad opens the file so those
 * callbacks run at a chosen moment. The static helpers run raw SQL for table code during
 * migration.
 */
package com.bellanor.iptv.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.database.table.DataBaseAbstract;
import com.bellanor.iptv.database.table.DataBaseAbstractAccount;
import com.bellanor.iptv.database.table.DataBaseInterface;

import java.util.LinkedList;
import java.util.List;

/**
 * Opens BellaNorBus.db and passes each lifecycle call on to the registered tables, in the order they
 * were added.
 */
public class BusDataBaseManager extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "BellaNorBus.db";
    private static final int DATABASE_VERSION = 1;

    /**
     * Built when the class is first loaded, so WiseTVClientApp.getInstance() must already return a
     * usable context at that moment.
     */
    private static final BusDataBaseManager instance = new BusDataBaseManager();
    private final List<DataBaseInterface> registeredTables = new LinkedList<>();

    public static BusDataBaseManager getInstance() {
        return instance;
    }

    public BusDataBaseManager() {
        super(WiseTVClientApp.getInstance(), DATABASE_NAME, null, DATABASE_VERSION);

    }

    /**
     * Register tables before the database is first opened: onCreate runs only when the file is
     * first made, so a table added later is never created by it.
     */
    public void addTable(DataBaseInterface dbi) {
        registeredTables.add(dbi);
    }

    /**
     * Only tables that are DataBaseAbstractAccount instances get the call; the other registered
     * tables are skipped.
     */
    public void removeAccount(String account) {
        for (DataBaseInterface dbi : registeredTables) {
            if (dbi instanceof DataBaseAbstractAccount)
                ((DataBaseAbstractAccount) dbi).removeAccount(account);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        for (DataBaseInterface dbi : registeredTables) {
            dbi.create(database);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // While DATABASE_VERSION stays 1, this method is only reached after the constant is
        // raised.
        if (newVersion <= oldVersion) {
            return;
        }
        // Each table migrates from oldVersion, then onCreate runs for every table, so create must
        // cope with tables that already exist; going from 1 to 2 calls migrate(db, 1) on each
        // table, then create on each.
        for (DataBaseInterface dbi : registeredTables) {
            dbi.migrate(database, oldVersion);
        }
        onCreate(database);
    }

    public static void execSQL(SQLiteDatabase database, String sql) {
        database.execSQL(sql);
    }

    public static void dropTable(SQLiteDatabase database, String tableName) {
        // The name is spliced into the statement as given; IF EXISTS turns a missing table into a
        // no-op.
        execSQL(database, "DROP TABLE IF EXISTS " + tableName + ";");
    }

    public static void renameTable(SQLiteDatabase database, String tableNameFrom, String tableNameTo) {
        execSQL(database, "ALTER TABLE " + tableNameFrom + " RENAME TO " + tableNameTo + ";");
    }

    public void onClear() {
        for (DataBaseInterface dbi : registeredTables) {
            dbi.clear();
        }
    }

    private static final SQLiteException DOWNGRAD_EXCEPTION = new SQLiteException("Database file was deleted");

    public void onLoad() {
        try {
            // Opening the writable database is what makes SQLiteOpenHelper run onCreate or
            // onUpgrade; other SQLiteExceptions go back to the caller.
            getWritableDatabase();
        }catch (SQLiteException e){
            if(e == DOWNGRAD_EXCEPTION){
                // a deleted database file is tolerated
            }else{
                throw (e);
            }
        }

    }
}
