/*
 * Opens the EPG database file through SQLiteOpenHelper and forwards creation, upgrade, clearing
 * and account removal to each registered table in the order it was added. Table code is expected
 * to call the static SQL helpers during migration. These helpers print and swallow errors rather
 * than throwing. onLoad forces the file open so the lifecycle callbacks run before the first
 * query.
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

public class EPGDataBaseManager extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "JiseTVEPG.db";

    /**
     * Created when the class loads, which requires WiseTVClientApp.getInstance() to return a
     * context by then.
     */
    private static final EPGDataBaseManager instance = new EPGDataBaseManager();
    private final List<DataBaseInterface> registeredTables = new LinkedList<>();

    public static EPGDataBaseManager getInstance() {
        return instance;
    }

    public EPGDataBaseManager() {
        super(WiseTVClientApp.getInstance(), DATABASE_NAME, null, DATABASE_VERSION);

    }

    /**
     * onCreate only sees tables added before the file is first created, so registration has to
     * come first.
     */
    public void addTable(DataBaseInterface dbi) {
        registeredTables.add(dbi);
    }

    /**
     * Tables that are not DataBaseAbstractAccount instances ignore account removal.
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
        // No work unless the version actually rises.
        if (newVersion <= oldVersion) {
            return;
        }
        // Migration runs for every table before the onCreate pass, so a version step from 1 to 2
        // gives migrate(db, 1) to each table and then create to each.
        for (DataBaseInterface dbi : registeredTables) {
            dbi.migrate(database, oldVersion);
        }
        onCreate(database);
    }

    public static void execSQL(SQLiteDatabase database, String sql) {
        // A failing statement is only printed, so callers, including dropTable and renameTable,
        // get no signal that it failed and carry on.
        try {
            database.execSQL(sql);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void dropTable(SQLiteDatabase database, String tableName) {
        try {
            execSQL(database, "DROP TABLE IF EXISTS " + tableName + ";");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void renameTable(SQLiteDatabase database, String tableNameFrom, String tableNameTo) {
        try {
            // Both names are concatenated into the statement without quoting, so they must be
            // plain identifiers.
            execSQL(database, "ALTER TABLE " + tableNameFrom + " RENAME TO " + tableNameTo + ";");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void onClear() {
        for (DataBaseInterface dbi : registeredTables) {
            dbi.clear();
        }
    }

    private static final SQLiteException DOWNGRAD_EXCEPTION = new SQLiteException("Database file was deleted");

    public void onLoad() {
        try {
            // Opening here triggers onCreate or onUpgrade immediately; other SQLiteExceptions are
            // rethrown.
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
