/*
 * Click handler that asks its adapter for the next page.
 */
package com.dorrevik.widget.adapter;

import android.view.View;

class LoadMoreListener implements View.OnClickListener {

	final PagedAdapter adapter;

	LoadMoreListener(PagedAdapter adapter) {
		this.adapter = adapter;
	}

	public void onClick(View view) {
		adapter.loadNextPage();
	}
}
