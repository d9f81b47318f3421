package com.facebook.share;

/**
 * Stand-in for the Facebook SDK's sharer: its Result holds the id of the post, when the service
 * gives one.
 */
public interface Sharer {
	final class Result {
		private final String postId;

		public Result(String postId) {
			this.postId = postId;
		}

		public String getPostId() {
			return postId;
		}
	}
}
