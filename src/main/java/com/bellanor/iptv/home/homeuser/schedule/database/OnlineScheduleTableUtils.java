/*
 * Stores TV and radio program bookings in one SQLite table keyed by program id, and reads them
 * back as DBResultProgramBean lists. Callers reach it through the single eagerly built instance;
 * each insert, delete and query method is synchronized on it, opens a database from
 * DataBaseManager, runs one statement and closes the database. Query methods hand their cursor to
 * getDBResultList, which maps the stored columns onto new beans. TV inserts and single removals
 * call ScheduleSubscriberManager.notifySubscribers so listeners can refresh; the radio insert and
 * the expiry sweep do not. Failures are caught and turned into false, an empty list, null or zero.
 */
package com.bellanor.iptv.home.homeuser.schedule.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bellanor.iptv.database.DataBaseManager;
import com.bellanor.iptv.database.table.DataBaseAbstractAccount;
import com.bellanor.iptv.home.homeonline.radio.bean.RadioChannelBean;
import com.bellanor.iptv.home.homeonline.radio.bean.RadioChannelProgramBean;
import com.bellanor.iptv.home.homeonline.tvonline.bean.OnlineChannelProgram;
import com.bellanor.iptv.home.homeonline.tvonline.bean.OnlineData;
import com.bellanor.iptv.home.homeuser.schedule.observer.ScheduleSubscriberManager;
import com.bellanor.iptv.utils.ListUtils;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.TimeExpiredUtils;

import java.util.ArrayList;
import java.util.List;

public class OnlineScheduleTableUtils extends DataBaseAbstractAccount {

	// 表的字段
	public static final String ONLINE_SCHEDULE_TABLE_NAME = "ONLINE_SCHEDULE_TABLE";
	public static final String ONLINE_CHANNEL_ID = "channelId";
	public static final String ONLINE_PROGRAM_ID = "programId";
	public static final String ONLINE_PROGRAM_NAME = "programName";
	public static final String ONLINE_PROGRAM_SCHEDULE_DATE = "programScheduleDate";
	public static final String ONLINE_PROGRAM_SCHEDULE_TYPE = "programScheduleType"; // 0-TV, 1-Radio
	public static final String ONLINE_DIS_TYPE = "onlineAreaType"; // mobile， IPTV
	public static final String ONLINE_CHANNEL_TYPE = "onlineChannelType";

	/**
	 * The type column is TEXT, so queries compare against these strings, not the numbers 0 and 1.
	 */
	public static final String ONLINE_PROGRAM_SCHEDULE_TYPE_VIDEO = "0";
	public static final String ONLINE_PROGRAM_SCHEDULE_TYPE_RADIO = "1";

	public static final String ONLINE_MOBILE = "mobile";
	public static final String ONLINE_IPTV = "IPTV";

	// Table schema
	private String createOnlineScheduleTable = "CREATE TABLE "
			+ ONLINE_SCHEDULE_TABLE_NAME + "("
			+ ONLINE_PROGRAM_ID + " NVARCHAR(20) PRIMARY KEY,"
			+ ONLINE_CHANNEL_ID + " TEXT,"
			+ ONLINE_PROGRAM_NAME + " TEXT,"
			+ ONLINE_PROGRAM_SCHEDULE_DATE
			+ " TEXT,"
			+ ONLINE_PROGRAM_SCHEDULE_TYPE + " TEXT,"
			+ ONLINE_DIS_TYPE + " TEXT,"
			+ ONLINE_CHANNEL_TYPE + " TEXT"
			+ ");";

	/**
	 * Built when the class is loaded. The synchronized methods below lock on this shared object,
	 * so calls from different threads run one at a time.
	 */
	private static OnlineScheduleTableUtils instance = new OnlineScheduleTableUtils();

	public static OnlineScheduleTableUtils getInstance() {
		return instance;
	}

