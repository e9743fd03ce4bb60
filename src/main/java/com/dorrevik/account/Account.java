/*
 * Mutable holder for one user, filled partly from the dialog and partly from the login reply.
 */
package com.dorrevik.account;

public class Account {

	public String userId;

	public String userName;

	public String password;

	public String phone;
}
