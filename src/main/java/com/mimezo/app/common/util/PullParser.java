package com.mimezo.app.common.util;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

/**
 * Finds a device's maker from the first three bytes of its MAC address (the OUI), in the small
 * table assets/mac_vendor.xml: &lt;vendor oui="001A11" name="Google"/&gt;.
 */
public class PullParser {

	private static final String FILE = "mac_vendor.xml";
	private static final String UNKNOWN = "未知设备";
	private Context mContext;

	public PullParser(Context context) {
		mContext = context;
	}

	/**
	 * The maker's name for macAddress in any common form ("aa:bb:cc:…", "AA-BB-CC-…"), or
	 * "未知设备"; never null.
	 */
	public String findNameByMac(String macAddress) {
		if (macAddress == null) {
			return UNKNOWN;
		}
		String hex = macAddress.replaceAll("[^0-9A-Fa-f]", "").toUpperCase();
		if (hex.length() < 6) {
			return UNKNOWN;
		}
		String oui = hex.substring(0, 6);
		InputStream in = null;
		try {
			in = mContext.getAssets().open(FILE);
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				if (event == XmlPullParser.START_TAG && "vendor".equals(parser.getName())
						&& oui.equalsIgnoreCase(parser.getAttributeValue(null, "oui"))) {
					return parser.getAttributeValue(null, "name");
				}
				event = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
		return UNKNOWN;
	}
}
