/*
 * Drives a router's web admin over HTTP through the base class's httpGet and httpPost helpers,
 * with URLs, referers and the HTML parser taken from the constant object. Login posts the form
 * with the Base64-encoded password, then starts a follow-up fetch of the MAC filter page.
 * getAllActiveUser always logs in first, then fetches and parses the active-user page, hands the
 * list to the caller and reports the comma-joined MAC addresses through RouterInforCollect. Filter
 * and rule checks pass at once, and blocking a user or changing the channel reports no support,
 * all without any request.
 */
package com.mimezo.app.util.http;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.mimezo.app.bean.WifiUserBean;
import com.mimezo.app.common.util.Base64;
import com.mimezo.app.util.RouterInforCollect;
import com.mimezo.app.util.WifiUtil;
import com.mimezo.app.util.inter.CheckRuleCallBack;
import com.mimezo.app.util.inter.ConnInfoCallBack;
import com.mimezo.app.util.inter.ContextCallBack;
import com.mimezo.app.util.inter.RouterConstantInterface;
import com.mimezo.app.util.inter.RouterUtilInterface;
import com.mimezo.app.util.inter.SuccessCallBack;
import com.mimezo.app.util.inter.UtilSupportListener;

import java.util.HashMap;
import java.util.List;

public class RouterDLinkUtil_DWL2000 extends RouterUtilInterface {
	/**
	 * Holds the list from the latest successful active-user query; each query replaces it rather
	 * than adding to it.
	 */
	private List<WifiUserBean> wifiUsers;

	public RouterDLinkUtil_DWL2000(Context context,
			RouterConstantInterface constant, String user, String password) {
		super(context, constant, user, password);
	}

	@Override
	public void login(final ConnInfoCallBack call) {
		// The login form sends the user name fixed as admin, the Base64-encoded password and both
		// code fields empty.
		RequestParams params = new RequestParams();
		params.put("VERIFICATION_CODE", "");
		params.put("login_n", "admin");
		params.put("login_pass", Base64.encode(mPassword));
		params.put("VER_CODE", "");
		Log.e("love", "msg=" + constant.getBaseUri() + "/"
				+ WifiUtil.getWifiLYIP(mContext));
		// Any successful response counts as logged in; the response body is not inspected.
		httpPost(constant.getBaseUri() + "/goform/formLogin", constant
				.getBaseUri() + "/index.asp", params, new SuccessCallBack() {
			@Override
			public void doStart() {
			}

			@Override
			public void doFailure() {
				call.putData(false);
			}

			@Override
			public void callBack(String content) {
				// The caller is told of success before the follow-up filter request starts, so
				// that request's outcome never reaches the caller.
				call.putData(true);
				httpGet(constant.getAllMacAddressInFilter(), constant
						.getAllMacAddressInFilterReferer(),
						new SuccessCallBack() {

							@Override
							public void doStart() {
							}

							@Override
							public void doFailure() {
							}

							@Override
							public void callBack(String content) {
								// An empty body ends the follow-up without parsing.
								if ("".equals(content) || content == null) {
									return;
								}
								Log.e("love", "content=" + content);
								constant.getHtmlParser()
										.getAllMacAddressFilter(mContext,
												content);
							}
						});
			}
		});
	}

	@Override
	public void getAllUserMacInFilter(final ContextCallBack c) {
		httpGet(constant.getAllMacAddressInFilter(), constant
				.getAllMacAddressInFilterReferer(), new SuccessCallBack() {

			@Override
			public void doStart() {
			}

			@Override
			public void doFailure() {
				c.putData(null);
			}

			@Override
			public void callBack(String content) {
				// An empty body and a failed request both give the caller null; otherwise the
				// parser's list is passed through.
				if ("".equals(content) || content == null) {
					c.putData(null);
					return;
				}
				c.putData(constant.getHtmlParser().getAllMacAddressFilter(
						mContext, content));
			}
		});
	}

	@Override
	public void getAllActiveUser(final ContextCallBack c) {
		// Every active-user query logs in first; when login fails the caller gets null.
		login(new ConnInfoCallBack() {

			@Override
			public void putData(boolean flag) {
				if (flag) {
					httpGet(constant.getAllActiveUsers(null), constant
							.getAllActiveUsersReferer(), new SuccessCallBack() {

						@Override
						public void callBack(String content) {
							// The parser returns a map, and only its "list" entry is used here.
							HashMap<String, Object> info = constant
									.getHtmlParser().getAllActiveUser(mContext,
											content);
							wifiUsers = (List<WifiUserBean>) info.get("list");
							// The caller receives the list before the MAC report is built and
							// sent.
							c.putData(wifiUsers);
							// Joins the MACs with commas and no trailing comma: for users with
							// MACs A, B and C the loop builds "A,", then "A,B,", then "A,B,C". An
							// empty list sends an empty string.
							String macListName = "";
							for (int i = 0; i < wifiUsers.size(); i++) {
								if (i != wifiUsers.size() - 1) {
									macListName = macListName
											+ wifiUsers.get(i).getMacAddress()
											+ ",";
								} else {
									macListName = macListName
											+ wifiUsers.get(i).getMacAddress();
								}
							}
							RouterInforCollect.sendCheckMachineMsg(mContext,
									macListName);
						}

						@Override
						public void doFailure() {
							c.putData(null);
						}

						@Override
						public void doStart() {
						}
					});
				} else {
					c.putData(null);
				}
			}
		});
	}

	@Override
	public void checkFilterAndRule(CheckRuleCallBack c) {
		// Both checks are reported as passed, with no request to the router.
		c.check(true, true);
	}

	@Override
	public void stopUserByMacAddress(String macAddress, UtilSupportListener c) {
		// Reports 0 (not supported) without contacting the router.
		c.putData(UtilSupportListener.NOSUPPORT);
	}

	/**
	 * Channel changes are likewise reported as not supported, without any request.
	 */
	@Override
	public void modifyWiFiChannel(int channel, UtilSupportListener c) {
		c.putData(UtilSupportListener.NOSUPPORT);
	}

	/**
	 * The name is a fixed constant and is not read from the device.
	 */
	@Override
	public void getRouterDeviceName(RouterNameCallBack c) {
		c.putName("DLink DWL2000");
	}
}
