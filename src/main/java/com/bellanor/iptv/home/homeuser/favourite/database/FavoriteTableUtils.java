/*
 * Access layer for the local favourites table. It defines the schema, inserts rows built from
 * radio, live TV and on-demand detail beans, deletes rows by id, and counts or lists rows by media
 * type. Each public method is synchronized, gets a database from FavDataBaseManager, does its work
 * and closes it again, so no connection is kept between calls. All reads pass through
 * getDBResultList, which maps cursor rows into one shared list field. Exceptions are printed, and
 * callers get false, 0 or an empty list instead. The exception is findFavById, which catches only
 * SQLiteException.
 */
package com.bellanor.iptv.home.homeuser.favourite.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.bellanor.iptv.database.FavDataBaseManager;
import com.bellanor.iptv.database.table.DataBaseAbstractAccount;
import com.bellanor.iptv.home.homeonline.radio.bean.RadioChannelBean;
import com.bellanor.iptv.home.homeonline.tvonline.bean.OnlineData;
import com.bellanor.iptv.home.homerecommend.player.bean.VodMediaSeriesDetailBean;
import com.bellanor.iptv.home.homerecommend.player.bean.VodMediaVodDetailBean;
import com.bellanor.iptv.home.homeuser.favourite.bean.FavDBResultBean;
import com.bellanor.iptv.utils.analytics.WiseTv4AnalyticsUtils;

import java.util.ArrayList;
import java.util.List;

public class FavoriteTableUtils extends DataBaseAbstractAccount {

    /**
     * Created eagerly. The synchronized methods lock on the object they are called on, so calls
     * through this instance run one at a time across threads.
     */
    private static FavoriteTableUtils instance = new FavoriteTableUtils();

    public static FavoriteTableUtils getInstance() {
        return instance;
    }

    public static final String FAV_TABLE_NAME = "FAV_TABLE";
    /**
     * The find*Favs queries filter on these values. The addFavData overloads write the same
     * strings as literals, not through these constants, so changing only one side breaks the
     * filtering.
     */
    public static final String ONLINE_PROGRAM_FAV_TYPE_VIDEO = "0";
    public static final String ONLINE_PROGRAM_FAV_TYPE_RADIO = "1";

    public static final String VOD_PROGRAM_FAV_TYPE_VIDEO = "2";

    public static final String ONLINE_AREA_WISE = "0";
    public static final String ONLINE_AREA_JISE = "1";

    //mediaType: 0为直播，1为广播，2为点播
    public static final String MEDIA_ID = "mediaId";
    public static final String MEDIA_TYPE = "mediaType";
    public static final String MEDIA_NAME = "mediaName";
    public static final String MEDIA_POSTER = "mediaPoster";

    public static final String VOD_CONTENTURL = "vodContentUrl";
    public static final String VOD_CATEGORYID = "vodCategoryId";
    public static final String VOD_MEDIA_TYPE = "vodMediaType";

    public static final String AREA_TYPE = "areaType";

    public static final String VOD_SUPPORT_TOPIC = "vodSupportTopic";
    public static final String VOD_TOPIC_ID = "vodTopicId";

    /**
     * Shared result list reused by getDBResultList. It is cleared and refilled on every read, so a
     * list returned by an earlier find call is emptied by the next one. Callers must copy it if
     * they need to keep it.
     */
    public List<FavDBResultBean> mFavDBResultBeanList;

    /**
     * Columns used by the count and list queries. Every name must exist in the CREATE statement,
     * or those queries throw. findFavById passes null instead and selects all columns.
     */
    @Override
    protected String[] getProjection() {
        return new String[]{
                MEDIA_ID, MEDIA_NAME, MEDIA_TYPE, MEDIA_POSTER, VOD_CATEGORYID, VOD_CONTENTURL, VOD_MEDIA_TYPE,
                AREA_TYPE, VOD_SUPPORT_TOPIC, VOD_TOPIC_ID
        };
    }

    /**
     * mediaId is the PRIMARY KEY, so inserting an id that already exists fails. insert then
     * returns -1 and the add methods report false. SQLite does not enforce the 20 in NVARCHAR(20).
     * vodSupportTopic holds 1 or 0.
     */
    private String createFavoriteTableUtils = "CREATE TABLE " + FAV_TABLE_NAME +
            "(" + MEDIA_ID + " NVARCHAR(20) PRIMARY KEY," +
            MEDIA_NAME + " TEXT," +
            MEDIA_TYPE + " TEXT," +
            MEDIA_POSTER + " TEXT," +
            VOD_CATEGORYID + " TEXT," +
            VOD_CONTENTURL + " TEXT," +
            VOD_MEDIA_TYPE + " TEXT," +
            AREA_TYPE + " TEXT," +
            VOD_SUPPORT_TOPIC + " INTEGER," +
            VOD_TOPIC_ID + " TEXT" +
            ");";

