// Stand-in for xUtils 2.x, written for this project: a raw SQL statement for DbUtils, with its bind
// arguments.
package com.lidroid.xutils.db.sqlite;

public class SqlInfo {
	private String sql;
	private Object[] bindArgs;

	public SqlInfo(String sql, Object... bindArgs) {
		this.sql = sql;
		this.bindArgs = bindArgs;
	}

	public String getSql() {
		return sql;
	}

	/** The bind arguments as text, or null when there are none. */
	public String[] getBindArgsAsStrArray() {
		if (bindArgs == null || bindArgs.length == 0) {
			return null;
		}
		String[] args = new String[bindArgs.length];
		for (int i = 0; i < bindArgs.length; i++) {
			args[i] = bindArgs[i] == null ? null : bindArgs[i].toString();
		}
		return args;
	}
}
