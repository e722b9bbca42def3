/*
 * Groups router data in one object: all users, active users, MAC filter entries, and the safety
 * and password settings. Each field is set and returned by reference with no copying, and stays
 * null until its setter is called.
 */
package com.mimezo.app.bean;

import java.util.List;

public class NetCoreBean {

	private List<WifiUserBean> allUser;
	private List<WifiUserBean> allActiveUser;
	private List<MacAddressFilterBean> allMacFilterUser;
	private RouterSafeAndPasswordBean safeBean;

	public List<WifiUserBean> getAllUser() {
		return allUser;
	}

	public void setAllUser(List<WifiUserBean> allUser) {
		this.allUser = allUser;
	}

	public List<WifiUserBean> getAllActiveUser() {
		return allActiveUser;
	}

	public void setAllActiveUser(List<WifiUserBean> allActiveUser) {
		this.allActiveUser = allActiveUser;
	}

	public List<MacAddressFilterBean> getAllMacFilterUser() {
		return allMacFilterUser;
	}

	public void setAllMacFilterUser(List<MacAddressFilterBean> allMacFilterUser) {
		this.allMacFilterUser = allMacFilterUser;
	}

	public RouterSafeAndPasswordBean getSafeBean() {
		return safeBean;
	}

	public void setSafeBean(RouterSafeAndPasswordBean safeBean) {
		this.safeBean = safeBean;
	}

}
