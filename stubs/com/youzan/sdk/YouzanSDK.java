package com.youzan.sdk;

import android.content.Context;
import android.net.Uri;
import android.webkit.CookieManager;

import com.youzan.sdk.web.plugin.YouzanBrowser;

/**
 * Stand-in for the shop SDK (not served by any registry): the shop session is the user kept as cookies of the shop's pages.
 */
public class YouzanSDK {
	private static final String SHOP = "https://h5.youzan.com";

	public static void syncRegisterUser(YouzanBrowser browser, YouzanUser user) {
		String[][] values = {{"user_id", user.userId}, {"avatar", user.avatar}, {"gender", String.valueOf(user.gender)},
				{"nick_name", user.nickName}, {"telephone", user.telephone}, {"user_name", user.userName}};
		for (String[] value : values) {
			CookieManager.getInstance().setCookie(SHOP, value[0] + "=" + Uri.encode(value[1]));
		}
	}

	public static void userLogout(Context context) {
		CookieManager.getInstance().removeAllCookies(null);
	}
}
