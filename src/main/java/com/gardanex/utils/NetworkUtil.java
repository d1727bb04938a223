/*
 * Asks the system connectivity service whether an active network exists and is connected. It
 * returns false whenever either answer is missing.
 */
package com.gardanex.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

	// 当前是否有可用网络
	public static boolean isAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		// A null active network means no network at all, so the null check ends in false rather
		// than an exception.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

}
