/*
 * A user's card, stored as a row of the UserCardBean table through xUtils database annotations and
 * Serializable for passing between components. Every field except id maps to a column of the same
 * name. It carries the card number and password, ids, provider, a text expiry and a numeric
 * expiry, and the owner's phone number, with no logic beyond getters and setters.
 */
package com.mimezo.app.util.user;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

import java.io.Serializable;

/**
 * 用户卡券
 * 
 */
@Table(name = "UserCardBean")
public class UserCardBean implements Serializable {
	@Transient
	private static final long serialVersionUID = -5277694764747772017L;
	/**
	 * Primary key; unlike the other fields, its column name (UserCardBean_id) differs from the
	 * field name.
	 */
	@Id(column = "UserCardBean_id")
	private int id;
	@Column(column = "card_number")
	private String card_number; // 卡号
	@Column(column = "card_password")
	private String card_password; // 卡密
	@Column(column = "card_id")
	private String card_id;// 卡券id
	@Column(column = "card_type_id")
	private String card_type_id; // 卡券类型id
	@Column(column = "provider")
	private int provider; // 供应商
	/**
	 * The expiry is held twice: as text here and as a long in expire_timestamp. The setters do not
	 * keep the two in step.
	 */
	@Column(column = "expire_time")
	private String expire_time;
	@Column(column = "card_desc")
	private String card_desc;
	/**
	 * exchange_time is plain text, so the table cannot sort it by time unless the stored format
	 * sorts as text.
	 */
	@Column(column = "exchange_time")
	private String exchange_time;
	@Column(column = "title")
	private String title;
	@Column(column = "expire_timestamp")
	private long expire_timestamp;
	@Column(column = "user_phone")
	private String user_phone; // 用户手机号码

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCard_number() {
		return card_number;
	}

	public void setCard_number(String card_number) {
		this.card_number = card_number;
	}

	public String getCard_password() {
		return card_password;
	}

	public void setCard_password(String card_password) {
		this.card_password = card_password;
	}

	public String getCard_id() {
		return card_id;
	}

	public void setCard_id(String card_id) {
		this.card_id = card_id;
	}

	public String getCard_type_id() {
		return card_type_id;
	}

	public void setCard_type_id(String card_type_id) {
		this.card_type_id = card_type_id;
	}

	public int getProvider() {
		return provider;
	}

	public void setProvider(int provider) {
		this.provider = provider;
	}

	public String getExpire_time() {
		return expire_time;
	}

	public void setExpire_time(String expire_time) {
		this.expire_time = expire_time;
	}

	public String getCard_desc() {
		return card_desc;
	}

	public void setCard_desc(String card_desc) {
		this.card_desc = card_desc;
	}

	public String getExchange_time() {
		return exchange_time;
	}

	public void setExchange_time(String exchange_time) {
		this.exchange_time = exchange_time;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public long getExpire_timestamp() {
		return expire_timestamp;
	}

	public void setExpire_timestamp(long expire_timestamp) {
		this.expire_timestamp = expire_timestamp;
	}

	public String getUser_phone() {
		return user_phone;
	}

	public void setUser_phone(String user_phone) {
		this.user_phone = user_phone;
	}
}
