package com.mimezo.app.common.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimezo.app.R;

/**
 * 自定义对话框：标题、提示文字、自定义内容和两个按钮，由Builder组装
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {

		private Context context;
		private String title;
		private String message;
		private View contentView;
		private String positiveButtonText;
		private String negativeButtonText;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		public CustomDialog create() {
			final CustomDialog dialog = new CustomDialog(context, R.style.dialog);
			int pad = dp(16);
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setBackgroundColor(Color.WHITE);
			if (title != null) {
				TextView titleView = new TextView(context);
				titleView.setText(title);
				titleView.setTextSize(18);
				titleView.setTextColor(Color.parseColor("#333333"));
				titleView.setPadding(pad, pad, pad, pad);
				layout.addView(titleView);
			}
			if (message != null) {
				TextView messageView = new TextView(context);
				messageView.setText(message);
				messageView.setTextSize(15);
				messageView.setTextColor(Color.parseColor("#666666"));
				messageView.setPadding(pad, 0, pad, pad);
				layout.addView(messageView);
			}
			if (contentView != null) {
				layout.addView(contentView);
			}
			LinearLayout buttons = new LinearLayout(context);
			buttons.setOrientation(LinearLayout.HORIZONTAL);
			if (positiveButtonText != null) {
				buttons.addView(createButton(dialog, positiveButtonText,
						positiveButtonClickListener, DialogInterface.BUTTON_POSITIVE),
						new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			}
			if (negativeButtonText != null) {
				buttons.addView(createButton(dialog, negativeButtonText,
						negativeButtonClickListener, DialogInterface.BUTTON_NEGATIVE),
						new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			}
			layout.addView(buttons);
			dialog.setContentView(layout, new ViewGroup.LayoutParams(dp(280),
					ViewGroup.LayoutParams.WRAP_CONTENT));
			return dialog;
		}

		// 按钮点击时回调监听器；没有监听器时直接关闭
		private Button createButton(final CustomDialog dialog, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			Button button = new Button(context);
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onClick(dialog, which);
					} else {
						dialog.dismiss();
					}
				}
			});
			return button;
		}

		private int dp(int value) {
			return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
		}
	}
}
