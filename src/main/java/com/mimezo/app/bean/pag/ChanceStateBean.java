/*
 * Holds a single string, chance, read and written through its accessors.
 */
package com.mimezo.app.bean.pag;

public class ChanceStateBean {

	private String chance;

	public String getChance() {
		return chance;
	}

	public void setChance(String chance) {
		this.chance = chance;
	}
}
