/*
 * Opens a per-user SQLite database whose file name is the user string followed by healthy.db, at
 * schema version 1. One static helper is shared for whichever user was asked for last. getInstance
 * closes it and builds a new one when the user changes. onCreate builds the healthyMessagerecord
 * table, which holds every column as varchar except the autoincrement _id.
 */
package com.altevel.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.altevel.util.Logger;

public class HealthyDbHelper extends SQLiteOpenHelper {
	
	private static HealthyDbHelper instance = null;
	/**
	 * Set by the constructor; getInstance compares against it to decide whether to replace the
	 * shared helper.
	 */
	private static String currentUser;
	private HealthyDbHelper(Context context, String user) {
		super(context, user+"healthy.db", null, 1);
		Logger.log(" user"+user+"healthy.db");
		currentUser = user;
	}
	
	/**
	 * A different user closes and replaces the shared instance; the same user gets the existing one back.
	 */
	public static synchronized HealthyDbHelper getInstance(Context context, String user) {
		if (instance == null) {
			instance = new HealthyDbHelper(context, user);
		} else {
			if (!currentUser.equals(user)) {
				instance.close();
				instance = new HealthyDbHelper(context, user);
			}
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "create table if not exists healthyMessagerecord (_id integer PRIMARY KEY AUTOINCREMENT,"
				+ "min varchar,"
				+ "max varchar,"
				+ "content varchar,"
				+ "seen varchar,"
				+ "name varchar,"
				+ "type varchar,"
				+ "uid varchar, "
				+ "devicename varchar,"
				+ "msgid varchar"
				+ ")";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
