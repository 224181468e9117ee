/*
 * Converts color strings and 320-wide design sizes into screen values.
 */
package com.alsavo.baseui.utils;

import android.content.res.Resources;
import android.graphics.Color;

public class DDScreenUtils {
	public static int parseColor(String color) {
		return Color.parseColor(color);
	}

	/**
	 * 320 宽设计稿上的尺寸换算成屏幕像素
	 */
	public static int to320(int size) {
		// Integer math truncates: 10 on a 1080-pixel-wide screen gives 10800 / 320 = 33.
		return size * Resources.getSystem().getDisplayMetrics().widthPixels / 320;
	}
}
