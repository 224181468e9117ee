/*
 * Recognizes shop redirect pages: both substrings must appear somewhere in the URL.
 */
package com.alsavo.shop.youzan.util;

public class DDYouZanUtil {
	/**
	 * 有赞的跳转页
	 */
	public static boolean isYouZanRedirect(String url) {
		return url.contains("youzan.com") && url.contains("redirect");
	}
}
