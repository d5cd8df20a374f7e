package com.bellanor.iptv.database.table;

import android.database.sqlite.SQLiteDatabase;

/**
 * Each table implements this; migrate is given the old schema version number.
 */
public interface DataBaseInterface {

	/**
	 *  用于创建表格
	 */
	void create(SQLiteDatabase db);

	/**
	 * 此方法用于更新表格的时候做的相关工作
	 * @param db 数据库
	 * @param old 版本号
	 */
	void migrate(SQLiteDatabase db, int old);

	/**
	 *  清空表格
	 */
	void clear();
}
