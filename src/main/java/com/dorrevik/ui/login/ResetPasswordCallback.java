/*
 * Handles the reply to a password reset request for a ResetPasswordPage, closing its progress
 * indicator and calling onResetFinished on both success and failure. A reply with an error message
 * or a positive error code shows that message or a generic failure text. Otherwise the account
 * view is filled in, and the new password is stored on the account and in AccountStore.
 */
package com.dorrevik.ui.login;

import android.text.TextUtils;

import com.dorrevik.account.AccountStore;
import com.dorrevik.android.base.data.DataCallback;
import com.dorrevik.to.ResTO;
import com.dorrevik.util.R;
import com.dorrevik.util.Util;

final class ResetPasswordCallback implements DataCallback {

	final ResetPasswordPage page;

	private final String newPassword;

	ResetPasswordCallback(ResetPasswordPage resetPasswordPage, String newPassword) {
		page = resetPasswordPage;
		this.newPassword = newPassword;
	}

	public void onSuccess(Object response) {
		handleResult((ResTO) response);
	}

	public void onFailure(Throwable error) {
		page.dismissProgress();
		page.showError(page.context
						.getString(R.string.dcn_resetting_failed));
		if (page.listener != null) {
			page.listener
					.onError(new Error(error != null ? error
							.getMessage() : ""));
		}
		page.onResetFinished();
	}

	private void handleResult(ResTO resTO) {
		page.dismissProgress();
		// A reply counts as failed when errorMessage is non-null, even if errorCode is zero or
		// negative; an empty message falls through to the generic failure text.
		if (resTO.errorMessage != null || resTO.errorCode > 0) {
			if (!TextUtils.isEmpty(resTO.errorMessage)) {
				Util.showToastLong(page.context, resTO.errorMessage);
			} else {
				page.showError(page.context
								.getString(R.string.dcn_resetting_failed));
			}
		} else {
			Util.showToast(
					page.context, page.context
							.getString(R.string.dcn_resetting_success));

			page.showView(page.accountInfoView);

			page.accountText.setText(page.account.userName);
			page.passwordText.setText(newPassword);

			page.account.password = newPassword;

			if (!TextUtils.isEmpty(page.account.phone)) {
				page.phoneText.setText(page.account.phone);
			} else {
				page.phoneText.setText(page.context
						.getString(R.string.dcn_not_bind));
			}

			AccountStore.getInstance(page.context).savePassword(
					page.account.userId, newPassword);
		}
		page.onResetFinished();
	}

}
