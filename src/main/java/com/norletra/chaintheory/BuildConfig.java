package com.norletra.chaintheory;

/**
 * Build configuration options.
 */
public final class BuildConfig {
	public final static boolean DEBUG = false;
}
