// Stand-in for InMobi's InMobiAdRequestStatus: the result of a banner request, here always "no fill".
package com.inmobi.ads;

public class InMobiAdRequestStatus {

	private String mMessage;

	InMobiAdRequestStatus(String message) {
		mMessage = message;
	}

	public String getMessage() {
		return mMessage;
	}
}
