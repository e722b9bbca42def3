// Stand-in for InMobi's InMobiAdRequestStatus: the result of a banner request, here always "no fill".
package com.inmobi.ads;

public class InMobiAdRequestStatus {

	public enum StatusCode {
		NO_FILL
	}

	private StatusCode mStatusCode;
	private String mMessage;

	public InMobiAdRequestStatus(StatusCode statusCode, String message) {
		mStatusCode = statusCode;
		mMessage = message;
	}

	public StatusCode getStatusCode() {
		return mStatusCode;
	}

	public String getMessage() {
		return mMessage;
	}
}
