/*
 * Lists the user's collected fragment items (FragmentBean) and lets a complete set be claimed.
 * showItem fills a row and shows the claim button once the held count reaches the required count.
 * The click handler chooses a flow by receive type: 1 asks for a number in a dialog and posts the
 * exchange, 2 opens the address screen, and 3 posts the exchange at once and then shows a link to
 * the exchange records. The host's RefreshDataInterface is told begin, refresh, success or failure
 * for type 1, and refresh for type 3.
 */
package com.mimezo.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mimezo.app.R;
import com.mimezo.app.activity.wabao.ExchangeRecordsActivity;
import com.mimezo.app.activity.wabao.WaBaoSetAddressActivity;
import com.mimezo.app.bean.pag.ExchangeInfoBean;
import com.mimezo.app.bean.pag.FragmentBean;
import com.mimezo.app.bean.pag.WaBaoBaseBean;
import com.mimezo.app.common.imageloader.DisplayImage;
import com.mimezo.app.common.util.ToastUtils;
import com.mimezo.app.common.view.wabaodialog.WabaoBaseDialog;
import com.mimezo.app.common.view.wabaodialog.WabaoReceiveNumDialog;
import com.mimezo.app.util.http.WaBaoGetDataUtil;
import com.mimezo.app.util.http.WaBaoGetDataUtil.WaBaoCallBackInterface;

import java.util.List;

public class MyBackpackListViewAdapter extends CommonAdapter {

	/**
	 * Replaced by a new instance on every click; the nested callbacks read this field, not a local
	 * variable.
	 */
	private WaBaoGetDataUtil mWaBaoGetDataUtil;
	/**
	 * Adds refresh to the listener; begin, success and failure, which are also called below, come
	 * from AdapterActionListener.
	 */
	public interface RefreshDataInterface extends AdapterActionListener
	{
		public void refresh();
	}
	
	/**
	 * Set by the host through setActionListener before any claim; the dialog and network
	 * callbacks call it.
	 */
	private RefreshDataInterface mActionListener;

	public MyBackpackListViewAdapter(Context context, List<?> objects) {
		super(context, objects);
	}

	public void setActionListener(RefreshDataInterface listener) {
		mActionListener = listener;
	}
	
