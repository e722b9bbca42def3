/*
 * Carries the state of one Wi-Fi network as three flags, four ints and three strings, with a
 * getter and setter for each field and no checks between them.
 */
package com.mimezo.app.bean;

import java.io.Serializable;

public class MyWifiInfor implements Serializable {
	/**
	 * A fixed serialVersionUID keeps earlier serialized instances readable as long as field
	 * changes stay compatible; without it the JVM derives an id from the class shape, and changing
	 * a field would break reading.
	 */
	private static final long serialVersionUID = 1L;

	private boolean isConnecting;
	private boolean isHave;
	private boolean isConnect;
	private int level;
	private int sudu;
	private int type;
	private int netid;
	private String name;
	private String xinhao;
	private  String anquan;

	public boolean isConnecting() {
		return isConnecting;
	}

	public void setConnecting(boolean isConnecting) {
		this.isConnecting = isConnecting;
	}

	public boolean isHave() {
		return isHave;
	}

	public void setHave(boolean isHave) {
		this.isHave = isHave;
	}

	public boolean isConnect() {
		return isConnect;
	}

	public void setConnect(boolean isConnect) {
		this.isConnect = isConnect;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getSudu() {
		return sudu;
	}

	public void setSudu(int sudu) {
		this.sudu = sudu;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getNetid() {
		return netid;
	}

	public void setNetid(int netid) {
		this.netid = netid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getXinhao() {
		return xinhao;
	}

	public void setXinhao(String xinhao) {
		this.xinhao = xinhao;
	}

	public String getAnquan() {
		return anquan;
	}

	public void setAnquan(String anquan) {
		this.anquan = anquan;
	}
}
