/*
 * Wraps one reply's JSON object, reading the error fields up front and others on demand.
 */
package com.dorrevik.to;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResTO {

	public int errorCode;

	public String errorMessage;

	private final JSONObject json;

	public ResTO(JSONObject json) {
		this.json = json;
		// Absent or non-numeric errorCode gives 0, which Reply treats as no error.
		errorCode = json.optInt("errorCode");
		errorMessage = getString("errorMessage");
	}

	public String getString(String name) {
		// Absent or JSON null fields give null, never the text "null".
		return json.isNull(name) ? null : json.optString(name);
	}

	public List getItems() {
		List items = new ArrayList();
		JSONArray array = json.optJSONArray("items");
		// A missing items array yields an empty list.
		for (int i = 0; array != null && i < array.length(); i++) {
			items.add(new ResTO(array.optJSONObject(i)));
		}
		return items;
	}
}
