/*
 * Stores the user's favourite houses and browsing history in a local SQLite database opened
 * through DatabaseHelper, turning HouseBaseInfo objects into rows and back. The constructor opens
 * one database handle, and every method shares it until close() clears it, so close must come
 * last. Favourites are plain inserts. History rows are keyed by house ID, replaced on each visit
 * and stamped with a time that orders the history query newest first.
 */
package com.weldalor.huimengfun.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.weldalor.huimengfun.model.HouseBaseInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Dc:使用数据库存储用户数据
 * 
 */
public class DBManager {
	/**
	 * Builds the schema on first use and hands out the database handle.
	 */
	private DatabaseHelper mDatabaseHelper;
	private SQLiteDatabase db = null;

	/**
	 * Opens the handle once; if no writable database can be obtained, it falls back to a readable
	 * one.
	 */
	public DBManager(Context context) {
		mDatabaseHelper = new DatabaseHelper(context);
		try {
			db = mDatabaseHelper.getWritableDatabase();
		} catch (SQLiteException e) {
			// 打开可写数据库失败时改用可读方式打开
			db = mDatabaseHelper.getReadableDatabase();
		}
	}

	/** 添加收藏 **/
	public void addFavourite(HouseBaseInfo houseInfo) {
		// Each call inserts a new row, and the favourite table is keyed only by _id, so the same
		// house ID can be stored more than once; a null house is ignored.
		if (houseInfo != null) {
			ContentValues values = new ContentValues();
			values.put(DatabaseHelper.ADDRESS, houseInfo.getAddress());
			values.put(DatabaseHelper.IS_SELL, houseInfo.getSaletext());
			values.put(DatabaseHelper.HOUSE_ID, houseInfo.getHid());
			values.put(DatabaseHelper.HOUSE_NAME, houseInfo.getName());
			values.put(DatabaseHelper.POSTER_URL, houseInfo.getThumb_pic());
			values.put(DatabaseHelper.PRICE, houseInfo.getPrice_display());
			values.put(DatabaseHelper.PRICE_UNIT, houseInfo.getUnit());
			db.insert(DatabaseHelper.FAVOURITE, null, values);
		}
	}

	/** 查询所有收藏的数据 **/
	public List<HouseBaseInfo> queryAllFavourite() {
		List<HouseBaseInfo> retList = new ArrayList<HouseBaseInfo>();
		Cursor c = null;
		try {
			// Columns are selected in the order the HouseBaseInfo constructor takes them: ID,
			// name, price, unit, address, sale text, poster URL.
			c = db.rawQuery("select " + DatabaseHelper.HOUSE_ID + ", "
					+ DatabaseHelper.HOUSE_NAME + ", " + DatabaseHelper.PRICE
					+ ", " + DatabaseHelper.PRICE_UNIT + ", "
					+ DatabaseHelper.ADDRESS + ", " + DatabaseHelper.IS_SELL
					+ ", " + DatabaseHelper.POSTER_URL + " from "
					+ DatabaseHelper.FAVOURITE, null);
			while (c.moveToNext()) {
				// Price is read as a string and then parsed, so a stored price that is not an
				// integer string makes Integer.valueOf throw NumberFormatException.
				retList.add(new HouseBaseInfo(c.getInt(0), c.getString(1), Integer.valueOf(c.getString(2)), c
						.getString(3), c.getString(4), c.getString(5), c
						.getString(6)));
			}
		} finally {
			// The cursor is closed even when the query or the parsing throws.
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return retList;
	}
	
	/** 是否收藏过 **/
	public boolean isFavourite(int houseId){
		boolean ret = false;
		// houseId is an int, so concatenating it puts a plain numeric literal into the SQL.
		String sql = "select * from " + DatabaseHelper.FAVOURITE + " where " + DatabaseHelper.HOUSE_ID + " = " + houseId;
	    Cursor cursor = db.rawQuery(sql, null);
	    if(cursor != null){
	    	// Any matching row counts, so a house saved twice still gives true.
	    	if(cursor.getCount() > 0){
	    		ret = true;
	    	} else {
	    		ret = false;
	    	}
	    	cursor.close();
	    }
		return ret;
	}

	/** 添加浏览历史 **/
	public void addHistory(HouseBaseInfo houseInfo, long lastedTime) {
		if (houseInfo != null) {
			ContentValues values = new ContentValues();
			values.put(DatabaseHelper.HOUSE_ID, houseInfo.getHid());
			values.put(DatabaseHelper.HOUSE_NAME, houseInfo.getName());
			values.put(DatabaseHelper.IS_SELL, houseInfo.getSaletext());
			values.put(DatabaseHelper.POSTER_URL, houseInfo.getThumb_pic());
			values.put(DatabaseHelper.ADDRESS, houseInfo.getAddress());
			values.put(DatabaseHelper.PRICE, houseInfo.getPrice_display());
			values.put(DatabaseHelper.PRICE_UNIT, houseInfo.getUnit());
			values.put(DatabaseHelper.LASTED_UPDATE, lastedTime);
			// houseId is the history table's primary key, so CONFLICT_REPLACE swaps out an earlier
			// row for the same house; revisiting house 7 leaves one row whose lasted_update is the
			// new time.
			db.insertWithOnConflict(DatabaseHelper.BROWSER_HISTORY, null, values,
					SQLiteDatabase.CONFLICT_REPLACE);
		}
	}

	/** 根据房源ID删除收藏 **/
	public boolean delFavourite(int houseId) {
		// Removes every favourite row with this ID, duplicates included, and returns false when
		// none matched.
		int count = db.delete(DatabaseHelper.FAVOURITE, DatabaseHelper.HOUSE_ID
				+ "=?", new String[] { String.valueOf(houseId) });
		return count > 0;
	}

	/** 删除所有收藏 **/
	public boolean delAllFavourite() {
		// A null where clause deletes all rows and returns how many, so an already empty table
		// gives false.
		int count = db.delete(DatabaseHelper.FAVOURITE, null, null);
		return count > 0;
	}

	/** 根据房源ID删除浏览历史 **/
	public boolean delHistory(int houseId) {
		int count = db.delete(DatabaseHelper.BROWSER_HISTORY,
				DatabaseHelper.HOUSE_ID + "=?",
				new String[] { String.valueOf(houseId) });
		return count > 0;
	}

	/** 删除所有历史记录 **/
	public boolean delAllHistory() {
		int count = db.delete(DatabaseHelper.BROWSER_HISTORY, null, null);
		return count > 0;
	}

	/** 查询所有浏览历史的数据 **/
	public List<HouseBaseInfo> queryHistory() {
		List<HouseBaseInfo> retList = new ArrayList<HouseBaseInfo>();
		Cursor c = null;
		try {
			// With null columns the cursor has all columns in schema order (0 ID, 1 name, 2 sale
			// text, 3 poster URL, 4 address, 5 price, 6 unit, 7 time); the constructor call below
			// picks them in its own order.
			c = db.query(DatabaseHelper.BROWSER_HISTORY, null, null, null, null,
					null, DatabaseHelper.LASTED_UPDATE + " DESC");
			while (c.moveToNext()) {
				retList.add(new HouseBaseInfo(c.getInt(0), c.getString(1), c.getInt(5), c
						.getString(6), c.getString(4), c.getString(2),
						c.getString(3)));
			}
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return retList;
	}

	/** 关闭数据库 **/
	public void close() {
		// Afterwards db is null, so no other method of this instance may be called.
		if (db != null && db.isOpen()) {
			db.close();
			db = null;
		}
	}
}
