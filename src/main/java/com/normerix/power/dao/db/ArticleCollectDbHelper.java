/*
 * Defines and creates the articlecollect table in its own database file, with one row per
 * collected article. Each row holds the title, type, collect time and an oid, along with the
 * author's id, name, avatar URL and introduction. SQLiteOpenHelper calls onCreate the first time
 * the file is opened, and CREATE TABLE IF NOT EXISTS makes that statement a no-op if the table is
 * already present. At version 1, onUpgrade makes no changes.
 */
package com.normerix.power.dao.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 文章收藏本地记录数据库
 */
public class ArticleCollectDbHelper extends SQLiteOpenHelper {
	private static final String TAG = "a";

	private static final String DB_NAME = "articlecollect.database";

	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on existing installs; columnExists is the
	 * kind of check such a step can run before adding a column.
	 */
	private static final int DB_VERSION = 1;

	/* table */
	public static final String TABLE_NAME = "articlecollect"; // 文章收藏表

	/* col */
	public static final String COLUMN_ID = "id";
	public static final String COLUMN_OID = "oid";
	public static final String COLUMN_ARTICLE_TITLE = "articleTitle";
	public static final String COLUMN_ARTICLE_TYPE = "articleType";
	public static final String COLUMN_COLLECT_TIME = "collectTime";
	public static final String COLUMN_AUTHOR_ID = "authorId";
	public static final String COLUMN_AUTHOR_NAME = "authorName";
	public static final String COLUMN_AUTHOR_HEAD_IMG_URL = "authorHeadImgUrl";
	public static final String COLUMN_AUTHOR_INTRODUCE = "authorIntroduce";


	/**
	 * Every data column is TEXT, including collectTime, so its format is whatever the writing code
	 * stores; SQLite fills in id.
	 */
	private static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
			+ " (" + COLUMN_ID + " INTEGER primary key autoincrement, "
			+ COLUMN_ARTICLE_TITLE + " TEXT, "
			+ COLUMN_ARTICLE_TYPE + " TEXT, "
			+ COLUMN_COLLECT_TIME + " TEXT, "
			+ COLUMN_OID + " TEXT, "
			+ COLUMN_AUTHOR_ID + " TEXT, "
			+ COLUMN_AUTHOR_NAME + " TEXT, "
			+ COLUMN_AUTHOR_HEAD_IMG_URL + " TEXT, "
			+ COLUMN_AUTHOR_INTRODUCE + " TEXT"
			+ ")";

	public ArticleCollectDbHelper(Context context) {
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
		// Runs a LIMIT 0 query so the cursor carries the table's column names but no rows, then
		// looks the name up. The result is false if the column is missing or the query throws, as
		// it does when the table does not exist.
		boolean result = false;
		Cursor cursor = null;
		try{
			//只取列信息，不取数据
			cursor = db.rawQuery( "SELECT * FROM " + tableName + " LIMIT 0", null );
			result = cursor!=null && cursor.getColumnIndex(columnName)!=-1;
		} catch(Exception e){
			e.printStackTrace();
		}finally{
			// Closed in finally so the cursor is released even when the query or the lookup fails.
			if(null!=cursor && !cursor.isClosed()){
				cursor.close();
			}
		}

		return result;
	}
	
	
	

}
