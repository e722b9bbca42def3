package com.mimezo.app.bean;

/**
 * One device on the router or the LAN: IP, MAC, DHCP lease time, shown name and whether the user
 * trusts it. Two beans are equal when their MAC addresses are equal.
 */
public class WifiUserBean {
	private String ipAddress;
	private String macAddress;
	private String validTime;
	private String userName;
	private boolean isbelieve;

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	public String getValidTime() {
		return validTime;
	}

	public void setValidTime(String validTime) {
		this.validTime = validTime;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public boolean isbelieve() {
		return isbelieve;
	}

	public void setIsbelieve(boolean isbelieve) {
		this.isbelieve = isbelieve;
	}

	@Override
	public boolean equals(Object o) {
		// Only the MAC counts, so a device seen again with a new IP or name equals its old bean.
		if (!(o instanceof WifiUserBean)) {
			return false;
		}
		String other = ((WifiUserBean) o).macAddress;
		// Case is ignored, so "AA:BB:CC:DD:EE:FF" equals "aa:bb:cc:dd:ee:ff". Two null MACs are
		// equal.
		return macAddress == null ? other == null : macAddress.equalsIgnoreCase(other);
	}

	@Override
	public int hashCode() {
		// Lower-cased to match equalsIgnoreCase, so equal beans hash alike and sets, maps,
		// contains and remove treat them as one device.
		return macAddress == null ? 0 : macAddress.toLowerCase().hashCode();
	}
}
