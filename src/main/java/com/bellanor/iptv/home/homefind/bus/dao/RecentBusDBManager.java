/*
 * Keeps recently used bus lines in a table whose rows are matched by line name. add first calls
 * get to see whether the name is stored: if it is, update rewrites that row's id and type and
 * stamps it with the current time, otherwise a new row is inserted. findAll returns every row
 * newest first, so re-adding a line moves it to the top. Each method opens its own connection from
 * the shared BusDataBaseManager and closes it when done, and delete, update and add run their
 * writes inside a transaction.
 */
package com.bellanor.iptv.home.homefind.bus.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bellanor.iptv.database.BusDataBaseManager;
import com.bellanor.iptv.database.table.DataBaseInterface;
import com.bellanor.iptv.home.homefind.bus.bean.RecentBusLineBean;
import com.bellanor.iptv.utils.Log.W4Log;

import java.util.ArrayList;
import java.util.List;

public class RecentBusDBManager implements DataBaseInterface {
    private static final String TABLE_NAME = "RECENT_BUS_TABLE";
    private static final String RID = "id";
    private static final String NAME = "name";
    private static final String TYPE = "type";
    /**
     * 记录生成时间
     */
    private static final String DATE = "recent_create_date";
    private BusDataBaseManager helper = null;
    
    private static RecentBusDBManager instance = null;
    
    private RecentBusDBManager(){
        helper = BusDataBaseManager.getInstance();
    }
    
    /**
     * Built on the first call; every later call returns the same instance.
     */
    public static RecentBusDBManager getInstance(){
        if(instance == null){
            instance = new RecentBusDBManager();
        }
        return instance;
    }
    
    @Override
    public void create(SQLiteDatabase db) {
        // Besides its own auto-increment _id, each row carries the line id, name, type and a DATE
        // value. add and update fill DATE with System.currentTimeMillis(), so it holds epoch
        // milliseconds even though the column is declared TIMESTAMP.
        db.execSQL("create table if not exists " +
                TABLE_NAME +
                "(_id INTEGER PRIMARY KEY AUTOINCREMENT" +
                ", "+RID+" INTEGER " +
                ", "+NAME+" TEXT " +
                ", "+TYPE+" INTEGER" +
                ","+DATE+" TIMESTAMP" +
                ")");
    }

    @Override
    public void migrate(SQLiteDatabase db, int oldVersion) {
        
    }
    
    /**
     * Looks up a line by exact name and returns a bean filled from that row, or null when no row
     * matches. The query sorts by DATE ascending with LIMIT 1, so if several rows share the name,
     * the one with the smallest (oldest) stamp is used. The early return still runs the finally
     * block, which closes the cursor, ends the transaction and closes the connection. On an
     * exception, the error is logged rather than thrown.
     */
    public RecentBusLineBean get(String name){
        RecentBusLineBean recentBusLineBean = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = helper.getWritableDatabase();
            db.beginTransaction();
            String sql = "select * from " + TABLE_NAME + " where name = ? order by "+DATE+" LIMIT 1";
            cursor = db.rawQuery(sql, new String[]{name});
            if(cursor.getCount()==0){
                return null;
            }
            // With LIMIT 1 this loop runs at most once.
            while(cursor.moveToNext()) {
                recentBusLineBean = new RecentBusLineBean();
                recentBusLineBean.setId(cursor.getInt(cursor.getColumnIndex(RID)));
                recentBusLineBean.setRecentName(cursor.getString(cursor.getColumnIndex(NAME)));
                recentBusLineBean.setType(cursor.getInt(cursor.getColumnIndex(TYPE)));
                recentBusLineBean.setCreateTime(cursor.getString((cursor.getColumnIndex(DATE))));
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            W4Log.e("", "", e);
        }finally{
            if(cursor != null){
                cursor.close();
            }
            if (db != null && db.isOpen()) {
                db.endTransaction();
                if(db.isOpen()){
                    db.close();
                }
            }
        }
        
        return recentBusLineBean;
    }
    
