package com.mimezo.app.util.inter;

import android.content.Context;
import android.util.Base64;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mimezo.app.bean.RouterManagerUserBean;
import com.mimezo.app.bean.RouterSafeAndPasswordBean;
import com.mimezo.app.util.http.HeimiHttpUtil;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the router helpers. It talks to the router pages named by a RouterConstantInterface,
 * sending the referer each page expects and the admin account as HTTP basic auth. The default
 * members use those pages; a model overrides what it does its own way. Callbacks run on the
 * thread that made the call when it has a Looper.
 */
public abstract class RouterUtilInterface {

	protected Context mContext;
	protected RouterConstantInterface constant;
	protected String mUserName;
	protected String mPassword;
	/**
	 * Its own client rather than the shared one, so the 10 s timeout set below applies only to
	 * router calls.
	 */
	private AsyncHttpClient mClient = HeimiHttpUtil.newClient();

	/**
	 * 路由器名称回调
	 */
	public interface RouterNameCallBack {
		public void putName(String name);
	}

	public RouterUtilInterface(Context context, RouterConstantInterface constant,
			String user, String password) {
		// Keeps the application context, so a helper doesn't hold an Activity. Falls back to the
		// given context when there is none.
		mContext = context.getApplicationContext() != null ? context
				.getApplicationContext() : context;
		this.constant = constant;
		mUserName = user;
		mPassword = password;
		mClient.setTimeout(10 * 1000);
	}

	/** 登录路由器 */
	protected abstract void login(ConnInfoCallBack c);

	/** 获取无线在线用户 */
	protected abstract void getAllActiveUser(ContextCallBack c);

	/** 获取黑名单 */
	public abstract void getAllUserMacInFilter(ContextCallBack c);

	/** 检查MAC过滤是否开启 */
	public abstract void checkFilterAndRule(CheckRuleCallBack c);

	/** 拉黑 */
	public abstract void stopUserByMacAddress(String macAddress, UtilSupportListener c);

	/** 修改信道 */
	public abstract void modifyWiFiChannel(int channel, UtilSupportListener c);

	/** 路由器型号 */
	public abstract void getRouterDeviceName(RouterNameCallBack c);

	/**
	 * Logs in, then reads the active users; a failed login reports null.
	 */
	public void getActiveUser(final ContextCallBack c) {
		login(new ConnInfoCallBack() {

			@Override
			public void putData(boolean b) {
				if (b) {
					// Active users are read only after a successful login.
					getAllActiveUser(c);
				} else {
					c.putData(null);
				}
			}
		});
	}

	/**
	 * All DHCP users; null when the page can't be read.
	 */
	public void getAllUser(final ContextCallBack c) {
		httpGet(constant.getAllUsers(), constant.getAllUsersReferer(),
				new SimpleCallBack() {

					@Override
					public void callBack(String content) {
						// An empty page counts as unreadable, the same as a failure.
						if (content == null || "".equals(content)) {
							c.putData(null);
						} else {
							c.putData(constant.getHtmlParser().getAllUser(mContext,
									content));
						}
					}

					@Override
					public void doFailure() {
						c.putData(null);
					}
				});
	}

	/**
	 * Runs the listener when the MAC filter is on; otherwise turns the filter on.
	 */
	public void checkRule(Context context, final CheckRuleActionListener listener) {
		checkFilterAndRule(new CheckRuleCallBack() {

			@Override
			public void check(boolean playFunc, boolean canRoot) {
				// The listener runs at once only when both flags are true; otherwise the filter is
				// opened first.
				if (playFunc && canRoot) {
					listener.action();
				} else {
					openMacFilter(new ConnInfoCallBack() {

						@Override
						public void putData(boolean b) {
							// If opening the filter fails, the listener is never run.
							if (b) {
								listener.action();
							}
						}
					});
				}
			}
		});
	}

	/** 开启MAC过滤 */
	public void openMacFilter(ConnInfoCallBack c) {
		doSet(constant.openStopMacAddressFilter(),
				constant.openStopMacAddressFilterReferer(), c);
	}

	/** 从黑名单删除 */
	public void deleteOneUserFromMacFilter(String macAddress, ConnInfoCallBack c) {
		doSet(constant.deleteOneMacAddress(macAddress),
				constant.deleteOneMacAddressReferer(), c);
	}

	/** 重启路由器 */
	public void reboot(ConnInfoCallBack c) {
		doSet(constant.rebootRouter(), constant.rebootRouterReferer(), c);
	}

	/** 修改无线密码 */
	public void modifyWifiPassword(String password, UtilSupportListener c) {
		doSet(constant.modifyWifiPassword(password),
				constant.modifyWifiPasswordReferer(), c);
	}

	/** 修改管理员密码 */
	public void modifyManagerPassword(RouterManagerUserBean user, UtilSupportListener c) {
		doSet(constant.modifyLoginPassword(user),
				constant.modifyLoginPasswordReferer(), c);
	}

