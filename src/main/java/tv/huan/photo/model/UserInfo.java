/*
 * Serializable holder for a user's token, id, avatar address and phone number. Each is a private
 * String with a getter and a setter, and each stays null until it is set.
 */
package tv.huan.photo.model;

import java.io.Serializable;

/**
 * 用户信息
 *
 */
public class UserInfo implements Serializable {
	private String token;//用户令牌
	private String userId;//用户编号
	private String avatarUrl;//头像地址
	private String phone;//手机号

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
