/*
 * Opens the local_info database file at version 7 without defining any table. onCreate and
 * onUpgrade only log, so the file exists but gets no schema from this class. LocalInfoManager
 * builds this helper from the application Context.
 */
package com.normerix.power.dao.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brinotia.base.util.common.Logger;

/**
 * 本地消息数据库存储
 */
public class LocalInfoDbHelper extends SQLiteOpenHelper {
	private static final String TAG = "c";

	private static final String DB_NAME = "local_info.database";

	private static final int DB_VERSION = 7;

	public LocalInfoDbHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Logger.debug(TAG,"onCreate");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Logger.debug(TAG,"onUpgrade oldVersion="+oldVersion+", newVersion="+newVersion);


	}
	/**
	 * 判断指定字段是否存在
	 */
	private boolean columnExists(SQLiteDatabase db, String tableName, String columnName) {
		// Returns true only if a LIMIT 0 query on the table succeeds and its cursor lists the
		// column; a missing table makes rawQuery throw, and the result stays false.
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
