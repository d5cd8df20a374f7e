/*
 * Stores transit route steps. Each step holds distance, duration, start and end address,
 * instructions and step type, and steps whose type is neither null nor WAKLING also hold vehicle
 * details. addLineStepLists writes a list of step beans in one transaction. queryLineStepLists
 * reads all rows back and rebuilds a BusTransferVehicleInfoBean for those same steps. Both methods
 * use the shared BusDataBaseManager, and the single instance is created eagerly when the class
 * loads.
 */
package com.bellanor.iptv.home.homefind.bus.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bellanor.iptv.database.BusDataBaseManager;
import com.bellanor.iptv.database.table.DataBaseInterface;
import com.bellanor.iptv.home.homefind.bus.bean.BusTransferLineStepBean;
import com.bellanor.iptv.home.homefind.bus.bean.BusTransferVehicleInfoBean;

import java.util.ArrayList;
import java.util.List;

public class TransferLineStepDBManager implements DataBaseInterface {

	/**
	 * Created when the class is initialized, so getInstance needs no null check.
	 */
	private static TransferLineStepDBManager instance = new TransferLineStepDBManager();

	public static TransferLineStepDBManager getInstance() {
		return instance;
	}

	public static final String TABLE_NAME = "LINE_STEP_TABLE";

	public static final String DISTANCE = "distance";

	public static final String DURATION = "duration";

	public static final String STARTADDR = "startAddr";

	public static final String ENDADDR = "endAddr";

	public static final String INSTRUCIONS = "instructions";

	public static final String TYPE = "transitRouteStepType";

	public static final String PASSSTATIONNUM = "passStationNum";

	public static final String TITLE = "title";

	public static final String TOTLEPRICE = "totalPrice";

	public static final String UID = "uid";

	public static final String ZONEPRICE = "zonePrice";

	public static final String STARTSTATION = "startStation";

	public static final String ENDSTATION = "endStation";

	public static final String SUBTITLE = "subTitle";

	@Override
	public void create(SQLiteDatabase db) {
		String sql = "create table if not exists " + TABLE_NAME + "(_id INTEGER PRIMARY KEY AUTOINCREMENT" + ", "
				+ DISTANCE + " INTEGER " + ", " + DURATION + " INTEGER " + ", " + STARTADDR + " TEXT " + ", "
				+ ENDADDR + " TEXT " + ", " + INSTRUCIONS + " TEXT " + ", " + TYPE + " TEXT " + ", " + PASSSTATIONNUM
				+ " INTEGER " + ", " + TITLE + " TEXT " + ", " + TOTLEPRICE + " INTEGER " + ", " + UID + " TEXT " + ", "
				+ ZONEPRICE + " INTEGER " + ", " + STARTSTATION + " TEXT " + ", " + ENDSTATION + " TEXT " + ", "
				+ SUBTITLE + " TEXT" + ")";

		db.execSQL(sql);
	}

	/**
	 * Gives the column list used by the query. _id is left out, so beans never receive the row
	 * key.
	 */
	protected String[] getProjection() {
		return new String[] { DISTANCE, DURATION, STARTADDR, ENDADDR, INSTRUCIONS, TYPE, PASSSTATIONNUM, TITLE,
				TOTLEPRICE, UID, ZONEPRICE, STARTSTATION, ENDSTATION, SUBTITLE };
	}

	@Override
	public void migrate(SQLiteDatabase db, int oldVersion) {

	}

