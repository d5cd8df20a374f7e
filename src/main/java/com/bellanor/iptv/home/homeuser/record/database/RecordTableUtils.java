/*
 * Stores a playback history in one SQLite table, one row per media id, for live streams, headline
 * and paike clips, radio and TV programs, single VOD titles and series. Each addRecordData
 * overload deletes any row with the same id, builds a ContentValues row from its bean, inserts it,
 * closes the database and notifies observers through the app's content resolver. The find methods
 * query the table and turn each cursor row into a RecordDBResultBean in getDBResultList. The
 * online, radio and by-id lookups first call removeOldRecordProgram, so expired program rows are
 * deleted before they are read.
 */
package com.bellanor.iptv.home.homeuser.record.database;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.database.HisRecordDataBaseManager;
import com.bellanor.iptv.database.table.DataBaseAbstractAccount;
import com.bellanor.iptv.home.homefind.headline.bean.HeadlineVideoBean;
import com.bellanor.iptv.home.homeonline.radio.bean.RadioChannelProgramBean;
import com.bellanor.iptv.home.homeonline.tvonline.bean.OnlineChannelProgram;
import com.bellanor.iptv.home.homepaike.firstscene.bean.StreamInfoBean;
import com.bellanor.iptv.home.homepaike.paike.bean.PaikeVodBean;
import com.bellanor.iptv.home.homerecommend.player.bean.VodMediaSeriesDetailBean;
import com.bellanor.iptv.home.homerecommend.player.bean.VodMediaVodDetailBean;
import com.bellanor.iptv.home.homeuser.record.bean.RecordDBResultBean;
import com.bellanor.iptv.utils.TimeExpiredUtils;
import com.bellanor.iptv.utils.TimeUtil;
import com.module.basecommon.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Table definition and data access for the record table, built on DataBaseAbstractAccount; every
 * method opens the database from HisRecordDataBaseManager and closes it again before returning.
 */
public class RecordTableUtils extends DataBaseAbstractAccount
{

	/**
	 * Column names; the same constants build the CREATE statement, the projection, the
	 * ContentValues keys and the cursor lookups, so renaming one changes the stored schema.
	 */
	public static final String MEDIA_ID = "mediaId";
	public static final String MEDIA_NAME = "mediaName";
	public static final String MEDIA_TYPE = "mediaType";
	public static final String MEDIA_POSTER = "mediaPoster";
	public static final String MEDIA_START_TIME = "mediaStartTime";
	public static final String CREATE_TIME = "createTime";
	public static final String SCENE_NUM = "sceneNum";
	public static final String PROGRESS = "progress";
	public static final String VOD_CATEGORYID = "vodCategoryId";
	public static final String VOD_CONTENTURL = "vodContentUrl";
	public static final String VOD_MEDIA_TYPE = "vodMediaType";
	public static final String VOD_SUPPORT_TOPIC = "vodSupportTopic";
	public static final String VOD_TOPIC_ID = "vodTopicId";
	public static final String CHANNEL_ID = "channelId";
	public static final String CURRENT_TIME = "currentTime";
	public static final String ONLINE_AREAR_TYPE = "onlineAreaType";
	public static final String INFO = "info";

	public static final String CUSTOM_STR = "customStr";
	public static final String CUSTOM_JSON = "customJson";
	public static final String DIS_ID = "disId";
	// 直播 0 广播 1 点播 2 剧集 3
	public static final String ONLINE_PROGRAM_RECORD_TYPE_VIDEO = "0";
	public static final String ONLINE_PROGRAM_RECORD_TYPE_RADIO = "1";
	public static final String VOD_PROGRAM_RECORD_TYPE_VIDEO = "2";
	public static final String SERIAL_PROGRAM_RECORD_TYPE_VIDEO = "3";

	/**
	 * MEDIA_TYPE values 4 to 6 are written by the stream, paike and headline overloads; no typed
	 * find method filters on them, so such rows come back only from findAllRecords and
	 * findRecordById.
	 */
	public static final String LIVE_VOD = "5";//直播源
	public static final String PAIKE_VOD = "4";//拍客
	public static final String HEADLINE_VOD = "6";//看头条

	/**
	 * Eagerly created shared instance; getInstance always returns this same object.
	 */
	private static RecordTableUtils instance= new RecordTableUtils();

	public static RecordTableUtils getInstance() {
		return instance;
	}

