package com.facebook;

/**
 * Stand-in for the Facebook SDK's error.
 */
public class j extends RuntimeException {
	public j(String message) {
		super(message);
	}
}
