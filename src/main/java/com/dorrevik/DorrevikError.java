/*
 * Holds a server error's code and message as Reply reads them from a reply body.
 */
package com.dorrevik;

public class DorrevikError {

	private final int mErrorCode;

	private final String mErrorMessage;

	public DorrevikError(int errorCode, String errorMessage) {
		mErrorCode = errorCode;
		mErrorMessage = errorMessage;
	}

	public int getMErrorCode() {
		return mErrorCode;
	}

	public String getMErrorMessage() {
		return mErrorMessage;
	}
}
