/*
 * Abstract base for data access objects; each subclass supplies the SQLiteDatabase it works on
 * through openDatabase.
 */
package com.brinotia.base.util.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 数据访问对象的基类：子类负责打开（必要时先拷贝）自己的数据库
 */
public abstract class BaseDao {

    public abstract SQLiteDatabase openDatabase(Context context);
}
