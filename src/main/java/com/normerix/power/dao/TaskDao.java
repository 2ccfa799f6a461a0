/*
 * Persists TaskInfo objects in the task_info table of the database opened through TaskDbHelper.
 * getInstance keeps one shared object whose Context is replaced on each call, and getDatabase
 * opens a writable database on first use and caches it. save chooses between update and insert
 * from the task's id, and delete removes a task by id. The two readers rebuild TaskInfo objects
 * sorted by end_time descending. End times are stored as the text of a minute count and parsed
 * back with Long.parseLong, and the finished flag is stored as FINISHED_VALUE or UNFINISHED_VALUE.
 */
package com.normerix.power.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.normerix.power.dao.db.TaskDbHelper;
import com.normerix.power.model.task.TaskInfo;

import java.util.ArrayList;
import java.util.List;

public class TaskDao {

    private static final String TAG = "c";
    private static TaskDao instance;
    private Context context;
    private TaskDao(Context context) {
        this.context = context;
    }

    /**
     * Same double-checked creation as BlackUserDao; the Context assigned after it only matters
     * until getDatabase has opened the database.
     */
    public static TaskDao getInstance(Context context) {
        if (instance == null) {
            synchronized (TaskDao.class) {
                if (instance == null) {
                    instance = new TaskDao(context);
                }
            }
        }
        instance.context = context;
        return instance;
    }

    // 对task_info表进行增删改查
    private SQLiteDatabase database;

    public SQLiteDatabase getDatabase() {
        if (database == null) {
            TaskDbHelper helper = new TaskDbHelper(context);
            database = helper.getWritableDatabase();
        }
        return database;
    }

    /**
     * A positive id is treated as an existing row, and the result is the number of rows updated,
     * which is 0 if that id is no longer in the table. An id of zero or less inserts a new row and
     * returns its generated id as int, or -1 if the insert fails; the id on the passed TaskInfo is
     * left unchanged.
     */
    public int save(TaskInfo taskInfo) {
        int result = 0;
        ContentValues values = new ContentValues();
        values.put(TaskDbHelper.COLUMN_TITLE, taskInfo.getTitle());
        values.put(TaskDbHelper.COLUMN_CONTENT, taskInfo.getContent());
        // The minute count is written as its decimal string because the column is TEXT, e.g. 1500
        // becomes "1500".
        values.put(TaskDbHelper.COLUMN_END_TIME, taskInfo.getEndTimeMinutes()+"");
        // Stored as 1 or 0 through the two constants; the readers compare the stored value against
        // FINISHED_VALUE.
        values.put(TaskDbHelper.COLUMN_IS_FINISHED, taskInfo.isFinished?TaskDbHelper.FINISHED_VALUE:TaskDbHelper.UNFINISHED_VALUE);
        if(taskInfo.getId()>0){
            result = getDatabase().update(TaskDbHelper.TABLE_NAME,
                    values, TaskDbHelper.COLUMN_ID + " = ? ", new String[]{"" + taskInfo.getId()});
        }else{
            result =  (int) getDatabase().insert(TaskDbHelper.TABLE_NAME, null, values);
        }

        return result;
    }

    /**
     * Deletes by the task's id only; a task that was never saved, with id 0 or less, matches no
     * autoincrement row, and the call returns 0.
     */
    public int delete(TaskInfo taskInfo) {
        return getDatabase().delete(TaskDbHelper.TABLE_NAME,
                TaskDbHelper.COLUMN_ID + " = ? ", new String[]{"" + taskInfo.getId()});
    }


    /**
     * Returns every task ordered by the end_time column descending. Each end time is parsed back
     * from its stored string, so a row whose end_time is not a number string would make
     * Long.parseLong throw.
     */
    public List<TaskInfo> getAll() {
        Cursor cursor = getDatabase().query(TaskDbHelper.TABLE_NAME, null, null, null, null,
                null, TaskDbHelper.COLUMN_END_TIME+" desc");
        TaskInfo taskInfo;
        List<TaskInfo> list = new ArrayList<TaskInfo>();
        while (cursor.moveToNext()) {
            taskInfo = new TaskInfo();
            taskInfo.setId(cursor.getInt(cursor
                    .getColumnIndex(TaskDbHelper.COLUMN_ID)));
            taskInfo.setTitle(cursor.getString(cursor.getColumnIndex(TaskDbHelper.COLUMN_TITLE)));
            taskInfo.setContent(cursor.getString(cursor
                    .getColumnIndex(TaskDbHelper.COLUMN_CONTENT)));
            taskInfo.setEndTimeMinutes(Long.parseLong(cursor.getString(cursor.getColumnIndex(TaskDbHelper.COLUMN_END_TIME))));
            // Any stored value other than FINISHED_VALUE reads back as unfinished.
            taskInfo.setFinished(cursor.getInt(cursor.getColumnIndex(TaskDbHelper.COLUMN_IS_FINISHED))==TaskDbHelper.FINISHED_VALUE?true:false);
            list.add(taskInfo);
        }
        cursor.close();
        return list;
    }

    /**
     * Filters on the finished flag and on end_time between the two bounds, both bounds inclusive,
     * then applies the same ordering and row mapping as getAll. All three arguments are bound as
     * strings, e.g. isFinished true with bounds 600 and 1200 becomes "1", "600" and "1200".
     */
    public List<TaskInfo> getByFinishedInRange(boolean isFinished, long startMinutes, long endMinutes) {
        String finished = isFinished ? TaskDbHelper.FINISHED_VALUE + "" : TaskDbHelper.UNFINISHED_VALUE + "";
        Cursor cursor = getDatabase().query(TaskDbHelper.TABLE_NAME, null,
                TaskDbHelper.COLUMN_IS_FINISHED + " = ? and " +
                        TaskDbHelper.COLUMN_END_TIME + " >= ? and " +
                        TaskDbHelper.COLUMN_END_TIME + " <= ? ", new String[]{finished, startMinutes + "", endMinutes + ""},
                null, null, TaskDbHelper.COLUMN_END_TIME + " desc");
        TaskInfo taskInfo;
        List<TaskInfo> list = new ArrayList<TaskInfo>();
        while (cursor.moveToNext()) {
            taskInfo = new TaskInfo();
            taskInfo.setId(cursor.getInt(cursor
                    .getColumnIndex(TaskDbHelper.COLUMN_ID)));
            taskInfo.setTitle(cursor.getString(cursor.getColumnIndex(TaskDbHelper.COLUMN_TITLE)));
            taskInfo.setContent(cursor.getString(cursor
                    .getColumnIndex(TaskDbHelper.COLUMN_CONTENT)));
            taskInfo.setEndTimeMinutes(Long.parseLong(cursor.getString(cursor.getColumnIndex(TaskDbHelper.COLUMN_END_TIME))));
            taskInfo.setFinished(cursor.getInt(cursor.getColumnIndex(TaskDbHelper.COLUMN_IS_FINISHED))==TaskDbHelper.FINISHED_VALUE?true:false);
            list.add(taskInfo);
        }
        cursor.close();
        return list;
    }
}
