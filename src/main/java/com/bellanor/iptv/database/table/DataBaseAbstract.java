package com.bellanor.iptv.database.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bellanor.iptv.database.DataBaseManager;
import com.bellanor.iptv.database.until.DataBaseUtil;

/**
 * Base of the tables registered with the database managers. An upgrade creates a table that did
 * not exist at the old version, and rebuilds a table that gained columns (getNewColumns) through
 * DataBaseUtil.onUpgradeDB, keeping its rows.
 */
public abstract class DataBaseAbstract implements DataBaseInterface {

    public abstract String getTableName();

    /**
     * Number of columns appended to the table since the given schema version.
     */
    public abstract int getNewColumns(int oldVersion);

    /**
     * Columns read back by the table's queries.
     */
    protected abstract String[] getProjection();

    @Override
    public void migrate(SQLiteDatabase db, int old) {
        if (!tableExists(db)) {
            create(db);
            return;
        }
        if (getNewColumns(old) > 0) {
            DataBaseUtil.onUpgradeDB(db, this, old);
        }
    }

    /**
     * Removes every row. Like removeAccount, it works on the database of DataBaseManager.
     */
    @Override
    public void clear() {
        try {
            SQLiteDatabase db = DataBaseManager.getInstance().getWritableDatabase();
            db.delete(getTableName(), null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected boolean tableExists(SQLiteDatabase db) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?",
                    new String[]{getTableName()});
            return cursor.moveToFirst();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /** True when the query found at least one row. */
    protected boolean hasData(Cursor cursor) {
        return cursor != null && cursor.getCount() > 0;
    }
}
