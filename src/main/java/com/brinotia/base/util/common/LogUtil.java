package com.brinotia.base.util.common;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 定制化应用级LOG信息管理类
 */
public class LogUtil {

	/**
	 * debug模式开关，默认开
	 */
	public static boolean enabled = true;

	/**
	 * tag前缀，默认BaseProject
	 */
	public static String logTag = "BaseProject";

	/**
	 * 是否把log记录到文件中,默认不记录
	 */
	private static Boolean writeToFile = false;

	/**
	 * 日志等级，默认为全部显示
	 */
	private static char level= 'v';

	/**
	 * 目前日志保存目录
	 */
	private static String logDirectory = Environment.getExternalStorageDirectory().getPath() + "/advertool/log/";

	/**
	 * 日志保留天数
	 */
	private static int retentionDays = 30;

	/**
	 * 日志名称
	 */
	private static String logFileName = "storelog.txt";

	/**
	 * 记录日志格式
	 */
	static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH24:mm:ss");
	/**
	 * Gives the yyyy-MM-dd prefix of the old log file name that deleteOldLogFiles looks for.
	 */
	private static  SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * log warn信息输出
	 * @param msg 参数对象
	 */
	public static void logWarn(String msg) {
		writeLog(logTag, msg != null ? msg.toString() : "null", 'w');
	}
	/**
	 * log warn信息输出
	 * @param callName 调用LOG信息类名
	 * @param msg 参数对象
	 */
	public static void logWarn(String callName, Object msg) {
		writeLog(callName, msg != null ? msg.toString() : "null", 'w');
	}
	/**
	 * log err信息输出
	 * @param msg 参数对象
	 */
	public static void logError(String msg) {
		writeLog(logTag, msg != null ? msg.toString() : "null", 'e');
	}
	/**
	 * log err信息输出
	 * @param callName 调用LOG信息类名
	 * @param msg 参数对象
	 */
	public static void logError(String callName, Object msg) {
		writeLog(callName, msg != null ? msg.toString() : "null", 'e');
	}
	/**
	 * log debug信息输出
	 * @param msg 参数对象
	 */
	public static void logDebug(String msg) {
		writeLog(logTag, msg != null ? msg.toString() : "null", 'd');
	}
	/**
	 * log debug信息输出
	 * @param callName 调用LOG信息类名
	 * @param msg 参数对象
	 */
	public static void logDebug(String callName, Object msg) {
		writeLog(callName, msg != null ? msg.toString() : "null", 'd');
	}
	/**
	 * log info信息输出
	 * @param msg 参数对象
	 */
	public static void logInfo(String msg) {
		writeLog(logTag, msg != null ? msg.toString() : "null", 'i');
	}
	/**
	 * log info信息输出
	 * @param callName 调用LOG信息类名
	 * @param msg 参数对象
	 */
	public static void logInfo(String callName, Object msg) {
		writeLog(callName, msg != null ? msg.toString() : "null", 'i');
	}
	/**
	 * log verbose信息输出
	 * @param msg 参数对象
	 */
	public static void logVerbose(String msg) {
		writeLog(logTag, msg != null ? msg.toString() : "null", 'v');
	}
	/**
	 * log verbose信息输出
	 * @param callName 调用LOG信息类名
	 * @param msg 参数对象
	 */
	public static void logVerbose(String callName, Object msg) {
		writeLog(callName, msg != null ? msg.toString() : "null", 'v');
	}

