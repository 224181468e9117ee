/*
 * Picks theme colors. A module's non-empty themeColor wins, otherwise the app-wide color from
 * DDConfig. setNavbarBg paints a view with the app-wide color.
 */
package com.alsavo.baseui.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alsavo.commons.config.DDConfig;
import com.alsavo.commons.v2.bean.DDModuleBean;

public class DDThemeColorUtils {
	public static void setNavbarBg(Context context, View navbar) {
		navbar.setBackgroundColor(getThemeColor(null));
	}

	/**
	 * 模块有自己的主题色时用模块的，否则用应用的
	 */
	public static int getThemeColor(DDModuleBean module) {
		// Null module or empty color falls through to the app color.
		if (module != null && !TextUtils.isEmpty(module.themeColor)) {
			return DDScreenUtils.parseColor(module.themeColor);
		}
		return DDScreenUtils.parseColor(DDConfig.appConfig.themeColor);
	}
}
