/*
 * Holds a key with a Throwable; matches counts two records as the same when key, message and full
 * stack trace are all equal.
 */
package com.taltavik.platform;

import java.util.Arrays;

/**
 * Pairs a key with the error recorded for it
 */
class ErrorRecord {

	public String key;
	public Throwable throwable;

	public ErrorRecord(String key, Throwable throwable) {
		this.key = key;
		this.throwable = throwable;
	}

	public boolean matches(ErrorRecord other) {
		return key.equals(other.key) &&
				throwable.getMessage().equals(other.throwable.getMessage()) &&
				Arrays.equals(throwable.getStackTrace(), other.throwable.getStackTrace());
	}
}