	/**
	 * 写LOG
	 * @param tag 类
	 * @param msg 信息
	 * @param logLevel 信息等级
	 */
	public static void writeLog(String tag, String msg, char logLevel) {
		if (enabled) {
			// Level filter: warn shows for level w, v, d or i; debug only for d or v; info for d,
			// v or i; verbose only for v.
			if('w' == logLevel && ('w' == level || 'v' == level || 'd' == level || 'i' == level)){
				Log.w(tag, msg);
			}else if('d' == logLevel && ('d' == level || 'v' == level)){
				Log.d(tag, msg);
			}else if('i' == logLevel && ('d' == level || 'v' == level|| 'i' == level)){
				Log.i(tag, msg);
			}else if('v' == logLevel && 'v' == level){ //v 表示所有LOG消息都打印 标签 Object类型的数据最好调用toString()
				Log.v(tag, msg);
			}else{
				// Everything not matched above reaches Log.e. That covers 'e' messages and any
				// message the level filter rejects, e.g. a 'd' message while level is 'i'.
				Log.e(tag, msg);
			}

			// The file write follows the logcat call for every message, whatever branch was taken
			// above.
			if (writeToFile == true) {
				writeToFile(String.valueOf(logLevel), tag, msg);
			}
		}
	}

	/**
	 * 写入文件日志
	 * @param _logType 日志类型
	 * @param tagStr tag关键字
	 * @param _info 日志内容
	 */
	private static void writeToFile(String _logType, String tagStr, String _info) {
		FileWriter writer = null;

			try {
				// One line per call: level char, tag and message, separated by four spaces.
				StringBuilder stringBuilder = new StringBuilder(_logType)
						.append("    "+tagStr)
						.append("    "+_info+ "\n");
				File dir = new File(logDirectory);
				File file = new File(dir, logFileName);
				if (!file.exists())
					file.createNewFile();
				// The file is opened in append mode and closed in finally on each call. IO errors
				// only print a stack trace and never reach the caller.
				writer = new FileWriter(file, true); // 是否追加写入
				writer.write(stringBuilder.toString());
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if (writer != null) {
						writer.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
	}

	/**
	 * 删除旧文件
	 */
	public static void deleteOldLogFiles(){
		// Deletes every file named with a yyyy-MM-dd prefix followed by storelog.txt whose day is
		// retentionDays ago or earlier. The current storelog.txt and newer days are left as they are.
		String date =dateFormat.format(cutoffDate());
		File[] files = new File(logDirectory).listFiles();
		if (files != null){
			for (File file : files) {
				String name = file.getName();
				if (name.length() == date.length() + logFileName.length() && name.endsWith(logFileName)) {
					String prefix = name.substring(0, date.length());
					if (prefix.matches("\\d{4}-\\d{2}-\\d{2}") && prefix.compareTo(date) <= 0) {
						file.delete();
					}
				}
			}
		}
	}

	/**
	 * 获取当前截止日期，返回这之前的日志备份均可删除
	 */
	private static Date cutoffDate() {
		Date date = new Date();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Calendar is lenient by default, so a day below 1 rolls back into earlier months. Day 5
		// minus 30 resolves to the date 30 days earlier.
		calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH)
				- retentionDays);
		return calendar.getTime();
	}

	/**
	 * log info信息输出
	 * @param cls 调用Class类
	 * @param msg 信息
	 */
	public static void logInfo(Class<?> cls, String msg) {
		// The tag becomes logTag, a colon and the fully qualified class name.
		writeLog(logTag + ":" + cls.getName(), msg, 'i');
	}

	/**
	 * log debug信息输出
	 * @param cls 调用Class类
	 * @param msg 信息
	 */
	public static void logDebug(Class<?> cls, String msg) {
		writeLog(logTag +":" + cls.getName(), msg, 'd');
	}

	/**
	 * log err信息输出
	 * @param cls 调用Class类
	 * @param msg 信息
	 */
	public static void logError(Class<?> cls, String msg) {
		writeLog(logTag + ":" + cls.getName(), msg, 'e');
	}

	/**
	 * log verbose信息输出
	 * @param cls 调用Class类
	 * @param msg 信息
	 */
	public static void logVerbose(Class<?> cls, String msg) {
		writeLog(logTag + ":" + cls.getName(), msg, 'v');
	}
	/**
	 * log warn信息输出
	 * @param cls 调用Class类
	 * @param msg 信息
	 */
	public static void logWarn(Class<?> cls, String msg) {
		writeLog(logTag + ":" + cls.getName(), msg, 'w');
	}
}
