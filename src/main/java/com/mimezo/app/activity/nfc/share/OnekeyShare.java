package com.mimezo.app.activity.nfc.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.util.HashMap;

/**
 * One-tap share: collects the share fields and, on show(), opens the system chooser with an
 * Intent.ACTION_SEND of the text (and the title as subject) and, when the image file exists, the
 * image. Fields that only some share targets understand (address, site, venue, location) are kept
 * with the rest but not sent.
 */
public class OnekeyShare {

	private HashMap<String, Object> mParams = new HashMap<String, Object>();

	/** 通知图标和文字, 文字作为选择框的标题 */
	public void setNotification(int icon, String title) {
		mParams.put("notificationIcon", icon);
		mParams.put("notificationTitle", title);
	}

	public void setAddress(String address) {
		mParams.put("address", address);
	}

	public void setTitle(String title) {
		mParams.put("title", title);
	}

	public void setTitleUrl(String titleUrl) {
		mParams.put("titleUrl", titleUrl);
	}

	public void setText(String text) {
		mParams.put("text", text);
	}

	public void setImagePath(String imagePath) {
		mParams.put("imagePath", imagePath);
	}

	public void setUrl(String url) {
		mParams.put("url", url);
	}

	public void setSite(String site) {
		mParams.put("site", site);
	}

	public void setSiteUrl(String siteUrl) {
		mParams.put("siteUrl", siteUrl);
	}

	public void setLatitude(float latitude) {
		mParams.put("latitude", latitude);
	}

	public void setLongitude(float longitude) {
		mParams.put("longitude", longitude);
	}

	public void setVenueName(String venueName) {
		mParams.put("venueName", venueName);
	}

	public void setVenueDescription(String venueDescription) {
		mParams.put("venueDescription", venueDescription);
	}

	/** 以对话框选择分享目标 */
	public void setDialogMode() {
		mParams.put("dialogMode", true);
	}

	public void setSilent(boolean silent) {
		mParams.put("silent", silent);
	}

	/**
	 * Opens the chooser.
	 */
	public void show(Context context) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		String text = (String) mParams.get("text");
		String url = (String) mParams.get("url");
		if (text == null) {
			text = url;
		} else if (url != null && !text.contains(url)) {
			text = text + url;
		}
		intent.putExtra(Intent.EXTRA_TEXT, text);
		if (mParams.get("title") != null) {
			intent.putExtra(Intent.EXTRA_SUBJECT, (String) mParams.get("title"));
		}
		String imagePath = (String) mParams.get("imagePath");
		if (imagePath != null && new File(imagePath).exists()) {
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_STREAM, getUri(context, new File(imagePath)));
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		} else {
			intent.setType("text/plain");
		}
		String title = (String) mParams.get("notificationTitle");
		Intent chooser = Intent.createChooser(intent, title == null ? "分享" : title);
		if (!(context instanceof Activity)) {
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(chooser);
	}

	/**
	 * A content URI from the app's FileProvider (authority "<package>.fileprovider", paths
	 * res/xml/share_paths.xml); a file URI when the provider isn't declared.
	 */
	private Uri getUri(Context context, File file) {
		try {
			return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider",
					file);
		} catch (Exception e) {
			return Uri.fromFile(file);
		}
	}
}
