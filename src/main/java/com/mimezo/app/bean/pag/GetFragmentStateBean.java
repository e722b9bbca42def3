/*
 * Extends BaseData with one extra string field, fragment, exposed through a plain getter and
 * setter.
 */
package com.mimezo.app.bean.pag;

import com.mimezo.app.util.user.BaseData;

public class GetFragmentStateBean extends BaseData{

	private String fragment;

	public String getFragment() {
		return fragment;
	}

	public void setFragment(String fragment) {
		this.fragment = fragment;
	}
}
