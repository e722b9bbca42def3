/*
 * Shows toasts. showToast and showLongToast make plain text toasts of short and long duration.
 * showImgToast inflates a custom layout with an image and a text and shows it as a short toast
 * near the bottom of the screen.
 */
package com.mimezo.app.common.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mimezo.app.R;

public class ToastUtils {

	public static void showToast(Context context,String string) {
		// A text toast needs a text on newer systems; a missing server detail shows as empty.
		Toast.makeText(context, string == null ? "" : string,Toast.LENGTH_SHORT).show();
	}

	/**
	 * Unlike showToast, this passes a null string through instead of replacing it with an empty
	 * one.
	 */
	public static void showLongToast(Context context,String string) {
		Toast.makeText(context, string,Toast.LENGTH_LONG).show();
	}

	/**
	 * 图文toast
	 */
	public static void showImgToast(Context context, int imgId, String toastStr) {
			LayoutInflater inflater = LayoutInflater.from(context);
			View layout = inflater.inflate(R.layout.toast_custome_layout, null);
			ImageView imageView = (ImageView) layout.findViewById(R.id.toast_custome_img);
			// An imgId of 0 leaves the image the layout defines in place.
			if(imgId!=0){
				imageView.setImageResource(imgId);
			}
			TextView textView = (TextView) layout.findViewById(R.id.toast_custome_text);
			textView.setText(toastStr);
			Toast toast = new Toast(context);
			toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
			// The vertical margin is a fraction of the container height, so 0.382 raises the
			// bottom-centered toast by 38.2 percent of the screen height.
			toast.setMargin(0,0.382f);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setView(layout);
			toast.show();
	}
	
}
