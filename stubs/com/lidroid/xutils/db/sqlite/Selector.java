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
		// Appends like and(); in xUtils, where() replaces any earlier condition.
		return and(columnName, op, value);
	}

	/** A null value (the app only compares with "=") matches NULL. */
	public Selector and(String columnName, String op, Object value) {
		if (where.length() > 0) {
			where.append(" AND ");
		}
		where.append(columnName);
		if (value == null) {
			where.append(" IS NULL");
		} else {
			where.append(' ').append(op).append(" ?");
			args.add(String.valueOf(value));
		}
		return this;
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
