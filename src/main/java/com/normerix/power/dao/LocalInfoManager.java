/*
 * Lazily holds one LocalInfoDbHelper built on the application Context, with the opened flag
 * tracking whether it exists. open creates the helper once and reports success or failure, and
 * close releases it and clears the flag so that a later open builds a new one.
 */
package com.normerix.power.dao;

import com.normerix.power.MyApplication;
import com.normerix.power.dao.db.LocalInfoDbHelper;

/**
 * 本地信息数据库管理类
 */

public class LocalInfoManager {

	private static final String TAG = "b";

	private boolean opened;
	private LocalInfoDbHelper helper;

	private static LocalInfoManager instance;

	private LocalInfoManager() {
	}

	public static LocalInfoManager getInstance() {
		if (instance == null) {
			instance = new LocalInfoManager();
		}
		return instance;
	}

	private boolean open() {
		if (opened) {
			return true;
		}

		try {
			helper = new LocalInfoDbHelper(MyApplication.getAppContext());
			opened = true;
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;

	}

	public void close() {
		if (helper != null) {
			helper.close();
			helper = null;
		}
		opened = false;
	}

}
