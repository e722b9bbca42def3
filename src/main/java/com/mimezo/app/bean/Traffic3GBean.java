package com.mimezo.app.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 每天的3G流量记录（month与Calendar.MONTH一样从0开始）
 */
@Table(name = "Traffic3GBean")
public class Traffic3GBean {
	@Id(column = "traffic3G_id")
	private int id;
	@Column(column = "year")
	private int year;
	/**
	 * Zero-based, so a day in March is stored as month 2 and December as 11.
	 */
	@Column(column = "month")
	private int month;
	@Column(column = "day")
	private int day;
	/**
	 * A long, so a daily total above Integer.MAX_VALUE still fits.
	 */
	@Column(column = "traffic3g")
	private long traffic3g;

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

	public long getTraffic3g() {
		return traffic3g;
	}

	public void setTraffic3g(long traffic3g) {
		this.traffic3g = traffic3g;
	}
}
