/*
 * Holds one log entry (timestamp, level, tag, text) and formats it as a single line. The process
 * name and app version name are static, shared by every entry, and looked up through the package
 * manager whenever either is empty. Setters return the instance so calls can be chained.
 */
package com.welrarex.core.log;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.File;

class LogInfo {
	String timestamp;
	String level;
	String tag;
	String text;

	/**
	 * Static, so one lookup serves every instance in the process.
	 */
	static String processName;
	static String versionName;


	public LogInfo(Context context) {
		getEnvIfNeed(context);
	}

	public LogInfo(Context context, String level, String tag, String text, String timestamp) {
		super();
		this.level = level;
		this.tag = tag;
		this.text = text;
		this.timestamp = timestamp;
		getEnvIfNeed(context);
	}

	public LogInfo setLevel(String level) {
		this.level = level;
		return this;
	}

	public LogInfo setTag(String tag) {
		this.tag = tag;
		return this;
	}

	public LogInfo setText(String text) {
		this.text = text;
		return this;
	}

	public LogInfo setTimestamp(String timestamp) {
		this.timestamp = timestamp;
		return this;
	}

	private void getEnvIfNeed(Context context) {
		try {
			// The lookup repeats whenever either value is empty, for example when the package has
			// no `versionName`; a `NameNotFoundException` leaves both unchanged.
			if ( TextUtils.isEmpty( versionName )  ||  TextUtils.isEmpty( processName ) ) {
				PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_UNINSTALLED_PACKAGES);
				versionName = packageInfo.versionName;
				processName = Utils.getCurrentProcessName(context);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String toString() {
		// With "/" as separator this gives "time/process/version  level/tag : text" plus a
		// newline; a null field prints as "null".
		return new StringBuffer().append(timestamp).append(File.separator).append(processName).append(File.separator).append(versionName).append("  ").append(level).append(File.separator).append(tag).append(" : ").append(text).append("\n").toString();
	}

}
