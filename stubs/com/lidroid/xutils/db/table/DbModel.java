// Stand-in for xUtils 2.x, written for this project: one row of a raw DbUtils query, by column name.
package com.lidroid.xutils.db.table;

import java.util.HashMap;

public class DbModel {
	private HashMap<String, String> data = new HashMap<String, String>();

	public void add(String column, String value) {
		data.put(column, value);
	}

	/** A NULL value (e.g. sum() over no rows) reads as 0. */
	public int getInt(String column) {
		String value = data.get(column);
		return value == null ? 0 : Integer.parseInt(value);
	}

	public long getLong(String column) {
		String value = data.get(column);
		return value == null ? 0 : Long.parseLong(value);
	}
}
