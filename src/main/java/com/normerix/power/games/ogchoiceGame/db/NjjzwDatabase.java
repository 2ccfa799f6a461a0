/*
 * Serves multiple-choice questions from a bundled SQLite file whose text columns are stored
 * encrypted. A single shared instance copies the raw resource into the app's database path when
 * needed, opens it, and keeps the handle. getQuestionById reads one row of tw_question, decrypts
 * every column except id, and appends an img tag built from the image JSON to the question and
 * explanation text. Here each image column holds one JSON object, unlike the list form that
 * NlxlDatabase parses.
 */
package com.normerix.power.games.ogchoiceGame.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.brinotia.base.util.common.FileUtils;
import com.brinotia.base.util.common.Logger;
import com.brinotia.base.util.common.StringUtil;
import com.brinotia.base.util.crypto.CryptoKeyUtil;
import com.brinotia.base.util.crypto.CryptoUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normerix.power.R;
import com.normerix.power.config.AppConstants;
import com.normerix.power.gold.StartDataCenter;
import com.normerix.power.games.core.AfterClassPrefs;
import com.normerix.power.games.ogchoiceGame.model.ChoiceQuestion;
import com.normerix.power.games.ogchoiceGame.model.ImageInfo;

import java.io.File;

public class NjjzwDatabase {
	public static final String DB_NAME = "cg_naojinjzw_encrypt.db3";

	public static final String TABLE_NAME = "tw_question";
	/**
	 * 问题ID。
	 */
	public static final String COL_ID = "id";
	/**
	 * 问题
	 */
	public static final String COL_QUESTION = "question";
	/**
	 * 问题对应的图片列表
	 */
	public static final String COL_IMAGES = "images";
	/**
	 * 答案。
	 */
	public static final String COL_ANSWER_A = "answerA";
	public static final String COL_ANSWER_B = "answerB";
	public static final String COL_ANSWER_C = "answerC";
	public static final String COL_ANSWER_D = "answerD";
	public static final String COL_ANSWER_E = "answerE";
	/**
	 * 正确答案
	 */
	public static final String COL_RIGHT_ANSWER = "rightAnswer";
	/**
	 * 说明
	 */
	public static final String COL_EXPLAIN = "explain";
	/**
	 * 说明对应的图片
	 */
	public static final String COL_EXPLAIN_IMAGES = "explainImages";

	/**
	 * Null when opening failed; getQuestionById retries the open once before querying.
	 */
	private SQLiteDatabase database;
	private static NjjzwDatabase instance;
	/**
	 * Overwritten on every getInstance call, so it holds whichever context was passed last.
	 */
	private Context appContext;

	private NjjzwDatabase(Context context) {
		database = openDatabase(context);
		appContext = context;
	}
	/**
	 * Double-checked creation locked on StartDataCenter.class. The database is opened with the
	 * first context; if that fails, getQuestionById tries again with the latest appContext.
	 */
	public static NjjzwDatabase getInstance(Context context) {
		if (instance == null) {
			synchronized (StartDataCenter.class) {
				if (instance == null) {
					instance = new NjjzwDatabase(context);
				}
			}
		}
		instance.appContext = context;
		return instance;
	}

	/**
	 * 打开数据库
	 */
	public SQLiteDatabase openDatabase(Context context) {
		// Copies the resource when the file is missing or the preference flag is false. Any
		// exception resets the flag, so the next call copies again, and returns null.
		try {
			File dstPath = context.getDatabasePath(DB_NAME);
			boolean isCopied = AfterClassPrefs.getValue(context, "key_isdb_njjzw_1", Boolean.class, false).booleanValue();
			if (!dstPath.exists() || !isCopied) {
				FileUtils.copyRawFile(context, R.raw.cg_naojinjzw_encrypt, DB_NAME);
				AfterClassPrefs.putValue(context, "key_isdb_njjzw_1", true);
			}
			// The handle is stored in the field as well as returned, so the constructor's
			// assignment and this one agree.
			database = SQLiteDatabase.openOrCreateDatabase(dstPath.getAbsolutePath(), null);
		} catch (Exception e) {
			e.printStackTrace();
			AfterClassPrefs.putValue(context, "key_isdb_njjzw_1", false);
			return null;
		}
		return database;
	}

