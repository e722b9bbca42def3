package com.mimezo.app.bean;

/**
 * 版本更新信息（3/upgrade/app 返回的 data 项）
 */
public class UpData {
	/**
	 * Numeric version code, kept apart from the display string in version.
	 */
	private int version_code;
	private String version;
	private String desc;
	private String url;
	/** 是否强制更新 */
	private boolean force;

	public int getVersion_code() {
		return version_code;
	}

	public void setVersion_code(int version_code) {
		this.version_code = version_code;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isForce() {
		return force;
	}

	public void setForce(boolean force) {
		this.force = force;
	}
}
