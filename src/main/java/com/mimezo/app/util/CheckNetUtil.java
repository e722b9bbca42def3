/*
 * Finds live hosts on the Wi-Fi subnet. onCreate must run first: it stores the context, the
 * preferences and a NetInfo, and setInfo turns the device address and prefix length into an
 * inclusive range of addresses. startDiscovering runs a DefaultDiscovery task, which spreads one
 * probe per address over a pool of five threads. Each probe tries a hardware-address lookup, then
 * isReachable, then TCP connects. Results pass through publishProgress to the UI thread, where
 * addHost appends them to hosts.
 */
package com.mimezo.app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import com.mimezo.app.util.discovery.HardwareAddress;
import com.mimezo.app.util.discovery.HostBean;
import com.mimezo.app.util.discovery.NetInfo;
import com.mimezo.app.util.discovery.RateControl;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class CheckNetUtil {
    protected static final String EXTRA_WIFI = "wifiDisabled";
    public NetInfo net = null;
    /**
     * Static, so every instance and the nested tasks read the same preferences; it stays null
     * until onCreate runs.
     */
    public static SharedPreferences prefs = null;
    protected Context ctxt;
    protected String info_ip_str = "",  info_in_str = "", info_mo_str = "";

    private DefaultDiscovery mDiscoveryTask = null;

    /**
     * IPv4 addresses held as unsigned 32-bit values in a long; the range from networkStart to
     * networkEnd is inclusive.
     */
    private long networkIp=0;
    private long networkStart=0;
    private long networkEnd=0;



    public void onCreate(Context context) {
        ctxt = context;
        prefs = PreferenceManager.getDefaultSharedPreferences(ctxt);
        net = new NetInfo(ctxt);
        setInfo();
    }

    /**
     * hosts is replaced after execute(), which still works because execute must be called on the
     * UI thread and onProgressUpdate cannot run there until this method returns.
     */
    public void startDiscovering() {
        mDiscoveryTask = new DefaultDiscovery(this);
        mDiscoveryTask.setNetwork(networkIp, networkStart, networkEnd);
        mDiscoveryTask.execute();
        hosts = new ArrayList<HostBean>();
    }

    protected final void setInfo() {
        // The range is recomputed only when the NetInfo hash differs from the last one seen, so
        // repeated calls on an unchanged network keep the old values.
        if (currentNetwork != net.hashCode()) {
            currentNetwork = net.hashCode();
            // calculate network address
            networkIp = NetInfo.getUnsignedLongFromIp(WifiUtil.getWifiIP(ctxt));
            if (prefs.getBoolean("ip_custom", false)) {
                // get values from settings
                networkStart = NetInfo.getUnsignedLongFromIp(prefs.getString("ip_start", "0.0.0.0"));
                networkEnd = NetInfo.getUnsignedLongFromIp(prefs.getString("ip_end", "0.0.0.0"));
            } else {
                // take start computing from cidr
                // minus 1 because network and broadcast address cannot be scanned (always alive?!)
                if (prefs.getBoolean("cidr_custom", false)) {
                    net.cidr = Integer.parseInt(prefs.getString("cidr", "24"));
                }
                // will use cidr to compute start and end
                int shift = 32-net.cidr;
                if (net.cidr<31) {
                    networkStart = (networkIp >> shift << shift) + 1;
                    networkEnd = (networkStart | ((1 << shift)-1)) - 1;
                } else {
                    networkStart = networkIp >> shift << shift;
                    networkEnd = networkStart | ((1 << shift)-1);
                }
                // update the prefs to correspond to reality
                SharedPreferences.Editor edit = prefs.edit();
                edit.putString("ip_start",NetInfo.getIpFromLongUnsigned(networkStart));
                edit.putString("ip_end",NetInfo.getIpFromLongUnsigned(networkEnd));
                edit.commit();
            }
        }
    }
    /**
     * Zero until the first setInfo call, so that call always computes a range.
     */
    private int currentNetwork = 0;

    public List<HostBean> hosts = null;
    /**
     * Called on the UI thread from onProgressUpdate, once for each host found.
     */
    public void addHost(HostBean host) {
        String myIP = WifiUtil.getWifiLYIP(ctxt);
        // Skips the router's own address. position is the host's index in hosts.
        if(!myIP.equals(host.ipAddress)) {
            host.position=hosts.size();
            hosts.add(host);
        }

    }

    /**
     * Base task: the UI-thread callbacks forward found hosts to the owning CheckNetUtil, and
     * subclasses do the probing in doInBackground.
     */
    private abstract class AbstartcDiscovery extends AsyncTask<Void, HostBean, Void> {
        /**
         * A weak reference, so a running scan does not keep the CheckNetUtil alive; each callback
         * checks for null before using it.
         */
        protected final WeakReference<CheckNetUtil> mDiscover;
        protected long ip;
        /**
         * Counts finished probes, found or not; publish increments it from the pool threads.
         */
        protected int hosts_done = 0;
        protected long start = 0, end = 0, size = 0;

        public AbstartcDiscovery(CheckNetUtil discover) {
            mDiscover = new WeakReference<CheckNetUtil>(discover);
        }
        public void setNetwork(long network, long start, long end) {
            this.ip = network;
            this.start = start;
            this.end = end;
        }

        @Override
        protected void onPreExecute() {
            // Number of addresses in the inclusive range, e.g. 254 for .1 through .254.
            size = (int) (end-start+1);
            if (mDiscover != null) {
                CheckNetUtil discover = mDiscover.get();
            }
        }

        @Override
        protected abstract Void doInBackground(Void... v);

        @Override
        protected void onProgressUpdate(HostBean... host) {
            if (mDiscover != null) {
                CheckNetUtil discover = mDiscover.get();
                if (discover != null && !isCancelled()) {
                    // Probes that found nothing publish null; those are skipped here.
                    if (host[0] != null) {
                        discover.addHost(host[0]);
                    }
                    if (size>0) {
                    }
                }
            }
        }

        @Override
        protected void onPostExecute(Void v) {
            if (mDiscover != null) {
                CheckNetUtil discover = mDiscover.get();
                if (discover != null && prefs.getBoolean("vibrate_finish", false)) {
                }
            }
        }

        @Override
        protected void onCancelled() {
            if (mDiscover != null) {
                CheckNetUtil discover = mDiscover.get();
            }
            super.onCancelled();
        }
    }



    /**
     * Probes each address of the range on a fixed thread pool, starting next to the device's own
     * address.
     */
    private class DefaultDiscovery extends AbstartcDiscovery {
        private final String TAG = "DefaultDiscovery";
        /**
         * With rate control on, the rate is adapted after every fifth finished probe.
         */
        private final int mRateMult = 5;
        private static final int THREADS = 5;
        /**
         * Pool wait limits in seconds: up to 1600 for the scan, then 5 more after a forced
         * shutdown.
         */
        private static final int TIMEOUT_SCAN = 1600;
        private static final int TIMEOUT_SHUTDOWN = 5;
        private ExecutorService mPool;
        /**
         * Which side of the device address is probed next in the alternating walk: 1 goes
         * backward, 2 goes forward.
         */
        private int pt_move = 2;
        private boolean stop = false;
        private boolean doRateControl;

        public DefaultDiscovery(CheckNetUtil discover) {
            super(discover);
            mRateControl = new RateControl();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (mDiscover != null) {
                doRateControl = prefs.getBoolean("ratecontrol_enable",true);
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            if (mDiscover != null) {
                CheckNetUtil discover = mDiscover.get();
                if (discover != null) {
                    mPool = Executors.newFixedThreadPool(THREADS);
                    // When the device address lies outside the range, every address is probed in
                    // ascending order.
                    if (ip>end || ip < start) {
                        for (long pt=start; pt <= end; pt++) {
                            launch(pt);
                        }
                    } else {
                        // Otherwise start is probed first, then the walk alternates outward.
                        // Example with start .1, end .254 and device .37: .1, .38, .37, .39, .36,
                        // .40 and so on. Once one side runs out only the other advances, and
                        // size-1 steps after the first probe cover each address once.
                        launch(start);
                        long pt_backward = ip;
                        long pt_forward = ip+1;
                        long size_hosts = size-1;
                        for (int i=0;i<size_hosts;i++) {
                            if (pt_backward <= start) {
                                pt_move=2;
                            } else if (pt_forward > end) {
                                pt_move=1;
                            }
                            if (pt_move==1) {
                                launch(pt_backward);
                                pt_backward--;
                                pt_move=2;
                            } else if (pt_move==2) {
                                launch(pt_forward);
                                pt_forward++;
                                pt_move=1;
                            }
                        }
                    }
                    // No more tasks are accepted; queued probes still run while this thread waits.
                    mPool.shutdown();
                    try {
                        if (!mPool.awaitTermination(TIMEOUT_SCAN,TimeUnit.SECONDS)) {
                            mPool.shutdownNow();
                            if (!mPool.awaitTermination(TIMEOUT_SHUTDOWN,TimeUnit.SECONDS))
                                Log.e(TAG,"Pool did not terminate");
                        }
                    } catch(InterruptedException e) {
                        // Restores the interrupt flag after stopping the pool.
                        Log.e(TAG,e.getMessage());
                        mPool.shutdownNow();
                        Thread.currentThread().interrupt();
                    }
                }
            }
            return null;
        }

        @Override
        protected void onCancelled() {
            // Interrupts running probes so a cancelled scan ends without waiting for their
            // timeouts.
            if (mPool != null) {
                synchronized(mPool) {
                    mPool.shutdownNow();
                }
            }
            super.onCancelled();
        }
        private void launch(long i) {
            // Once the pool is shut down, as after cancellation, execute would throw
            // RejectedExecutionException, so further addresses are skipped.
            if (!mPool.isShutdown())
                mPool.execute(new CheckRunnable(NetInfo.getIpFromLongUnsigned(i)));
        }
        /**
         * The value becomes the timeout in milliseconds for isReachable and connect: the adapted
         * rate when rate control is on, otherwise the "timeout_discover" preference (default 500),
         * and 1 if the owner is gone.
         */
        private int getRate() {
            if (doRateControl)
                return mRateControl.rate;
            else if (mDiscover != null) {
                CheckNetUtil discover = mDiscover.get();
                if (discover != null)
                    return Integer.parseInt(prefs.getString("timeout_discover", "500"));
            }
            return 1;
        }




        private RateControl mRateControl;

        /**
         * Probes that start after setStop(true) return at once and publish nothing.
         */
        public void setStop(boolean b) {
            stop = b;
        }

        /* runnable that will check if IP is reachable */
        private class CheckRunnable implements Runnable {

            private String addr;

            CheckRunnable(String address) {
                addr = address;
            }

            public void run() {
                if (!stop) {
                    if (isCancelled()) { publish(null); }
                    HostBean host = new HostBean();
                    host.responseTime = getRate();
                    host.ipAddress = addr;
                    try {
                        InetAddress inetAddr = InetAddress.getByName(addr);
                        // The rate is adapted only once an indicator host has been chosen, and
                        // then only when the finished count is a multiple of mRateMult.
                        if (doRateControl)
                            if (mRateControl.indicator != null) {
                                if (hosts_done%mRateMult==0) {
                                    mRateControl.adaptRate();
                                }
                            }
                        // A known hardware address counts as found without any network probe.
                        host.hardwareAddress = HardwareAddress.getHardwareAddress(addr);
                        if (!HardwareAddress.NOMAC.equals(host.hardwareAddress)) {
                            publish(host);
                        } else {
                            if (inetAddr.isReachable(getRate())) {
                                publish(host);
                                if (doRateControl)
                                    if (mRateControl.indicator == null) {
                                        // The first host to answer isReachable becomes the rate
                                        // indicator and triggers the first adaptation.
                                        mRateControl.indicator = addr;
                                        mRateControl.adaptRate();
                                    }
                            }
                            else
                            {
                                // Fallback TCP connects to ports 139, 445, 22 and 80, a new socket
                                // for each; the first that connects publishes the host as found.
                                boolean found = false;
                                int[] DPORTS =  {139,445,22,80};
                                for(int i = 0; i < DPORTS.length && !found; i++) {
                                    Socket socket = new Socket();
                                    try {
                                        // Binding to null takes an ephemeral local port before the
                                        // connect.
                                        socket.bind(null);
                                        socket.connect((new InetSocketAddress(addr, DPORTS[i])), getRate());
                                        Log.v(TAG, "found using TCP connect " + addr+ " on port="+DPORTS[i] );
                                        found = true;
                                    } catch (IOException e) {
                                        // Could not connect.
                                    } catch (IllegalArgumentException e) {
                                        // could not connect to self?
                                    } finally {
                                        try {
                                            socket.close();
                                        } catch (Exception e) {
                                            // if we can't close it what can we do?
                                        }
                                    }
                                }
                                // A host that fails every port still publishes null, so the
                                // finished count keeps growing.
                                publish(found ? host : null);
                            }
                        }
                    } catch (IOException e) {
                        // UnknownHostException from getByName lands here, so that address also
                        // counts as finished.
                        publish(null);
                        Log.e(TAG,e.getMessage());
                    }
                }
            }
        }

        /* publish a single scanned host, or null when none was found */
        private void publish(HostBean host) {
            // Incremented for every probe, found or not, since the rate adaptation step reads it.
            hosts_done++;
            if (host == null) {
                publishProgress((HostBean) null);
            } else {
                if (mDiscover != null) {
                    CheckNetUtil discover = mDiscover.get();
                    if (discover != null) {
                        // Repeats the hardware-address lookup for hosts found by a probe without
                        // one.
                        if (HardwareAddress.NOMAC.equals(host.hardwareAddress))
                            host.hardwareAddress = HardwareAddress.getHardwareAddress(host.ipAddress);
                        // The gateway's own entry is marked with device type 0.
                        if (discover.net.gatewayIp.equals(host.ipAddress))
                            host.deviceType=0;
                    }
                }
                publishProgress(host);
            }
        }
    }
}
