/*
 * Adds account-keyed access for table classes: removeAccount deletes every row of the subclass's
 * table whose account column matches, and getAccount reads that column from the cursor's current
 * row.
 */
package com.bellanor.iptv.database.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.bellanor.iptv.database.DataBaseManager;

public abstract class DataBaseAbstractAccount extends DataBaseAbstract {
    public interface Fields extends BaseColumns {
        String ACCOUNT = "account";
    }

    /**
     * 删除用户名
     * @param account sql的删除条件
     */
    public void removeAccount(String account) {
        SQLiteDatabase db = DataBaseManager.getInstance().getWritableDatabase();
        // The account value is passed as a bound argument, not spliced into the SQL text.
        db.delete(getTableName(), "account = ?", new String[] { account });
    }

    public static String getAccount(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Fields.ACCOUNT));
    }
}
