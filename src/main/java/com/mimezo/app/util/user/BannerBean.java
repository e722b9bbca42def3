package com.mimezo.app.util.user;

/**
 * One ad of the ad list answers (3/ad/ad): id, name, content text, picture URL and the jump URL
 * handed to JumpUtils.
 */
public class BannerBean {
	/**
	 * All fields are strings and stay null until set, including url, which is handed to JumpUtils.
	 */
	private String id;
	private String name;
	private String content;
	private String pic;
	private String url;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
