/*
 * Saves passwords in the app-private dorrevik_accounts preferences, keyed by user id; each
 * getInstance makes a new wrapper over the same file, and commit writes synchronously.
 */
package com.dorrevik.account;

import android.content.Context;
import android.content.SharedPreferences;

public class AccountStore {

	private final SharedPreferences preferences;

	private AccountStore(Context context) {
		preferences = context.getSharedPreferences("dorrevik_accounts", Context.MODE_PRIVATE);
	}

	public static AccountStore getInstance(Context context) {
		return new AccountStore(context);
	}

	public void savePassword(String userId, String password) {
		preferences.edit().putString(userId, password).commit();
	}
}
