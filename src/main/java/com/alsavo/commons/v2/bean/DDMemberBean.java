/*
 * Member record with public fields and matching getters. GENDER maps a named gender to the code
 * string kept in the gender field.
 */
package com.alsavo.commons.v2.bean;

public class DDMemberBean {
	public String id;
	public String avatar;
	public String gender;
	public String showName;
	public String mobile;
	public String username;

	public String getId() {
		return id;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getGender() {
		return gender;
	}

	public String getShowName() {
		return showName;
	}

	public String getMobile() {
		return mobile;
	}

	public String getUsername() {
		return username;
	}

	/**
	 * Holds the code string compared with or stored in DDMemberBean.gender.
	 */
	public enum GENDER {
		FEMALE("2");

		private final String gender;

		GENDER(String gender) {
			this.gender = gender;
		}

		public String getGender() {
			return gender;
		}
	}
}
