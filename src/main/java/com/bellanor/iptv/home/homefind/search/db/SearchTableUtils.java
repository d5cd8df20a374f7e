/*
 * Keeps the search history in table SEARCH_TABLE of the database reached through DataBaseManager,
 * one row per distinct search text with its time string, behind the single instance returned by
 * getInstance. New searches go through addSearchResult, which upserts the text and trims the table
 * inside one transaction. querySearchHistory returns all entries, and the two deleteSearchHistory
 * overloads remove everything or a single text. Every method opens the database through the
 * manager and closes it on its normal path, and the writing methods are synchronized on the
 * instance.
 */
package com.bellanor.iptv.home.homefind.search.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bellanor.iptv.database.DataBaseManager;
import com.bellanor.iptv.database.table.DataBaseAbstractAccount;
import com.bellanor.iptv.home.homefind.search.bean.SearchHistoryBean;

import java.util.ArrayList;
import java.util.List;

public class SearchTableUtils extends DataBaseAbstractAccount {
    public static final String SEARCH_TABLE_NAME = "SEARCH_TABLE";
    public static final String SEARCH_CONTENT = "content";
    public static final String SEARCH_TIME = "searchtime";
    private static SearchTableUtils instance = new SearchTableUtils();

    /**
     * content is the primary key, so each search text is stored once and a repeated search only
     * updates its time through REPLACE.
     */
    private String createSearchTableUtils = "CREATE TABLE " + SEARCH_TABLE_NAME + "(" + SEARCH_CONTENT + " VARCHAR PRIMARY KEY," + SEARCH_TIME + " VARCHAR)";

    public static SearchTableUtils getInstance() {
        return instance;
    }

    @Override
    public String getTableName() {
        return SEARCH_TABLE_NAME;
    }

    @Override
    protected String[] getProjection() {
        return new String[] { SEARCH_CONTENT, SEARCH_TIME };
    }

    @Override
    public void create(SQLiteDatabase db) {
        // Runs the table's CREATE TABLE statement on the database passed in.
        db.execSQL(createSearchTableUtils);
    }

    @Override
    public int getNewColumns(int oldVersion) {
        return 0;
    }

    /**
     * 增加查询数据
     */
    public synchronized boolean addSearchResult(SearchHistoryBean newBean) {
        // Starts a transaction, upserts the entry, then trims rows while the cursor count exceeds
        // 10; the result is true only when setTransactionSuccessful was reached, and false when an
        // exception rolls the work back.
        boolean flag = true;
        // 得到数据库实例
        DataBaseManager dbm = DataBaseManager.getInstance();
        SQLiteDatabase db = dbm.getWritableDatabase();
        // 开始事务
        db.beginTransaction();
        // 查询所有
        String sql = "SELECT  * FROM " + getTableName();
        // Declared outside the try so the finally block can close it; it stays null if rawQuery
        // itself throws, which the null check below covers.
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, null);
            db.execSQL("REPLACE INTO " + getTableName() + "(content,searchtime)" + "VALUES(?,?)", new Object[] { newBean.content, newBean.searchtime });
            
            int count = cursor.getCount();
            // Rows are deleted from cursor position 0 upward, one per pass: a count of 13 deletes
            // positions 0, 1 and 2 and leaves count at 10. Without an ORDER BY, the positions
            // follow the order SQLite returns.
            while (count > 10) {
                cursor.moveToPosition(cursor.getCount() - count);
                String id = cursor.getString(cursor.getColumnIndex(SEARCH_CONTENT));
                String delete[] = { id };
                db.delete(getTableName(), SEARCH_CONTENT + "=?", delete);
                count--;
            }
            // 设置事务标志为成功,不设置会回滚
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // 因为异常退出的
            e.printStackTrace();
            flag = false;
        } finally {
            // 结束事务
            if (db.isOpen()) {
                // endTransaction commits or rolls back according to the success flag, and the
                // database is then closed for this call.
                db.endTransaction();
                db.close();
            }
            if (cursor!=null) {
                cursor.close();
            }

        }
        return flag;
    }

    /**
     * Returns every stored entry as a new list of SearchHistoryBean with no ordering clause; on
     * any exception it prints the trace and returns an empty list instead of null.
     */
    public List<SearchHistoryBean> querySearchHistory() {
        try {
            SQLiteDatabase db = DataBaseManager.getInstance().getReadableDatabase();

            List<SearchHistoryBean> list = new ArrayList<SearchHistoryBean>();
            Cursor cursor = db.query(getTableName(), getProjection(), null, null, null, null, null);
            while (cursor.moveToNext()) {
                SearchHistoryBean sh = new SearchHistoryBean();
                sh.content = cursor.getString(cursor.getColumnIndex(SEARCH_CONTENT));
                sh.searchtime = cursor.getString(cursor.getColumnIndex(SEARCH_TIME));
                list.add(sh);
            }
            cursor.close();

            // 关闭数据库
            if (db.isOpen()) {
                db.close();
            }

            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<SearchHistoryBean>();
    }

    /**
     * Clears the whole table in one transaction; a failure is only printed, and nothing is
     * reported to the caller.
     */
    public synchronized void deleteSearchHistory() {
        try {
            DataBaseManager dbm = DataBaseManager.getInstance();
            SQLiteDatabase db = dbm.getWritableDatabase();
            db.beginTransaction(); // 手动设置开始事务
            // 删除
            db.delete(getTableName(), null, null);
            db.setTransactionSuccessful(); // 设置事务标志为成功
            // 结束事务
            if (db.isOpen()) {
                db.endTransaction();
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除
     */
    public synchronized void deleteSearchHistory(String content) {
        // Removes the entry for one search text; matching on the primary key touches at most one
        // row, and an unknown text changes nothing.
        try {
            String[] ids = { content };
            DataBaseManager dbm = DataBaseManager.getInstance();
            SQLiteDatabase db = dbm.getWritableDatabase();
            db.beginTransaction(); // 手动设置开始事务
            // 删除
            db.delete(getTableName(), SEARCH_CONTENT + "=?", ids);
            db.setTransactionSuccessful(); // 设置事务标志为成功
            // 结束事务
            if (db.isOpen()) {
                db.endTransaction();
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
