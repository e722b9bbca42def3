/*
 * Wraps the WaBao server calls. Each public method puts the stored session id into loopj
 * RequestParams, hands them to a new HeimiGetDataUtil, and turns the JSON reply, parsed by
 * GetHeiMiBeanUtil, into one of three WaBaoCallBackInterface outcomes. A 200 code with a state
 * flag equal to "1" (or any 200 code, for the two list calls) goes to success with the server's
 * detail text. A 200 code with another flag goes to failure with that text. A transport error or
 * any other code goes to connFailure.
 */
package com.mimezo.app.util.http;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.mimezo.app.bean.pag.ChanceBean;
import com.mimezo.app.bean.pag.ChanceStateBean;
import com.mimezo.app.bean.pag.ExchangeBean;
import com.mimezo.app.bean.pag.ExchangeInfoBean;
import com.mimezo.app.bean.pag.ExchangeRecordAllBean;
import com.mimezo.app.bean.pag.ExchangeStateBean;
import com.mimezo.app.bean.pag.FragmentAllBean;
import com.mimezo.app.bean.pag.GetFragmentBean;
import com.mimezo.app.bean.pag.GetFragmentStateBean;
import com.mimezo.app.bean.pag.WaBaoBaseBean;
import com.mimezo.app.common.util.MD5Util;
import com.mimezo.app.util.UserUtil;
import com.mimezo.app.util.allowwabao.CheckWaBaoState;
import com.mimezo.app.util.inter.SuccessCallBack;
import com.mimezo.app.util.user.GetHeiMiBeanUtil;

public class WaBaoGetDataUtil {

	/**
	 * Supplies the session id sent with every request and the user that checkAuthority looks for.
	 */
	private UserUtil mUserUtil;
	/**
	 * Compared as SUCCESS.equals(flag), so a null state flag in a 200 reply counts as failure
	 * rather than throwing.
	 */
	private final String SUCCESS = "1";
	/**
	 * Read only by checkAuthority, so it gates getChance alone.
	 */
	private CheckWaBaoState mCheckWaBaoState;

	public WaBaoGetDataUtil(Context context) {
		mUserUtil = new UserUtil(context);
		mCheckWaBaoState = new CheckWaBaoState(context);
	}

	/**
	 * 获取挖宝次数
	 * @param call
	 */
	public void getChance(final WaBaoCallBackInterface call) {
		// Without a user or a dig permission, the caller gets connFailure at once and no request
		// is sent.
		if(!checkAuthority()){
			call.connFailure();
			return;
		}
		RequestParams params = new RequestParams();
		params.put("session_id", mUserUtil.getSessionId());
		HeimiGetDataUtil heiMiUtil = new HeimiGetDataUtil();
		heiMiUtil.getChance(params, new SuccessCallBack() {
			
			@Override
			public void doStart() {
				
			}
			
			@Override
			public void doFailure() {
				call.connFailure();
			}
			
			@Override
			public void callBack(String content) {
				ChanceBean chanceBean = GetHeiMiBeanUtil.getBeanData(content, ChanceBean.class);
				// Example: code 200 with chance "1" calls success with the detail; code 200 with
				// chance "0" calls failure with it; code 500 calls connFailure.
				if(200 == chanceBean.getCode()){
					// Only the first data entry is read, so a 200 reply must carry at least one.
					ChanceStateBean chanceStateBean = chanceBean.getData().get(0);
					if(SUCCESS.equals(chanceStateBean.getChance())){
						WaBaoBaseBean waBaoBaseBean = new WaBaoBaseBean();
						waBaoBaseBean.setMessage(chanceBean.getDetail());
						call.success(waBaoBaseBean);
					}else{
						call.failure(chanceBean.getDetail());
					}
				}else{
					call.connFailure();
				}
			}
		});
	}

	/**
	 * 抽取碎片
	 * @param call
	 */
	public void getFragment(final WaBaoCallBackInterface call) {
		// Runs no checkAuthority step before sending.
		RequestParams params = new RequestParams();
		String sessionID = mUserUtil.getSessionId();
		params.put("session_id", sessionID);
		// The sign is the lower-cased MD5 of the session id with a fixed suffix appended; changing
		// the order, the suffix or the case changes the sign sent.
		String baseString = sessionID + "SIGN_SALT_PLACEHOLDER";
		String finalSign = MD5Util.MD5(baseString).toLowerCase();
		params.put("sign", finalSign);
		HeimiGetDataUtil heiMiUtil = new HeimiGetDataUtil();
		heiMiUtil.getFragment(params, new SuccessCallBack() {
			
			@Override
			public void doStart() {
				
			}
			
			@Override
			public void doFailure() {
				call.connFailure();
			}
			
			@Override
			public void callBack(String content) {
				GetFragmentBean fragmentBean = GetHeiMiBeanUtil.getBeanData(content, GetFragmentBean.class);
				if(200 == fragmentBean.getCode()){
					GetFragmentStateBean fragmentStateBean = fragmentBean.getData().get(0);
					if(SUCCESS.equals(fragmentStateBean.getFragment())){
						WaBaoBaseBean waBaoBaseBean = new WaBaoBaseBean();
						waBaoBaseBean.setMessage(fragmentBean.getDetail());
						call.success(waBaoBaseBean);
					}else{
						call.failure(fragmentBean.getDetail());
					}
				}else{
					call.connFailure();
				}
			}
		});
	}
	
