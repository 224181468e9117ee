/*
 * Serializable so it can travel in a fragment's arguments Bundle under the key "module".
 */
package com.alsavo.commons.v2.bean;

import java.io.Serializable;

/**
 * 模块：页面地址、是否置顶、上下边距（320 宽设计稿）、主题色
 */
public class DDModuleBean implements Serializable {
	public String ui;
	public boolean isTop;
	public int listPaddingTop;
	public int uiPaddingBottom;
	public String themeColor;
}