	/**
	 * Reassigned on every getDBResultList call, so it points at the list from the most recent
	 * query; being public, outside code can read that list too.
	 */
	public List<DBResultProgramBean> dbResultProgramBeanList;

	@Override
	public String getTableName() {
		return ONLINE_SCHEDULE_TABLE_NAME;
	}

	@Override
	public int getNewColumns(int oldVersion) {
		return 0;
	}

	@Override
	protected String[] getProjection() {
		// Lists all seven columns. getDBResultList looks each one up by name, so dropping one here
		// makes getColumnIndex return -1, getString throw, and the query return an empty list.
		return new String[] { ONLINE_PROGRAM_ID, ONLINE_CHANNEL_ID,
				ONLINE_PROGRAM_NAME, ONLINE_PROGRAM_SCHEDULE_DATE,
				ONLINE_PROGRAM_SCHEDULE_TYPE, 
				ONLINE_DIS_TYPE,
				ONLINE_CHANNEL_TYPE};
	}

	@Override
	public void create(SQLiteDatabase db) {
		W4Log.d("LICH", "schd create");
		// Runs only the CREATE TABLE, which has no IF NOT EXISTS, so it fails if the table is
		// already there.
		db.execSQL(createOnlineScheduleTable);
	}

	/***************************************************Tv节目预定************************************************************/

	/**
	 * 增加一条节目预约
	 * 
	 */
	public synchronized boolean addScheduleProgram(String channelType, OnlineData onlineData, OnlineChannelProgram onlineChannelProgram) {
		// The program id is the primary key, so booking the same program twice makes insert return
		// -1 and this method return false; insert logs such a conflict instead of throwing.
		boolean result = false;
		try {
			ContentValues value = new ContentValues();
			value.put(ONLINE_PROGRAM_ID, onlineChannelProgram.getId());
			value.put(ONLINE_CHANNEL_ID, onlineData.getId());
			value.put(ONLINE_PROGRAM_NAME, onlineChannelProgram.getText());
			value.put(ONLINE_PROGRAM_SCHEDULE_DATE, onlineChannelProgram.getStarttime());
			// Hard-codes the TV type so that findAllSchedulProgramsTVOnline returns this row and
			// the radio list does not.
			value.put(ONLINE_PROGRAM_SCHEDULE_TYPE, ONLINE_PROGRAM_SCHEDULE_TYPE_VIDEO);
			// The dis-type column gets the channel's own disId, while the channel-type column gets
			// the channelType argument.
			value.put(ONLINE_DIS_TYPE, onlineData.getDisId());
			value.put(ONLINE_CHANNEL_TYPE, channelType);
			DataBaseManager dataBaseManager = DataBaseManager.getInstance();
			SQLiteDatabase sqLiteDatabase = dataBaseManager.getWritableDatabase();
			long rowid = sqLiteDatabase.insert(this.getTableName(), null, value);
			// result is computed before notifying, and subscribers are told even when the insert
			// failed and rowid is -1.
			result = rowid >= 0;
			// 通知数据更新了
			ScheduleSubscriberManager.getInstance().notifySubscribers();

			sqLiteDatabase.close();
		} catch (Exception e) {
			e.printStackTrace();
			
		}
		return result;
	}
	
	
	
