/*
 * Defines and creates the task_info table in its own database file. Each task holds a title,
 * content, an end time and a finished flag beside an autoincrement id. TaskDao opens the database
 * and uses the column and flag constants declared here.
 */
package com.normerix.power.dao.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TaskDbHelper extends SQLiteOpenHelper {
	private static final String TAG = "d";

	private static final String DB_NAME = "task_db.database";

	private static final int DB_VERSION = 1;

	/* table */
	public static final String TABLE_NAME = "task_info"; // 任务表

	/* col */
	public static final int UNFINISHED_VALUE = 0;
	public static final int FINISHED_VALUE = 1;
	public static final String COLUMN_ID = "id";
	public static final String COLUMN_TITLE = "title";
	public static final String COLUMN_CONTENT = "content";
	public static final String COLUMN_END_TIME = "end_time";
	public static final String COLUMN_IS_FINISHED = "is_finished";

	/**
	 * end_time is TEXT, so TaskDao stores the minute count as a string and parses it back; SQL
	 * comparisons and ordering on this column follow SQLite's rules for text values.
	 */
	private static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
			+ " (" + COLUMN_ID + " INTEGER primary key autoincrement, "
			+ COLUMN_TITLE + " TEXT, "
			+ COLUMN_CONTENT + " TEXT, "
			+ COLUMN_END_TIME + " TEXT, "
			+ COLUMN_IS_FINISHED + " INTEGER"
			+ ")";

	public TaskDbHelper(Context context) {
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
		// Column probe: a LIMIT 0 query exposes the column names, and any exception leaves the
		// result false.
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
