/*
 * Holds a router's status: LAN and WAN MAC addresses, system time, running time, user count, and
 * software and hardware versions. Times are kept as strings, so nothing here parses them or does
 * arithmetic on them; only the user count is numeric, and it is 0 until set.
 */
package com.mimezo.app.bean;

public class RouterInfoBean {

	private String lanMacAddress;
	private String wanMacAddress;
	private String systemTime;
	private String runingTime;
	private int userCount;
	private String softwareVersion;
	private String hardWareVersion;

	public String getLanMacAddress() {
		return lanMacAddress;
	}

	public void setLanMacAddress(String lanMacAddress) {
		this.lanMacAddress = lanMacAddress;
	}

	public String getWanMacAddress() {
		return wanMacAddress;
	}

	public void setWanMacAddress(String wanMacAddress) {
		this.wanMacAddress = wanMacAddress;
	}

	public String getSystemTime() {
		return systemTime;
	}

	public void setSystemTime(String systemTime) {
		this.systemTime = systemTime;
	}

	public String getRuningTime() {
		return runingTime;
	}

	public void setRuningTime(String runingTime) {
		this.runingTime = runingTime;
	}

	public int getUserCount() {
		return userCount;
	}

	public void setUserCount(int userCount) {
		this.userCount = userCount;
	}

	public String getSoftwareVersion() {
		return softwareVersion;
	}

	public void setSoftwareVersion(String softwareVersion) {
		this.softwareVersion = softwareVersion;
	}

	public String getHardWareVersion() {
		return hardWareVersion;
	}

	public void setHardWareVersion(String hardWareVersion) {
		this.hardWareVersion = hardWareVersion;
	}

}
