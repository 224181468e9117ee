package com.alsavo.baseui.utils;

import android.text.TextUtils;

public class DDUserAgentUtils {
	/**
	 * 在 WebView 的 UA 后面加上应用的 UA
	 */
	public static String getAppUserAgentString(String ua, String appUa) {
		// An empty or null appUa leaves ua unchanged; otherwise one space joins them.
		return TextUtils.isEmpty(appUa) ? ua : ua + " " + appUa;
	}
}
