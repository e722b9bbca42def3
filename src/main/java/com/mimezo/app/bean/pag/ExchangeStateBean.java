package com.mimezo.app.bean.pag;

/**
 * Single item of an ExchangeBean response; exchange "1" means the claim went through.
 */
public class ExchangeStateBean {

	/**
	 * Compared as the string "1", not parsed as a number or boolean.
	 */
	private String exchange;

	public String getExchange() {
		return exchange;
	}

	public void setExchange(String exchange) {
		this.exchange = exchange;
	}
}
