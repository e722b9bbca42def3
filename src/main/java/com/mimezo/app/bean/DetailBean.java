package com.mimezo.app.bean;

/**
 * 密码条目（detail表的一行），old_id 为所属文件夹的 _id
 */
public class DetailBean {
	/**
	 * Null when the bean was built with the four-argument constructor.
	 */
	private String id;
	private String old_id;
	private String name;
	private String userName;
	private String possword;

	public DetailBean(String id, String old_id, String name, String userName, String possword) {
		this.id = id;
		this.old_id = old_id;
		this.name = name;
		this.userName = userName;
		this.possword = possword;
	}

	/**
	 * For an entry not yet stored. id stays null; rows read back use the five-argument form.
	 */
	public DetailBean(String old_id, String name, String userName, String possword) {
		this.old_id = old_id;
		this.name = name;
		this.userName = userName;
		this.possword = possword;
	}

	public String getId() {
		return id;
	}

	public String getOld_id() {
		return old_id;
	}

	public String getName() {
		return name;
	}

	public String getUserName() {
		return userName;
	}

	public String getPossword() {
		return possword;
	}
}
