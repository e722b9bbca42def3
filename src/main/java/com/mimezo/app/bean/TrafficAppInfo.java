package com.mimezo.app.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 每个应用每天的流量记录（month与Calendar.MONTH一样从0开始）
 */
@Table(name = "TrafficAppInfo")
public class TrafficAppInfo {
	@Id(column = "trafficinfo_id")
	private int id;
	/**
	 * Together with year, month and day, picks out one app's record for one day.
	 */
	@Column(column = "uID")
	private int uID;
	@Column(column = "year")
	private int year;
	/**
	 * Zero-based like Calendar.MONTH: March is stored as 2.
	 */
	@Column(column = "month")
	private int month;
	@Column(column = "day")
	private int day;
	/**
	 * Counters are longs, so values above Integer.MAX_VALUE fit.
	 */
	@Column(column = "upload")
	private long upload;
	@Column(column = "download")
	private long download;
	/**
	 * Set on its own. setTotal does not derive it from upload and download, so callers keep the
	 * three in step.
	 */
	@Column(column = "total")
	private long total;

	public int getuID() {
		return uID;
	}

	public void setuID(int uID) {
		this.uID = uID;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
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

	public long getTotal() {
		return total;
	}

	public void setTotal(long total) {
		this.total = total;
	}
}
