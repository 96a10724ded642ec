/*
 * Stores, lists, marks and counts health messages in the healthyMessagerecord table of the
 * per-user database from HealthyDbHelper. Each method gets the database from the helper that was
 * fetched when the dao was built. saveMessage, markAsSeen and countUnseen close the database when
 * they finish. The seen column holds strings: markAsSeen writes "1", and countUnseen counts only
 * rows holding "0".
 */
package com.altevel.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.altevel.bean.HealthyMessgeDbItem;
import com.altevel.db.HealthyDbHelper;

import java.util.ArrayList;
import java.util.List;

public class HealthyMessageDao {

	public HealthyDbHelper helper;
	public HealthyMessageDao(Context context, String user) {
		helper = HealthyDbHelper.getInstance(context, user);
	}
	public void saveMessage(HealthyMessgeDbItem item) {
		SQLiteDatabase db = helper.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put("devicename", item.devicename);
			values.put("max", item.pulsemax);
			values.put("min", item.pulsemin);
			values.put("seen", item.seen);
			values.put("name", item.uname);
			values.put("uid", item.uid);
			values.put("type", item.type);
			values.put("content", item.content);
			values.put("msgid", item.msgid);
			db.insert("healthyMessagerecord", "devicename", values);
			db.close();
		}
	}
	
	public List<HealthyMessgeDbItem>  getAllMessages() {
		SQLiteDatabase db = helper.getWritableDatabase();
		if (db.isOpen()) {
			List<HealthyMessgeDbItem> healthyMessages = new ArrayList<HealthyMessgeDbItem>();
			// Rows come newest first by descending _id, and this projection order fixes the cursor
			// indexes 0 to 8 read below.
			Cursor  cursor = db.query("healthyMessagerecord", new String[]{"min","max","content","seen","name","type","uid","devicename","msgid"}, null,null,null,null,"_id DESC");
			while (cursor.moveToNext()) {
				String min = cursor.getString(0);
				String max = cursor.getString(1);
				String content = cursor.getString(2);
				String seen = cursor.getString(3);
				String name = cursor.getString(4);
				String type = cursor.getString(5);
				String uid = cursor.getString(6);
				String devicename = cursor.getString(7);
				String msgid = cursor.getString(8);
				// Arguments go in msgid, uid, name, content, min, max, devicename, type, seen
				// order, not in the query's column order.
				HealthyMessgeDbItem item = new HealthyMessgeDbItem(msgid,uid,name,content,min,max,devicename,type,seen);
				healthyMessages.add(item);
			}
			cursor.close();
			return healthyMessages;
		}
		// Returns null rather than an empty list when the database is not open.
		return null;
	}
	
	public void markAsSeen(String msgid) {
		SQLiteDatabase db = helper.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put("seen", "1");
			db.update("healthyMessagerecord", values, "msgid=?", new String[]{msgid});
			db.close();
		}
	}
	
	public int countUnseen() {
		SQLiteDatabase db = helper.getWritableDatabase();
		if (db.isOpen()) {
			int unseen = 0;
			// Counts the rows whose seen is exactly the string "0" by stepping through the cursor;
			// null or other values are not counted.
			Cursor  cursor = db.query("healthyMessagerecord", new String[]{"seen"}, "seen=?",new String[]{"0"},null,null,null);
			while (cursor.moveToNext()) {

				unseen++;
			}
			cursor.close();
			db.close();
			return unseen;
		}
		return 0;
	}
}