	/**
	 * Replaced with a fresh list on every getDBResultList call, so it always holds the result of
	 * the most recent query.
	 */
	public List<RecordDBResultBean> mRecordDBResultBeanList;

	@Override
	public String getTableName() {
		return RECORD_TABLE_NAME;
	}

	public static final String RECORD_TABLE_NAME = "RECORD_TABLE";

	@Override
	protected String[] getProjection() {
		// Same twenty columns, in the same order, as the CREATE statement below.
		return new String[] { MEDIA_ID, MEDIA_NAME, MEDIA_TYPE,MEDIA_POSTER,MEDIA_START_TIME,CREATE_TIME,SCENE_NUM,PROGRESS,VOD_CATEGORYID,VOD_CONTENTURL,VOD_MEDIA_TYPE,CHANNEL_ID,CURRENT_TIME,ONLINE_AREAR_TYPE,VOD_SUPPORT_TOPIC,VOD_TOPIC_ID,INFO,DIS_ID,CUSTOM_JSON,CUSTOM_STR};
	}

	@Override
	public int getNewColumns(int aVersionCode) {
		// Returns 0 whatever version code is passed.
		return 0;
	}

	/**
	 * MEDIA_ID is the primary key, so a second insert with an existing id fails unless the old row
	 * is deleted first; VOD_SUPPORT_TOPIC is the only INTEGER column, all others are TEXT.
	 */
	private String createRecordTableUtils = "CREATE TABLE " + RECORD_TABLE_NAME + "(" + MEDIA_ID
			+ " NVARCHAR(20) PRIMARY KEY," + MEDIA_NAME + " TEXT," + MEDIA_TYPE
			+ " TEXT,"+MEDIA_POSTER+" TEXT,"+MEDIA_START_TIME+" TEXT,"+CREATE_TIME+" TEXT,"+SCENE_NUM+" TEXT,"+PROGRESS+" TEXT,"+VOD_CATEGORYID+" TEXT,"+VOD_CONTENTURL+" TEXT,"+ VOD_MEDIA_TYPE+" TEXT,"+ CHANNEL_ID+" TEXT,"+ CURRENT_TIME +" TEXT,"+ ONLINE_AREAR_TYPE +" TEXT,"+ VOD_SUPPORT_TOPIC +" INTEGER,"+ VOD_TOPIC_ID +" TEXT,"+ INFO +" TEXT,"+ DIS_ID +" TEXT,"+ CUSTOM_JSON +" TEXT,"+ CUSTOM_STR +" TEXT" + ");";


	@Override
	public void create(SQLiteDatabase db) {
		db.execSQL(createRecordTableUtils);
	}

