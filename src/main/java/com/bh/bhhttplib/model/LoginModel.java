/*
 * Gson target for the user info in a login reply; only UserName is mapped.
 */
package com.bh.bhhttplib.model;

/**
 * 登录返回的用户信息
 */
public class LoginModel {
	private String UserName;

	public String getUserName() {
		return UserName;
	}
}
