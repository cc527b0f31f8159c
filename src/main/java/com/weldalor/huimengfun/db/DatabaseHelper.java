/*
 * Defines the schema of the user data database: a favourites table with its own row ID, and a
 * browsing history table keyed by house ID with a timestamp column. SQLiteOpenHelper calls
 * onCreate for a new file and onUpgrade when the stored version is below DATABASE_VERSION.
 */
package com.weldalor.huimengfun.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
	private static final String TAG = "DatabaseHelper";

	private static final String DATABASE_NAME = "userData.db";

	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on existing installs.
	 */
	private static final int DATABASE_VERSION = 3;

	/** 用户收藏房源表名 **/
	public static final String FAVOURITE = "favourite";
	/** 用户最近浏览房源表名 **/
	public static final String BROWSER_HISTORY = "browser_history";
	/** 用户收藏表各个字段名 **/
	public static final String HOUSE_NAME = "house_name";
	public static final String IS_SELL = "is_sell";
	public static final String POSTER_URL = "poster_url";
	public static final String ADDRESS = "address";
	public static final String PRICE = "price";
	public static final String PRICE_UNIT = "price_unit";
	public static final String HOUSE_ID = "houseId";
	/** 最近浏览表的额外字段 **/
	public static final String LASTED_UPDATE = "lasted_update";

	/**
	 * _id is the only key, so house IDs may repeat in this table.
	 */
	public static final String CREATE_FAVOURITE = "CREATE TABLE IF NOT EXISTS "
			+ FAVOURITE
			+ " ("
			+ "_id"
			+ " INTEGER PRIMARY KEY, "
			+ HOUSE_ID
			+ " INTEGER, "
			+ HOUSE_NAME
			+ " text, "
			+ IS_SELL
			+ " text, "
			+ POSTER_URL
			+ " text, "
			+ ADDRESS
			+ " text, "
			+ PRICE + " text, " + PRICE_UNIT + " text);";
	/**
	 * Making houseId the primary key lets DBManager replace history rows by house ID.
	 */
	public static final String CREATE_BROWSER_HISTORY = "CREATE TABLE IF NOT EXISTS "
			+ BROWSER_HISTORY
			+ " ("
			+ HOUSE_ID
			+ " INTEGER, "
			+ HOUSE_NAME
			+ " text, "
			+ IS_SELL
			+ " text, "
			+ POSTER_URL
			+ " text, "
			+ ADDRESS
			+ " text, "
			+ PRICE
			+ " text, "
			+ PRICE_UNIT
			+ " text, "
			+ LASTED_UPDATE
			+ " long, PRIMARY KEY (" + HOUSE_ID + "));";

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_FAVOURITE);
		db.execSQL(CREATE_BROWSER_HISTORY);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The steps run cumulatively: from version 1 both blocks run, and from version 2 only the
		// history table is created. Dropping favourite discards the rows saved before version 2.
		if (oldVersion < 2) {
			db.execSQL("DROP TABLE IF EXISTS " + FAVOURITE + ";");
			db.execSQL(CREATE_FAVOURITE);
		}
		if (oldVersion < 3) {
			// IF NOT EXISTS makes this do nothing when the table is already present.
			db.execSQL(CREATE_BROWSER_HISTORY);
		}
	}
}