	/**
	 * 获取我的碎片列表
	 * @param call
	 */
	public void getMyPag(final WaBaoCallBackInterface call){
		RequestParams params = new RequestParams();
		params.put("session_id", mUserUtil.getSessionId());
		HeimiGetDataUtil heiMiUtil = new HeimiGetDataUtil();
		heiMiUtil.getMyPag(params, new SuccessCallBack() {
			
			@Override
			public void doStart() {
				
			}
			
			@Override
			public void doFailure() {
				call.connFailure();
			}
			
			@Override
			public void callBack(String content) {
				FragmentAllBean fragmentAllBean = GetHeiMiBeanUtil.getBeanData(content, FragmentAllBean.class);
				WaBaoBaseBean waBaoBaseBean = new WaBaoBaseBean();
				// The message is set before the code check, but a non-200 reply only triggers
				// connFailure, so the message is then dropped.
				waBaoBaseBean.setMessage(fragmentAllBean.getDetail());
				if(200 == fragmentAllBean.getCode()){
					// The parsed list is passed through unchanged as data.
					waBaoBaseBean.setData(fragmentAllBean.getData());
					call.success(waBaoBaseBean);
				}else{
					call.connFailure();
				}
			}
		});
	}
	
	/**
	 * 获取兑换记录
	 * @param call
	 */
	public void getExchangeRecords(final WaBaoCallBackInterface call){
		RequestParams params = new RequestParams();
		params.put("session_id", mUserUtil.getSessionId());
		HeimiGetDataUtil heiMiUtil = new HeimiGetDataUtil();
		heiMiUtil.getExchangeRecords(params, new SuccessCallBack() {
			
			@Override
			public void doStart() {
				
			}
			
			@Override
			public void doFailure() {
				call.connFailure();
			}
			
			@Override
			public void callBack(String content) {
				ExchangeRecordAllBean recordAllBean = GetHeiMiBeanUtil.getBeanData(content, ExchangeRecordAllBean.class);
				WaBaoBaseBean waBaoBaseBean = new WaBaoBaseBean();
				waBaoBaseBean.setMessage(recordAllBean.getDetail());
				if(200 == recordAllBean.getCode()){
					waBaoBaseBean.setData(recordAllBean.getData());
					call.success(waBaoBaseBean);
				}else{
					call.connFailure();
				}
			}
		});
	}
	
	/**
	 * 兑换碎片
	 * @param bean
	 * @param call
	 */
	public void exchangeFragment(ExchangeInfoBean bean,final WaBaoCallBackInterface call){
		RequestParams params = new RequestParams();
		params.put("session_id", mUserUtil.getSessionId());
		params.put("id", bean.getDebrisID());
		// Null recipient fields are replaced with empty strings on the caller's own bean, so each
		// of the four rec_ params gets a non-null value.
		if(bean.getRecAddress() == null) bean.setRecAddress("");
		if(bean.getRecName() == null) bean.setRecName("");
		if(bean.getRecNum() == null) bean.setRecNum("");
		if(bean.getRecTelephone() == null) bean.setRecTelephone("");
		params.put("rec_num", bean.getRecNum());
		params.put("rec_name", bean.getRecName());
		params.put("rec_addr", bean.getRecAddress());
		params.put("rec_telephone", bean.getRecTelephone());
		HeimiGetDataUtil heiMiUtil = new HeimiGetDataUtil();
		heiMiUtil.exchangeFragment(params, new SuccessCallBack() {
			
			@Override
			public void doStart() {
				
			}
			
			@Override
			public void doFailure() {
				call.connFailure();
			}
			
			@Override
			public void callBack(String content) {
				ExchangeBean exchangeBean = GetHeiMiBeanUtil.getBeanData(content, ExchangeBean.class);
				if(200 == exchangeBean.getCode()){
					// As in getChance, only the first entry's exchange flag picks success or
					// failure.
					ExchangeStateBean exchangeStateBean = exchangeBean.getData().get(0);
					if(SUCCESS.equals(exchangeStateBean.getExchange())){
						WaBaoBaseBean waBaoBaseBean = new WaBaoBaseBean();
						waBaoBaseBean.setMessage(exchangeBean.getDetail());
						call.success(waBaoBaseBean);
					}else{
						call.failure(exchangeBean.getDetail());
					}
				}else{
					call.connFailure();
				}
			}
		});
	}
	
	/**
	 * success carries the detail (plus data for list calls); failure carries the detail when the
	 * code is 200 but the flag is not "1"; connFailure covers transport errors, non-200 codes and
	 * a failed authority check.
	 */
	public interface WaBaoCallBackInterface{
		public void success(WaBaoBaseBean bean);
		
		public void failure(String error);
		
		public void connFailure();
	}
	
	/**
	 * True only when a user exists and CheckWaBaoState allows digging; the user test comes first,
	 * so canWabao is skipped when there is no user.
	 */
	private boolean checkAuthority() {
		if(mUserUtil.getUser() == null){
			return false;
		}
		if(!mCheckWaBaoState.canWabao()){
			return false;
		}
		return true;
	}

}
