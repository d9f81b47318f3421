package com.facebook;

/**
 * Stand-in for the Facebook SDK's access token: k() the user id, j() the token.
 */
public class a_2 {
	private final String token;
	private final String userId;

	public a_2(String token, String userId) {
		this.token = token;
		this.userId = userId;
	}

	public String j() {
		return token;
	}

	public String k() {
		return userId;
	}
}
