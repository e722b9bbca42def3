package com.mimezo.app.util.user;

/**
 * 一条银豆明细：时间、增减、变动后的余额、来源系统
 */
public class ScoreLogbean {
	/**
	 * The time is kept as the string received and is not parsed here.
	 */
	private String created_at;
	/** 本次增减 */
	private int incr;
	/** 变动后的银豆 */
	private int score;
	/**
	 * os is the source system, kept as a string.
	 */
	private String os;

	public String getCreated_at() {
		return created_at;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	public int getIncr() {
		return incr;
	}

	public void setIncr(int incr) {
		this.incr = incr;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public String getOs() {
		return os;
	}

	public void setOs(String os) {
		this.os = os;
	}
}
