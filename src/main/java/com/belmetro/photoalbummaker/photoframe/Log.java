package com.belmetro.photoalbummaker.photoframe;

/** The app's log calls, passed on to android.util.Log. */
public class Log {
	public static void v(String tag, String msg) {
		android.util.Log.v(tag, msg);
	}

	public static void d(String tag, String msg) {
		android.util.Log.d(tag, msg);
	}
}