	/** 修改SSID */
	public void modifyWifiSSid(String ssid, UtilSupportListener c) {
		doSet(constant.modifySSid(ssid), constant.modifySSidReferer(), c);
	}

	/**
	 * Wi-Fi security and key: always a one-item list; when the page can't be read, the parser's
	 * default (encrypted, no key) stands.
	 */
	public void getWifiSafeInfo(final ContextCallBack c) {
		httpGet(constant.getWifiSafeInfo(), constant.getWifiSafeInfoReferer(),
				new SimpleCallBack() {

					@Override
					public void callBack(String content) {
						// A null body becomes empty, so the parser always gets a string.
						put(content == null ? "" : content);
					}

					@Override
					public void doFailure() {
						put("");
					}

					private void put(String content) {
						// The list always holds exactly one item, even when the page failed.
						List<RouterSafeAndPasswordBean> list = new ArrayList<RouterSafeAndPasswordBean>();
						list.add(constant.getHtmlParser().getRouterSafeAndPasswordBean(
								content));
						c.putData(list);
					}
				});
	}

	/**
	 * DNS hijack check, true when safe; no model has a DNS page, so it counts as safe.
	 */
	public void getDNSSafe(CheckDNSSafeCallBack c) {
		c.putSafeInfo(true);
	}

	/** 修复DNS: no model has a DNS page */
	public void setDNSToSafe(ConnInfoCallBack c) {
		c.putData(false);
	}

	/**
	 * Whether remote web management is open; no model has the page, so false.
	 */
	public void getWeb(ConnInfoCallBack c) {
		c.putData(false);
	}

	/** 关闭远程WEB管理: no model has the page */
	public void getWebSetting(ConnInfoCallBack c) {
		c.putData(false);
	}

	/**
	 * GET of a setting page; true when the router answers with a page. A null url means the model
	 * can't do it.
	 */
	private void doSet(String url, String referer, final ConnInfoCallBack c) {
		// No request is sent for a page the model doesn't have.
		if (url == null) {
			c.putData(false);
			return;
		}
		httpGet(url, referer, new SimpleCallBack() {

			@Override
			public void callBack(String content) {
				// Any non-empty answer counts as success; the page content isn't checked.
				c.putData(content != null && !"".equals(content));
			}

			@Override
			public void doFailure() {
				c.putData(false);
			}
		});
	}

	private void doSet(String url, String referer, final UtilSupportListener c) {
		if (url == null) {
			// Reports NOSUPPORT rather than FAILURE when the model lacks the page, so callers can
			// tell the two apart.
			c.putData(UtilSupportListener.NOSUPPORT);
			return;
		}
		doSet(url, referer, new ConnInfoCallBack() {

			@Override
			public void putData(boolean b) {
				c.putData(b ? UtilSupportListener.SUCCESS : UtilSupportListener.FAILURE);
			}
		});
	}

	/**
	 * GET with the router's referer and the admin account.
	 */
	protected void httpGet(String url, String referer, SuccessCallBack back) {
		// No request params are passed, so any query must already be in the URL.
		mClient.get(mContext, url, getHeaders(referer), null, getHandler(back));
	}

	/**
	 * Form POST with the router's referer and the admin account.
	 */
	protected void httpPost(String url, String referer, RequestParams params,
			SuccessCallBack back) {
		mClient.post(mContext, url, getHeaders(referer), params, null, getHandler(back));
	}

	private Header[] getHeaders(String referer) {
		List<Header> headers = new ArrayList<Header>();
		// The Referer header is sent only when the model names one.
		if (referer != null) {
			headers.add(new BasicHeader("Referer", referer));
		}
		// Both names are needed; if either is null, no Authorization header is sent. Sent up
		// front, not after a 401: "a:b" gives "Basic YTpi".
		if (mUserName != null && mPassword != null) {
			// NO_WRAP keeps the value on one line. The default flags would add line breaks, which
			// don't belong in a header.
			String auth = Base64.encodeToString((mUserName + ":" + mPassword).getBytes(),
					Base64.NO_WRAP);
			headers.add(new BasicHeader("Authorization", "Basic " + auth));
		}
		return headers.toArray(new Header[headers.size()]);
	}

	private AsyncHttpResponseHandler getHandler(final SuccessCallBack back) {
		return new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				back.doStart();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] body) {
				// A success without a body reaches callBack as an empty string, never null.
				back.callBack(body == null ? "" : new String(body));
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] body,
					Throwable error) {
				// Every failure, whether a non-2xx status, a timeout or no connection, reaches
				// doFailure without detail.
				back.doFailure();
			}
		};
	}

	/**
	 * Makes doStart do nothing, so callers write only callBack and doFailure.
	 */
	private abstract static class SimpleCallBack implements SuccessCallBack {
		@Override
		public void doStart() {
		}
	}
}
