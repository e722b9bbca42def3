/*
 * Holds a card count and a list of user cards. The count is set on its own and is not derived from
 * the list's size.
 */
package com.mimezo.app.util.user;

import java.util.List;

public class CardData{
	private int card_total;
	private List<UserCardBean> card_list;
	
	public int getCard_total() {
		return card_total;
	}
	public void setCard_total(int card_total) {
		this.card_total = card_total;
	}
	public List<UserCardBean> getCard_list() {
		return card_list;
	}
	public void setCard_list(List<UserCardBean> card_list) {
		this.card_list = card_list;
	}
	
}
