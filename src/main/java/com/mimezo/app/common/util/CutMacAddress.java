/*
 * Shortens a string to its first two space-separated tokens; shorter input comes back unchanged
 * and untrimmed.
 */
package com.mimezo.app.common.util;

public class CutMacAddress {
	public static String  cut(String macAddress){
		if(macAddress.trim().split(" ").length>=2){
			macAddress = macAddress.trim().split(" ")[0]+" "+macAddress.trim().split(" ")[1];
		}
		return macAddress;
		
	}

}
