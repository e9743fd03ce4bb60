/*
 * Keeps the last values in public fields for GameTest to read.
 */
package com.dataeye;

/** Stand-in for the analytics account (not served): keeps the last values. */
public class DCAccount {

	public static String gameServer;

	public static int level;

	public static String accountId;

	public static void setGameServer(String server) {
		gameServer = server;
	}

	public static void setLevel(int value) {
		level = value;
	}

	public static void login(String id) {
		accountId = id;
	}
}
