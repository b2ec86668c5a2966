/*
 * A single-method callback, so any class can take one fetch's result.
 */
package com.renverex.kia.lockscreen.launcher;

/**
 * Told the version that VersionFetchTask read from the store page, or null.
 */
interface VersionListener {

	void onVersionFetched(String version);
}
