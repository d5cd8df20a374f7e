/*
 * Manages BellaNorFavAndHis.db at version 2 and forwards creation, clearing and account removal to
 * each registered table in insertion order. Upgrades are handed to DataBaseUtil.onUpgradeDB one
 * table at a time rather than using migrate and a second create pass. deleteDatabase removes the
 * file through the Context.
 */
package com.bellanor.iptv.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.database.table.DataBaseAbstract;
import com.bellanor.iptv.database.table.DataBaseAbstractAccount;
import com.bellanor.iptv.database.table.DataBaseInterface;
import com.bellanor.iptv.database.until.DataBaseUtil;
import com.bellanor.iptv.utils.Log.W4Log;

import java.util.LinkedList;
import java.util.List;

public class FavDataBaseManager extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "BellaNorFavAndHis.db";
    /**
     * At version 2, a file created at version 1 goes through onUpgrade the next time it is opened.
     */
    private static final int DATABASE_VERSION = 2;

    private static final FavDataBaseManager instance = new FavDataBaseManager();
    /**
     * Typed as DataBaseAbstract because onUpgrade passes each entry to DataBaseUtil.onUpgradeDB.
     */
    private final List<DataBaseAbstract> registeredTables = new LinkedList<>();

    public static FavDataBaseManager getInstance() {
        return instance;
    }

    public FavDataBaseManager() {
        super(WiseTVClientApp.getInstance(), DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Tables must be added before the file is first created for onCreate to build them.
     */
    public void addTable(DataBaseAbstract dba) {
        registeredTables.add(dba);
    }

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
        W4Log.i("tester", "onUpgrade");
        // Nothing runs unless the stored version is lower than the new one.
        if (newVersion <= oldVersion) {
            return;
        }
        // Each table gets newVersion, not oldVersion, and no onCreate pass follows here.
        for (DataBaseAbstract dba : registeredTables) {
           DataBaseUtil.onUpgradeDB(database,dba, newVersion);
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
            // Opening is what runs onCreate or onUpgrade; other SQLiteExceptions propagate.
            getWritableDatabase();
        }catch (SQLiteException e){
            if(e == DOWNGRAD_EXCEPTION){
                // a deleted database file is tolerated
            }else{
                throw (e);
            }
        }

    }

    public boolean deleteDatabase(Context context) {
        boolean flag = false;
        try {
            // Context.deleteDatabase returns true only when the file was removed; any exception is
            // printed and yields false.
            flag = context.deleteDatabase(FavDataBaseManager.DATABASE_NAME);
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return flag;
    }
}
