package com.mimezo.app.util.user;

import java.util.List;

/**
 * 签到状态：已连续签到天数、今天能否签到（1 能）、每天的奖励
 */
public class ReturnData {
	private int times;
	/**
	 * issign is 1 when today can still be signed. It is 0 until set.
	 */
	private int issign;
	/**
	 * Holds one Sign per day and stays null until set.
	 */
	private List<Sign> sign_config;

	public int getTimes() {
		return times;
	}

	public void setTimes(int times) {
		this.times = times;
	}

	public int getIssign() {
		return issign;
	}

	public void setIssign(int issign) {
		this.issign = issign;
	}

	public List<Sign> getSign_config() {
		return sign_config;
	}

	public void setSign_config(List<Sign> sign_config) {
		this.sign_config = sign_config;
	}
}
