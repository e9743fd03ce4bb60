/*
 * Client for the platform's account server. A single instance builds every request URI from the
 * dcn_server address plus four identifying query parameters, shows the login and payment dialogs
 * whose confirm buttons start a DataRequest, and keeps the logged-in Account. Each reply passes
 * through Reply, which sends an error body to the flow's own error callback and a network failure
 * to listener.onError. After a login, resume() adds a floating button that opens
 * ResetPasswordPage; pause() and a successful logout hide it, and destroy() detaches it and drops
 * the instance.
 */
package com.dorrevik;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.dorrevik.account.Account;
import com.dorrevik.android.base.data.DataCallback;
import com.dorrevik.net.DataRequest;
import com.dorrevik.to.ResTO;
import com.dorrevik.ui.login.ResetPasswordPage;
import com.dorrevik.util.R;
import com.dorrevik.util.Util;

public class Dorrevik {

	/**
	 * Set by the first getInstance with arguments and cleared by destroy(); until then
	 * getInstance() returns null.
	 */
	private static Dorrevik instance;

	/**
	 * Every request builds on a copy of this, so the identifying parameters come before
	 * path-specific ones.
	 */
	private final Uri server;

	private int location;

	/**
	 * Set only by a successful login and cleared only by a successful logout; while it is null,
	 * resume() shows nothing.
	 */
	private Account account;

	/**
	 * Listener of the last successful login, passed on to the reset page.
	 */
	private CallbackListener loginListener;

	/**
	 * Created by the first resume() after login and reused afterwards; only its visibility changes
	 * until destroy().
	 */
	private Button floatView;

	private Dorrevik(Context context, String merchantId, String appId, String serverSeqNum, String appKey) {
		server = Uri.parse(context.getString(R.string.dcn_server)).buildUpon().appendQueryParameter("merchantId", merchantId)
				.appendQueryParameter("appId", appId).appendQueryParameter("serverSeqNum", serverSeqNum)
				.appendQueryParameter("appKey", appKey).build();
	}

	public static Dorrevik getInstance() {
		return instance;
	}

	/**
	 * Later calls return the existing instance and ignore their arguments, so the first ids stay
	 * in force until destroy().
	 */
	public static Dorrevik getInstance(Context context, String merchantId, String appId, String serverSeqNum, String appKey) {
		if (instance == null) {
			instance = new Dorrevik(context, merchantId, appId, serverSeqNum, appKey);
		}
		return instance;
	}

	/** Where the floating entry sits: 1 to 4, the corners in reading order. */
	public void setInitLocation(int location) {
		this.location = location;
	}

	/**
	 * Adds path as a segment and, given an account, its userName and password as query parameters;
	 * reset passes null because the page appends them itself.
	 */
	private Uri.Builder request(String path, Account account) {
		Uri.Builder builder = server.buildUpon().appendPath(path);
		if (account != null) {
			builder.appendQueryParameter("userName", account.userName).appendQueryParameter("password", account.password);
		}
		return builder;
	}

	public void openLoginDialog(Activity activity, final CallbackListener listener) {
		final EditText name = new EditText(activity);
		name.setHint(R.string.dcn_account);
		final EditText password = new EditText(activity);
		password.setHint(R.string.dcn_password);
		password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		new AlertDialog.Builder(activity).setView(Util.column(activity, name, password))
				.setPositiveButton(R.string.dcn_login, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						final Account login = new Account();
						login.userName = name.getText().toString();
						login.password = password.getText().toString();
						// The typed account replaces the stored one only when the server accepts
						// it, so a refused login keeps the previous session.
						new DataRequest(request("login", login).build(), new Reply(listener) {
							void onReply(ResTO resTO) {
								// Fields absent or JSON null in the reply become null here.
								login.userId = resTO.getString("mid");
								login.phone = resTO.getString("phone");
								account = login;
								loginListener = listener;
								Bundle values = new Bundle();
								values.putString("dj_mid", login.userId);
								values.putString("dj_token", resTO.getString("token"));
								listener.onLoginSuccess(values);
							}

							void onError(DorrevikError error) {
								listener.onLoginError(error);
							}
						}).execute();
					}
				}).show();
	}

	public void logout(Activity activity, final CallbackListener listener) {
		// With nobody logged in, the request carries no credentials.
		new DataRequest(request("logout", account).build(), new Reply(listener) {
			void onReply(ResTO resTO) {
				account = null;
				// Only hides the floating entry; it stays attached for the next login.
				pause();
				listener.onLogoutSuccess();
			}

			void onError(DorrevikError error) {
				listener.onLogoutError(error);
			}
		}).execute();
	}

	public void openPaymentDialog(Activity activity, final int money, final String productName, final String orderNo,
			final CallbackListener listener) {
		new AlertDialog.Builder(activity).setMessage(productName + ": " + money)
				.setPositiveButton(R.string.dcn_pay, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Money goes as a decimal string, e.g. 12 gives money=12; with no account
						// the order is sent without credentials.
						Uri uri = request("pay", account).appendQueryParameter("orderNo", orderNo)
								.appendQueryParameter("money", "" + money).appendQueryParameter("productName", productName).build();
						new DataRequest(uri, new Reply(listener) {
							void onReply(ResTO resTO) {
								listener.onPaymentSuccess(orderNo);
							}

							void onError(DorrevikError error) {
								listener.onPaymentError(error, orderNo);
							}
						}).execute();
					}
				}).show();
	}

	public void resume(final Activity activity) {
		if (account == null) {
			return;
		}
		if (floatView == null) {
			floatView = new Button(activity);
			floatView.setText(R.string.dcn_account);
			floatView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					new ResetPasswordPage(activity, account, loginListener, request("reset", null).build()).show();
				}
			});
			// Values above 2 pick the bottom row and even values the right side: 4 gives
			// BOTTOM|RIGHT, while the unset default 0 gives TOP|RIGHT.
			int gravity = (location > 2 ? Gravity.BOTTOM : Gravity.TOP) | (location % 2 == 0 ? Gravity.RIGHT : Gravity.LEFT);
			activity.addContentView(floatView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
		}
		floatView.setVisibility(View.VISIBLE);
	}

	public void pause() {
		if (floatView != null) {
			floatView.setVisibility(View.GONE);
		}
	}

	public void destroy() {
		// Detaches the entry from the activity it was added to, so a later session must create a
		// new one.
		if (floatView != null) {
			((ViewGroup) floatView.getParent()).removeView(floatView);
		}
		// The next getInstance with arguments builds a fresh client with no account.
		instance = null;
	}

	/**
	 * Base of each flow's reply handler; subclasses supply what success and a server error mean
	 * for that flow.
	 */
	private abstract class Reply implements DataCallback {

		private final CallbackListener listener;

		Reply(CallbackListener listener) {
			this.listener = listener;
		}

		public void onSuccess(Object response) {
			ResTO resTO = (ResTO) response;
			// A message or a positive code marks an error: errorCode 2 with "unpaid" becomes
			// DorrevikError(2, "unpaid"), while an empty body with code 0 succeeds.
			if (resTO.errorMessage != null || resTO.errorCode > 0) {
				onError(new DorrevikError(resTO.errorCode, resTO.errorMessage));
			} else {
				onReply(resTO);
			}
		}

		public void onFailure(Throwable error) {
			// Only the exception's message is kept, and it goes to the generic onError, not the
			// flow's own error callback.
			listener.onError(new Error(error.getMessage()));
		}

		abstract void onReply(ResTO resTO);

		abstract void onError(DorrevikError error);
	}
}
