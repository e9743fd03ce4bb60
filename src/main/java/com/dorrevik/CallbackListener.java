/*
 * Empty defaults for every login, logout and payment outcome, so a subclass overrides only what it
 * needs; onError gets transport failures, the others errors the server reported.
 */
package com.dorrevik;

import android.os.Bundle;

import java.io.Serializable;

public abstract class CallbackListener implements Serializable {

	public void onLoginSuccess(Bundle values) {
	}

	public void onLoginError(DorrevikError error) {
	}

	public void onLogoutSuccess() {
	}

	public void onLogoutError(DorrevikError error) {
	}

	public void onPaymentSuccess(String orderNo) {
	}

	public void onPaymentError(DorrevikError error, String orderNo) {
	}

	public void onError(Error error) {
	}
}
