/*
 * Static helpers for network state, toasts and simple vertical layouts used by the dialogs.
 */
package com.dorrevik.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

public class Util {

	public static boolean checkNet(Context context) {
		// False when no network is active or it is not connected; the class-based getSystemService
		// requires API 23.
		NetworkInfo info = context.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showToastLong(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}

	public static LinearLayout column(Context context, View... views) {
		LinearLayout column = new LinearLayout(context);
		column.setOrientation(LinearLayout.VERTICAL);
		// Views stack top to bottom in argument order; a view that already has a parent makes
		// addView throw.
		for (View view : views) {
			column.addView(view);
		}
		return column;
	}
}
