/*
 * Holds a Wi-Fi network name and password, both starting as empty strings.
 */
package com.mimezo.app.util.root;

public class WifiInfo {
	public String Ssid; // wifi名称
	public String Password; // 密码
	public WifiInfo() {
		Ssid = "";
		Password = "";
	}
}
