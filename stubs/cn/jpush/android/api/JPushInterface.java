/*
 * Unlike the JPush client, init here starts no push service.
 */
package cn.jpush.android.api;

import android.content.Context;

/** Stand-in for the push service's client (not served): does nothing. */
public class JPushInterface {

	public static void init(Context context) {
	}

	public static void onKillProcess(Context context) {
	}
}
