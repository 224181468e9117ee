/*
 * Keeps the signed-in member in one static field for the process; null means signed out, so
 * setMember(null) signs out.
 */
package com.alsavo.baseui.user;

import com.alsavo.commons.v2.bean.DDMemberBean;

/**
 * 当前登录的会员，由登录页设置
 */
public class DDMemberManager {
	private static DDMemberBean member;

	public static DDMemberBean getMember() {
		return member;
	}

	public static void setMember(DDMemberBean bean) {
		member = bean;
	}

	public static boolean isLogin() {
		return member != null;
	}
}
