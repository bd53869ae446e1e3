/*
 * Writes info messages to the Android log under one fixed tag.
 */
package com.draviria.tube.log;

import android.util.Log;

public class Logger {

	private static final String TAG = "Tube";

	public static void info(String msg) {

		Log.i(TAG, msg);
	}
}
