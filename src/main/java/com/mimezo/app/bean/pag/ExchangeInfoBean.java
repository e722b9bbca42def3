/*
 * Groups six values that are passed around together: a debris ID, the recName, recAddress,
 * recTelephone and recNum strings, and an int type.
 */
package com.mimezo.app.bean.pag;

public class ExchangeInfoBean {
	private String debrisID;
	private String recName;
	private String recAddress;
	private String recTelephone;
	private String recNum;
	/**
	 * Starts at 0 while the string fields start as null, so an unset type cannot be told apart
	 * from one explicitly set to 0.
	 */
	private int type;
	public String getDebrisID() {
		return debrisID;
	}
	public void setDebrisID(String debrisID) {
		this.debrisID = debrisID;
	}
	public String getRecName() {
		return recName;
	}
	public void setRecName(String recName) {
		this.recName = recName;
	}
	public String getRecAddress() {
		return recAddress;
	}
	public void setRecAddress(String recAddress) {
		this.recAddress = recAddress;
	}
	public String getRecTelephone() {
		return recTelephone;
	}
	public void setRecTelephone(String recTelephone) {
		this.recTelephone = recTelephone;
	}
	public String getRecNum() {
		return recNum;
	}
	public void setRecNum(String recNum) {
		this.recNum = recNum;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
}
