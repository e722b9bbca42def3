package com.mimezo.app.util.user;

/**
 * 用户信息，登录后以 JSON 存在 wifi_manager_user_config 的 "user" 下
 */
public class UserBean {
	/**
	 * id is kept as a string. All int fields read 0 until set.
	 */
	private String id;
	private String telephone;
	private String name;
	/** 性别 */
	private int gender;
	/** 1 已验证手机 */
	private int is_verified;
	/** 1 普通用户，其它为会员 */
	private int vip;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public int getIs_verified() {
		return is_verified;
	}

	public void setIs_verified(int is_verified) {
		this.is_verified = is_verified;
	}

	public int getVip() {
		return vip;
	}

	public void setVip(int vip) {
		this.vip = vip;
	}
}
