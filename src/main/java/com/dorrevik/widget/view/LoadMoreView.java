/*
 * Footer text view switching among a load-more prompt, a loading label and an error prompt, each
 * with its own click action.
 */
package com.dorrevik.widget.view;

import android.content.Context;
import android.widget.TextView;

import com.dorrevik.util.R;

public class LoadMoreView extends TextView {

	private OnClickListener loadMoreListener, retryListener;

	public LoadMoreView(Context context) {
		super(context);
	}

	public void setOnLoadMoreListener(OnClickListener listener) {
		loadMoreListener = listener;
		// Setting the listener also switches to the load-more state.
		showLoadMore();
	}

	public void setOnRetryListener(OnClickListener listener) {
		retryListener = listener;
	}

	public void showLoadMore() {
		show(R.string.dcn_load_more, loadMoreListener);
	}

	public void showLoading() {
		show(R.string.dcn_loading, null);
	}

	public void showError() {
		show(R.string.dcn_load_error, retryListener);
	}

	private void show(int text, OnClickListener listener) {
		setText(text);
		// A null listener, as while loading, makes taps do nothing.
		setOnClickListener(listener);
	}
}
