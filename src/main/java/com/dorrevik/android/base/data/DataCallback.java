/*
 * Receives a DataRequest's outcome on the main thread: a parsed ResTO or the failure.
 */
package com.dorrevik.android.base.data;

public interface DataCallback {

	void onSuccess(Object response);

	void onFailure(Throwable error);
}
