/*
 * Installs itself as the process-wide handler for uncaught exceptions and turns each crash into a
 * text report: app version, every `Build` field, and the stack trace with its cause chain. The
 * report is appended to the crash log directory and passed to an optional callback. `init` must
 * run first, because it saves the previously installed handler and the context that
 * `collectDeviceInfo` reads. After the report is written, the crash goes on to the earlier handler
 * if there was one; otherwise the process waits three seconds and kills itself.
 */
package com.welrarex.core.log;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;

/**
 * 
 * 捕获未处理的Exception<br>
 * 
 * 捕获后写入磁盘，以便后续解析
 */
public class CrashCatcher implements Thread.UncaughtExceptionHandler {

	protected static final String TAG = "[crash]";

	/**
	 * Eager singleton, so `getInstance` always returns this one object.
	 */
	private static CrashCatcher instance = new CrashCatcher();

	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private Context ctx;
	private Callback callback;

	private boolean resetApp = true;

	private CrashCatcher() {
	}

	public static CrashCatcher getInstance() {
		return instance;
	}

	public void init(Context context) {
		// Saved before replacing it so the crash can still be forwarded to whatever handler was
		// installed earlier.
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
		this.ctx = context;
	}

	public void setResetApp(boolean resetApp) {
		this.resetApp = resetApp;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e(TAG, "uncaughtException : ", ex);

		// `handleException` always returns true, so the branch taken depends only on whether an
		// earlier handler existed.
		if (handleException(ex) && mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		} else {
			try {
				// With no earlier handler, the process pauses three seconds before the kill; an
				// interruption is only logged and the kill still follows.
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				Log.e(TAG, "Error : ", e);
			}
			Log.e(TAG, "Error : ", ex);

			android.os.Process.killProcess(android.os.Process.myPid());
		}
		
	}

	/**
	 * Runs on the crashing thread: builds the report, logs it, appends it to disk, then gives the
	 * same text to the callback.
	 */
	private boolean handleException(Throwable ex) {
		String log = generateCrashLog(ex);
		L.i(TAG, "handleException:" + log);
		Utils.append(L.getCrashLogDir(), log);
		
		if(callback != null) {
			callback.finish(log);
		}
		
		return true;
	}

	/**
	 * 设置崩溃回调
	 * 
	 * @param callback
	 */
	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	/**
	 * Requires `ctx` from `init`. A missing package skips the version lines. Each `Build` field is
	 * read by reflection as "NAME=value"; a field that can't be read or holds null is logged and
	 * skipped, so the remaining fields are still collected.
	 */
	public String collectDeviceInfo() {
		StringBuffer sb = new StringBuffer();
		try {
			PackageInfo pi = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				String versionName = pi.versionName == null ? "null" : pi.versionName;
				String versionCode = pi.versionCode + "";
				sb.append("versionName = ").append(versionName).append("\n");
				sb.append("versionCode = ").append(versionCode).append("\n");
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "an error occured when collect package info", e);
		}
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				sb.append(field.getName()).append("=").append(field.get(null).toString()).append("\n");
				Log.d(TAG, field.getName() + " : " + field.get(null));
			} catch (Exception e) {
				Log.e(TAG, "an error occured when collect crash info", e);
			}

		}

		return sb.toString();
	}

	/**
	 * Prints the throwable's trace, then walks `getCause` until null and prints each cause's trace
	 * in turn; the device info is placed before all of it.
	 */
	private String generateCrashLog(Throwable e) {
		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);

		e.printStackTrace(printWriter);

		Throwable cause = e.getCause();
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}

		String log = collectDeviceInfo() + writer.toString();
		printWriter.close();

		return log;
	}

	public interface Callback {
		void finish(String log);
	}
}
