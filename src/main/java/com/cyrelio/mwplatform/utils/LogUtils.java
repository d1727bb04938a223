/*
 * Wraps android.util.Log. While DEBUG is true, each call logs to Logcat and also appends the
 * message to a daily text file. One set of overloads takes an explicit tag and the other uses the
 * static TAG. DEBUG and TAG are static and changed through setters, so a change affects every
 * caller at once.
 */
package com.cyrelio.mwplatform.utils;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogUtils {
	private static boolean DEBUG = true;
	private static String TAG = "com.cyrelio.mkplatform";

	/**
	 * The TAG parameter shadows the static field, so only Logcat sees this tag; the file line
	 * never records a tag or level.
	 */
	public static void v(String TAG, String msg) {
		if (DEBUG) {
			Log.v(TAG, msg);
			writeLog(msg);
		}
	}

	public static void d(String TAG, String msg) {
		if (DEBUG) {
			Log.d(TAG, msg);
			writeLog(msg);
		}

	}

	public static void i(String TAG, String msg) {
		if (DEBUG) {
			Log.i(TAG, msg);
			writeLog(msg);
		}
	}

	public static void w(String TAG, String msg) {
		if (DEBUG) {
			Log.w(TAG, msg);
			writeLog(msg);
		}
	}

	public static void e(String TAG, String msg) {
		if (DEBUG) {
			Log.e(TAG, msg);
			writeLog(msg);
		}
	}

	public static void v(String msg) {
		if (DEBUG) {
			Log.v(TAG, msg);
			writeLog(msg);
		}
	}

	public static void d(String msg) {
		if (DEBUG) {
			Log.d(TAG, msg);
			writeLog(msg);
		}
	}

	public static void i(String msg) {
		if (DEBUG) {
			Log.i(TAG, msg);
			writeLog(msg);
		}
	}

	public static void w(String msg) {
		if (DEBUG) {
			Log.w(TAG, msg);
			writeLog(msg);
		}
	}

	public static void e(String msg) {
		if (DEBUG) {
			Log.e(TAG, msg);
			writeLog(msg);
		}
	}

	public static String getTAG() {
		return TAG;
	}

	public static void setTAG(String tAG) {
		TAG = tAG;
	}

	public static boolean isDEBUG() {
		return DEBUG;
	}

	public static void setDEBUG(boolean dEBUG) {
		DEBUG = dEBUG;
	}

	/**
	 * Appends "[HH:mm:ss]:msg" to yyyy_MM_dd.txt in the Android folder of external storage. It
	 * opens and closes the file on every message, on the caller's thread. Returns the file name,
	 * or null after an IOException.
	 */
	private static String writeLog(String msg) {
		// 使用当前时间作为文件名称，
		Date date = new Date();
		String filename = new SimpleDateFormat("yyyy_MM_dd").format(date)
				+ ".txt";
		File dir = new File(Environment.getExternalStorageDirectory()
				+ "/Android");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File logFile = new File(dir.getPath(), filename);
		try {
			FileWriter fw = new FileWriter(logFile, true);
			BufferedWriter bw = new BufferedWriter(fw);
			// The time comes from the same Date as the file name, so a line written around
			// midnight lands in the file for its own day.
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
			String strDate = sdf.format(date);
			bw.write(String.format("[%s]:%s", strDate, msg));
			bw.newLine();
			bw.close();
			fw.close();
			return filename;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

}
