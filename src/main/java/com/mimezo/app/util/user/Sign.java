package com.mimezo.app.util.user;

/**
 * 签到配置：第几天签到得多少银豆
 */
public class Sign {
	/**
	 * day and score are 0 until set.
	 */
	private int day;
	private int score;

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}
}
