package com.evrolia.ssw_db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;

/**
 * Opens the app's database (ABDG/ABDG.db under external storage) through DatabaseHelper and runs
 * the queries the screens and the server calls hand it.
 */
public class DBAdapter {

	private final DatabaseHelper helper;
	private SQLiteDatabase db;

	public DBAdapter(Context context) {
		helper = new DatabaseHelper(context);
	}

	/** The database file name DatabaseHelper opens. */
	static String databasePath() {
		File dir = new File(Environment.getExternalStorageDirectory(), "ABDG");
		dir.mkdirs();
		return new File(dir, "ABDG.db").getAbsolutePath();
	}

	public DBAdapter open() {
		db = helper.getWritableDatabase();
		return this;
	}

	public void close() {
		helper.close();
	}

	/** The first cell of the query's first row as an int (e.g. of a count), 0 when there is none. */
	public int getRowCount(String sql) {
		String value = getSingleValue(sql);
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The first cell of the query's first row as text, "0" when the query gives no row. */
	public String getSingleValue(String sql) {
		Cursor c = db.rawQuery(sql, null);
		try {
			return c.moveToFirst() ? c.getString(0) : "0";
		} finally {
			c.close();
		}
	}

	public Cursor getTableDataCursor(String sql) {
		return db.rawQuery(sql, null);
	}

	/** The query with its ? placeholders bound to args. */
	public Cursor getTableDataCursor(String sql, String[] args) {
		return db.rawQuery(sql, args);
	}

	public void execSQL(String sql) {
		db.execSQL(sql);
	}

	public long insertTableDate(String table, ContentValues values) {
		return db.insert(table, null, values);
	}

	public boolean updateTableData(String table, ContentValues values, String where) {
		return db.update(table, values, where, null) > 0;
	}

	public boolean deleteTableData(String table, String where) {
		return db.delete(table, where, null) > 0;
	}
}
