/*
 * Single-table name/value store in SQLite. Every public method opens a fresh helper, performs one
 * operation and closes it, and all of them are synchronized on the class, so calls never overlap.
 * The first open creates the table and seeds defaults; clear deletes the file, so the next open
 * seeds them again.
 */
package com.sybelio.iptv.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 配置数据库，表 config(name, value)
 */
public class DBUtils {

	private static final String DB_NAME = "iptvconfig.db";
	private static final String TABLE = "config";

	private static class DBHelper extends SQLiteOpenHelper {

		DBHelper(Context context) {
			super(context, DB_NAME, null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// name is the primary key, so each setting exists at most once.
			db.execSQL("CREATE TABLE " + TABLE + " (name TEXT PRIMARY KEY, value TEXT)");
			// 页面按数字解析、在写入之前就会读到的值
			insertDefault(db, "province", "-1"); // 没有选择省份
			insertDefault(db, "business_platform", "0"); // 华为
			insertDefault(db, "DeviceInfo:Uptime", "0");
			insertDefault(db, "Device.UserInterface.Logo.StartPicURL_Time", "5");
			insertDefault(db, "Device.UserInterface.Logo.AuthenticatePicURL_Time", "5");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}

		private void insertDefault(SQLiteDatabase db, String name, String value) {
			ContentValues values = new ContentValues();
			values.put("name", name);
			values.put("value", value);
			db.insert(TABLE, null, values);
		}
	}

	/**
	 * Reports whether a row exists at all, even one holding an empty value.
	 */
	public static synchronized boolean isKeyExit(Context context, String name) {
		DBHelper helper = new DBHelper(context);
		Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{"name"}, "name=?", new String[]{name}, null, null, null);
		boolean exit = cursor.getCount() > 0;
		cursor.close();
		helper.close();
		return exit;
	}

	public static synchronized void insert(Context context, ContentValues values) {
		DBHelper helper = new DBHelper(context);
		// Works as an upsert: a row with the same name is replaced, otherwise a new row is added.
		helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		helper.close();
	}

	public static synchronized void update(Context context, String name, String value) {
		DBHelper helper = new DBHelper(context);
		ContentValues values = new ContentValues();
		values.put("value", value);
		// Only changes rows that already exist; for a name not yet in the table nothing is
		// written, so new keys need insert.
		helper.getWritableDatabase().update(TABLE, values, "name=?", new String[]{name});
		helper.close();
	}

	public static synchronized String query(Context context, String name) {
		DBHelper helper = new DBHelper(context);
		Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{"value"}, "name=?", new String[]{name}, null, null, null);
		// Stays null when the name is absent, which callers must tell apart from an empty stored
		// value.
		String value = null;
		if (cursor.moveToFirst()) {
			value = cursor.getString(0);
		}
		cursor.close();
		helper.close();
		return value;
	}

	/**
	 * 恢复出厂：删除数据库，下次打开时重新建表并写入默认值
	 */
	public static synchronized void clear(Context context) {
		context.deleteDatabase(DB_NAME);
	}
}
