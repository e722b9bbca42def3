package com.mimezo.app.bean.pag;

/**
 * One backpack row: a prize whose fragments are collected; it can be claimed once num reaches
 * exchange_num. receive_type 1 number, 2 postal address, 3 at once.
 */
public class FragmentBean {
	private String id;
	private String title;
	private String explain;
	private String pic;
	/**
	 * Claimable once num >= exchange_num: 3 of 5 fragments cannot be claimed yet, 5 of 5 can.
	 */
	private int num;
	private int exchange_num;
	/**
	 * 1 number, 2 postal address, 3 at once. The value is 0 when unset.
	 */
	private int receive_type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getExplain() {
		return explain;
	}

	public void setExplain(String explain) {
		this.explain = explain;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public int getExchange_num() {
		return exchange_num;
	}

	public void setExchange_num(int exchange_num) {
		this.exchange_num = exchange_num;
	}

	public int getReceive_type() {
		return receive_type;
	}

	public void setReceive_type(int receive_type) {
		this.receive_type = receive_type;
	}
}
