package com.mimezo.app.bean.pag;

import java.io.Serializable;

/**
 * One exchange record, passed to the detail screens as the "bean" extra. receive_type 1
 * recharge, 2 goods by post, 3 shopping card; status 1 means done. The text fields a screen
 * tests with isEmpty start empty, so a record without them shows no row instead of throwing.
 */
public class ExchangeRecordBean implements Serializable {
	/**
	 * Serializable so the record can travel as the "bean" intent extra. Every field must stay a
	 * serializable type.
	 */
	private static final long serialVersionUID = 1L;
	private String prize;
	private String pic;
	private String created_at;
	/**
	 * receive_type and status default to 0 when not set. 0 is none of the listed types and does
	 * not mean done.
	 */
	private int receive_type;
	private int status;
	private String rec_num;
	private String rec_name;
	private String rec_telephone;
	private String rec_addr;
	/**
	 * These four start as "" and their setters turn null into "", so their getters never return
	 * null. The other String fields may be null.
	 */
	private String comment = "";
	private String coupon_code = "";
	private String coupon_code_pwd = "";
	private String coupon_expire = "";

	public String getPrize() {
		return prize;
	}

	public void setPrize(String prize) {
		this.prize = prize;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getCreated_at() {
		return created_at;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	public int getReceive_type() {
		return receive_type;
	}

	public void setReceive_type(int receive_type) {
		this.receive_type = receive_type;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getRec_num() {
		return rec_num;
	}

	public void setRec_num(String rec_num) {
		this.rec_num = rec_num;
	}

	public String getRec_name() {
		return rec_name;
	}

	public void setRec_name(String rec_name) {
		this.rec_name = rec_name;
	}

	public String getRec_telephone() {
		return rec_telephone;
	}

	public void setRec_telephone(String rec_telephone) {
		this.rec_telephone = rec_telephone;
	}

	public String getRec_addr() {
		return rec_addr;
	}

	public void setRec_addr(String rec_addr) {
		this.rec_addr = rec_addr;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		// Null becomes "" to keep the non-null rule for this field.
		this.comment = comment == null ? "" : comment;
	}

	public String getCoupon_code() {
		return coupon_code;
	}

	public void setCoupon_code(String coupon_code) {
		this.coupon_code = coupon_code == null ? "" : coupon_code;
	}

	public String getCoupon_code_pwd() {
		return coupon_code_pwd;
	}

	public void setCoupon_code_pwd(String coupon_code_pwd) {
		this.coupon_code_pwd = coupon_code_pwd == null ? "" : coupon_code_pwd;
	}

	public String getCoupon_expire() {
		return coupon_expire;
	}

	public void setCoupon_expire(String coupon_expire) {
		this.coupon_expire = coupon_expire == null ? "" : coupon_expire;
	}
}
