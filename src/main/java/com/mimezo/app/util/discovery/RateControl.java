package com.mimezo.app.util.discovery;

import java.net.InetAddress;

/**
 * Adapts the probe timeout to the network: it times a probe of a host known to answer (the
 * indicator) and uses twice that time, kept between 100 and 1500 ms.
 */
public class RateControl {

	private static final int RATE_MIN = 100;
	private static final int RATE_MAX = 1500;

	/** 探测超时(毫秒) */
	public int rate = 800;
	/** 参考主机 */
	public String indicator = null;

	public void adaptRate() {
		if (indicator == null) {
			return;
		}
		try {
			long start = System.currentTimeMillis();
			// An unreachable indicator, or an error, leaves the previous rate.
			if (InetAddress.getByName(indicator).isReachable(RATE_MAX)) {
				// Twice the round trip, clamped: 30 ms gives 60, raised to 100; 900 ms gives 1800,
				// cut to 1500.
				int time = (int) (System.currentTimeMillis() - start) * 2;
				rate = Math.max(RATE_MIN, Math.min(RATE_MAX, time));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
