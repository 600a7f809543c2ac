/*
 * Reads and writes the history table of a SQLite file at a fixed app data path. Each method opens
 * its own read-write connection and closes it with try-with-resources. select turns rows into JSON
 * objects keyed by column name, newest seq first, and the list and detail methods serialize the
 * result.
 */
package com.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONObject;

/** 번역 내역: the HISTORY.db that Splash copies into the app's databases folder. */
public class SqlQuery {
	/**
	 * The file must already exist, because OPEN_READWRITE without a create flag does not make one.
	 */
	private static final String DB_PATH = "/data/data/" + IConstants.PACKAGE_NAME + "/databases/HISTORY.db";

	private static SQLiteDatabase open() {
		return SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
	}

	private static JSONArray select(String where, String... args) {
		JSONArray rows = new JSONArray();
		try (SQLiteDatabase db = open();
			 Cursor c = db.query("history", null, where, args, null, null, "seq DESC")) {
			while (c.moveToNext()) {
				JSONObject row = new JSONObject();
				// getString returns every column as text, so a numeric seq comes back as "3", not
				// 3.
				for (int i = 0; i < c.getColumnCount(); i++) row.put(c.getColumnName(i), c.getString(i));
				rows.put(row);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rows;
	}

	/** 내역 목록 (JSON 배열, 최신순) */
	public static String getHistory(Context ctx) { return select(null).toString(); }

	/** 내역 상세 (JSON 객체, 없으면 {}) */
	public static String findByHistory(Context ctx, String seq) {
		// On no match the array is empty, optJSONObject(0) gives null, and the caller gets "{}".
		JSONObject row = select("seq = ?", seq).optJSONObject(0);
		return row == null ? "{}" : row.toString();
	}

	public static void addHistory(Context ctx, String lang, String word) {
		ContentValues values = new ContentValues();
		values.put("lang", lang);
		values.put("word", word);
		// Unlike select, these writes let a failure to open the file reach the caller.
		try (SQLiteDatabase db = open()) { db.insert("history", null, values); }
	}

	public static void removeHistory(Context ctx, String seq) {
		try (SQLiteDatabase db = open()) { db.delete("history", "seq = ?", new String[]{seq}); }
	}

	public static void removeHistoryAll(Context ctx) {
		try (SQLiteDatabase db = open()) { db.delete("history", null, null); }
	}
}
