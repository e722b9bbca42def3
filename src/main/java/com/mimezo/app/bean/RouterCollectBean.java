/*
 * Maps one row of the RouterCollectBean table through xUtils database annotations, keyed by id and
 * tied to a router MAC address. Each int column is named after one kind of router data; the code
 * sets and reads these values but places no range on them.
 */
package com.mimezo.app.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "RouterCollectBean")
public class RouterCollectBean {
	/**
	 * The id field maps to the column RouterCollectBean_id, not id, so queries written by column
	 * name must use that name.
	 */
	@Id(column = "RouterCollectBean_id")
	private int id;
	/**
	 * Each column name is given in its annotation, so renaming a field without changing the
	 * annotation keeps the same stored column.
	 */
	@Column(column = "macAddress")
	private String macAddress;
	@Column(column = "hasSendRouterActiveInfo")
	private int hasSendRouterActiveInfo;
	@Column(column = "hasSendRouterDhcpInfo")
	private int hasSendRouterDhcpInfo;
	@Column(column = "hasSendRouterBlackUserInfo")
	private int hasSendRouterBlackUserInfo;
	@Column(column = "hasSendHtml")
	private int hasSendHtml;
	@Column(column = "hasSendRouterInfo")
	private int hasSendRouterInfo;
	@Column(column = "other")
	private int other;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	public int getHasSendRouterActiveInfo() {
		return hasSendRouterActiveInfo;
	}

	public void setHasSendRouterActiveInfo(int hasSendRouterActiveInfo) {
		this.hasSendRouterActiveInfo = hasSendRouterActiveInfo;
	}

	public int getHasSendRouterDhcpInfo() {
		return hasSendRouterDhcpInfo;
	}

	public void setHasSendRouterDhcpInfo(int hasSendRouterDhcpInfo) {
		this.hasSendRouterDhcpInfo = hasSendRouterDhcpInfo;
	}

	public int getHasSendRouterBlackUserInfo() {
		return hasSendRouterBlackUserInfo;
	}

	public void setHasSendRouterBlackUserInfo(int hasSendRouterBlackUserInfo) {
		this.hasSendRouterBlackUserInfo = hasSendRouterBlackUserInfo;
	}

	public int getHasSendHtml() {
		return hasSendHtml;
	}

	public void setHasSendHtml(int hasSendHtml) {
		this.hasSendHtml = hasSendHtml;
	}

	public int getHasSendRouterInfo() {
		return hasSendRouterInfo;
	}

	public void setHasSendRouterInfo(int hasSendRouterInfo) {
		this.hasSendRouterInfo = hasSendRouterInfo;
	}

	public int getOther() {
		return other;
	}

	public void setOther(int other) {
		this.other = other;
	}
}
