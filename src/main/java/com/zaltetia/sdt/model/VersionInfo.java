/*
 * Holds the fields of the version reply: the build number, whether updating is required, and the
 * APK link; when unset they keep Java's defaults of false, 0 and null.
 */
package com.zaltetia.sdt.model;

/**
 * The Android version the server announces.
 */
public class VersionInfo {
	private boolean _must_update;
	private int _version;
	private String _apk_url;

	public boolean get_must_update() {
		return _must_update;
	}

	public void set_must_update(boolean must_update) {
		_must_update = must_update;
	}

	public int get_version() {
		return _version;
	}

	public void set_version(int version) {
		_version = version;
	}

	public String get_apk_url() {
		return _apk_url;
	}

	public void set_apk_url(String apk_url) {
		_apk_url = apk_url;
	}
}