	/**
	 * Deletes all rows. Unlike the read and write methods, it leaves the connection open, and
	 * exceptions are only printed.
	 */
	@Override
	public void clear() {
		try {
			BusDataBaseManager helper = BusDataBaseManager.getInstance();
			SQLiteDatabase writableDatabase = helper.getReadableDatabase();
			writableDatabase.delete(TABLE_NAME, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询线路步骤列表
	 */
	public List<BusTransferLineStepBean> queryLineStepLists() {
		try {
			BusDataBaseManager helper = BusDataBaseManager.getInstance();
			SQLiteDatabase db = helper.getReadableDatabase();
			List<BusTransferLineStepBean> list = new ArrayList<BusTransferLineStepBean>();
			BusTransferLineStepBean bean;
			// No selection or ordering is given, so every row is returned in the order SQLite
			// yields them.
			Cursor c = db.query(this.getTableName(), getProjection(), null, null, null, null, null, null);
			while (c.moveToNext()) {
				bean = new BusTransferLineStepBean();
				bean.setDistance(c.getInt(c.getColumnIndex(DISTANCE)));
				bean.setDuration(c.getInt(c.getColumnIndex(DURATION)));
				bean.setStartAddr(c.getString(c.getColumnIndex(STARTADDR)));
				bean.setEndAddr(c.getString(c.getColumnIndex(ENDADDR)));
				bean.setInstructions(c.getString(c.getColumnIndex(INSTRUCIONS)));
				bean.setTransitRouteStepType(c.getString(c.getColumnIndex(TYPE)));

				// A null type or WAKLING gets no vehicle bean attached, even though the vehicle
				// columns are read for the other steps.
				if (bean.getTransitRouteStepType() != null
						&& !bean.getTransitRouteStepType().equals("WAKLING")) {
					BusTransferVehicleInfoBean vehicleInfoBean = new BusTransferVehicleInfoBean();
					vehicleInfoBean.setPassStationNum(c.getInt(c.getColumnIndex(PASSSTATIONNUM)));
					vehicleInfoBean.setStartStation(c.getString(c.getColumnIndex(STARTSTATION)));
					vehicleInfoBean.setEndStation(c.getString(c.getColumnIndex(ENDSTATION)));
					vehicleInfoBean.setTitle(c.getString(c.getColumnIndex(TITLE)));
					vehicleInfoBean.setSubTitle(c.getString(c.getColumnIndex(SUBTITLE)));
					vehicleInfoBean.setTotalPrice(c.getInt(c.getColumnIndex(TOTLEPRICE)));
					vehicleInfoBean.setZonePrice(c.getInt(c.getColumnIndex(ZONEPRICE)));
					vehicleInfoBean.setUid(c.getString(c.getColumnIndex(UID)));
					bean.setBusTransferVehicleInfoBean(vehicleInfoBean);
				}

				list.add(bean);
			}

			c.close();
			if (db.isOpen()) {
				db.close();
			}

			return list;
		} catch (Exception e) {
			// Any failure is printed and turned into an empty list, so callers cannot tell an
			// error from an empty table.
			e.printStackTrace();
			return new ArrayList<BusTransferLineStepBean>();
		}
	}

	/**
	 * 添加步骤列表
	 */
	public boolean addLineStepLists(List<BusTransferLineStepBean> list) {
		// ret ends up reflecting only the last insert: for results ok, failed, ok it is true, and
		// the transaction still commits. An empty list skips the loop and returns false.
		boolean ret = false;
		BusDataBaseManager helper = BusDataBaseManager.getInstance();
		// Opened outside the try, so an error here reaches the caller before any transaction
		// begins.
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		try {
			for (int i = 0; i < list.size(); i++) {
				ContentValues values = null;
				BusTransferLineStepBean bean = list.get(i);

				// A null element returns false at once. finally then ends the transaction without
				// it being marked successful, so rows inserted earlier in this call are rolled
				// back.
				if (bean == null) {
					ret = false;
					return ret;
				}

				values = new ContentValues();
				values.put(DISTANCE, bean.getDistance());
				values.put(DURATION, bean.getDuration());
				values.put(STARTADDR, bean.getStartAddr());
				values.put(ENDADDR, bean.getEndAddr());
				values.put(INSTRUCIONS, bean.getInstructions());
				values.put(TYPE, bean.getTransitRouteStepType());

				if (bean.getTransitRouteStepType() != null
						&& !bean.getTransitRouteStepType().equals("WAKLING")) {
					// A step that is not WAKLING but has no vehicle bean still gets a row, with
					// its vehicle columns left NULL.
					if (bean.getBusTransferVehicleInfoBean() != null) {
						values.put(PASSSTATIONNUM, bean.getBusTransferVehicleInfoBean().getPassStationNum());
						values.put(STARTSTATION, bean.getBusTransferVehicleInfoBean().getStartStation());
						values.put(ENDSTATION, bean.getBusTransferVehicleInfoBean().getEndStation());
						values.put(TITLE, bean.getBusTransferVehicleInfoBean().getTitle());
						values.put(SUBTITLE, bean.getBusTransferVehicleInfoBean().getSubTitle());
						values.put(TOTLEPRICE, bean.getBusTransferVehicleInfoBean().getTotalPrice());
						values.put(ZONEPRICE, bean.getBusTransferVehicleInfoBean().getZonePrice());
						values.put(UID, bean.getBusTransferVehicleInfoBean().getUid());
					}
				}

				long id = db.insert(this.getTableName(), null, values);
				ret = id >= 0;
			}

			db.setTransactionSuccessful();

		} catch (Exception e) {
			// Any exception, for example from a null list, yields false, and the transaction is
			// rolled back.
			ret = false;
		} finally {
			if (db.isOpen()) {
				db.endTransaction();
				db.close();
			}
		}

		return ret;
	}

	/**
	 * The query and insert take the table name from here, while create and clear use TABLE_NAME
	 * directly.
	 */
	protected String getTableName() {
		return TABLE_NAME;
	}

}
