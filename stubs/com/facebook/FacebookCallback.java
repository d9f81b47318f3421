package com.facebook;

/**
 * Stand-in for the Facebook SDK's result callback: onCancel(), onError(FacebookException),
 * onSuccess(R).
 */
public interface FacebookCallback<R> {
	void onSuccess(R result);

	void onCancel();

	void onError(FacebookException error);
}
