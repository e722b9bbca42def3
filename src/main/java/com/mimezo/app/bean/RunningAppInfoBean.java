package com.mimezo.app.bean;

/**
 * A running app that can be cleaned: its label and package name.
 */
public class RunningAppInfoBean {
	private String name;
	/**
	 * The package name identifies the app. name is only the shown label.
	 */
	private String packageName;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
}
