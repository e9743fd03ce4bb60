/*
 * Applies the result of one page request to a PagedAdapter. Failures show the error row in the
 * footer and notify the listener or onLoadError; success appends the items, advances pageIndex and
 * either marks the end or re-shows the load-more footer. Each path clears adapter.loading so that
 * loadNextPage can run again.
 */
package com.dorrevik.widget.adapter;

import com.dorrevik.android.base.data.DataCallback;
import com.dorrevik.to.ResTO;

final class PageLoadCallback implements DataCallback {

	final PagedAdapter adapter;

	PageLoadCallback(PagedAdapter adapter) {
		this.adapter = adapter;
	}

	public void onSuccess(Object response) {
		handleResult((ResTO) response);
	}

	public void onFailure(Throwable error) {
		adapter.loadMoreView.showError();
		if (adapter.listener != null) {
			adapter.listener
					.onError(new Error(error != null ? error
							.getMessage() : ""));
		}
		adapter.loading = false;
	}

	private void handleResult(ResTO resTO) {
		if (resTO.errorMessage != null || resTO.errorCode > 0) {
			adapter.loadMoreView.showError();
			adapter.onLoadError(resTO.errorCode,
					resTO.errorMessage);
			adapter.loading = false;
		} else {
			adapter.items
					.addAll(resTO.getItems());
			adapter.pageIndex++;
			// only a full page of 10 items means more may follow
			if (resTO.getItems().size() != PagedAdapter.pageSize()) {
				adapter.endReached = true;
			} else {
				adapter.loadMoreView.showLoadMore();
			}
			adapter.notifyDataSetChanged();
			adapter.loading = false;
		}
	}

}
