/*
 * Writes a message to the info log under the tag Debug.
 */
package com.zaltetia.sdt.util;

import android.util.Log;

public class LogUtil {
	public static void Console(String msg) {
		Log.i("Debug", msg);
	}
}
