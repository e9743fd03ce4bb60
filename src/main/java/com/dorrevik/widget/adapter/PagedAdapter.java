/*
 * Base list adapter that loads data one page at a time and shows a LoadMoreView footer row until
 * the last page is reached. loadNextPage builds the next page URI through the subclass's
 * buildPageUri and sends a DataRequest. Its PageLoadCallback fills items and updates pageIndex,
 * endReached and loading. getView reuses item views by position and hands new ones to
 * createItemView.
 */
package com.dorrevik.widget.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dorrevik.CallbackListener;
import com.dorrevik.net.DataRequest;
import com.dorrevik.to.ResTO;
import com.dorrevik.util.Util;
import com.dorrevik.widget.view.LoadMoreView;

import java.util.ArrayList;
import java.util.List;

public abstract class PagedAdapter extends BaseAdapter {

	protected CallbackListener listener;

	protected List items;

	private List viewCache;

	protected LoadMoreView loadMoreView;

	protected Context context;

	int pageIndex;

	boolean endReached;

	boolean loading;

	public final boolean isEndReached() {
		return endReached;
	}

	public PagedAdapter(Context context, CallbackListener listener) {
		super();

		pageIndex = 0;
		endReached = false;
		loading = false;

		this.context = context;
		this.listener = listener;
		items = new ArrayList();
		viewCache = new ArrayList();
		loadMoreView = new LoadMoreView(
				context);
		loadMoreView
				.setOnLoadMoreListener(new LoadMoreListener(this));
		loadMoreView.setOnRetryListener(new RetryListener(this));
	}

	public final void loadNextPage() {

		// The loading flag, cleared by PageLoadCallback, keeps a second request from starting
		// while one is in flight.
		if (loading) {
			return;
		}

		if (!Util.checkNet(context)) {
			loadMoreView.showError();
			return;
		}

		loading = true;

		loadMoreView.showLoading();

		// pageIndex counts pages already loaded, so the first call requests page 1.
		Uri uri = buildPageUri(pageIndex + 1);

		new DataRequest(uri, new PageLoadCallback(this)).execute();

	}

	public int getCount() {
		// The extra row is the footer, which disappears once endReached is set.
		return endReached ? items.size()
				: items.size() + 1;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		View view;

		if (!endReached && position == getCount() - 1) {

			view = loadMoreView;

		} else {

			// Cached views are indexed by position, so each position is built once and convertView
			// is not used.
			if (viewCache.size() > position) {
				view = (View) viewCache.get(position);
			} else {
				view = createItemView((ResTO) items.get(position));
				viewCache.add(view);
			}

		}

		return view;
	}

	protected void onLoadError(int errorCode, String errorMessage) {

	}

	static int pageSize() {
		return 10;
	}

	public abstract Uri buildPageUri(int page);

	public abstract View createItemView(ResTO item);

	private ResTO getItemAt(int position) {
		if (items == null || items.size() <= position) {
			return null;
		}
		return (ResTO) items.get(position);
	}

}
