/*
 * Manages a router's web admin through page fetches and form posts whose URLs and referers come
 * from the constant object, with pages parsed by its HTML parser. Login makes no request and
 * reports success at once. Write operations post form fields, and most of them share replyTo's
 * rule that any non-empty reply counts as success. The user list and the filter list are cached in
 * fields, so a failed refresh hands back the previous data. checkRule relies on checkFilterAndRule
 * and switches the MAC filter on when the check fails.
 */
package com.mimezo.app.util.http;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.mimezo.app.bean.MacAddressFilterBean;
import com.mimezo.app.bean.RouterManagerUserBean;
import com.mimezo.app.bean.RouterSafeAndPasswordBean;
import com.mimezo.app.bean.WifiUserBean;
import com.mimezo.app.util.inter.CheckRuleActionListener;
import com.mimezo.app.util.inter.CheckRuleCallBack;
import com.mimezo.app.util.inter.ConnInfoCallBack;
import com.mimezo.app.util.inter.ContextCallBack;
import com.mimezo.app.util.inter.RouterConstantInterface;
import com.mimezo.app.util.inter.RouterUtilInterface;
import com.mimezo.app.util.inter.SuccessCallBack;
import com.mimezo.app.util.inter.UtilSupportListener;

import java.util.ArrayList;
import java.util.List;

public class RouterJCGUtil extends RouterUtilInterface {

	/**
	 * Last parsed filter list. It starts empty, so a failure before any success gives the caller
	 * an empty list rather than null.
	 */
	private List<MacAddressFilterBean> mMacAddressFilterBeanList = new ArrayList<MacAddressFilterBean>();
	/**
	 * Last parsed user list, handed back again when a later fetch fails.
	 */
	private List<WifiUserBean> mAllWiFiUsers = new ArrayList<WifiUserBean>();
	/**
	 * Set from the first item of the latest safety-info result.
	 */
	private RouterSafeAndPasswordBean mRouterSafeAndPasswordBean;

	public RouterJCGUtil(Context context, RouterConstantInterface constant,
			String user, String password) {
		super(context, constant, user, password);

	}

	/**
	 * Reports success immediately without contacting the router.
	 */
	@Override
	protected void login(ConnInfoCallBack c) {
		c.putData(true);
	}

	@Override
	protected void getAllActiveUser(final ContextCallBack c) {
		// Passes "1" to build the active-user URL. An empty body or a failed request yields null
		// rather than any cached list.
		httpGet(constant.getAllActiveUsers("1"), constant.getAllActiveUsersReferer(),
				new SuccessCallBack() {

					@Override
					public void doStart() {

					}

					@Override
					public void callBack(String content) {
						if ("".equals(content) || content == null) {
							c.putData(null);
							return;
						}
						List<WifiUserBean> wifiUserBean = (List<WifiUserBean>) constant
								.getHtmlParser()
								.getAllActiveUser(mContext, content).get("list");
						c.putData(wifiUserBean);
					}

					@Override
					public void doFailure() {
						c.putData(null);
					}
				});
	}

	@Override
	public void checkRule(Context context, final CheckRuleActionListener listener) {
		checkFilterAndRule(new CheckRuleCallBack() {

			@Override
			public void check(boolean filterRuleZero, boolean userRuleOne) {
				// The listener runs only when both flags are true. Otherwise the filter is
				// switched on and the listener is not called, even if that post succeeds.
				if (filterRuleZero && userRuleOne) {
					listener.action();
				} else {
					// The result of switching the filter on is not acted upon here.
					openMacFilter(new ConnInfoCallBack() {

						@Override
						public void putData(boolean flag) {

						}

					});
				}
			}

		});
	}

	@Override
	public void openMacFilter(final ConnInfoCallBack c) {
		// The MAC fields are empty, so this post switches the filter on without adding any
		// address.
		RequestParams params = new RequestParams();
		params.put("enabled", "ON");
		params.put("mac_new", "");
		params.put("mac", "");
		params.put("comment", "");
		params.put("addFilterMac", "%E4%BF%9D%E5%AD%98%2F%E5%BA%94%E7%94%A8");
		params.put("submit-url", "/macfilter.htm");
		httpPost(constant.openStopMacAddressFilter(),
				constant.openStopMacAddressFilterReferer(), params,
				new SuccessCallBack() {

					@Override
					public void doStart() {

					}

					@Override
					public void callBack(String content) {
						// Any non-empty reply counts as success; the page content is not checked.
						if ("".equals(content) || content == null) {
							c.putData(false);
						} else {
							c.putData(true);
						}
					}

					@Override
					public void doFailure() {
						c.putData(false);
					}

				});
	}

