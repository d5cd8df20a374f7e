/*
 * Defines the table of favorite bus lines, which records each line's id, name and type, its
 * current station and that station's index, its first and end stations, its run way and a creation
 * time. A single instance, built on first use, keeps the shared BusDataBaseManager. create runs
 * when the schema is built, and clear empties the table.
 */
package com.bellanor.iptv.home.homefind.bus.dao;

import android.database.sqlite.SQLiteDatabase;

import com.bellanor.iptv.database.BusDataBaseManager;
import com.bellanor.iptv.database.table.DataBaseInterface;
import com.bellanor.iptv.home.homefind.bus.bean.FavoriteBusLineBean;

import java.util.List;

public class FavoriteBusDBManager implements DataBaseInterface {
    private static final String TABLE_NAME = "FAV_BUS_TABLE";
    private static final String FID = "fav_id";
    private static final String NAME = "fav_name";
    private static final String TYPE = "fav_type";
    private static final String CURRENT_STATION_NAME = "cur_station_name";
    private static final String CURRENT_STATION_INDEX = "cur_station_index";
    private static final String FIRST_STATION_NAME = "first_station_name";
    private static final String END_STATION_NAME = "end_station_name";
    private static final String RUN_WAY = "run_way";
    
    /**
     * 收藏生成时间
     */
    private static final String DATE = "fav_create_date";
    private BusDataBaseManager helper = null;
    
    private static FavoriteBusDBManager instance = null;
    
    private FavoriteBusDBManager(){
        helper = BusDataBaseManager.getInstance();
    }
    
    /**
     * Builds the instance on the first call and returns that same object on every later call.
     */
    public static FavoriteBusDBManager getInstance(){
        if(instance == null){
            instance = new FavoriteBusDBManager();
        }
        return instance;
    }
    
    @Override
    public void create(SQLiteDatabase db) {
        // Because of the if-not-exists clause, running this again on an existing database leaves
        // the table and its rows alone. _id is the row's own auto-increment key and is separate
        // from fav_id.
        db.execSQL("create table if not exists " +
                TABLE_NAME +
                "(_id INTEGER PRIMARY KEY AUTOINCREMENT" +
                ", "+FID+" INTEGER " +
                ", "+NAME+" TEXT " +
                ", "+TYPE+" INTEGER" +
                ","+CURRENT_STATION_NAME+" TEXT" +
                ","+CURRENT_STATION_INDEX+" INTEGER" +
                ","+FIRST_STATION_NAME+" TEXT" +
                ","+END_STATION_NAME+" TEXT" +
                ","+RUN_WAY+" INTEGER" +
                ","+DATE+" TIMESTAMP" +
                ")");
    }

    @Override
    public void migrate(SQLiteDatabase db, int oldVersion) {
        
    }
    
    public void add(FavoriteBusLineBean favorite){
        
    }
    
    public void delete(String key, String value){
        
    }
    
    public void update(FavoriteBusLineBean favorite){
        
    }
    
    public List<FavoriteBusLineBean> findAll(){
        return null;
    }
    
    public FavoriteBusLineBean get(String key, String value){
        return null;
    }
    
    @Override
    public void clear() {
        
        // Deletes every row, since a null where clause matches all of them, then closes the
        // connection it got from the helper. Any exception is printed and swallowed, so the caller
        // gets no sign of failure.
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
