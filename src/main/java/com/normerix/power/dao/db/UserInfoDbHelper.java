/*
 * Defines the userinfo table that UserInfoDao reads and writes, with no primary key, at schema
 * version 6. onCreate builds the full table on a new install. onUpgrade only adds the updateKey
 * column when an existing file lacks it, probing first with columnExists so that running the
 * upgrade again does not fail on a duplicate column.
 */
package com.normerix.power.dao.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brinotia.base.util.common.Logger;

public class UserInfoDbHelper extends SQLiteOpenHelper {
	public static final String DB_NAME = "user_info.db3";
	/**
	 * Opening a file stored at a lower version runs onUpgrade, and that step adds only updateKey;
	 * every other column, including muteEndDate and admin, comes from onCreate here.
	 */
	private static final int DB_VERSION = 6;
	private static final String TAG = "e";
	public static final String TABLE_NAME = "userinfo";

	public static final String COLUMN_UUID = "uuid";
	public static final String COLUMN_OTHER_ID = "otherId";
	public static final String COLUMN_WEIXIN_OPEN_ID = "weiXinOpenID";
	public static final String COLUMN_NAME = "name";
	public static final String COLUMN_SEX = "sex";
	public static final String COLUMN_INTRODUCE = "introduce";
	public static final String COLUMN_PROVINCE_CODE = "provinceCode";
	public static final String COLUMN_CITY_CODE = "cityCode";
	public static final String COLUMN_EXP = "exp";
	public static final String COLUMN_NEED_EXP = "needExp";
	public static final String COLUMN_GOLD = "gold";
	public static final String COLUMN_LEVEL = "level";
	public static final String COLUMN_HEAD_IMG_URL = "headImgUrl";
	public static final String COLUMN_OTHER_INFOS = "otherInfos";
	public static final String COLUMN_GAME_INFOS = "gameInfos";
	public static final String COLUMN_UPDATE_KEY = "updateKey";
	public static final String COLUMN_MUTE_END_DATE = "muteEndDate";
	public static final String COLUMN_ADMIN = "admin";

	// 执行建表SQL语句
	private static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
		// 用户id
		+ " (" + COLUMN_UUID + " TEXT, "

		+ COLUMN_OTHER_ID + " TEXT, "

		// 微信openID
		+ COLUMN_WEIXIN_OPEN_ID + " TEXT, "

		// 名字
		+ COLUMN_NAME + " TEXT, "

		+ COLUMN_SEX + " INTEGER, "

		// 介绍
		+ COLUMN_INTRODUCE + " TEXT, "

		+ COLUMN_PROVINCE_CODE + " TEXT, "

		+ COLUMN_CITY_CODE + " TEXT, "

		+ COLUMN_EXP + " INTEGER, "

		+ COLUMN_NEED_EXP + " INTEGER, "

		+ COLUMN_GOLD + " INTEGER, "

		+ COLUMN_LEVEL + " INTEGER, "

		+ COLUMN_MUTE_END_DATE + " INTEGER, "

		+ COLUMN_ADMIN + " INTEGER, "

		+ COLUMN_OTHER_INFOS + " TEXT, "

		+ COLUMN_GAME_INFOS + " TEXT, "

		+ COLUMN_UPDATE_KEY + " TEXT, "

		+ COLUMN_HEAD_IMG_URL + " TEXT"
		+ ")";

	public UserInfoDbHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE_SQL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		try {
			// newVersion is 6, so the newVersion > 1 test always passes, and the real gate is
			// whether updateKey is already present. Any error is printed and swallowed, so
			// onUpgrade still returns normally.
			if(newVersion> 1 && !columnExists(db, TABLE_NAME, COLUMN_UPDATE_KEY)) {
				db.execSQL("alter table " + TABLE_NAME + " add column " + COLUMN_UPDATE_KEY + " TEXT ");
				Logger.debug(TAG,"onUpgrade add column COL_updateKey success");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}


	}

	/**
	 * 判断指定字段是否存在
	 */
	private boolean columnExists(SQLiteDatabase db, String tableName, String columnName) {
		// Opens a cursor with LIMIT 0 to get the column names without rows; the result is false
		// when the column is absent or the query throws.
		boolean result = false;
		Cursor cursor = null;
		try{
			//只取列信息，不取数据
			cursor = db.rawQuery( "SELECT * FROM " + tableName + " LIMIT 0", null );
			result = cursor!=null && cursor.getColumnIndex(columnName)!=-1;
		} catch(Exception e){
			e.printStackTrace();
		}finally{
			if(null!=cursor && !cursor.isClosed()){
				cursor.close();
			}
		}

		return result;
	}
}
