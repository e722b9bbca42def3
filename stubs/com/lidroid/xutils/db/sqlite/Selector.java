// Stand-in for xUtils 2.x, written for this project: a query on one entity class for DbUtils,
// with its where clause; values are kept apart as bind arguments.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class Selector {
	private Class<?> entityType;
	private StringBuilder where = new StringBuilder();
	private List<String> args = new ArrayList<String>();

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	public Selector where(String columnName, String op, Object value) {
		where.setLength(0);
		args.clear();
		append(columnName, op, value);
		return this;
	}

	public Selector and(String columnName, String op, Object value) {
		if (where.length() > 0) {
			where.append(" AND ");
		}
		append(columnName, op, value);
		return this;
	}

	private void append(String columnName, String op, Object value) {
		where.append(columnName);
		if (value == null) {
			where.append("=".equals(op) ? " IS NULL" : " IS NOT NULL");
			return;
		}
		where.append(' ').append(op).append(" ?");
		if (value instanceof Boolean) {
			args.add((Boolean) value ? "1" : "0");
		} else {
			args.add(String.valueOf(value));
		}
	}

	public Class<?> getEntityType() {
		return entityType;
	}

	/** The where clause without "WHERE", or null when there is none. */
	public String getWhereClause() {
		return where.length() == 0 ? null : where.toString();
	}

	public String[] getWhereArgs() {
		return args.toArray(new String[args.size()]);
	}
}
