package com.mimezo.app.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 应用流量的初始值，后续流量按与它的差值计算
 */
@Table(name = "TrafficAppInfoInit")
public class TrafficAppInfoInit {
	@Id(column = "trafficinit_id")
	private int id;
	@Column(column = "uID")
	private int uID;
	/**
	 * Baseline reading for uID. Later usage is a new reading minus this one: 5000 now and 3000
	 * here gives 2000.
	 */
	@Column(column = "upload")
	private long upload;
	@Column(column = "download")
	private long download;

	public int getuID() {
		return uID;
	}

	public void setuID(int uID) {
		this.uID = uID;
	}

	public long getUpload() {
		return upload;
	}

	public void setUpload(long upload) {
		this.upload = upload;
	}

	public long getDownload() {
		return download;
	}

	public void setDownload(long download) {
		this.download = download;
	}
}