	/**
	 * 根据记录ID查询记录
	 *
	 * @param id
	 *            记录ID
	 * @return 返回一个 ChoiceQuestion 对象
	 */
	public ChoiceQuestion getQuestionById(int id) {
		// Returns an empty ChoiceQuestion, not null, when no row has the id, and throws
		// IllegalStateException if the database still cannot be opened after one retry.
		ChoiceQuestion choiceQustion = new ChoiceQuestion();
		String whereclause = COL_ID + " = ?";
		String[] whereargs = { String.valueOf(id) };
		if (database == null) {
			database = openDatabase(appContext);
		}
		if (database == null) {
			throw new IllegalStateException("Database " + DB_NAME + " could not be opened");
		}
		Cursor cursor = database.query(TABLE_NAME, null, whereclause, whereargs, null, null, null);
		// Only the first matching row is read.
		if (cursor.getCount() > 0 && cursor.moveToNext()) {
			// id is stored in plain form, so it is read without decrypting.
			choiceQustion.setId(readColumn(cursor, COL_ID));
			String images = readDecodedColumn(cursor, COL_IMAGES); // 描述图片
			choiceQustion.setImages(images); // 描述图片
			// The image JSON is decrypted first so its tag can be appended to the decrypted
			// question text; an empty tag leaves the question unchanged.
			String txt = buildImageHtml(images);
			String question = readDecodedColumn(cursor, COL_QUESTION);
			if (!TextUtils.isEmpty(txt)) {
				question = question + txt;
			}
			choiceQustion.setQuestion(question);
			choiceQustion.setAnswerA(readDecodedColumn(cursor, COL_ANSWER_A));
			choiceQustion.setAnswerB(readDecodedColumn(cursor, COL_ANSWER_B));
			choiceQustion.setAnswerC(readDecodedColumn(cursor, COL_ANSWER_C));
			choiceQustion.setAnswerD(readDecodedColumn(cursor, COL_ANSWER_D));
			choiceQustion.setAnswerE(readDecodedColumn(cursor, COL_ANSWER_E));
			choiceQustion.setRightAnswer(readDecodedColumn(cursor, COL_RIGHT_ANSWER));
			String explainImages = readDecodedColumn(cursor, COL_EXPLAIN_IMAGES);
			choiceQustion.setExplainImages(explainImages);
			String explianHtml = buildImageHtml(explainImages);
			String explain = readDecodedColumn(cursor, COL_EXPLAIN);
			if (!TextUtils.isEmpty(explianHtml)) {
				explain = explain + explianHtml;
			}
			choiceQustion.setExplain(explain); // 答案说明。
			Logger.log("NjjzwDB getNjjzwById choiceQustion=" + choiceQustion);
		}
		cursor.close();
		return choiceQustion;
	}

	private String readColumn(Cursor cursor, String columnName) {
		return cursor.getString(cursor.getColumnIndex(columnName));
	}
	/**
	 * Parses images as a single ImageInfo JSON object and returns one img tag with its url as src.
	 * Example: {"url":"a.png"} gives <img src="a.png">. Empty input, a missing url or a parse
	 * failure yields an empty string.
	 */
	public static String buildImageHtml(String images) {
		if (TextUtils.isEmpty(images)) {
			return "";
		}
		try {
			StringBuilder sb = new StringBuilder();
			Gson obj = new Gson();
			ImageInfo imgInfoObj = obj.fromJson(images, new TypeToken<ImageInfo>() {
			}.getType());
			if (imgInfoObj != null) {
				if (!TextUtils.isEmpty(imgInfoObj.url)) {
					sb.append("<img");
					sb.append(" src");
					sb.append("=");
					sb.append("\"").append(imgInfoObj.url).append("\"");
					if (!TextUtils.isEmpty(imgInfoObj.size)) {
						final String[] widthHeight = imgInfoObj.size.split("x");
					}
					sb.append("").append(">");
				}
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
	/**
	 * Null or blank values come back unchanged without decrypting. Other values are decrypted with
	 * the key CryptoKeyUtil returns for AppConstants.cachedVersion and then trimmed; a null from
	 * decrypt passes through as null.
	 */
	private String readDecodedColumn(Cursor cursor, String columnName) {
		String sqlString = readColumn(cursor, columnName);
		if (!StringUtil.isNotBlank(sqlString)) {
			return sqlString;
		}
		String s = CryptoKeyUtil.getKey(AppConstants.cachedVersion);
		String decryptString = CryptoUtil.decrypt(sqlString, s);
		return decryptString != null ? decryptString.trim() : decryptString;
	}
}