	@Override
	public void getAllUser(final ContextCallBack c) {
		httpGet(constant.getAllUsers(), constant.getAllUsersReferer(),
				new SuccessCallBack() {

					@Override
					public void doStart() {

					}

					@Override
					public void callBack(String content) {
						if ("".equals(content) || content == null) {
							c.putData(null);
						} else {
							// A successful parse replaces the cache that later failures fall back
							// on.
							mAllWiFiUsers = constant.getHtmlParser()
									.getAllUser(mContext, content);
							c.putData(mAllWiFiUsers);
						}
					}

					@Override
					public void doFailure() {
						c.putData(mAllWiFiUsers);
					}
				});
	}

	@Override
	public void getAllUserMacInFilter(final ContextCallBack c) {
		// Uses the same caching as getAllUser, applied to the filter-list cache.
		httpGet(constant.getAllMacAddressInFilter(), constant
				.getAllMacAddressInFilterReferer(), new SuccessCallBack() {

			@Override
			public void doStart() {

			}

			@Override
			public void callBack(String content) {
				if ("".equals(content) || content == null) {
					c.putData(null);
				} else {
					mMacAddressFilterBeanList = constant.getHtmlParser()
							.getAllMacAddressFilter(mContext, content);
					c.putData(mMacAddressFilterBeanList);
				}
			}

			@Override
			public void doFailure() {
				c.putData(mMacAddressFilterBeanList);
			}
		});
	}

	@Override
	public void stopUserByMacAddress(String macAddress, UtilSupportListener c) {
		// Same form as openMacFilter: the MAC is added and the filter switched on in one post.
		RequestParams params = new RequestParams();
		params.put("enabled", "ON");
		params.put("mac", macAddress);
		params.put("comment", "");
		params.put("addFilterMac", "保存/应用");
		params.put("submit-url", "/macfilter.htm");
		httpPost(constant.openStopMacAddressFilter(),
				constant.openStopMacAddressFilterReferer(), params,
				replyTo(c, null));
	}

	@Override
	public void deleteOneUserFromMacFilter(String macAddress, ConnInfoCallBack c) {
		// The MAC goes into both the form and the URL builder, and the boolean callback receives
		// the result through replyTo.
		RequestParams params = new RequestParams();
		params.put("selMac", macAddress);
		params.put("deleteSelFilterMac", "删除选中");
		params.put("submit-url", "/macfilter.htm");
		httpPost(constant.deleteOneMacAddress(macAddress),
				constant.deleteOneMacAddressReferer(), params,
				replyTo(null, c));
	}

	@Override
	public void modifyWifiPassword(String password, UtilSupportListener c) {
		// Only the key and the return page are posted; the password is also handed to the URL
		// builder.
		RequestParams params = new RequestParams();
		params.put("pskValue", password);
		params.put("submit-url", "/wlsecurity.htm");
		httpPost(constant.modifyWifiPassword(password),
				constant.modifyWifiPasswordReferer(), params, replyTo(c, null));
	}

	@Override
	public void modifyManagerPassword(RouterManagerUserBean user,
			UtilSupportListener c) {
		RequestParams params = new RequestParams();
		params.put("username", user.getUserName());
		params.put("oldpass", user.getOldPassword());
		params.put("newpass", user.getNewPassword());
		// The confirmation field is filled with the new password, so the two fields always match.
		params.put("confpass", user.getNewPassword());
		params.put("submit-url", "/password.htm");
		httpPost(constant.modifyLoginPassword(user),
				constant.modifyLoginPasswordReferer(), params, replyTo(c, null));
	}

	@Override
	public void modifyWifiSSid(String ssid, UtilSupportListener c) {
		RequestParams params = new RequestParams();
		params.put("ssid", ssid);
		params.put("submit-url", "/wlbasic.htm");
		httpPost(constant.modifySSid(ssid), constant.modifySSidReferer(),
				params, replyTo(c, null));
	}

