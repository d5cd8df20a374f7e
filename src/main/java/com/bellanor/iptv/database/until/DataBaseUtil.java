/*
 * Rebuilds a table on a schema upgrade. The old table is renamed to temp, the table's own create
 * builds the new layout, and the old rows are copied back with blank padding for new columns. Then
 * temp is dropped.
 */
package com.bellanor.iptv.database.until;

import android.database.sqlite.SQLiteDatabase;

import com.bellanor.iptv.database.table.DataBaseAbstract;

public class DataBaseUtil {
	/**
	 * Order matters: create needs the original name free, and temp can only be dropped after the
	 * copy.
	 */
	public static void onUpgradeDB(SQLiteDatabase db, DataBaseAbstract abstractTable, int dataVersion) {
		renameTable(db, abstractTable.getTableName(), "temp");
		abstractTable.create(db);
		insertData(db, abstractTable.getTableName(), "temp", abstractTable.getNewColumns(dataVersion));
		dropTable(db, "temp");
	}

	public static void execSQL(final SQLiteDatabase db, final String sql) {
		db.execSQL(sql);
	}

	public static void dropTable(final SQLiteDatabase db, final String name) {
		execSQL(db, "DROP TABLE IF EXISTS " + name + ";");
	}

	public static void renameTable(final SQLiteDatabase db, final String old, final String latest) {
		execSQL(db, "ALTER TABLE " + old + " RENAME TO " + latest + ";");
	}

	/**
	 * Selects every old column plus one empty-string literal per added column. For example, index
	 * 2 gives "select *,'','' from temp", so the added columns must sit after the old ones.
	 */
	public static void insertData(final SQLiteDatabase db, final String data, final String temp, final int index) {
		StringBuilder sb = new StringBuilder();
		sb.append("*");

		for (int count = 0; count < index; count++) {
			sb.append(",''");
		}

		String insert = "insert into " + data + " select " + sb + " from " + temp +";";
		execSQL(db, insert);
	}

	/**
	 *
	 * @param db 数据库
	 * @param tableName 表名
	 * @param keyName 需要添加的字段名
	 */
	public static void addKey(SQLiteDatabase db,String tableName,String keyName){
		db.execSQL("ALTER TABLE " + tableName + " ADD " + keyName + " TEXT");
	}
}
