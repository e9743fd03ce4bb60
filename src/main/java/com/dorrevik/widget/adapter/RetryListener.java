/*
 * A retry runs the same loadNextPage as a load-more tap.
 */
package com.dorrevik.widget.adapter;

final class RetryListener extends LoadMoreListener {

	RetryListener(PagedAdapter adapter) {
		super(adapter);
	}
}
