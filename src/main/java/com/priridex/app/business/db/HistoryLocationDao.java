/*
 * Stores and reads the address search history through a private SQLiteOpenHelper that creates one
 * table on first open. Reads return rows newest first by their autoincrement id. insert adds a row
 * whatever is already stored, so one row per name holds only if callers check contains or delete
 * the name first. Each method gets its database from the same helper, and close releases it.
 */
package com.priridex.app.business.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The address search history in SQLite, one row per name, newest first.
 */
public class HistoryLocationDao {

	private static final String TABLE = "history_location";

	/**
	 * The helper opens the database on the first get, and every method of this object uses it
	 * until close.
	 */
	private final DbHelper helper;

	public HistoryLocationDao(Context context) {
		helper = new DbHelper(context);
	}

	public List<HistoryLocation> findAll() {
		List<HistoryLocation> list = new ArrayList<HistoryLocation>();
		// Ordering by _id DESC puts the latest insert first, since AUTOINCREMENT ids only grow.
		Cursor cursor = helper.getReadableDatabase().query(TABLE,
				new String[] { "name", "latitude", "longitude", "address" }, null, null, null, null, "_id DESC");
		while (cursor.moveToNext()) {
			list.add(new HistoryLocation(cursor.getString(0), cursor.getDouble(1), cursor.getDouble(2),
					cursor.getString(3)));
		}
		// The cursor is closed before the list is returned; an empty table gives an empty list,
		// never null.
		cursor.close();
		return list;
	}

	public boolean contains(String name) {
		Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[] { "_id" }, "name = ?",
				new String[] { name }, null, null, null);
		// moveToFirst is true only if at least one row's name equals the given one exactly.
		boolean found = cursor.moveToFirst();
		cursor.close();
		return found;
	}

	public void insert(HistoryLocation location) {
		ContentValues values = new ContentValues();
		values.put("name", location.getName());
		values.put("latitude", location.getLatitude());
		values.put("longitude", location.getLongitude());
		values.put("address", location.getAddress());
		helper.getWritableDatabase().insert(TABLE, null, values);
	}

	public void delete(String name) {
		// Removes every row with that name at once, duplicates included.
		helper.getWritableDatabase().delete(TABLE, "name = ?", new String[] { name });
	}

	public void deleteAll() {
		helper.getWritableDatabase().delete(TABLE, null, null);
	}

	public void close() {
		helper.close();
	}

	private static class DbHelper extends SQLiteOpenHelper {

		DbHelper(Context context) {
			// Version 1 with an empty onUpgrade: raising the version would leave the existing
			// table unchanged.
			super(context, "history_location.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,"
					+ " latitude REAL, longitude REAL, address TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
