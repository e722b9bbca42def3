/*
 * Holds one Wi-Fi network as a ScanResult together with a WifiConfiguration and a boolean flag;
 * all three are plain fields set and read through accessors with no checks.
 */
package com.mimezo.app.bean;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;

import java.io.Serializable;

public class WiFiBean implements Serializable{

		private static final long serialVersionUID = 1L;
		private ScanResult wifi;
		private WifiConfiguration config;
		/**
		 * Stays false until setIsbox is called.
		 */
		private boolean isbox;
		
		public boolean isIsbox() {
			return isbox;
		}
		public void setIsbox(boolean isbox) {
			this.isbox = isbox;
		}
		public ScanResult getWifi() {
			return wifi;
		}
		public void setWifi(ScanResult wifi) {
			this.wifi = wifi;
		}
		public WifiConfiguration getConfig() {
			return config;
		}
		public void setConfig(WifiConfiguration config) {
			this.config = config;
		}	
}
