// Stand-in for xUtils 2.x, written for this project: checked error thrown by DbUtils.
package com.lidroid.xutils.exception;

/**
 * Only a cause constructor here; xUtils also accepts a message.
 */
public class DbException extends Exception {
	private static final long serialVersionUID = 1L;

	public DbException(Throwable cause) {
		super(cause);
	}
}