	/**
	 * Rebound on every showItem call, capturing the current bean, so a recycled row claims the
	 * item it now shows; the button is bound even while it is hidden.
	 */
	private void click(Button mGetButton, final FragmentBean bean){
		
		mGetButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mWaBaoGetDataUtil = new WaBaoGetDataUtil(mContext);
			    // Receive types other than 1, 2 and 3 fall to default, and the click does nothing.
			    switch (bean.getReceive_type()) {
			    case 1:
				     final WabaoReceiveNumDialog dialog = new WabaoReceiveNumDialog(mContext);
				     dialog.setWaBaoRecNumTitleTv("请输入兑换号码");
				     dialog.setWaBaoNumsDialogEtHint("请输入号码");
				     dialog.setOkClickListener(new View.OnClickListener() {
					 @Override
					 public void onClick(View v) {
						// Only exactly empty text is refused with a toast; any other text,
						// including spaces only, is sent.
						if("".equals(dialog.getEditTextText())) {
							ToastUtils.showToast(mContext, "请输入兑换号码！");
						}else{
							// Closes the dialog and hides the keyboard through the OK button's
							// window token before the request starts.
							dialog.dismiss();
							InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
			                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			                // begin comes before the request; the success path then calls refresh
			                // and success, and both failure paths call failure, so the host hears
			                // that the request ended.
			                mActionListener.begin();
						    ExchangeInfoBean exchangeInfoBean = new ExchangeInfoBean();
						    // The typed text is sent as the claim number, together with the item
						    // id and receive type.
						    exchangeInfoBean.setRecNum(dialog.getEditTextText());
						    exchangeInfoBean.setDebrisID(bean.getId());
						    exchangeInfoBean.setType(bean.getReceive_type());
						    mWaBaoGetDataUtil.exchangeFragment(exchangeInfoBean, new WaBaoCallBackInterface() {
							@Override
							public void success(WaBaoBaseBean bean) {
								// This bean parameter is the server response and hides the outer
								// FragmentBean; its message becomes the dialog text, shown after
								// the host refreshes.
								mActionListener.refresh();
								WabaoBaseDialog wabaoBaseDialog = new WabaoBaseDialog(mContext);
								wabaoBaseDialog.setText(bean.getMessage());
								mActionListener.success();
								wabaoBaseDialog.show();
							}
							
							@Override
							public void failure(String message) {
								ToastUtils.showToast(mContext, message);
								mActionListener.failure();
							}
							
							@Override
							public void connFailure() {
								ToastUtils.showToast(mContext, "网络异常，请重试！");
								mActionListener.failure();
							}
						});
						}
					}
				});
				dialog.show();
				break;
			case 2:
				Intent intent = new Intent(mContext,WaBaoSetAddressActivity.class);
				// Passes the item id and receive type to the address screen under the keys "Id"
				// and "type"; no exchange is posted from this adapter for type 2.
				intent.putExtra("Id",bean.getId());
				intent.putExtra("type", bean.getReceive_type());
				mContext.startActivity(intent);
				break;
			case 3:
				// No number is asked for and begin is not called; only the id and receive type are
				// sent.
				ExchangeInfoBean exchangeInfoBean = new ExchangeInfoBean();
				exchangeInfoBean.setDebrisID(bean.getId());
		    	exchangeInfoBean.setType(bean.getReceive_type());
		    	mWaBaoGetDataUtil.exchangeFragment(exchangeInfoBean, new WaBaoCallBackInterface() {
					@Override
					public void success(WaBaoBaseBean bean) {
						mActionListener.refresh();
						WabaoBaseDialog wabaoBaseDialog = new WabaoBaseDialog(mContext);
						TextView textViewBtn = wabaoBaseDialog.getTextBtn();
						// The message view is hidden; the button text carries the linked sentence
						// instead.
						wabaoBaseDialog.getTextView().setVisibility(View.GONE);
						// The string has 16 characters. Indices 10 to 16 cover its last six, the
						// bracketed segment from the opening bracket to the closing one, and all
						// four spans below use that same range.
						SpannableString spannableString = new SpannableString( "兑换成功，请点击查看【兑换详情】" ); 
				        TypefaceSpan span = new TypefaceSpan("monospace"); 
						spannableString.setSpan(span, 10, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						UnderlineSpan unlineSpan = new UnderlineSpan();
						spannableString.setSpan(unlineSpan, 10, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						// Tapping the linked segment opens ExchangeRecordsActivity.
						ClickableSpan clickSpan = new ClickableSpan() {
							
							@Override
							public void onClick(View widget) {
                                Intent intent = new Intent(mContext,ExchangeRecordsActivity.class);
                                mContext.startActivity(intent);
							}
						};
						spannableString.setSpan(clickSpan,10,16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						ForegroundColorSpan colorSpan=new ForegroundColorSpan(Color.RED);
						spannableString.setSpan(colorSpan, 10, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						textViewBtn.setText(spannableString);
						// Without LinkMovementMethod the TextView would not pass taps to the
						// ClickableSpan.
						textViewBtn.setMovementMethod(LinkMovementMethod.getInstance());
						wabaoBaseDialog.show();
					}
					
					@Override
					public void failure(String message) {
					}
					
					@Override
					public void connFailure() {
						ToastUtils.showToast(mContext, "网络异常，领取失败！");
					}
				});
				break;
			default:
				break;
			}
			
			}
			
		});
		
	}
	
	private void showItem(View convertView, FragmentBean bean){
		RelativeLayout mLayoutMyBackpackBtn = (RelativeLayout) ViewHolder.get(
				convertView, R.id.layout_mybackpack_button);
		TextView myBackpack_InfoTextView = (TextView) ViewHolder.get(
				convertView, R.id.mybackpack_info);
		TextView myBackpack_TitleTextView = (TextView) ViewHolder.get(
				convertView, R.id.mybackpack_title);
		Button mGetButton = (Button)ViewHolder.get(
				convertView, R.id.mybackpack_getbutton);
		ImageView mIconImageView =(ImageView)ViewHolder.get(
				convertView, R.id.mybackpack_img);
		
		myBackpack_InfoTextView.setText(bean.getExplain());
		myBackpack_TitleTextView.setText(bean.getTitle());
		DisplayImage.display(bean.getPic(), mIconImageView);
		// Equal counts already qualify: num 5 with exchange_num 5 shows the button and the red
		// ready text, which overwrites the explanation set above. Both branches set the colour and
		// the button visibility, so a recycled row never keeps the state of its previous item.
		if(bean.getNum() >= bean.getExchange_num()){
			mGetButton.setVisibility(View.VISIBLE);
			myBackpack_InfoTextView.setText("已收集完所有碎片，请点击领取！");
			myBackpack_InfoTextView.setTextColor(mContext.getResources().getColor(R.color.text_color_red));
		}else{
			myBackpack_InfoTextView.setTextColor(mContext.getResources().getColor(R.color.text_persion_light_black));
			mGetButton.setVisibility(View.GONE);
		}
		click(mGetButton,bean);
	}
	
	@Override
	public void getView(int position, View convertView) {
		FragmentBean bean = (FragmentBean)mObjects.get(position);
		showItem(convertView,bean);
	}

	@Override
	public int getLayoutId() {
		return R.layout.root_ad_listview_item;
	}

	/**
	 * Shows either the button layout or the expired icon, never both, depending on isExpire.
	 */
	private void isExpire(RelativeLayout mLayoutMyBackpackBtn,
			ImageView mBeansIsExpiredIconImageView, boolean isExpire) {
		if (isExpire) {
			mLayoutMyBackpackBtn.setVisibility(View.GONE);
			mBeansIsExpiredIconImageView.setVisibility(View.VISIBLE);
		} else {
			mLayoutMyBackpackBtn.setVisibility(View.VISIBLE);
			mBeansIsExpiredIconImageView.setVisibility(View.GONE);
		}
	}
}
