package com.mimezo.app.util.http;

import android.os.AsyncTask;

import com.mimezo.app.activity.tool.CheckWifiActivity;
import com.mimezo.app.util.WifiUtil;
import com.mimezo.app.util.discovery.HardwareAddress;
import com.mimezo.app.util.discovery.HostBean;
import com.mimezo.app.util.discovery.NetInfo;
import com.mimezo.app.util.discovery.RateControl;

import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Scans an address range of the LAN for live hosts and hands each to the CheckWifiActivity that
 * started it (addHost), then tells it the scan is over (stopDiscovering). A host is live when the
 * ARP table knows its MAC or it answers a reachability probe. The same scan, for a plain helper,
 * is in util.CheckNetUtil.
 */
public class DefaultDiscovery extends AsyncTask<Void, HostBean, Void> {

	private static final int THREADS = 10;
	/**
	 * Seconds the whole scan may run before probes still running are interrupted.
	 */
	private static final int TIMEOUT_SCAN = 600;

	private final WeakReference<CheckWifiActivity> mActivity;
	private final RateControl mRateControl = new RateControl();
	private ExecutorService mPool;
	private long ip, start, end;
	/**
	 * hostsDone counts finished probes, live or not. Only publish changes it.
	 */
	private int size, hostsDone = 0;
	private volatile boolean stop = false;
	/** 本机的地址, 本机不在ARP表里 */
	private String myIp, myMac;

	public DefaultDiscovery(CheckWifiActivity activity) {
		mActivity = new WeakReference<CheckWifiActivity>(activity);
	}

	public void setNetwork(long ip, long start, long end) {
		this.ip = ip;
		this.start = start;
		this.end = end;
	}

	public void setStop(boolean stop) {
		this.stop = stop;
	}

	@Override
	protected void onPreExecute() {
		// Inclusive: start .1 and end .254 give 254 addresses.
		size = (int) (end - start + 1);
		CheckWifiActivity activity = mActivity.get();
		if (activity != null) {
			myIp = NetInfo.getIpFromLongUnsigned(ip);
			// Turns the Wi-Fi MAC into the ARP table's colon form.
			myMac = WifiUtil.getWifiMAC(activity).replace('-', ':');
		}
	}

	@Override
	protected Void doInBackground(Void... params) {
		mPool = Executors.newFixedThreadPool(THREADS);
		// 从本机地址向两边扫描, 近处的主机先出来
		if (ip < start || ip > end) {
			// Own address is outside the range, so the scan runs in plain ascending order.
			for (long pt = start; pt <= end; pt++) {
				launch(pt);
			}
		} else {
			launch(ip);
			long forward = ip + 1, backward = ip - 1;
			// Alternates one above and one below until both ends are passed, so each address is
			// launched once.
			while (forward <= end || backward >= start) {
				if (forward <= end) {
					launch(forward++);
				}
				if (backward >= start) {
					launch(backward--);
				}
			}
		}
		mPool.shutdown();
		try {
			// Waits for queued probes. On timeout or interrupt they are cut off, and onPostExecute
			// still runs.
			if (!mPool.awaitTermination(TIMEOUT_SCAN, TimeUnit.SECONDS)) {
				mPool.shutdownNow();
			}
		} catch (InterruptedException e) {
			mPool.shutdownNow();
			Thread.currentThread().interrupt();
		}
		return null;
	}

	private void launch(long address) {
		// Once the pool is shut down nothing more is queued; execute would throw
		// RejectedExecutionException.
		if (!mPool.isShutdown()) {
			mPool.execute(new CheckRunnable(NetInfo.getIpFromLongUnsigned(address)));
		}
	}

	@Override
	protected void onProgressUpdate(HostBean... host) {
		CheckWifiActivity activity = mActivity.get();
		// Nothing reaches the activity once it is gone or the scan is cancelled or stopped.
		if (activity == null || isCancelled() || stop) {
			return;
		}
		// A null host still moves the progress bar.
		if (host[0] != null) {
			activity.addHost(host[0]);
		}
		if (size > 0) {
			// Percent of probes finished: 127 of 254 gives 50.
			activity.setCheckWifiPro(hostsDone * 100 / size);
		}
	}

	@Override
	protected void onPostExecute(Void v) {
		CheckWifiActivity activity = mActivity.get();
		// A stopped scan doesn't report that it has finished.
		if (activity != null && !stop) {
			activity.stopDiscovering();
		}
	}

	@Override
	protected void onCancelled() {
		if (mPool != null) {
			mPool.shutdownNow();
		}
	}

	/**
	 * Synchronized so that probes finishing together don't lose increments of hostsDone.
	 */
	private synchronized void publish(HostBean host) {
		hostsDone++;
		publishProgress(host);
	}

	/** 探测一个地址 */
	private class CheckRunnable implements Runnable {
		private String addr;

		CheckRunnable(String addr) {
			this.addr = addr;
		}

		@Override
		public void run() {
			if (stop || isCancelled()) {
				return;
			}
			HostBean host = new HostBean();
			host.ipAddress = addr;
			// Records the timeout in force when the probe starts, not a measured time.
			host.responseTime = mRateControl.rate;
			try {
				// A MAC already in the ARP table counts as live without a probe.
				boolean alive = !HardwareAddress.NOMAC.equals(HardwareAddress
						.getHardwareAddress(addr));
				if (!alive && InetAddress.getByName(addr).isReachable(mRateControl.rate)) {
					alive = true;
					// The first host that answers a probe becomes the indicator. Later probes use
					// the adapted rate.
					if (mRateControl.indicator == null) {
						mRateControl.indicator = addr;
						mRateControl.adaptRate();
					}
				}
				// Own address skips the ARP lookup and uses the Wi-Fi MAC from onPreExecute.
				if (alive) {
					// 探测之后ARP表里才有它的MAC
					host.hardwareAddress = addr.equals(myIp) ? myMac : HardwareAddress
							.getHardwareAddress(addr);
					publish(host);
				} else {
					// Dead hosts and errors still publish, so progress counts them.
					publish(null);
				}
			} catch (Exception e) {
				publish(null);
			}
		}
	}
}
