package com.mimezo.app.bean;

/**
 * 密码箱文件夹（type表的一行）
 */
public class TypeBean {
	private String _id;
	private String name;

	public TypeBean(String _id, String name) {
		this._id = _id;
		this.name = name;
	}

	/**
	 * For a folder not yet stored. _id stays null.
	 */
	public TypeBean(String name) {
		this.name = name;
	}

	public String get_id() {
		return _id;
	}

	public String getName() {
		return name;
	}
}
