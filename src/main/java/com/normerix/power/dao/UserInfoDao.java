/*
 * Keeps the signed-in user's profile as one row in the userinfo table of UserInfoDbHelper's
 * database. Unlike the other DAOs, each caller creates its own instance with a Context, and
 * getHelper rebuilds the helper from the application Context if the field is null. saveUserInfo
 * updates every existing row and inserts only when nothing was updated. getUserInfo maps the first
 * row back to a UserInfo, and clearUserInfo empties the table.
 */
package com.normerix.power.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brinotia.base.util.common.Logger;
import com.brinotia.base.util.report.ErrorReporter;
import com.normerix.power.server.HttpRequestHelper;
import com.normerix.power.MyApplication;
import com.normerix.power.dao.db.UserInfoDbHelper;
import com.normerix.power.model.userinfo.UserInfo;

public class UserInfoDao {

	private static final String TAG = "d";
	/**
	 * Set in the constructor and by getHelper; close releases its database but keeps the
	 * reference.
	 */
	private UserInfoDbHelper helper;

	public UserInfoDao(Context context) {
		helper = new UserInfoDbHelper(context);
	}

	public UserInfoDbHelper getHelper() {
		if(helper==null){
			helper = new UserInfoDbHelper(MyApplication.getAppContext());
		}
		return helper;
	}

	/**
	 * Returns null when the table is empty; otherwise it reads only the first row returned and
	 * copies every column through the readX helpers.
	 */
	public UserInfo getUserInfo() {
		SQLiteDatabase db = getHelper().getReadableDatabase();
		Cursor cursor = db.query(UserInfoDbHelper.TABLE_NAME, null, null, null, null, null, null);
		UserInfo info = null;
		if (cursor.moveToNext()) {
			info = new UserInfo();
			info.setUuid(readString(cursor, UserInfoDbHelper.COLUMN_UUID));
			// The otherId column is where the device id is kept, matching the write in
			// saveUserInfo.
			info.setDeviceId(readString(cursor, UserInfoDbHelper.COLUMN_OTHER_ID));
			info.setWeiXinOpenID(readString(cursor, UserInfoDbHelper.COLUMN_WEIXIN_OPEN_ID));
			info.setName(readString(cursor, UserInfoDbHelper.COLUMN_NAME));
			info.setSex(readInt(cursor, UserInfoDbHelper.COLUMN_SEX));
			info.setIntroduce(readString(cursor, UserInfoDbHelper.COLUMN_INTRODUCE));
			info.setProvinceCode(readString(cursor, UserInfoDbHelper.COLUMN_PROVINCE_CODE));
			info.setCityCode(readString(cursor, UserInfoDbHelper.COLUMN_CITY_CODE));
			info.setExp(readInt(cursor, UserInfoDbHelper.COLUMN_EXP));
			info.setNeedExp(readInt(cursor, UserInfoDbHelper.COLUMN_NEED_EXP));
			info.setGold(readInt(cursor, UserInfoDbHelper.COLUMN_GOLD));
			info.setLevel(readInt(cursor, UserInfoDbHelper.COLUMN_LEVEL));
			info.setOtherInfos(readString(cursor, UserInfoDbHelper.COLUMN_OTHER_INFOS));
			info.setGameInfos(readString(cursor, UserInfoDbHelper.COLUMN_GAME_INFOS));
			info.setUpdateKey(readString(cursor, UserInfoDbHelper.COLUMN_UPDATE_KEY));
			info.setHeadImgUrl(readString(cursor, UserInfoDbHelper.COLUMN_HEAD_IMG_URL));
			info.setMuteEndDate(readLong(cursor,UserInfoDbHelper.COLUMN_MUTE_END_DATE));
			// The admin flag reads back as true only for a stored 1. If reading it throws, the
			// user is treated as non-admin and the stack trace is passed to ErrorReporter.report,
			// so the rest of the profile is still returned.
			try {
				info.setAdmin(readInt(cursor, UserInfoDbHelper.COLUMN_ADMIN)==1);
			} catch (Exception e) {
				e.printStackTrace();
				info.setAdmin(false);
				ErrorReporter.report("UserInfoDAO",HttpRequestHelper.getStackTraceString(e));
			}
		}
		cursor.close();
		Logger.debug(TAG + " getUserInfo info=" + info);
		return info;
	}

