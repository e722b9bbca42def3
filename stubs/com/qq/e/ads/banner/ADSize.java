// Stand-in for GDT ads' ADSize: the banner size the app asks for.
package com.qq.e.ads.banner;

public enum ADSize {
	BANNER
}
