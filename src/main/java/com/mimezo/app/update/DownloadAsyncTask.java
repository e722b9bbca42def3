package com.mimezo.app.update;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.mimezo.app.common.util.ToastUtils;
import com.mimezo.app.util.http.HeimiHttpUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版安装包并显示进度，下载完成后交给DownloadApkService安装
 */
public class DownloadAsyncTask extends AsyncTask<String, Integer, String> {
	private Context mContext;
	private ProgressDialog mProgressDialog;

	public DownloadAsyncTask(Context context) {
		this.mContext = context;
	}

	@Override
	protected void onPreExecute() {
		mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setTitle("正在下载新版");
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setMax(100);
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
	}

	/**
	 * 返回下载好的文件路径，失败时返回null
	 */
	@Override
	protected String doInBackground(String... params) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(HeimiHttpUtil.url(params[0])).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			int length = conn.getContentLength();
			// the installer reads it through the FileProvider, so it stays in the app's own files
			File file = new File(mContext.getFilesDir(), "update.apk");
			InputStream is = conn.getInputStream();
			FileOutputStream fos = new FileOutputStream(file);
			byte[] buf = new byte[4096];
			int count = 0;
			int len;
			while ((len = is.read(buf)) != -1) {
				fos.write(buf, 0, len);
				count += len;
				if (length > 0) {
					publishProgress((int) (count * 100L / length));
				}
			}
			fos.close();
			is.close();
			return file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		mProgressDialog.setProgress(values[0]);
	}

	@Override
	protected void onPostExecute(String result) {
		mProgressDialog.dismiss();
		if (result == null) {
			ToastUtils.showToast(mContext, "下载失败,请重试");
			return;
		}
		Intent intent = new Intent(mContext, DownloadApkService.class);
		intent.setAction(DownloadApkService.ACTION_INSTALL);
		intent.putExtra("file_path", result);
		mContext.startService(intent);
	}
}
