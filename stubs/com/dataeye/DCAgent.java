/*
 * Calls here report nothing anywhere.
 */
package com.dataeye;

import android.content.Context;

/** Stand-in for the analytics agent (not served): does nothing. */
public class DCAgent {

	public static void setReportMode(int mode) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onKillProcessOrExit() {
	}
}
