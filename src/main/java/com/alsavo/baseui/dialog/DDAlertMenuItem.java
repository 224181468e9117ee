/*
 * One grid menu entry: a drawable resource id drawn above the text, and a color string for
 * Color.parseColor.
 */
package com.alsavo.baseui.dialog;

/**
 * 宫格菜单的一项：图标、文字、文字颜色
 */
public class DDAlertMenuItem {
	public int icon;
	public String text;
	public String color;

	public DDAlertMenuItem(int icon, String text, String color) {
		this.icon = icon;
		this.text = text;
		this.color = color;
	}
}
