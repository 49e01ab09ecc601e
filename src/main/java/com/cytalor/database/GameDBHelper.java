/*
 * Opens the history_db database, which holds a history table keyed by URL and a game_list table of
 * raw JSON rows with an auto-increment id.
 */
package com.cytalor.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class GameDBHelper extends SQLiteOpenHelper {

	public GameDBHelper(Context context) {
		// Version 2: a database created with a lower version gets onUpgrade on open.
		super(context, "history_db", null, 2);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Because url is the primary key, a second plain insert of the same URL fails instead of
		// adding a row.
		db.execSQL("CREATE TABLE IF NOT EXISTS history (url varchar(1024) primary key,"
				+ "name varchar(20),time varchar(20),picurl varchar(1024))");
		db.execSQL("CREATE TABLE IF NOT EXISTS game_list (_id integer primary key autoincrement," +
				"json varchar)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.d("AndroidTest", "---------------------           get update in database ---------------");
		// Reruns the IF NOT EXISTS statements, so missing tables are added while existing tables
		// and their rows stay unchanged.
		onCreate(db);
	}
}
