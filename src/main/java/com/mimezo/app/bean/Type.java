/*
 * Holds the database file name and the table and column names shared by the code that creates and
 * queries the detail and believe tables.
 */
package com.mimezo.app.bean;

public class Type {
	/*
	 * 数据库
	 */
	public static final String DATABASE = "database_type.db";

	/*
	 * 详情表
	 */
	// 表名
	public static final String DETAIL_DETAIL = "detail";
	/** ID */
	public static final String DETAIL_ID = "detail_id";
	/** 更换网络的id */
	public static final String DETAIL_OLD_ID = "old_id";
	/** 用户名 */
	public static final String DETAIL_USER_NAME = "detail_user_name";
	/** 密码 */
	public static final String DETAIL_POSSWORD = "detail_possword";
	/** 网络名称 */
	public static final String DETAIL_NAME = "detail_name";

	/*
	 * 关注表
	 */
	// 表名
	public static final String BELIEVE_BELIEVE = "believe";
	/** ID */
	public static final String BELIEVE_ID = "believe_id";

	/** macAddress*/
	public static final String BELIEVE_MAC = "believe_mac";


	/**
	 * The name _id matches the column that Android cursor adapters require, so a table keyed on it
	 * can back a CursorAdapter.
	 */
	public static final String TYPE_ID = "_id";
	public static final String TYPE_NAME = "name";
	public static final String TYPE_TYPE = "type";

	public static final String state = "state";

}