	/**
	 * 增加一条节目预约
	 * 
	 */
	public synchronized boolean addScheduleProgram(String channelType, String programId,
			String channelId, String name, String startTime, String disId) {
		// Same insert as the OnlineData overload, for callers that hold the fields as strings;
		// each value is stored as given, including null.
		boolean result = false;
		try {
			ContentValues value = new ContentValues();
			value.put(ONLINE_PROGRAM_ID, programId);
			value.put(ONLINE_CHANNEL_ID, channelId);
			value.put(ONLINE_PROGRAM_NAME, name);
			value.put(ONLINE_PROGRAM_SCHEDULE_DATE, startTime);
			value.put(ONLINE_PROGRAM_SCHEDULE_TYPE, ONLINE_PROGRAM_SCHEDULE_TYPE_VIDEO);
			value.put(ONLINE_DIS_TYPE, disId);
			// Same column mapping as the overload above: channelType goes to the channel-type column,
			// disId to the dis-type column.
			value.put(ONLINE_CHANNEL_TYPE, channelType);
			DataBaseManager dataBaseManager = DataBaseManager.getInstance();
			SQLiteDatabase sqLiteDatabase = dataBaseManager.getWritableDatabase();
			long rowid = sqLiteDatabase.insert(this.getTableName(), null,
					value);
			result = rowid >= 0;
			// 通知数据更新了
			ScheduleSubscriberManager.getInstance().notifySubscribers();

			sqLiteDatabase.close();
		} catch (Exception e) {
			e.printStackTrace();
			
		}
		return result;
	}

	/***************************************************Radio预定************************************************************/

	/**
	 * 增加一条节目预约
	 * 
	 */
	public synchronized boolean addScheduleProgram(RadioChannelBean radioChannelBean,
												   RadioChannelProgramBean radioChannelProgramBean) {
		// No channel-type value is put, so radio rows hold NULL there and getChannelType returns
		// null for them. Unlike the TV overloads, this insert does not notify subscribers.
		boolean result = false;
		try {
			ContentValues value = new ContentValues();
			value.put(ONLINE_PROGRAM_ID, radioChannelProgramBean.getId());
			value.put(ONLINE_CHANNEL_ID, radioChannelBean.getId());
			value.put(ONLINE_PROGRAM_NAME, radioChannelProgramBean.getText());
			value.put(ONLINE_PROGRAM_SCHEDULE_DATE, radioChannelProgramBean.getStarttime());
			// Type 1 sends the row to findAllSchedulProgramsRadio and keeps it out of the TV list.
			value.put(ONLINE_PROGRAM_SCHEDULE_TYPE, ONLINE_PROGRAM_SCHEDULE_TYPE_RADIO);
			value.put(ONLINE_DIS_TYPE, radioChannelBean.getDisId());
			DataBaseManager dataBaseManager = DataBaseManager.getInstance();
			SQLiteDatabase sqLiteDatabase = dataBaseManager.getWritableDatabase();
			long rowid = sqLiteDatabase.insert(this.getTableName(), null,
					value);
			result = rowid >= 0;
			
			sqLiteDatabase.close();
		} catch (Exception e) {
			e.printStackTrace();
			
		}
		return result;
	}

	/**
	 * 删除一条节目预约
	 */
	public synchronized boolean removeScheduleProgram(String programId) {
		try {
			DataBaseManager dataBaseManager = DataBaseManager.getInstance();
			SQLiteDatabase sqLiteDatabase = dataBaseManager
					.getWritableDatabase();
			// delete returns the number of rows removed and is never negative, so an unknown id
			// gives 0 and result is still true.
			long rowid = sqLiteDatabase.delete(this.getTableName(),
					ONLINE_PROGRAM_ID + "=?", new String[] { programId });
			boolean result = false;
			if (rowid < 0)
				result = false;
			else
				result = true;

			// Subscribers are notified after the close, even when no row was deleted.
			sqLiteDatabase.close();
			// 通知数据更改了
			ScheduleSubscriberManager.getInstance().notifySubscribers();

			return result;
		} catch (Exception e) {
			e.printStackTrace();
			
			return false;
		}
	}