	/**
	 * 添加直播源记录
	 * @param item
	 * @param progress
	 * @param currentTime
	 */
	public boolean addRecordData(StreamInfoBean item, int progress, int currentTime) {
		// A null bean writes nothing and reports false.
		if(item == null) {
			return false;
		}
		// Clamps finished playback: for example progress 120 is stored as 100 with currentTime 0,
		// so a finished item does not resume mid-way.
		if(progress >= 100) {
			progress = 100;
			currentTime = 0;
		}
		boolean isSuccess;
		try
		{
			// Deleting the old row first turns the insert into a replace, since MEDIA_ID is the
			// primary key, and gives the row a new CREATE_TIME so it sorts first in the
			// CREATE_TIME-descending queries.
			removeRecordDataById(item.getStreamId());
			ContentValues values = new ContentValues();
			values.put(MEDIA_ID, item.getStreamId());

			values.put(MEDIA_NAME, item.getStreamTitle());
			values.put(MEDIA_TYPE, LIVE_VOD);
			// MEDIA_POSTER is left out when there is no thumbnail, so it reads back as null.
			if (item.getThumbnailUrl() != null) {
				values.put(MEDIA_POSTER, item.getThumbnailUrl());
			}
			Gson gson = new GsonBuilder().create();
			// The whole bean is serialized to JSON in INFO so the caller can rebuild it from the
			// history row.
			String infoStr = gson.toJson(item, StreamInfoBean.class);
			values.put(INFO, infoStr);
			values.put(CREATE_TIME, TimeUtil.getNowDateStr());
			values.put(PROGRESS, progress);
			values.put(CURRENT_TIME, currentTime);

			SQLiteDatabase sdb = HisRecordDataBaseManager.getInstance().getWritableDatabase();
			long insert = sdb.insert(getTableName(), null, values);
			// SQLiteDatabase.insert returns the new row id, or -1 on error, so any negative value
			// counts as failure.
			isSuccess = insert < 0 ? false : true;
			if(sdb!=null&&sdb.isOpen()){
				sdb.close();
			}
			WiseTVClientApp.getInstance().getContentResolver().notifyChange(FileUtils.restrictedAccess(WiseTVClientApp.getInstance().getBaseContext(), new Intent(), new File("content://record")), null);
		}
		catch (Exception e)
		{
			// Any exception from delete, serialization, insert or notification is swallowed and
			// reported as false.
			e.printStackTrace();
			isSuccess = false;
		}
		return isSuccess;
	}
	/**
	 * Same steps as the stream overload, with MEDIA_TYPE HEADLINE_VOD and the image URL as poster;
	 * unlike the radio, TV, VOD and series overloads it is not synchronized.
	 */
	public boolean addRecordData(HeadlineVideoBean item, int progress, int currentTime) {
		if(item == null) {
			return false;
		}
		if(progress >= 100) {
			progress = 100;
			currentTime = 0;
		}
		boolean isSuccess;
		try
		{
			removeRecordDataById(item.getId());
			ContentValues values = new ContentValues();
			values.put(MEDIA_ID, item.getId());

			values.put(MEDIA_NAME, item.getName());
			values.put(MEDIA_TYPE, HEADLINE_VOD);
			if (item.getImageUrl() != null) {
				values.put(MEDIA_POSTER, item.getImageUrl());
			}
			values.put(CREATE_TIME, TimeUtil.getNowDateStr());
			values.put(PROGRESS, progress);
			values.put(CURRENT_TIME, currentTime);
			Gson gson = new GsonBuilder().create();
			String infoStr = gson.toJson(item, HeadlineVideoBean.class);
			values.put(INFO, infoStr);

			SQLiteDatabase sdb = HisRecordDataBaseManager.getInstance().getWritableDatabase();
			long insert = sdb.insert(getTableName(), null, values);
			isSuccess = insert < 0 ? false : true;
			if(sdb!=null&&sdb.isOpen()){
				sdb.close();
			}
			WiseTVClientApp.getInstance().getContentResolver().notifyChange(FileUtils.restrictedAccess(WiseTVClientApp.getInstance().getBaseContext(), new Intent(), new File("content://record")), null);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			isSuccess = false;
		}
		return isSuccess;
	}
	/**
	 * Paike variant; also not synchronized, so calls to it are not serialized with the
	 * synchronized methods.
	 */
	public boolean addRecordData(PaikeVodBean item, int progress, int currentTime) {
		if(item == null) {
			return false;
		}
		if(progress >= 100) {
			progress = 100;
			currentTime = 0;
		}
		boolean isSuccess;
		try
		{
			removeRecordDataById(item.getPvodId());
			ContentValues values = new ContentValues();
			values.put(MEDIA_ID, item.getPvodId());

			values.put(MEDIA_NAME, item.getTitle());
			values.put(MEDIA_TYPE, PAIKE_VOD);
			// The poster comes from the first picture item only; a null or empty picture list
			// leaves MEDIA_POSTER unset.
			if (item.getPicItem()!=null && item.getPicItem().size()>0) {
				values.put(MEDIA_POSTER, item.getPicItem().get(0).getThumbnailUrl());
			}
			Gson gson = new GsonBuilder().create();
			String infoStr = gson.toJson(item, PaikeVodBean.class);
			values.put(INFO, infoStr);
			values.put(CREATE_TIME, TimeUtil.getNowDateStr());
			values.put(PROGRESS, progress);
			values.put(CURRENT_TIME, currentTime);

			SQLiteDatabase sdb = HisRecordDataBaseManager.getInstance().getWritableDatabase();
			long insert = sdb.insert(getTableName(), null, values);
			isSuccess = insert < 0 ? false : true;
			if(sdb!=null&&sdb.isOpen()){
				sdb.close();
			}
			WiseTVClientApp.getInstance().getContentResolver().notifyChange(FileUtils.restrictedAccess(WiseTVClientApp.getInstance().getBaseContext(), new Intent(), new File("content://record")), null);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			isSuccess = false;
		}
		return isSuccess;
	}


