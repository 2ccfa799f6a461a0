/*
 * Serves puzzle levels from a SQLite file that is copied from a raw resource into the app's
 * database path. The copy happens when the file is missing or when the preference flag
 * key_is_idiomppp_2 is false. A single lazily created instance holds the open database, and
 * getInstance replaces its context on every call. getCount reports the level count capped at 3000.
 * loadLevel parses one row into WordItems, then pairs the idioms that PPPViewHelper finds among
 * them with IdiomInfo records from IdiomDao.
 */
package com.normerix.power.games.idiomgames.ogidiomppp.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.brinotia.base.util.common.FileUtils;
import com.brinotia.base.util.common.Logger;
import com.normerix.power.R;
import com.normerix.power.function.moreidiom.data.IdiomDao;
import com.normerix.power.function.moreidiom.model.IdiomInfo;
import com.normerix.power.games.core.AfterClassPrefs;
import com.normerix.power.games.idiomgames.ogidiomppp.model.IdiomPPP;
import com.normerix.power.games.idiomgames.ogidiomppp.model.IdiomPPPLevel;
import com.normerix.power.games.idiomgames.ogidiomppp.model.WordItem;
import com.normerix.power.games.idiomgames.ogidiomppp.view.PPPViewHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class IdiomPPPDatabase {
	private Context context;

	public final static String DB_NAME = "idiom_ppp.db3";
	public final static String TABLE_NAME = "idiom_ppp";
	public final static String COLUMN_ID = "id";
	public final static String COLUMN_CONTENT = "content";
	private SQLiteDatabase database;
	private static IdiomPPPDatabase instance;

	/**
	 * The database field is also assigned inside openDatabase; it is null when opening failed.
	 */
	private IdiomPPPDatabase(Context context) {
		database = openDatabase(context);
		this.context = context;
	}


	/**
	 * Only the first caller's context is used to open the database; later calls only swap the
	 * context that IdiomDao and the preferences receive.
	 */
	public static IdiomPPPDatabase getInstance(Context context) {
		if (instance == null) {
			synchronized (IdiomPPPDatabase.class) {
				if (instance == null) {
					instance = new IdiomPPPDatabase(context);
				}
			}
		}
		instance.context = context;
		return instance;
	}

	public SQLiteDatabase openDatabase(Context context) {
		try {
			File file = context.getDatabasePath(DB_NAME);
			// The flag forces a fresh copy: once it is cleared, the next open overwrites the file
			// from the bundled resource even if the file exists.
			boolean isImport = AfterClassPrefs.getValue(context, "key_is_idiomppp_2", Boolean.class, false);
			if(!file.exists() || !isImport){
				FileUtils.copyRawFile(context, R.raw.idiom_ppp, DB_NAME);
				AfterClassPrefs.putValue(context, "key_is_idiomppp_2", true);
			}
			SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(file.getAbsolutePath(), null);
			this.database = database;
			return database;
		} catch (Exception e) {
			e.printStackTrace();
			// Clearing the flag on failure makes the next open copy the file again.
			AfterClassPrefs.putValue(context, "key_is_idiomppp_2", false);
		}
		return null;
	}

	public int getCount() {
		int count = 0;
		Cursor cursor;
		try {
			cursor = database.query(TABLE_NAME, new String[]{"count(" + COLUMN_ID + ") as total"}, null, null, null, null, null);
			if (cursor.moveToNext()) {
				count = cursor.getInt(cursor.getColumnIndex("total"));
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
			// A failed count query also clears the flag, so the file is recopied on the next open.
			AfterClassPrefs.putValue(context, "key_is_idiomppp_2", false);
		}
		// 关卡数量最多为3000
		if (count > 3000)
			count = 3000;

		Logger.log("ChainInfoDAO getAllCount count=" + count);
		return count;
	}


	public IdiomPPPLevel loadLevel(int level){
		// The row's id equals the level number; a missing row or empty content makes this method
		// return null.
		Cursor cursor = database.query(TABLE_NAME, null, COLUMN_ID + " = ?", new String[]{String.valueOf(String.valueOf(level))}, null, null, null);
		String content = "";
		if(cursor.moveToNext()){
			content = cursor.getString(cursor.getColumnIndex(COLUMN_CONTENT));
		}
		cursor.close();

		if(TextUtils.isEmpty(content)){
			return null;
		}
		IdiomPPPLevel idiomPPPLevel = new IdiomPPPLevel();
		idiomPPPLevel.setLevel(level);

		List<WordItem> wordItems = new ArrayList<>();
		// Each line is one cell as x,y,text,flag. For example "2,3,天,1" gives xPos 2, yPos 3, text
		// 天 and isShow true. Fields past the fourth are ignored, and missing ones keep WordItem's
		// defaults.
		String[] cont = content.split("\n");
		for (int i = 0; i < cont.length; i++) {
			WordItem wordItem = new WordItem();
			String[] text = cont[i].split(",");
			for (int j = 0; j < text.length; j++) {
				if(j == 0){
					wordItem.xPos = Integer.parseInt(text[j]);
				}else if(j == 1){
					wordItem.yPos = Integer.parseInt(text[j]);
				}else if(j == 2){
					wordItem.text = text[j];
				}else if(j == 3){
					wordItem.isShow = text[j].equals("1");
				}
			}
			wordItems.add(wordItem);
		}

		idiomPPPLevel.setLevelWrodItems(wordItems);

		List<IdiomPPP> idiomPPPList = new ArrayList<>();
		// Idioms keep the order PPPViewHelper returns them in. Each one is paired with the first
		// IdiomInfo whose idiom matches, and an idiom with no match in the dictionary result is
		// left out of the list.
		List<String> idiomList = PPPViewHelper.getIdiomsFromWordItems(wordItems);
		List<IdiomInfo> idiomInfos = IdiomDao.getInstance(context).queryIdioms(idiomList);
		for(String idi:idiomList){
			for(IdiomInfo idiomInfo:idiomInfos){
				if(idiomInfo.getIdiom().equals(idi)){
					IdiomPPP idiomPPP = new IdiomPPP();
					idiomPPP.setName(idi);
					idiomPPP.setIdiomInfo(idiomInfo);
					idiomPPPList.add(idiomPPP);
					break;
				}
			}
		}

		idiomPPPLevel.setIdiomPPPList(idiomPPPList);

		return idiomPPPLevel;
	}

}
