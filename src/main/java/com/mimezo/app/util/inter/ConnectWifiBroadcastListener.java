/*
 * Listener for Wi-Fi events: connect result, failure text, name with BSSID, opening and closing
 * states, and a BSSID check.
 */
package com.mimezo.app.util.inter;

public interface ConnectWifiBroadcastListener {
	
	public void WiFiConnect(boolean isSuccess);
	
	
	public void WiFiFailed(String failString);
	
	
	public void updataName(String name,String bssid);
	
	public void openWiFiListener();
	
	public void closeWiFiListener();
	
	public void isOpening();
	
	public void isClosing();
	
	public void checkWiFi(String bssid);

}