	@Override
	public void getWifiSafeInfo(final ContextCallBack c) {
		// Delegates to the base implementation and keeps the first item. The list must be
		// non-empty and non-null, since get(0) runs before the caller is told.
		super.getWifiSafeInfo(new ContextCallBack() {

			@Override
			public void putData(List<?> list) {
				mRouterSafeAndPasswordBean = (RouterSafeAndPasswordBean) list
						.get(0);
				c.putData(list);
			}
		});
	}

	@Override
	public void modifyWiFiChannel(int channel, UtilSupportListener c) {
		RequestParams params = new RequestParams();
		// The channel is sent as its decimal string; for example, 6 becomes "6".
		params.put("chan", String.valueOf(channel));
		params.put("submit-url", "/wlbasic.htm");
		httpPost(constant.modifyWiFiChannel(channel),
				constant.modifyWiFiChannelReferer(), params, replyTo(c, null));
	}

	@Override
	public void getRouterDeviceName(final RouterNameCallBack c) {
		httpGet(constant.getRouterInfo(), constant.getRouterInfoReferer(),
				new SuccessCallBack() {

					@Override
					public void doStart() {

					}

					@Override
					public void callBack(String content) {
						// An empty page, missing markers and a failed request all fall back to the
						// same fixed default name.
						if ("".equals(content) || content == null) {
							c.putName("捷稀路由器");
							return;
						}
						// The name sits between "var vendor" and "var verDisp"; without both
						// markers the default name stands.
						int start = content.indexOf("var vendor");
						int end = content.indexOf("var verDisp");
						// The check end < start also covers a missing verDisp (end = -1) and a
						// verDisp that appears before vendor.
						if (start < 0 || end < start) {
							c.putName("捷稀路由器");
							return;
						}
						// For example, the slice var vendor = "X";\nvar modelDisp = "Y";\n loses
						// its vendor prefix, has its middle turned into a space and has the
						// quote-semicolon dropped, giving "X Y\n" with the newline kept. None of
						// the patterns holds a regex metacharacter, so replaceAll matches them
						// literally.
						String deviceName = content.substring(start, end);
						deviceName = deviceName
								.replaceAll("var vendor = \"", "").replaceAll(
										"\";\nvar modelDisp = \"", " ")
								.replaceAll("\";", "");
						c.putName(deviceName);
					}

					@Override
					public void doFailure() {
						c.putName("捷稀路由器");
					}
				});
	}

	@Override
	public void reboot(ConnInfoCallBack c) {
		// The reboot post carries only the return page field; success means a non-empty reply.
		RequestParams params = new RequestParams();
		params.put("submit-url", "/reboot.htm");
		httpPost(constant.rebootRouter(), constant.rebootRouterReferer(),
				params, replyTo(null, c));
	}

	/**
	 * Reports a form post to whichever listener is given: as in openMacFilter, any non-empty reply
	 * is success (SUCCESS / true), an empty reply or a failed request is FAILURE / false.
	 */
	private SuccessCallBack replyTo(final UtilSupportListener l,
			final ConnInfoCallBack c) {
		return new SuccessCallBack() {

			@Override
			public void doStart() {

			}

			@Override
			public void callBack(String content) {
				put(!("".equals(content) || content == null));
			}

			@Override
			public void doFailure() {
				put(false);
			}

			// Exactly one listener is expected. When both are given only l is told, and when l is
			// null then c must be set.
			private void put(boolean ok) {
				if (l != null) {
					l.putData(ok ? UtilSupportListener.SUCCESS
							: UtilSupportListener.FAILURE);
				} else {
					c.putData(ok);
				}
			}
		};
	}

	/**
	 * Reads a single value from the filter page and drives both flags from it: "1" gives (true,
	 * true), while any other value, an empty page or a failed fetch gives (false, false).
	 */
	@Override
	public void checkFilterAndRule(final CheckRuleCallBack c) {
		httpGet(constant.getCheckFilter(), constant.getCheckFilterReferer(),
				new SuccessCallBack() {

					@Override
					public void doStart() {

					}

					@Override
					public void callBack(String content) {
						if ("".equals(content) || content == null) {
							c.check(false, false);
							return;
						}
						String filterRuleZero = constant.getHtmlParser()
								.getFilterRule(content);
						// equals is called on the parsed value, so the parser must not return null
						// here.
						if (filterRuleZero.equals("1")) {
							c.check(true, true);
						} else {
							c.check(false, false);
						}
					}

					@Override
					public void doFailure() {
						c.check(false, false);
					}
				});
	}
}
