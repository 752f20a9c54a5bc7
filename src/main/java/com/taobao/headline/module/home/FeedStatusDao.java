/*
 * Persists each feed's read/unread status in the SQLite table feed_status through helper a,
 * opening and closing database handles on every call. A feed with no row counts as Unread. Writing
 * a status upserts the row stamped with the current time, and once the table holds 1000 or more
 * rows the 200 oldest by record_time are deleted first.
 */
package com.taobao.headline.module.home;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.taobao.headline.bean.Feed;

public final class FeedStatusDao {
	private a dbHelper;

	public FeedStatusDao(Context context) {
		dbHelper = new a(context);
	}

	public FeedStatus getFeedStatus(Feed feed) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();

		String sql = "select status from feed_status where _id=?";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(feed.getId()) });

		FeedStatus status = FeedStatus.Unread;
		if (cursor.moveToNext()) {
			// valueOf needs the stored text to be a FeedStatus name; markFeedStatus stores
			// status.toString(), which is that name.
			status = FeedStatus.valueOf(cursor.getString(0));
		}

		cursor.close();
		db.close();

		return status;
	}

	public void markFeedStatus(Feed feed, FeedStatus status) {
		SQLiteDatabase readDb = dbHelper.getReadableDatabase();
		SQLiteDatabase writeDb = dbHelper.getWritableDatabase();

		// maintain max records.
		String countSql = "select count(*) from feed_status";
		Cursor countCursor = readDb.rawQuery(countSql, null);
		countCursor.moveToFirst();
		long recordCount = countCursor.getLong(0);
		// Example: at 1000 rows, 200 are deleted and the insert leaves 801, or 800 if this feed
		// already had a row.
		if (recordCount >= 1000) {
			String deleteSql = "delete from feed_status where _id in (select _id from feed_status order by record_time asc limit 0,200)";
			writeDb.execSQL(deleteSql);
		}

		String sql = "insert or replace into feed_status (_id,status,record_time) values (? , ? , ?)";
		writeDb.execSQL(sql, new Object[] { feed.getId(), status.toString(), System.currentTimeMillis() });

		countCursor.close();
		writeDb.close();
		readDb.close();
	}

	public enum FeedStatus {
		Read, Unread
	}
}
