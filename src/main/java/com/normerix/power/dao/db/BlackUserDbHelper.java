/*
 * Defines and creates the blackuser table in its own database file, with one row per blocked user
 * holding a text userId, name, introduction and avatar URL beside an autoincrement id.
 * BlackUserDao opens it through getWritableDatabase, which runs onCreate on first use. At version
 * 1, onUpgrade makes no changes.
 */
package com.normerix.power.dao.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 黑名单用户数据库
 */
public class BlackUserDbHelper extends SQLiteOpenHelper {
	private static final String TAG = "b";

	private static final String DB_NAME = "blackuser.database";

	private static final int DB_VERSION = 1;

	/* table */
	public static final String TABLE_NAME = "blackuser"; // 黑名单表

	/* col */
	public static final String COLUMN_ID = "id";
	public static final String COLUMN_USER_ID = "userId";
	public static final String COLUMN_NAME = "name";
	public static final String COLUMN_INTRODUCE = "introduce";
	public static final String COLUMN_HEAD_IMG_URL = "headImgUrl";

	/**
	 * userId has no UNIQUE constraint, so keeping one row per id depends on
	 * BlackUserDao.saveOrUpdate checking for the id before it inserts.
	 */
	private static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
			+ " (" + COLUMN_ID + " INTEGER primary key autoincrement, "
			+ COLUMN_USER_ID + " TEXT, "
			+ COLUMN_NAME + " TEXT, "
			+ COLUMN_INTRODUCE + " TEXT, "
			+ COLUMN_HEAD_IMG_URL + " TEXT"
			+ ")";

	public BlackUserDbHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE_SQL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * 判断指定字段是否存在
	 */
	private boolean columnExists(SQLiteDatabase db, String tableName, String columnName) {
		// Uses the same LIMIT 0 probe as the other helpers: column names come from the cursor, no
		// rows are read, and any failure yields false.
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
