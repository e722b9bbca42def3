package com.mimezo.app.activity.tool;

/**
 * A 2.4 GHz channel ("1".."12") and its overlap score, used to rank channels.
 */
public class ChannelBean {
	private String name;
	private int value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}
}
