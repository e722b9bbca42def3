package com.mimezo.app.bean;

/**
 * One entry of the router's MAC filter (black list).
 */
public class MacAddressFilterBean {
	private String macAddress;

	public String getMacAddress() {
		return macAddress;
	}

	/**
	 * Stored exactly as given, with no case or format change.
	 */
	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}
}
