/*
 * Argument-free callbacks for a button click and a remove click.
 */
package com.mimezo.app.util.inter;

public interface ConnectWifiListener {
	
	public void onClickBtn();
	
	public void onRemoveBtn();

}