	/**
	 * 添加其他播放
	 * @param item
	 * @param progress
	 * @param currentTime
	 */
	public synchronized boolean addRecordData(RadioChannelProgramBean item, String channelId, int progress, long currentTime,String disId) {
		// Radio programs get MEDIA_TYPE "1", the channel id and the program start time;
		// MEDIA_START_TIME is what removeOldRecordProgram compares, so these rows can expire. No
		// INFO or poster is stored.
		if(item == null) {
			return false;
		}
		if(progress >= 100) {
			progress = 100;
			currentTime = 0;
		}
		boolean isSuccess;
		try
		{
			removeRecordDataById(item.getId());
			ContentValues values = new ContentValues();
			values.put(MEDIA_ID, item.getId());

			values.put(MEDIA_NAME, item.getText());
			values.put(MEDIA_TYPE, ONLINE_PROGRAM_RECORD_TYPE_RADIO);
			values.put(CHANNEL_ID, channelId);
			values.put(MEDIA_START_TIME,item.getStarttime());
			values.put(CREATE_TIME, TimeUtil.getNowDateStr());
			values.put(PROGRESS, progress);
			values.put(CURRENT_TIME, currentTime);
			values.put(DIS_ID,disId);
			SQLiteDatabase sdb = HisRecordDataBaseManager.getInstance().getWritableDatabase();
			long insert = sdb.insert(getTableName(), null, values);
			isSuccess = insert < 0 ? false : true;
			if(sdb!=null&&sdb.isOpen()){
				sdb.close();
			}
			WiseTVClientApp.getInstance().getContentResolver().notifyChange(FileUtils.restrictedAccess(WiseTVClientApp.getInstance().getBaseContext(), new Intent(), new File("content://record")), null);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			isSuccess = false;
		}
		return isSuccess;
	}
	/**
	 * TV program rows get MEDIA_TYPE "0" plus the area type, channel and start time; like radio
	 * rows they can be removed by removeOldRecordProgram.
	 */
	public synchronized boolean addRecordData(OnlineChannelProgram program, String channelId,String onlineAreaType,int progress,int currentTime,String disId) {
		if(program == null) {
			return false;
		}
		if(progress >= 100) {
			progress = 100;
			currentTime = 0;
		}
		boolean isSuccess;
		try
		{
			removeRecordDataById(program.getId());
			ContentValues values = new ContentValues();
			values.put(ONLINE_AREAR_TYPE,onlineAreaType);
			values.put(MEDIA_ID, program.getId());
			values.put(MEDIA_NAME, program.getText());
			values.put(MEDIA_TYPE, ONLINE_PROGRAM_RECORD_TYPE_VIDEO);
			values.put(CHANNEL_ID, channelId);
			values.put(MEDIA_START_TIME,program.getStarttime());
			values.put(CREATE_TIME, TimeUtil.getNowDateStr());
			values.put(PROGRESS, progress);
			values.put(CURRENT_TIME, currentTime);
			values.put(DIS_ID,disId);
			SQLiteDatabase sdb = HisRecordDataBaseManager.getInstance().getWritableDatabase();
			long insert = sdb.insert(getTableName(), null, values);
			isSuccess = insert < 0 ? false : true;
			if(sdb!=null&&sdb.isOpen()){
				sdb.close();
			}
			WiseTVClientApp.getInstance().getContentResolver().notifyChange(FileUtils.restrictedAccess(WiseTVClientApp.getInstance().getBaseContext(), new Intent(), new File("content://record")), null);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			isSuccess = false;
		}
		return isSuccess;
	}
	/**
	 * Single VOD titles get MEDIA_TYPE "2"; the clamp here sits inside the try, which does not
	 * change its effect.
	 */
	public synchronized boolean addRecordData(VodMediaVodDetailBean vodVodData, int progress, int currentTime, String disId) {
		if(vodVodData == null) {
			return false;
		}
		boolean isSuccess;
		try
		{
			if(progress >= 100) {
				progress = 100;
				currentTime = 0;
			}
			removeRecordDataById(vodVodData.getVodId());
			ContentValues values = new ContentValues();
			values.put(MEDIA_ID, vodVodData.getVodId());
			values.put(MEDIA_NAME, vodVodData.getVodName());
			values.put(MEDIA_TYPE, VOD_PROGRAM_RECORD_TYPE_VIDEO);
			//挑选其中一个图片
			if(vodVodData.getVodPoster() != null) {
				// Poster choice: the entry under key "3" if present, else the entry under "0"
				// (which may itself be null); with no poster collection at all, getImgUrl is used.
				if(vodVodData.getVodPoster().get("3") != null) {
					values.put(MEDIA_POSTER, vodVodData.getVodPoster().get("3"));
				}else{
					values.put(MEDIA_POSTER,vodVodData.getVodPoster().get("0"));
				}
			}else{
				values.put(MEDIA_POSTER,vodVodData.getImgUrl());
			}
			values.put(VOD_CATEGORYID,vodVodData.getCategoryId());
			values.put(VOD_CONTENTURL,vodVodData.getContentUrl());
			values.put(VOD_MEDIA_TYPE, vodVodData.getMediaType());
			// Stored as 1 or 0 in the INTEGER column; getDBResultList turns any nonzero value back
			// into true.
			values.put(VOD_SUPPORT_TOPIC, vodVodData.isSupportTopic()?1:0);
			values.put(VOD_TOPIC_ID, vodVodData.getTopicId());
			values.put(CREATE_TIME, TimeUtil.getNowDateStr());
			values.put(PROGRESS, progress);
			values.put(CURRENT_TIME, currentTime);
			values.put(DIS_ID,disId);
			// The vip flag is saved as a small JSON object such as {"isVip":true}; a failure here
			// is caught on its own, so the row is still inserted, just without CUSTOM_JSON.
			try {
				JSONObject object = new JSONObject();
				object.put("isVip",vodVodData.isVip());
				values.put(CUSTOM_JSON, object.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			SQLiteDatabase sdb = HisRecordDataBaseManager.getInstance().getWritableDatabase();
			long insert = sdb.insert(getTableName(), null, values); //插入成功返回行ID，如果发生错误则返回-1
			isSuccess = insert < 0 ? false : true;
			if(sdb!=null&&sdb.isOpen()){
				sdb.close();
			}
			WiseTVClientApp.getInstance().getContentResolver().notifyChange(FileUtils.restrictedAccess(WiseTVClientApp.getInstance().getBaseContext(), new Intent(), new File("content://record")), null);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			isSuccess = false;
		}
		return isSuccess;
	}

	/**
	 * 添加剧集
	 * @param seriesData
	 * @param progress
	 * @param currentTime
	 */

	public synchronized boolean addRecordData(VodMediaSeriesDetailBean seriesData, int progress, int currentTime, String disId) 
	{
		// Series rows get MEDIA_TYPE "3" and use the series id as MEDIA_ID, so one series keeps
		// one history row whatever episode is playing.
		if(seriesData == null) {
			return false;
		}
		boolean isSuccess;
		try{
			if(progress >= 100) {
				progress = 100;
				currentTime = 0;
			}
			removeRecordDataById(seriesData.getSerialId());
			ContentValues values = new ContentValues();
			values.put(MEDIA_ID, seriesData.getSerialId());
			values.put(MEDIA_NAME, seriesData.getSerialName());
			values.put(MEDIA_TYPE, SERIAL_PROGRAM_RECORD_TYPE_VIDEO);
			if(seriesData.getSerialPoster() != null) {
				if(seriesData.getSerialPoster().get("3") != null) {
					values.put(MEDIA_POSTER, seriesData.getSerialPoster().get("3"));
				}else{
					values.put(MEDIA_POSTER,seriesData.getSerialPoster().get("0"));
				}
			}else{
				values.put(MEDIA_POSTER,seriesData.getImgUrl());
			}
			values.put(CREATE_TIME,TimeUtil.getNowDateStr());
			// For subject series SCENE_NUM is not written and reads back as null; otherwise it
			// holds the episode index found by getCurrentPlayPosition.
			if(!seriesData.isSubject()) {
            	// 专题不记录播放到第几集
				values.put(SCENE_NUM, getCurrentPlayPosition(seriesData));
			}
			values.put(PROGRESS, progress);
			values.put(VOD_CATEGORYID,seriesData.getCategoryId());
			values.put(VOD_CONTENTURL,seriesData.getContentUrl());
			values.put(VOD_MEDIA_TYPE, seriesData.getMediaType());
			values.put(VOD_SUPPORT_TOPIC, seriesData.isSupportTopic()?1:0);
			values.put(VOD_TOPIC_ID, seriesData.getTopicId());
			values.put(CURRENT_TIME, currentTime);
			values.put(DIS_ID,disId);
			try {
				JSONObject object = new JSONObject();
				object.put("isVip",seriesData.isVip());
				values.put(CUSTOM_JSON, object.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			Gson gson = new GsonBuilder().create();
			// INFO holds the currently playing episode bean, not the series bean, serialized as a
			// VodMediaVodDetailBean.
			String infoStr = gson.toJson(seriesData.getCurrentPlayVodbean(), VodMediaVodDetailBean.class);
			values.put(INFO, infoStr);
			SQLiteDatabase sdb = HisRecordDataBaseManager.getInstance().getWritableDatabase();
			long insert = sdb.insert(getTableName(), null, values); //插入成功返回行ID，如果发生错误则返回-1
			isSuccess = insert < 0 ? false : true;
			if(sdb!=null&&sdb.isOpen()){
				sdb.close();
			}
			WiseTVClientApp.getInstance().getContentResolver().notifyChange(FileUtils.restrictedAccess(WiseTVClientApp.getInstance().getBaseContext(), new Intent(), new File("content://record")), null);
		}catch(Exception e){
			e.printStackTrace();
			isSuccess = false;
		}
		return isSuccess;
	}

	private int getCurrentPlayPosition(VodMediaSeriesDetailBean seriesData) {
		// Linear scan comparing vod ids: with sub-vods whose ids are a, b, c and b playing, the
		// result is 1; if no id matches, -1 is returned and stored.
		int position = -1;
		for(int i=0;i<seriesData.getSubvods().size();i++){
			if(seriesData.getCurrentPlayVodbean().getVodId().equals(seriesData.getSubvods().get(i).getVodId())){
				position=i;
				break;
			}
		}
		return position;
	}


	/**
	 * 批量删除
	 * @return
	 */
	public synchronized boolean removeRecordsData(List<RecordDBResultBean> pItemList){
		// Deletes every listed media id in one transaction; the returned value reflects only the
		// last delete, and an empty list leaves it false.
		boolean result = false;
		SQLiteDatabase sdb = HisRecordDataBaseManager.getInstance().getWritableDatabase();
		// The transaction keeps the batch all-or-nothing: if any delete throws,
		// setTransactionSuccessful is skipped and endTransaction rolls the batch back.
		sdb.beginTransaction();
		try {
			for(int i = 0;i<pItemList.size();i++){
				// delete returns the number of rows removed, so an id with no row still gives 0,
				// which counts as success.
				result = sdb.delete(getTableName(), MEDIA_ID+"=?", new String[]{pItemList.get(i).getMediaId()}) >= 0;
			}
			sdb.setTransactionSuccessful();
		}catch (Exception e){
			e.printStackTrace();
			result = false;
		}finally{
			// endTransaction and close run in finally, so the transaction is always closed whether
			// the loop finished or threw.
			if(sdb!=null&&sdb.isOpen()){
				sdb.endTransaction();
				sdb.close();
			}
		}
		return result;
	}


	/**
	 * Used by every addRecordData overload before inserting; since those callers are synchronized
	 * on this same instance, the nested call re-enters the lock without blocking.
	 */
	public synchronized boolean removeRecordDataById(String pId) {
		boolean isScuess;
		try
		{
			SQLiteDatabase sdb = HisRecordDataBaseManager.getInstance().getWritableDatabase();
			long result = sdb.delete(getTableName(),MEDIA_ID + "=?", new String[] { pId });
			// A missing id deletes 0 rows and still returns true; only a SQLiteException gives
			// false.
			isScuess = result < 0 ? false : true;
			if(sdb!=null&&sdb.isOpen()){
				sdb.close();
			}
		}
		catch (SQLiteException e)
		{
			e.printStackTrace();
			isScuess = false;
		}
		return isScuess;
	}


	/**
	 * Counts rows by running a full query over the projection; any exception yields 0.
	 */
	public synchronized int findAllRecordsCount() {
		int count = 0;
		try {
			SQLiteDatabase sdb = HisRecordDataBaseManager.getInstance().getReadableDatabase();
			Cursor cursor = sdb.query(getTableName(),getProjection(),null,null,null,null,null);
			count = cursor.getCount();
			cursor.close();
			if(sdb!=null&&sdb.isOpen()){
				sdb.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
		return count;
	}

	/**
	 * 查询所有数据
	 * @return
	 */
	public synchronized List<RecordDBResultBean> findAllRecords() {
		// Returns every row of every media type in no particular order; only SQLiteException is
		// caught, and on it an empty list is returned.
		try
		{
			SQLiteDatabase sdb = HisRecordDataBaseManager.getInstance().getReadableDatabase();
			Cursor cursor = sdb.query(getTableName(),getProjection(),null,null,null,null,null);
			List<RecordDBResultBean> list = getDBResultList(cursor);
			cursor.close();
			if(sdb!=null&&sdb.isOpen()){
				sdb.close();
			}
			return list;
		}
		catch (SQLiteException e)
		{
			e.printStackTrace();
		}
		return new ArrayList<>();
	}

	public synchronized List<RecordDBResultBean> findAllVodRecords() {

		try
		{
			SQLiteDatabase sdb = HisRecordDataBaseManager.getInstance().getReadableDatabase();
			// Selects both VOD titles ("2") and series ("3"), newest first by string order of
			// CREATE_TIME.
			Cursor cursor = sdb.query(getTableName(), getProjection(), MEDIA_TYPE + "=?"+" or "+MEDIA_TYPE+"=?", new String[]{VOD_PROGRAM_RECORD_TYPE_VIDEO, SERIAL_PROGRAM_RECORD_TYPE_VIDEO}, null, null, CREATE_TIME+" desc");
			List<RecordDBResultBean> list = getDBResultList(cursor);
			cursor.close();
			if(sdb!=null&&sdb.isOpen()){
				sdb.close();
			}
			return list;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return new ArrayList<>();
	}
	public synchronized List<RecordDBResultBean> findAllSerialRecords() {

		try
		{
			SQLiteDatabase sdb = HisRecordDataBaseManager.getInstance().getReadableDatabase();
			// Series rows only, newest first.
			Cursor cursor = sdb.query(getTableName(), getProjection(), MEDIA_TYPE + "=?", new String[]{SERIAL_PROGRAM_RECORD_TYPE_VIDEO}, null, null, CREATE_TIME+" desc");
			List<RecordDBResultBean> list = getDBResultList(cursor);
			cursor.close();
			if(sdb!=null&&sdb.isOpen()){
				sdb.close();
			}
			return list;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return new ArrayList<>();
	}

	public synchronized List<RecordDBResultBean> findAllOnlineRecords() {
		try
		{
			// Expired program rows are pruned before reading, so the result never includes rows
			// that removeOldRecordProgram would delete.
			removeOldRecordProgram();
			SQLiteDatabase sdb = HisRecordDataBaseManager.getInstance().getReadableDatabase();
			Cursor cursor = sdb.query(getTableName(), getProjection(), MEDIA_TYPE + "=?", new String[]{ONLINE_PROGRAM_RECORD_TYPE_VIDEO}, null, null, CREATE_TIME+" desc");
			List<RecordDBResultBean> list = getDBResultList(cursor);
			cursor.close();
			if(sdb!=null&&sdb.isOpen()){
				sdb.close();
			}
			return list;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return new ArrayList<>();
	}
	public synchronized List<RecordDBResultBean> findAllRadioRecords() {

		try
		{
			removeOldRecordProgram();
			SQLiteDatabase sdb = HisRecordDataBaseManager.getInstance().getReadableDatabase();
			// Radio rows only, after the same pruning as the online query.
			Cursor cursor = sdb.query(getTableName(), getProjection(), MEDIA_TYPE + "=?", new String[]{ONLINE_PROGRAM_RECORD_TYPE_RADIO}, null, null, CREATE_TIME+" desc");
			List<RecordDBResultBean> list = getDBResultList(cursor);
			cursor.close();
			if(sdb!=null&&sdb.isOpen()){
				sdb.close();
			}
			return list;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return new ArrayList<>();
	}

	/**
	 * 通过id查询记录
	 * @param pProgramId
	 * @return RecordDBResultBean
	 */
	public synchronized RecordDBResultBean findRecordById(String pProgramId) {
		try
		{
			removeOldRecordProgram();
			SQLiteDatabase sdb = HisRecordDataBaseManager.getInstance().getReadableDatabase();
			// A null projection selects every column, which is why getDBResultList checks for
			// INFO, DIS_ID and CUSTOM_JSON before reading them; the first matching row is
			// returned, or null if none.
			Cursor cursor = sdb.query(getTableName(), null, MEDIA_ID + "=?", new String[]{pProgramId}, null, null, null);
			List<RecordDBResultBean> list = getDBResultList(cursor);
			cursor.close();
			if(sdb!=null&&sdb.isOpen()){
				sdb.close();
			}
			return list!=null
					&&list.size()>0?list.get(0):null;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
	public synchronized boolean removeOldRecordProgram(){
		boolean result = false;
		try {
			SQLiteDatabase sdb = HisRecordDataBaseManager.getInstance().getWritableDatabase();
			// Rows are deleted when MEDIA_START_TIME is less than this value, compared as strings.
			// Rows with no start time, such as VOD, series, stream, paike and headline rows, give
			// NULL for the comparison in SQLite and are kept.
			String whichDayIsTimeExpired = TimeExpiredUtils.getWhichDayIsTimeExpired();
			// delete returns a count of 0 or more, so result is true whenever the delete ran, even
			// if nothing expired.
			result = sdb.delete(getTableName(), MEDIA_START_TIME+"<?", new String[]{whichDayIsTimeExpired}) >= 0;

			if(sdb!=null&&sdb.isOpen()){
				sdb.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	private List<RecordDBResultBean> getDBResultList(Cursor cursor) 
	{
		try
		{
			// Both branches assign a new list, so a list returned by an earlier query is never
			// cleared or reused.
			if (mRecordDBResultBeanList == null)
			{
				mRecordDBResultBeanList = new ArrayList<>();
			}
			else
			{
				mRecordDBResultBeanList = new ArrayList<>();
			}
			// Rows are read only when the inherited hasData check passes; otherwise the new empty
			// list is returned.
			if (hasData(cursor))
			{
				while (cursor.moveToNext())
				{
					RecordDBResultBean item = new RecordDBResultBean();
					item.setMediaId(cursor.getString(cursor.getColumnIndex(MEDIA_ID)));
					item.setMediaName(cursor.getString(cursor.getColumnIndex(MEDIA_NAME)));
					item.setMediaType(cursor.getString(cursor.getColumnIndex(MEDIA_TYPE)));
					item.setMediaPoster(cursor.getString(cursor.getColumnIndex(MEDIA_POSTER)));
					item.setCreateTime(cursor.getString(cursor.getColumnIndex(CREATE_TIME)));
					item.setStartTime(cursor.getString(cursor.getColumnIndex(MEDIA_START_TIME)));
					item.setSceneNum(cursor.getString(cursor.getColumnIndex(SCENE_NUM)));
					item.setProgress(cursor.getString(cursor.getColumnIndex(PROGRESS)));
					item.setVodCategoryId(cursor.getString(cursor.getColumnIndex(VOD_CATEGORYID)));
					item.setVodContentUrl(cursor.getString(cursor.getColumnIndex(VOD_CONTENTURL)));
					item.setVodMediaType(cursor.getString(cursor.getColumnIndex(VOD_MEDIA_TYPE)));
					item.setChannelId(cursor.getString(cursor.getColumnIndex(CHANNEL_ID)));
					item.setCurrentTime(cursor.getString(cursor.getColumnIndex(CURRENT_TIME)));
					item.setAreaType(cursor.getString(cursor.getColumnIndex(ONLINE_AREAR_TYPE)));
					// VOD_SUPPORT_TOPIC is read as an int: 0 maps to false and any other value,
					// such as the 1 written by the VOD and series overloads, maps to true.
					boolean isSupportTopic = cursor.getInt(cursor.getColumnIndex(VOD_SUPPORT_TOPIC)) == 0? false : true;
					item.setSupportTopic(isSupportTopic);
					item.setTopicId(cursor.getString(cursor.getColumnIndex(VOD_TOPIC_ID)));
					// getColumnIndex returns -1 for a column the cursor lacks, so these three
					// columns are read only when present.
					if(cursor.getColumnIndex(INFO)!=-1){
						item.setInfo(cursor.getString(cursor.getColumnIndex(INFO)));
					}
					if(cursor.getColumnIndex(DIS_ID)!=-1){
						item.setDisId(cursor.getString(cursor.getColumnIndex(DIS_ID)));
					}
					if(cursor.getColumnIndex(CUSTOM_JSON)!=-1){
						String json = cursor.getString(cursor.getColumnIndex(CUSTOM_JSON));
						try {
							// Parses the JSON written by the VOD and series overloads; for other
							// rows the column is null, parsing fails, the exception is caught, and
							// the vip flag stays at its default.
							JSONObject object = new JSONObject(json);
							item.setVip(object.getBoolean("isVip"));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					mRecordDBResultBeanList.add(item);
				}
			}
			// Every query returns a new list object, which is also kept in mRecordDBResultBeanList.
			// A later query does not change a list that was already returned.
			return mRecordDBResultBeanList;
		}catch (Exception e){
			// Any failure while reading the cursor discards the partial list and returns an empty
			// one.
			e.printStackTrace();
			return new ArrayList<>();
		}

	}
}
