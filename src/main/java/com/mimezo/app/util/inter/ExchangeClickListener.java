/*
 * Callback invoked with the ExchangeCardBean chosen for exchange.
 */
package com.mimezo.app.util.inter;

import com.mimezo.app.util.user.ExchangeCardBean;

public interface ExchangeClickListener {
	public void onExchange(ExchangeCardBean exchangeCard);

}
