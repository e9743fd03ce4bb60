/*
 * Fetches a URI once in the background, parses the whole body as one JSON object into a ResTO, and
 * delivers the result to the callback on the main thread.
 */
package com.dorrevik.net;

import android.net.Uri;
import android.os.AsyncTask;

import com.dorrevik.android.base.data.DataCallback;
import com.dorrevik.to.ResTO;

import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;

public class DataRequest extends AsyncTask<Void, Void, Object> {

	private final Uri uri;

	private final DataCallback callback;

	public DataRequest(Uri uri, DataCallback callback) {
		this.uri = uri;
		this.callback = callback;
	}

	protected Object doInBackground(Void... params) {
		try {
			// The \A delimiter makes next() read the entire stream as one token; an empty body
			// throws, which is caught like any other failure.
			Scanner scanner = new Scanner(new URL(uri.toString()).openStream(), "UTF-8").useDelimiter("\\A");
			try {
				return new ResTO(new JSONObject(scanner.next()));
			} finally {
				scanner.close();
			}
		} catch (Exception e) {
			// Returning the exception lets onPostExecute tell failure from success by type.
			return e;
		}
	}

	protected void onPostExecute(Object result) {
		if (result instanceof ResTO) {
			callback.onSuccess(result);
		} else {
			callback.onFailure((Throwable) result);
		}
	}
}
