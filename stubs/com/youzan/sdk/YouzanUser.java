package com.youzan.sdk;

/**
 * Stand-in for the shop SDK (not served by any registry): the user a page is signed in as.
 */
public class YouzanUser {
	String userId;
	String avatar;
	int gender;
	String nickName;
	String telephone;
	String userName;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
