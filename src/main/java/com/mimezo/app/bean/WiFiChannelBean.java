/*
 * Plain holder for one entry made of a name, an int xindao, a color string and a float level, each
 * read and written through its own getter and setter.
 */
package com.mimezo.app.bean;

public class WiFiChannelBean {
	String name;
	int xindao;
	String color;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	public int getXindao() {
		return xindao;
	}
	public void setXindao(int xindao) {
		this.xindao = xindao;
	}

	public String getColor() {
		return color;
	}
	public void setColor(String color) {
		this.color = color;
	}
	public float getLevel() {
		return level;
	}
	public void setLevel(float level) {
		this.level = level;
	}
	/**
	 * Declared after its accessors, which makes no difference to how they work.
	 */
	float level;
}
