/*
 * Serializable description of an exchangeable card: its type, provider, titles, images, bean
 * price, discount display, status tag and the names of its action buttons. It is a plain bean of
 * private fields with matching getters and setters. Nothing is checked or derived, so each field
 * holds exactly what a caller or a parser set.
 */
package com.mimezo.app.util.user;

import java.io.Serializable;
import java.util.List;

public class ExchangeCardBean implements Serializable {
	/**
	 * The fixed serialVersionUID lets serialized instances be read back after changes, as long as
	 * the fields stay compatible.
	 */
	private static final long serialVersionUID = -4250331262495969447L;
	/** 卡券类型 */
	private String card_type;
	private int provider; // 供应商ID
	private String title; // 卡券标题
	private String sub_title; // 卡券副标题
	private String img; // 卡券图片
	private String img_url;// 详情页面数据显示图片
	/**
	 * beans is an int, while the original price in original_score is text, so comparing the two
	 * needs a parse first.
	 */
	private int beans;// 卡券消费的黑米豆
	private boolean showpic;
	private boolean is_empty;// 是否清空当前数据源吗？
	private boolean discount;// 是否有折扣
	private String small_title;// 折扣的小标题
	/**
	 * original_score is kept as a String, not a number.
	 */
	private String original_score;// 原价
	private String tag;// 预约、完成状态标记

	/** 按钮名称列表 */
	private List<String> operate_name;

	public String getCard_type() {
		return card_type;
	}

	public void setCard_type(String card_type) {
		this.card_type = card_type;
	}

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

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public int getBeans() {
		return beans;
	}

	public void setBeans(int beans) {
		this.beans = beans;
	}

	public boolean isShowpic() {
		return showpic;
	}

	public void setShowpic(boolean showpic) {
		this.showpic = showpic;
	}

	public boolean isDiscount() {
		return discount;
	}

	public void setDiscount(boolean discount) {
		this.discount = discount;
	}

	public String getSmall_title() {
		return small_title;
	}

	public void setSmall_title(String small_title) {
		this.small_title = small_title;
	}

	public String getOriginal_score() {
		return original_score;
	}

	public void setOriginal_score(String original_score) {
		this.original_score = original_score;
	}

	public List<String> getOperate_name() {
		return operate_name;
	}

	public void setOperate_name(List<String> operate_name) {
		this.operate_name = operate_name;
	}

	public boolean isIs_empty() {
		return is_empty;
	}

	public void setIs_empty(boolean is_empty) {
		this.is_empty = is_empty;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

}
