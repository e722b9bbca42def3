// Stand-in for xUtils 2.x, written for this project: a raw SQL statement for DbUtils.
package com.lidroid.xutils.db.sqlite;

public class SqlInfo {
	private String sql;

	public SqlInfo(String sql) {
		this.sql = sql;
	}

	public String getSql() {
		return sql;
	}
}
