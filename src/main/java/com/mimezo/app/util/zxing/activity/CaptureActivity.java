package com.mimezo.app.util.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mimezo.app.R;
import com.mimezo.app.common.util.ToastUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * 识别图片中的二维码：图片来自相册（ACTION_GET_CONTENT）或extra "path"，结果以extra "result"返回
 */
public class CaptureActivity extends Activity {

	/**
	 * onActivityResult handles only a result that carries this code.
	 */
	private static final int REQUEST_PICK = 1;

	@ViewInject(R.id.tv_title)
	private TextView mTitle;

	@OnClick(R.id.btn_back)
	public void back(View v) {
		finish();
	}

	/** 从相册选择二维码图片 */
	@OnClick(R.id.capture_pick)
	public void pick(View v) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, REQUEST_PICK);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		ViewUtils.inject(this);
		mTitle.setText("扫一扫");
		// A "path" extra is decoded at once. If a code is found, the activity finishes with its
		// result before the user picks anything.
		String path = getIntent().getStringExtra("path");
		if (path != null) {
			try {
				decode(new FileInputStream(path));
			} catch (Exception e) {
				e.printStackTrace();
				// A file that cannot be opened only shows a toast. The user can still pick from
				// the gallery.
				ToastUtils.showToast(this, "图片读取失败");
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, or one without a Uri, does nothing.
		if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null
				&& data.getData() != null) {
			try {
				decode(getContentResolver().openInputStream(data.getData()));
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtils.showToast(this, "图片读取失败");
			}
		}
	}

	/** 读取图片并识别，成功则返回结果并关闭 */
	private void decode(InputStream is) throws IOException {
		Bitmap bitmap = BitmapFactory.decodeStream(is);
		// The stream is closed before any return. The caller hands it over and must not reuse it.
		is.close();
		if (bitmap == null) {
			ToastUtils.showToast(this, "图片读取失败");
			return;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// Holds one int per pixel, so a 2000x1500 picture needs 3,000,000 ints, about 12 MB.
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
		hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
		// TRY_HARDER is slower but finds codes that are small or skewed in the picture.
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		try {
			Result result = new QRCodeReader().decode(
					new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))),
					hints);
			Intent intent = new Intent();
			intent.putExtra("result", result.getText());
			setResult(RESULT_OK, intent);
			finish();
		} catch (Exception e) {
			ToastUtils.showToast(this, "未识别到二维码");
		}
	}
}
