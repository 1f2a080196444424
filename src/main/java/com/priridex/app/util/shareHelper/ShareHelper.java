/*
 * Copies the server's share title and text into a ShareData, then sends it as a plain-text
 * ACTION_SEND intent. When WeChat is installed, the intent is aimed at one of two WeChat screens
 * chosen by the type. Otherwise it is wrapped in the system chooser.
 */
package com.priridex.app.util.shareHelper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.priridex.app.business.data.APIShare;
import com.priridex.app.ui.dialogFragments.MapDialog;

/**
 * Hands the server's share text to WeChat: type "1" to a friend, "2" to the moments. Without
 * WeChat on the device, Android's share chooser offers the other apps.
 */
public class ShareHelper {

	private static final String WX_PACKAGE = "com.tencent.mm";
	private static final String WX_FRIEND_UI = "com.tencent.mm.ui.tools.ShareImgUI";
	private static final String WX_MOMENTS_UI = "com.tencent.mm.ui.tools.ShareToTimeLineUI";

	public static class ShareData {
		public String type;
		public String title;
		public String text;
	}

	public static ShareData getShareData(APIShare share, String type) {
		ShareData data = new ShareData();
		data.type = type;
		data.title = share.title;
		// The shared text is the content, a space, and the URL.
		data.text = share.content + " " + share.url;
		return data;
	}

	public static void shareInfo(Activity activity, ShareData data) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, data.title);
		intent.putExtra(Intent.EXTRA_TEXT, data.text);
		if (MapDialog.isAppInstalled(activity, WX_PACKAGE)) {
			// Any type other than "2" goes to the friend screen.
			intent.setComponent(new ComponentName(WX_PACKAGE, "2".equals(data.type) ? WX_MOMENTS_UI : WX_FRIEND_UI));
		} else {
			// The chooser uses the share title as its heading.
			intent = Intent.createChooser(intent, data.title);
		}
		activity.startActivity(intent);
	}
}
