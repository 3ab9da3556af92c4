package com.norletra.core;

import android.util.Log;

/**
 * The game's log, through android.util.Log.
 */
public class Debug {
	public static void inf(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void err(String tag, String msg) {
		Log.e(tag, msg);
	}
}
