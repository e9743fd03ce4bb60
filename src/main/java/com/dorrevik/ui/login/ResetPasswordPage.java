/*
 * Dialog where a logged-in user enters a new password and submits it to the reset URI with the
 * account's current userName and password. A tap shows the progress bar and starts a DataRequest
 * whose ResetPasswordCallback receives this page and the new password. The package-private methods
 * let other code in the package swap the content, flag the field with an error, hide the progress
 * and accept the next submit. The account-info column is built but never placed on screen by this
 * class.
 */
package com.dorrevik.ui.login;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorrevik.CallbackListener;
import com.dorrevik.account.Account;
import com.dorrevik.net.DataRequest;
import com.dorrevik.util.R;
import com.dorrevik.util.Util;

public class ResetPasswordPage extends Dialog implements View.OnClickListener {

	final Context context;

	final CallbackListener listener;

	final Account account;

	/**
	 * Stacked into accountInfoView but given no text here.
	 */
	final TextView accountText, passwordText, phoneText;

	final LinearLayout accountInfoView;

	private final Uri resetUri;

	private final EditText newPasswordText;

	private final ProgressBar progress;

	/**
	 * Set on submit and cleared only by onResetFinished; while set, taps are ignored, so one reset
	 * request runs at a time.
	 */
	private boolean resetting;

	public ResetPasswordPage(Context context, Account account, CallbackListener listener, Uri resetUri) {
		super(context);
		this.context = context;
		this.account = account;
		this.listener = listener;
		this.resetUri = resetUri;
		newPasswordText = new EditText(context);
		newPasswordText.setHint(R.string.dcn_new_password);
		Button submit = new Button(context);
		submit.setText(R.string.dcn_submit);
		submit.setOnClickListener(this);
		progress = new ProgressBar(context);
		progress.setVisibility(View.GONE);
		// Order matters: field, button and progress become children 0, 1 and 2 of the content.
		setContentView(Util.column(context, newPasswordText, submit, progress));
		accountText = new TextView(context);
		passwordText = new TextView(context);
		phoneText = new TextView(context);
		accountInfoView = Util.column(context, accountText, passwordText, phoneText);
	}

	public void onClick(View view) {
		if (resetting) {
			return;
		}
		resetting = true;
		progress.setVisibility(View.VISIBLE);
		String newPassword = newPasswordText.getText().toString();
		// The reset URI carries no credentials, so they are appended here, e.g.
		// userName=cat&password=old&newPassword=new.
		Uri uri = resetUri.buildUpon().appendQueryParameter("userName", account.userName)
				.appendQueryParameter("password", account.password).appendQueryParameter("newPassword", newPassword).build();
		// Neither the flag nor the progress is reset here; that waits for onResetFinished and
		// dismissProgress.
		new DataRequest(uri, new ResetPasswordCallback(this, newPassword)).execute();
	}

	void showView(View view) {
		// Replaces the whole form, so the field and button are no longer shown.
		setContentView(view);
	}

	void showError(String message) {
		// Shows the message as the field's error popup.
		newPasswordText.setError(message);
	}

	void dismissProgress() {
		progress.setVisibility(View.GONE);
	}

	void onResetFinished() {
		resetting = false;
	}
}
