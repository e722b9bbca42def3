package com.mimezo.app.util.inter.factory;

import android.content.Context;
import android.util.Base64;

import com.mimezo.app.bean.RouterAccount;
import com.mimezo.app.common.db.RouterManagerDB;
import com.mimezo.app.util.WifiUtil;
import com.mimezo.app.util.constant.RouterJCGConstant;
import com.mimezo.app.util.http.RouterJCGUtil;
import com.mimezo.app.util.inter.RouterUtilInterface;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * Finds out which router the phone is on and builds its helper. The router's admin base is the
 * "mimezo.router" system property when set, else "http://" + the gateway IP. The type is found
 * once per base by reading the router's pages and is kept in the pref router/now_router.
 */
public class RouterUtilFactory {

	/**
	 * These two values are what getRouterType caches and writes to the now_router pref.
	 */
	private static final String ROUTER_JCG = "router_jcg";
	private static final String ROUTER_NOSUPPORT = "router_nosupport";

	/** 默认管理员账号 */
	private static final String DEFAULT_ACCOUNT = "admin";

	/** Router type by base URI, so a router is probed only once. */
	private static HashMap<String, String> sTypes = new HashMap<String, String>();

	private Context mContext;
	private String mAccount;
	private String mPassword;

	public RouterUtilFactory(Context context) {
		mContext = context;
	}

	/** 路由器管理地址 */
	private static String getRouterBase(Context context) {
		String base = System.getProperty("mimezo.router");
		if (base != null && base.length() > 0) {
			if (base.endsWith("/")) {
				base = base.substring(0, base.length() - 1);
			}
			return base;
		}
		return "http://" + WifiUtil.getWifiLYIP(context);
	}

	/** 是否支持当前路由器 */
	public static boolean isSupportRouter(Context context) {
		return !ROUTER_NOSUPPORT.equals(getRouterType(context));
	}

	/**
	 * The type of the router now connected; the first call for a router blocks for up to a few
	 * seconds while its pages are read on another thread.
	 */
	private static String getRouterType(Context context) {
		final String base = getRouterBase(context);
		String type;
		// sTypes is shared by all callers. Reads and writes lock on it because HashMap is not
		// thread-safe.
		synchronized (sTypes) {
			type = sTypes.get(base);
		}
		// Two callers that miss at the same time may both probe this base. The last put wins.
		if (type == null) {
			RouterAccount account = new RouterManagerDB(context).getLuyouAccountAndPass();
			// Without a saved account the probe sends no Authorization header.
			final String auth = account == null ? null : account.getAccount() + ":"
					+ account.getPassword();
			final String[] result = new String[1];
			Thread probe = new Thread() {
				@Override
				public void run() {
					result[0] = probe(base, auth);
				}
			};
			probe.start();
			try {
				// Waits at most 5 s. If the probe has not finished by then, result[0] is still
				// null and the router counts as not supported.
				probe.join(5000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// A failed or timed-out probe is cached too, so this base is not probed again while
			// the process lives.
			type = result[0] == null ? ROUTER_NOSUPPORT : result[0];
			synchronized (sTypes) {
				sTypes.put(base, type);
			}
		}
		// The pref is rewritten on every call, including cache hits.
		context.getSharedPreferences("router", Context.MODE_PRIVATE).edit()
				.putString("now_router", type).commit();
		return type;
	}

	/**
	 * A JCG router has the setup wizard page with its "var vendor" script, or names itself JCG
	 * when it asks for a login.
	 */
	private static String probe(String base, String auth) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(base + "/wizard.htm")
					.openConnection();
			conn.setConnectTimeout(2000);
			conn.setReadTimeout(2000);
			conn.setRequestProperty("Referer", base + "/index.htm");
			if (auth != null) {
				conn.setRequestProperty("Authorization",
						"Basic " + Base64.encodeToString(auth.getBytes(), Base64.NO_WRAP));
			}
			int code = conn.getResponseCode();
			// On a 401 only the realm in WWW-Authenticate decides the type. The body is not read.
			if (code == HttpURLConnection.HTTP_UNAUTHORIZED) {
				String realm = conn.getHeaderField("WWW-Authenticate");
				conn.disconnect();
				return realm != null && realm.contains("JCG") ? ROUTER_JCG : ROUTER_NOSUPPORT;
			}
			if (code != HttpURLConnection.HTTP_OK) {
				conn.disconnect();
				return ROUTER_NOSUPPORT;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			// Reads until read() returns -1 (or 0), that is, the whole page.
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			conn.disconnect();
			String page = out.toString();
			// Both script markers must be present. The page can be JCG only from here.
			if (page.contains("var vendor") && page.contains("var verDisp")) {
				return ROUTER_JCG;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ROUTER_NOSUPPORT;
	}

	/**
	 * Builds the helper for the router now connected. JCG is the one model with known pages, so
	 * it is also tried on a router not recognised, whose requests then fail like a wrong login.
	 * Null credentials take the account saved for this router, else the default admin/admin; an
	 * empty account name means "admin".
	 */
	public RouterUtilInterface getRouterUtil(String account, String password) {
		// Only when both are null. If just one is null, the rules below fill in the other.
		if (account == null && password == null) {
			RouterAccount saved = new RouterManagerDB(mContext).getLuyouAccountAndPass();
			if (saved != null) {
				account = saved.getAccount();
				password = saved.getPassword();
			} else {
				// No saved account gives admin/admin, because the null account becomes "admin"
				// below.
				password = DEFAULT_ACCOUNT;
			}
		}
		if (account == null || account.length() == 0) {
			account = DEFAULT_ACCOUNT;
		}
		mAccount = account;
		// A null password is sent as "".
		mPassword = password == null ? "" : password;
		// Always the JCG helper, whatever getRouterType found.
		return new RouterJCGUtil(mContext, new RouterJCGConstant(getRouterBase(mContext)),
				mAccount, mPassword);
	}

	/**
	 * Saves the account of the last getRouterUtil for this router.
	 */
	public void saveAccount() {
		// Saves nothing until getRouterUtil has run once.
		if (mAccount != null) {
			new RouterManagerDB(mContext).saveAccount(mAccount, mPassword);
		}
	}
}
