package com.mimezo.app.util.user;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 赚银豆列表的一条（广告），同时缓存在本地数据库
 */
@Table(name = "EarnBean")
public class EarnBean {
	/**
	 * Local database key.
	 */
	@Id(column = "EarnBean_id")
	private int id;
	/**
	 * These column names are the cached table's schema. Renaming one stops it matching rows
	 * already stored.
	 */
	@Column(column = "name")
	private String name;
	@Column(column = "content")
	private String content;
	@Column(column = "pic")
	private String pic;
	/** 跳转地址，交给 JumpUtils */
	@Column(column = "url")
	private String url;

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
