package com.facebook.login;

import com.facebook.AccessToken;

/**
 * Stand-in for the Facebook SDK's login result: getAccessToken() its access token.
 */
public class LoginResult {
	private final AccessToken token;

	LoginResult(AccessToken token) {
		this.token = token;
	}

	public AccessToken getAccessToken() {
		return token;
	}
}