    /**
     * Removes every row whose name equals the given one; errors are logged, not thrown.
     */
    public void delete(String name){
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            db.beginTransaction();
            db.delete(TABLE_NAME, NAME+"=?", new String[]{name});
            
            db.setTransactionSuccessful();
        } catch (Exception e) {
            W4Log.e("", "", e);
        }finally{
            if (db != null && db.isOpen()) {
                db.endTransaction();
                db.close();
            }
        }
    }
    
    /**
     * Empties the table in one transaction and logs any error through W4Log.
     */
    public void deleteAll(){
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            db.beginTransaction();
            db.delete(TABLE_NAME, null, null);
            
            db.setTransactionSuccessful();
        } catch (Exception e) {
            W4Log.e("", "", e);
        }finally{
            if (db != null && db.isOpen()) {
                db.endTransaction();
                db.close();
            }
        }
    }
    
    /**
     * Rewrites id and type on all rows with this bean's name and stamps them with the current
     * time, which moves the line to the front of findAll. Appending an empty string turns a null
     * name into the text "null", so the match then targets rows literally named that.
     * getWritableDatabase sits outside the try, so a failure to open reaches the caller.
     */
    public void update(RecentBusLineBean recentBusLineBean){
        SQLiteDatabase db = null;
        db = helper.getWritableDatabase();
        try {
                db.beginTransaction();
                ContentValues contentValues = new ContentValues();  
                contentValues.put(RID, recentBusLineBean.getId());
                contentValues.put(NAME, recentBusLineBean.getRecentName());
                contentValues.put(TYPE, recentBusLineBean.getType());
                contentValues.put(DATE, System.currentTimeMillis());
                db.update(TABLE_NAME, contentValues, NAME+"=?", new String[]{recentBusLineBean.getRecentName() + ""});
                db.setTransactionSuccessful();
            } catch (Exception e) {
                W4Log.e("", "", e);
            }finally{
                if (db != null && db.isOpen()) {
                    db.endTransaction();
                    db.close();
            }
        }
        
        
    }
    
    /**
     * 增加一条常用线路
     */
    public void add(RecentBusLineBean recentBusLineBean){
        SQLiteDatabase db = null;
        // get opens and closes its own connection, so the connection used for the insert is opened
        // after it. A name that is already stored is refreshed through update instead of being
        // added as a duplicate row.
        if(get(recentBusLineBean.getRecentName()) != null){
            update(recentBusLineBean);
            return ;
        }
        try {
            db = helper.getWritableDatabase();
            db.beginTransaction();
            ContentValues contentValues = new ContentValues();  
            contentValues.put(RID, recentBusLineBean.getId());
            contentValues.put(NAME, recentBusLineBean.getRecentName());
            contentValues.put(TYPE, recentBusLineBean.getType());
            contentValues.put(DATE, System.currentTimeMillis());
            // insert returns -1 when the row cannot be written; the code then falls back to
            // updating the rows with the same name.
            if(db.insert(TABLE_NAME, null, contentValues) == -1){
                db.update(TABLE_NAME, contentValues, NAME+"=?", new String[]{recentBusLineBean.getRecentName() + ""});
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            W4Log.e("", "", e);
        }finally{
            if (db != null && db.isOpen()) {
                db.endTransaction();
                db.close();
            }
        }
    }
    
    /**
     * Returns every stored line ordered by DATE descending, newest first; an empty table gives an
     * empty list. If reading fails partway, the error is logged and the rows read so far are
     * returned.
     */
    public List<RecentBusLineBean> findAll(){
        SQLiteDatabase db;
        Cursor cursor;
        List<RecentBusLineBean> results = new ArrayList<RecentBusLineBean>();
        RecentBusLineBean recentBusLineBean ;
        db = null;
        cursor = null;
        try {
            db = helper.getReadableDatabase();
            cursor = db.query(false, TABLE_NAME, null, null, null, null, null, DATE+" DESC", null);
            cursor.getColumnCount();
            while (cursor.moveToNext()) {
                recentBusLineBean = new RecentBusLineBean();
                recentBusLineBean.setId(cursor.getInt(cursor.getColumnIndex(RID)));
                recentBusLineBean.setRecentName(cursor.getString(cursor.getColumnIndex(NAME)));
                recentBusLineBean.setType(cursor.getInt(cursor.getColumnIndex(TYPE)));
                recentBusLineBean.setCreateTime(cursor.getString(cursor.getColumnIndex(DATE)));
                results.add(recentBusLineBean);
            }
            
        } catch (Exception e) {
            W4Log.e("", "", e);
        }finally{
            if(cursor != null){
                cursor.close();
            }
            if(db != null && db.isOpen()){
                db.close();
            }
        }
        return results;
    }

    @Override
    public void clear() {
        
        try {
            BusDataBaseManager helper = BusDataBaseManager.getInstance();
            SQLiteDatabase writableDatabase = helper.getReadableDatabase();
            writableDatabase.delete(TABLE_NAME, null, null);
            if(writableDatabase.isOpen()){
                writableDatabase.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }

}
