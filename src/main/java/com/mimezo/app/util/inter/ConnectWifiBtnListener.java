/*
 * Button callbacks: onClickYESBtn takes ssid, password, suggest and possion; onClickRemove takes
 * ssid and possion.
 */
package com.mimezo.app.util.inter;

public interface ConnectWifiBtnListener {
	
	public void onClickYESBtn(String ssid,String password,int suggest,int possion);
	
	public void onClickRemove(String ssid,int possion);
	
}