	/**
	 * 删除旧的节目预约
	 */
	public synchronized boolean removeOldScheduleProgram() {
		try {
			DataBaseManager dataBaseManager = DataBaseManager.getInstance();
			SQLiteDatabase sqLiteDatabase = dataBaseManager
					.getWritableDatabase();
			// Drops every row whose start time sorts before the cutoff from TimeExpiredUtils. The
			// test is a TEXT comparison, so it follows time order only while stored start times
			// and the cutoff share one fixed-width format.
			long rowid = sqLiteDatabase.delete(this.getTableName(),
					ONLINE_PROGRAM_SCHEDULE_DATE + "<" + "?",
					new String[] { TimeExpiredUtils.getWhichDayIsTimeExpired() });
			// No notify here, so listeners are not told when expired rows are removed.
			boolean result = rowid >= 0;
			sqLiteDatabase.close();
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 查找所有的节目预约
	 */
	public synchronized List<DBResultProgramBean> findAllSchedulPrograms() {
		try {
			DataBaseManager dataBaseManager = DataBaseManager.getInstance();
			SQLiteDatabase sqLiteDatabase = dataBaseManager
					.getReadableDatabase();
			// Uses getProjection, while the filtered queries below pass null for all columns; both
			// return the seven columns getDBResultList reads.
			Cursor cursor = sqLiteDatabase.query(this.getTableName(),
					this.getProjection(), null, null, null, null, null);
			// The returned list is the caller's own; later queries fill new lists.
			List<DBResultProgramBean> list = getDBResultList(cursor);
			cursor.close();
			sqLiteDatabase.close();
			return list;
		} catch (Exception e) {
			e.printStackTrace();
			
			return new ArrayList<DBResultProgramBean>();
		}
	}

	/**
	 * 查找所有频道预约节目
	 */
	public synchronized List<DBResultProgramBean> findSchedulProgramsByChannleId(
			OnlineData onlineData) {
		try {
			DataBaseManager dataBaseManager = DataBaseManager.getInstance();
			SQLiteDatabase sqLiteDatabase = dataBaseManager
					.getReadableDatabase();
			// Matches on channel id only, so TV and radio rows on that channel both come back.
			Cursor cursor = sqLiteDatabase.query(this.getTableName(), null,
					ONLINE_CHANNEL_ID + "=?",
					new String[] { onlineData.getId()}, null, null, null);

			List<DBResultProgramBean> list = getDBResultList(cursor);
			cursor.close();
			sqLiteDatabase.close();
			return list;
		} catch (Exception e) {
			e.printStackTrace();
			
			return new ArrayList<DBResultProgramBean>();
		}
	}

	/**
	 * 按频道和节目查找预约节目
	 */
	public synchronized List<DBResultProgramBean> findSchedulProgramsByChannleIdANDprogramID(
			String channleId, String programId) {
		try {
			DataBaseManager dataBaseManager = DataBaseManager.getInstance();
			SQLiteDatabase sqLiteDatabase = dataBaseManager
					.getReadableDatabase();
			// Both ids must match, and since programId alone is the key, at most one row can be
			// returned.
			Cursor cursor = sqLiteDatabase.query(this.getTableName(), null,
					ONLINE_CHANNEL_ID + "=?" + " AND " + ONLINE_PROGRAM_ID+"=?",
					new String[] { channleId,programId }, null, null, null);

			List<DBResultProgramBean> list = getDBResultList(cursor);
			cursor.close();
			sqLiteDatabase.close();
			return list;
		} catch (Exception e) {
			e.printStackTrace();
			
			return new ArrayList<DBResultProgramBean>();
		}
	}
	
	/**
	 * Calls another synchronized method on the same object; Java monitors are reentrant, so the
	 * nested lock does not deadlock.
	 */
	public synchronized boolean isProgramHasShedule(String channleId, String programId) {
		return !ListUtils.isEmpty(findSchedulProgramsByChannleIdANDprogramID(channleId,
				programId));
	}
	

	/**
	 * 查找所有频道预约节目
	 */
	public synchronized List<DBResultProgramBean> findSchedulProgramsByChannleId(
			String channleId) {
		try {
			DataBaseManager dataBaseManager = DataBaseManager.getInstance();
			SQLiteDatabase sqLiteDatabase = dataBaseManager
					.getReadableDatabase();
			// Same query as the OnlineData overload, for callers holding only the id string.
			Cursor cursor = sqLiteDatabase.query(this.getTableName(), null,
					ONLINE_CHANNEL_ID + "=?",
					new String[] { channleId}, null, null, null);

			List<DBResultProgramBean> list = getDBResultList(cursor);
			cursor.close();
			sqLiteDatabase.close();
			return list;
		} catch (Exception e) {
			e.printStackTrace();
			
			return new ArrayList<DBResultProgramBean>();
		}
	}

	/**
	 * 查找所有开始时间在此之间的节目预约
	 */
	public synchronized List<DBResultProgramBean> findSchedulProgramsByTimeRange(
			String earilyDate, String laterDate) {
		try {
			DataBaseManager dataBaseManager = DataBaseManager.getInstance();
			SQLiteDatabase sqLiteDatabase = dataBaseManager
					.getReadableDatabase();
			// Both bounds are exclusive and compared as text: a row starting exactly at earilyDate
			// or at laterDate is left out.
			Cursor cursor = sqLiteDatabase.query(this.getTableName(), null,
					ONLINE_PROGRAM_SCHEDULE_DATE + ">? AND "
					+ ONLINE_PROGRAM_SCHEDULE_DATE + "<?",
					new String[] { earilyDate, laterDate }, null, null, null);

			List<DBResultProgramBean> list = getDBResultList(cursor);
			cursor.close();
			sqLiteDatabase.close();
			return list;
		} catch (Exception e) {
			e.printStackTrace();
			return new ArrayList<DBResultProgramBean>();
		}
	}

	/**
	 * 通过 program id找到预约对象
	 */
	public synchronized DBResultProgramBean findByProgramId(String programId) {
		try {
			DataBaseManager dataBaseManager = DataBaseManager.getInstance();
			SQLiteDatabase sqLiteDatabase = dataBaseManager.getReadableDatabase();
			// Program id is the primary key, so at most one row matches and list.get(0) is that
			// row.
			Cursor cursor = sqLiteDatabase.query(this.getTableName(), null,
					ONLINE_PROGRAM_ID + " = ?", new String[] {programId}, null, null, null);
			List<DBResultProgramBean> list = getDBResultList(cursor);
			// Stays null when no row matches, and the catch also returns null, so callers cannot
			// tell a missing booking from a failed query.
			DBResultProgramBean result = null;
			if (list != null && list.size() > 0) {
				result = list.get(0);
			}
			cursor.close();
			sqLiteDatabase.close();
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * 查找所有tv节目
	 */
	public synchronized List<DBResultProgramBean> findAllSchedulProgramsTVOnline() {
		try {
			DataBaseManager dataBaseManager = DataBaseManager.getInstance();
			SQLiteDatabase sqLiteDatabase = dataBaseManager
					.getReadableDatabase();
			// The ORDER BY rides inside the selection string. query puts the selection after WHERE
			// and adds no ordering while orderBy is null, giving WHERE type=? ORDER BY date ASC;
			// passing an orderBy here would create a second ORDER BY.
			Cursor cursor = sqLiteDatabase.query(this.getTableName(), null,
					ONLINE_PROGRAM_SCHEDULE_TYPE + "=? ORDER BY "+ONLINE_PROGRAM_SCHEDULE_DATE+" ASC",
					new String[] { ONLINE_PROGRAM_SCHEDULE_TYPE_VIDEO}, null, null, null);

			List<DBResultProgramBean> list = getDBResultList(cursor);
			cursor.close();
			sqLiteDatabase.close();
			return list;
		} catch (Exception e) {
			e.printStackTrace();
			
			return new ArrayList<DBResultProgramBean>();
		}
	}


	/**
	 * 查找所有Radio频道节目
	 */
	public synchronized List<DBResultProgramBean> findAllSchedulProgramsRadio() {
		try {
			DataBaseManager dataBaseManager = DataBaseManager.getInstance();
			SQLiteDatabase sqLiteDatabase = dataBaseManager
					.getReadableDatabase();
			// Same query shape as the TV list but with type 1; rows come back earliest first, in
			// the text order of their start times.
			Cursor cursor = sqLiteDatabase.query(this.getTableName(), null,
					ONLINE_PROGRAM_SCHEDULE_TYPE + "=? ORDER BY "+ONLINE_PROGRAM_SCHEDULE_DATE+" ASC",
					new String[] { ONLINE_PROGRAM_SCHEDULE_TYPE_RADIO}, null, null, null);

			List<DBResultProgramBean> list = getDBResultList(cursor);
			cursor.close();
			sqLiteDatabase.close();
			return list;
		} catch (Exception e) {
			e.printStackTrace();
			
			return new ArrayList<DBResultProgramBean>();
		}
	}

	/**
	 * Fills and returns a new dbResultProgramBeanList on every call, so a list returned by an
	 * earlier query keeps its rows. On an exception a fresh empty list is returned instead. Only
	 * stored columns are read; the bean's display flags, percent and isInvalidprogram stay at
	 * their defaults.
	 */
	private List<DBResultProgramBean> getDBResultList(Cursor cursor) {
		try {
			dbResultProgramBeanList = new ArrayList<DBResultProgramBean>();
			// When hasData reports nothing, the loop is skipped and the new empty list is
			// returned.
			if (hasData(cursor)) {
				// A newly returned cursor sits before its first row, so moveToNext visits row one
				// first and stops after the last.
				while (cursor.moveToNext()) {

					DBResultProgramBean dbResultProgramBean = new DBResultProgramBean();
					// Columns are found by name, so projection order does not matter; a missing
					// column gives index -1 and getString then throws into the catch.
					dbResultProgramBean.setChannelId(cursor
							.getString(cursor
									.getColumnIndex(OnlineScheduleTableUtils.ONLINE_CHANNEL_ID)));
					dbResultProgramBean.setProgramId(cursor
							.getString(cursor
									.getColumnIndex(OnlineScheduleTableUtils.ONLINE_PROGRAM_ID)));
					dbResultProgramBean.setProgramName(cursor
							.getString(cursor
									.getColumnIndex(OnlineScheduleTableUtils.ONLINE_PROGRAM_NAME)));
					dbResultProgramBean.setProgramScheduleDate(cursor.getString(cursor
									.getColumnIndex(OnlineScheduleTableUtils.ONLINE_PROGRAM_SCHEDULE_DATE)));
					dbResultProgramBean.setProgramScheduleType(cursor.getString(cursor
									.getColumnIndex(OnlineScheduleTableUtils.ONLINE_PROGRAM_SCHEDULE_TYPE)));
					dbResultProgramBean.setDisId(cursor.getString(cursor
							.getColumnIndex(OnlineScheduleTableUtils.ONLINE_DIS_TYPE)));
					dbResultProgramBean.setChannelType(cursor.getString(cursor
							.getColumnIndex(OnlineScheduleTableUtils.ONLINE_CHANNEL_TYPE)));
					dbResultProgramBeanList.add(dbResultProgramBean);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Rows already read are dropped: the caller gets an empty list, while the field still
			// holds the partial one.
			return new ArrayList<DBResultProgramBean>();
		}
		return dbResultProgramBeanList;
	}

	public synchronized int findAllSchedulProgramsCount() {
		try {
			DataBaseManager dataBaseManager = DataBaseManager.getInstance();
			SQLiteDatabase sqLiteDatabase = dataBaseManager
					.getReadableDatabase();
			// Runs the full projection query just to read getCount, so the result is 0 both for an
			// empty table and after an error.
			Cursor cursor = sqLiteDatabase.query(this.getTableName(),
					this.getProjection(), null, null, null, null, null);
			int result = cursor.getCount();
			cursor.close();
			sqLiteDatabase.close();
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			
			return 0;
		}
	}
}
