/*
 * Named int constants with distinct values, from 100 to 105 and from 200 to 201.
 */
package com.mimezo.app.util.http;

public interface HttpRequestCode {
	int getADs = 101;
	int getWifiOptimizeAD = 102;
	int getRouterOptimizeAD = 103;
	int getCheckPassAD = 104;
	int getAdOpen = 105;
	int clickAD = 200;
	int getRootADs = 201;
	int getEarnListData = 100;	//赚钱列表内容
}