	/**
	 * These helpers look up each column by name, so the reads do not depend on the order of
	 * columns in the table.
	 */
	private static String readString(Cursor cursor, String column) {
		int index = cursor.getColumnIndex(column);
		return cursor.getString(index);
	}

	private static int readInt(Cursor cursor, String column) {
		int index = cursor.getColumnIndex(column);
		return cursor.getInt(index);
	}

	private static long readLong(Cursor cursor, String column) {
		int index = cursor.getColumnIndex(column);
		return cursor.getLong(index);
	}

	/**
	 * 保存或者更新用户信息
	 */
	public boolean saveUserInfo(UserInfo info) {
		// A null profile writes nothing and returns false.
		if(info == null) {
			return false;
		}
		boolean result = false;
		SQLiteDatabase db = getHelper().getWritableDatabase();
		if (db != null) {
			ContentValues values = new ContentValues();
			values.put(UserInfoDbHelper.COLUMN_UUID, info.getUuid());
			values.put(UserInfoDbHelper.COLUMN_OTHER_ID, info.getDeviceId());
			values.put(UserInfoDbHelper.COLUMN_WEIXIN_OPEN_ID, info.getWeiXinOpenID());
			values.put(UserInfoDbHelper.COLUMN_NAME, info.getName());
			values.put(UserInfoDbHelper.COLUMN_SEX, info.getSex());
			values.put(UserInfoDbHelper.COLUMN_INTRODUCE, info.getIntroduce());
			values.put(UserInfoDbHelper.COLUMN_PROVINCE_CODE, info.getProvinceCode());
			values.put(UserInfoDbHelper.COLUMN_CITY_CODE, info.getCityCode());
			values.put(UserInfoDbHelper.COLUMN_EXP, info.getExp());
			values.put(UserInfoDbHelper.COLUMN_NEED_EXP, info.getNeedExp());
			values.put(UserInfoDbHelper.COLUMN_LEVEL, info.getLevel());
			values.put(UserInfoDbHelper.COLUMN_GOLD, info.getGold());
			values.put(UserInfoDbHelper.COLUMN_OTHER_INFOS, info.getOtherInfos());
			values.put(UserInfoDbHelper.COLUMN_GAME_INFOS, info.getGameInfos());
			values.put(UserInfoDbHelper.COLUMN_UPDATE_KEY, info.getUpdateKey());
			values.put(UserInfoDbHelper.COLUMN_HEAD_IMG_URL, info.getHeadImgUrl());
			values.put(UserInfoDbHelper.COLUMN_MUTE_END_DATE, info.getMuteEndDate());
			values.put(UserInfoDbHelper.COLUMN_ADMIN, info.isAdmin()?1:0);

			// The update has no where clause, so it overwrites every existing row, and the insert
			// below runs only when the table has no rows. That keeps the profile at a single row.
			// The result is true when at least one row changed or the insert returned a positive
			// row id; insert returns -1 on failure.
			int update = db.update(UserInfoDbHelper.TABLE_NAME, values, null , null);
			result = update >0? true:false;
			if (!result) {
				// The nullColumnHack argument names uuid so that SQLite would still have a column
				// to insert into if values were empty.
				long insertResult = db.insert(UserInfoDbHelper.TABLE_NAME, UserInfoDbHelper.COLUMN_UUID, values);
				result = insertResult > 0;
			}
		}
		// Reads the row back through getUserInfo just for this debug log, so each save also runs a
		// query.
		Logger.debug(TAG + " updateUserInfo=" + result + "  " + getUserInfo());
		return result;
	}

	
	/**
	 * 清空用户信息
	 */
	public void clearUserInfo() {
		// Deletes all rows but keeps the table, so the next saveUserInfo finds nothing to update
		// and inserts a fresh row.
		SQLiteDatabase db = getHelper().getWritableDatabase();
		String sql = "delete from "+UserInfoDbHelper.TABLE_NAME;
		db.execSQL(sql);
	}
	/**
	 * Closes the helper's open database; the same helper object reopens it the next time a
	 * database is requested from it.
	 */
	public void close() {
		helper.close();
	}

}