    /**
     * The statement has no IF NOT EXISTS, so running it on a database that already has the table
     * throws.
     */
    @Override
    public void create(SQLiteDatabase db) {
        db.execSQL(createFavoriteTableUtils);
    }

    /**
     * Stores a radio channel with mediaType "1", writing only id, name and poster; the on-demand
     * columns stay null. There is no null check: a null bean throws inside the try and the method
     * returns false. The analytics event fires before the insert, so it is counted even when the
     * insert fails.
     */
    public synchronized boolean addFavData(RadioChannelBean radioChannelBean) {
        try {
            WiseTv4AnalyticsUtils.getInstance().favEvent();
            ContentValues values = new ContentValues();
            values.put(MEDIA_ID, radioChannelBean.getId());
            values.put(MEDIA_NAME, radioChannelBean.getChannelName());
            values.put(MEDIA_TYPE, "1");
            values.put(MEDIA_POSTER, radioChannelBean.getPics());
            SQLiteDatabase db = FavDataBaseManager.getInstance().getWritableDatabase();
            long num = db.insert(getTableName(), null, values);
            boolean isSuccess;
            // insert returns the new row id, or -1 on failure such as a duplicate mediaId. Any
            // non-negative value counts as success.
            isSuccess = num >= 0;
            if (db.isOpen()) {//避免对关闭的库操作
                db.close();
            }
            return isSuccess;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Stores a live TV channel with mediaType "0". A null bean returns false before any analytics
     * event is sent.
     */
    public synchronized boolean addFavData(OnlineData onlineData) {
        if (null == onlineData) {
            return false;
        }
        try {
            WiseTv4AnalyticsUtils.getInstance().favEvent();
            ContentValues values = new ContentValues();
            values.put(MEDIA_ID, onlineData.getId());
            values.put(MEDIA_NAME, onlineData.getChannelName());
            values.put(MEDIA_TYPE, "0");
            values.put(MEDIA_POSTER, onlineData.getPics());
            SQLiteDatabase db = FavDataBaseManager.getInstance().getWritableDatabase();
            long num = db.insert(getTableName(), null, values);
            boolean isSuccess;
            isSuccess = num >= 0;
            if (db.isOpen()) {//避免对关闭的库操作
                db.close();
            }
            return isSuccess;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Stores a single on-demand title with mediaType "2" and fills the extra on-demand columns.
     * The topic flag is stored as 1 or 0.
     */
    public synchronized boolean addFavData(VodMediaVodDetailBean vodMediaVodDetailBean) {
        if (null == vodMediaVodDetailBean) {
            return false;
        }
        try {
            WiseTv4AnalyticsUtils.getInstance().favEvent();
            ContentValues values = new ContentValues();
            values.put(MEDIA_ID, vodMediaVodDetailBean.getVodId());
            values.put(MEDIA_NAME, vodMediaVodDetailBean.getVodName());
            values.put(MEDIA_TYPE, "2");//点播：2
            //优先使用"3"号海报，没有时使用"0"号
            if (null != vodMediaVodDetailBean.getVodPoster().get("3")) {
                values.put(MEDIA_POSTER, vodMediaVodDetailBean.getVodPoster().get("3"));
            } else {
                values.put(MEDIA_POSTER, vodMediaVodDetailBean.getVodPoster().get("0"));
            }
            values.put(VOD_CATEGORYID, vodMediaVodDetailBean.getCategoryId());
            values.put(VOD_CONTENTURL, vodMediaVodDetailBean.getContentUrl());
            values.put(VOD_MEDIA_TYPE, vodMediaVodDetailBean.getMediaType());
            values.put(VOD_SUPPORT_TOPIC, vodMediaVodDetailBean.isSupportTopic() ? 1 : 0);
            values.put(VOD_TOPIC_ID, vodMediaVodDetailBean.getTopicId());
            SQLiteDatabase db = FavDataBaseManager.getInstance().getWritableDatabase();
            long num = db.insert(getTableName(), null, values);
            boolean isSuccess;
            isSuccess = num >= 0;
            if (db.isOpen()) {//避免对关闭的库操作
                db.close();
            }
            return isSuccess;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same as the single-title overload but uses the series id, name and poster. Both write
     * mediaType "2" into one id space, so a series whose id equals a stored title's id is rejected
     * as a duplicate.
     */
    public synchronized boolean addFavData(VodMediaSeriesDetailBean vodMediaSeriesDetailBean) {
        if (null == vodMediaSeriesDetailBean) {
            return false;
        }
        try {
            WiseTv4AnalyticsUtils.getInstance().favEvent();
            ContentValues values = new ContentValues();
            values.put(MEDIA_ID, vodMediaSeriesDetailBean.getSerialId());
            values.put(MEDIA_NAME, vodMediaSeriesDetailBean.getSerialName());
            values.put(MEDIA_TYPE, "2");//点播：2
            //优先使用"3"号海报，没有时使用"0"号
            if (null != vodMediaSeriesDetailBean.getSerialPoster().get("3")) {
                values.put(MEDIA_POSTER, vodMediaSeriesDetailBean.getSerialPoster().get("3"));
            } else {
                values.put(MEDIA_POSTER, vodMediaSeriesDetailBean.getSerialPoster().get("0"));
            }
            values.put(VOD_CATEGORYID, vodMediaSeriesDetailBean.getCategoryId());
            values.put(VOD_CONTENTURL, vodMediaSeriesDetailBean.getContentUrl());
            values.put(VOD_MEDIA_TYPE, vodMediaSeriesDetailBean.getMediaType());
            values.put(VOD_SUPPORT_TOPIC, vodMediaSeriesDetailBean.isSupportTopic() ? 1 : 0);
            values.put(VOD_TOPIC_ID, vodMediaSeriesDetailBean.getTopicId());
            SQLiteDatabase db = FavDataBaseManager.getInstance().getWritableDatabase();
            long num = db.insert(getTableName(), null, values);
            boolean isSuccess;
            isSuccess = num >= 0;
            if (db.isOpen()) {//避免对关闭的库操作
                db.close();
            }
            return isSuccess;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Deletes each listed id inside one transaction, so either every delete commits or, on an
     * exception, none do. isSuccess is overwritten for each item. delete returns a row count of 0
     * or more even when nothing matched, so true only means no exception occurred. An empty list
     * commits nothing and returns false, and a null list is caught and returns false.
     */
    public synchronized boolean removeFavData(List<FavDBResultBean> favDBResultList) {
        try {
            SQLiteDatabase db = FavDataBaseManager.getInstance().getWritableDatabase();
            db.beginTransaction();
            boolean isSuccess = false;
            try {
                for (int i = 0; i < favDBResultList.size(); i++) {
                    long num = db.delete(getTableName(), MEDIA_ID + "=?", new String[]{favDBResultList.get(i).getMediaId()});
                    isSuccess = num >= 0;
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                isSuccess = false;
            } finally {
                if (db.isOpen()) {
                    db.endTransaction();
                    db.close();
                }
            }
            return isSuccess;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * A single delete without a transaction. It returns true even when no row had this id, because
     * delete then returns 0.
     */
    public synchronized boolean removeFavDataById(String mediaId) {
        try {
            SQLiteDatabase db = FavDataBaseManager.getInstance().getWritableDatabase();
            boolean isSuccess;
            long num = db.delete(getTableName(), MEDIA_ID + "=?", new String[]{mediaId});
            isSuccess = num >= 0;
            if (db.isOpen()) {//避免对关闭的库操作
                db.close();
            }
            return isSuccess;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public String getTableName() {
        return FAV_TABLE_NAME;
    }

    @Override
    public int getNewColumns(int oldVersion) {
        return 0;
    }

    /**
     * Counts every row of every media type through the cursor's row count. It returns 0 on error,
     * so a failure looks the same as an empty table.
     */
    public synchronized int findAllFavsCount() {

        try {
            SQLiteDatabase db = FavDataBaseManager.getInstance().getReadableDatabase();
            int count = 0;
            Cursor cursor = db.query(getTableName(), getProjection(),
                    null, null, null, null, null);
            count = cursor.getCount();
            cursor.close();
            if (db.isOpen()) {//避免对关闭的库操作
                db.close();
            }
            return count;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Rows with mediaType "0". The returned list is the shared field, so the next read replaces
     * its contents.
     */
    public synchronized List<FavDBResultBean> findAllOnlineFavs() {
        try {
            SQLiteDatabase db = FavDataBaseManager.getInstance().getReadableDatabase();

            Cursor cursor = db.query(getTableName(), getProjection(),
                    MEDIA_TYPE + "=?", new String[]{ONLINE_PROGRAM_FAV_TYPE_VIDEO}, null, null, null);
            List<FavDBResultBean> favDBResultList = getDBResultList(cursor);
            cursor.close();
            if (db.isOpen()) {//避免对关闭的库操作
                db.close();
            }
            return favDBResultList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Rows with mediaType "1"; the same shared-list rule applies.
     */
    public synchronized List<FavDBResultBean> findAllRadioFavs() {
        try {
            SQLiteDatabase db = FavDataBaseManager.getInstance().getReadableDatabase();

            Cursor cursor = db.query(getTableName(), getProjection(),
                    MEDIA_TYPE + "=?", new String[]{ONLINE_PROGRAM_FAV_TYPE_RADIO}, null, null, null);
            List<FavDBResultBean> favDBResultList = getDBResultList(cursor);
            cursor.close();
            if (db.isOpen()) {//避免对关闭的库操作
                db.close();
            }
            return favDBResultList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Rows with mediaType "2", covering both single titles and series.
     */
    public synchronized List<FavDBResultBean> findAllVodFavs() {
        try {
            SQLiteDatabase db = FavDataBaseManager.getInstance().getReadableDatabase();

            Cursor cursor = db.query(getTableName(), getProjection(),
                    MEDIA_TYPE + "=?", new String[]{VOD_PROGRAM_FAV_TYPE_VIDEO}, null, null, null);
            List<FavDBResultBean> favDBResultList = getDBResultList(cursor);
            cursor.close();
            if (db.isOpen()) {//避免对关闭的库操作
                db.close();
            }
            return favDBResultList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Reports whether a row with this id exists, and returns false for a null id. It builds the
     * full shared list only to check its size, which also clears any list an earlier find call
     * returned. Runtime exceptions other than SQLiteException reach the caller.
     */
    public synchronized boolean findFavById(String mediaId) {
        if (null == mediaId) {
            return false;
        }
        try {
            SQLiteDatabase db = FavDataBaseManager.getInstance().getReadableDatabase();
            Cursor cursor = db.query(getTableName(), null,
                    MEDIA_ID + "=?", new String[]{mediaId}, null, null, null);
            List<FavDBResultBean> favDBResultBeanList = getDBResultList(cursor);
            cursor.close();
            if (db.isOpen()) {//避免对关闭的库操作
                db.close();
            }
            if (null == favDBResultBeanList || favDBResultBeanList.size() <= 0) {
                return false;
            } else return true;
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Clears the shared list, then turns each remaining cursor row into a new bean. A fresh cursor
     * starts before the first row, so moveToNext reads all rows. All columns read here are in the
     * projection or in the full column set. On an exception it returns a new empty list, and the
     * shared field may be left partly filled.
     */
    private List<FavDBResultBean> getDBResultList(Cursor cursor) {
        try {
            FavDBResultBean favDBResultBean;
            if (null == mFavDBResultBeanList) {
                mFavDBResultBeanList = new ArrayList<>();
            } else {
                mFavDBResultBeanList.clear();
            }

            if (hasData(cursor)) {
                while (cursor.moveToNext()) {
                    favDBResultBean = new FavDBResultBean();
                    favDBResultBean.setMediaId(cursor.getString(cursor.getColumnIndex(MEDIA_ID)));
                    favDBResultBean.setMediaName(cursor.getString(cursor.getColumnIndex(MEDIA_NAME)));
                    favDBResultBean.setMediaType(cursor.getString(cursor.getColumnIndex(MEDIA_TYPE)));

                    favDBResultBean.setVodCategoryId(cursor.getString(cursor.getColumnIndex(VOD_CATEGORYID)));
                    favDBResultBean.setVodContentUrl(cursor.getString(cursor.getColumnIndex(VOD_CONTENTURL)));
                    favDBResultBean.setVodMediaType(cursor.getString(cursor.getColumnIndex(VOD_MEDIA_TYPE)));
                    favDBResultBean.setMediaPoster(cursor.getString(cursor.getColumnIndex(MEDIA_POSTER)));

                    // The add methods store this as 1 or 0. Any non-zero value maps to true.
                    favDBResultBean.setSupportTopic(0 != cursor.getInt(cursor.getColumnIndex(VOD_SUPPORT_TOPIC)));
                    favDBResultBean.setTopicId(cursor.getString(cursor.getColumnIndex(VOD_TOPIC_ID)));

                    mFavDBResultBeanList.add(favDBResultBean);
                }
            }
            return mFavDBResultBeanList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }
}
