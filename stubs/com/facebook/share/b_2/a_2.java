package com.facebook.share.b_2;

/**
 * Stand-in for the Facebook SDK's share result: the id of the post, when the service gives one.
 */
public class a_2 {
	private final String postId;

	public a_2(String postId) {
		this.postId = postId;
	}

	public String a() {
		return postId;
	}
}
