package com.mimezo.app.util.user;

import java.util.List;

/**
 * 卡券详情
 */
public class CardDetailbean {
	/**
	 * provider and beans are 0 until set.
	 */
	private int provider; // 供应商ID
	private String title;
	/**
	 * The underscored names carry into the accessors, for example getSub_title. Rename field and
	 * accessor together.
	 */
	private String sub_title;
	private int beans; // 兑换所需银豆
	private String explain_name; // 说明
	private String content_url; // 详情页面
	private String help_url;
	private String question_url;
	/**
	 * Holds one entry per operating step and stays null until set.
	 */
	private List<String> operate_name; // 操作说明

	public int getProvider() {
		return provider;
	}

	public void setProvider(int provider) {
		this.provider = provider;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSub_title() {
		return sub_title;
	}

	public void setSub_title(String sub_title) {
		this.sub_title = sub_title;
	}

	public int getBeans() {
		return beans;
	}

	public void setBeans(int beans) {
		this.beans = beans;
	}

	public String getExplain_name() {
		return explain_name;
	}

	public void setExplain_name(String explain_name) {
		this.explain_name = explain_name;
	}

	public String getContent_url() {
		return content_url;
	}

	public void setContent_url(String content_url) {
		this.content_url = content_url;
	}

	public String getHelp_url() {
		return help_url;
	}

	public void setHelp_url(String help_url) {
		this.help_url = help_url;
	}

	public String getQuestion_url() {
		return question_url;
	}

	public void setQuestion_url(String question_url) {
		this.question_url = question_url;
	}

	public List<String> getOperate_name() {
		return operate_name;
	}

	public void setOperate_name(List<String> operate_name) {
		this.operate_name = operate_name;
	}
}
