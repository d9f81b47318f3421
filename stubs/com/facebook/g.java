package com.facebook;

/**
 * Stand-in for the Facebook SDK's result callback: a() cancel, a(j) error, a(R) success.
 */
public interface g<R> {
	void a(R result);

	void a();

	void a(j error);
}
