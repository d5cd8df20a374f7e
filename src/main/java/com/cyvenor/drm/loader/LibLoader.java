/*
 * Loads a native library through up to three layers and returns which one succeeded:
 * System.loadLibrary, then System.load from the app's lib directory, then extraction from the APK
 * by BackupLibLoader. Error text from each failed layer is appended to lastErr and passed to the
 * next.
 */
package com.cyvenor.drm.loader;

import android.content.Context;

import com.cyvenor.drm.log.DebugLog;

public class LibLoader {
	/**
	 * Return codes of loadLibrary; LAYER_EXCEPTION means the first layer failed and no context was
	 * available for the fallbacks.
	 */
	public static final int LAYER_EXCEPTION = -1;
	public static final int LAYER_LOADLIBRARY = 0;
	public static final int LAYER_LOAD = 1;
	public static final int LAYER_BACKUP_LOAD = 2;

	private static final String TAG = "LibLoader";

	public static String getErrMsg(Throwable e) {
		return e != null ? e.getMessage() : "";
	}

	/**
	 * Builds the path from the parent of the files directory, e.g. /data/data/pkg/files gives
	 * /data/data/pkg/lib/libfoo.so; if loading fails it calls BackupLibLoader, whose
	 * UnsatisfiedLinkError propagates to the caller.
	 */
	private static int retryload(Context context, String libName, String lastErr) throws UnsatisfiedLinkError, SecurityException, NullPointerException {
		if (lastErr == null) {
			lastErr = "";
        }

		String path = null;
		try {
			path = context.getFilesDir().getParentFile().getAbsolutePath() + "/lib/" + System.mapLibraryName(libName);

			DebugLog.i(TAG, "retry Load:" + path);
			System.load(path);
			return LAYER_LOAD;
		} catch (UnsatisfiedLinkError e) {
			lastErr += "System.load catch UnsatisfiedLinkError";
			lastErr += getErrMsg(e);
		} catch (Exception e) {
			lastErr += "System.load catch Exception";
			lastErr += getErrMsg(e);
		} catch (Throwable e) {
			lastErr += "System.load catch Throwable";
			lastErr += getErrMsg(e);
		}
		
		DebugLog.e(TAG, lastErr);
		BackupLibLoader.load(context, libName, lastErr);
		return LAYER_BACKUP_LOAD;
	}

	public static int loadLibrary(Context context, String libName) throws UnsatisfiedLinkError, SecurityException, NullPointerException {
		String lastErr = "";
		try {
			DebugLog.i(TAG, "loadLibrary " + libName);
			System.loadLibrary(libName);
			DebugLog.i(TAG, "loadLibrary " + libName + " success");
			return LAYER_LOADLIBRARY;
		} catch (UnsatisfiedLinkError e) {
			lastErr += "loadLibrary UnsatisfiedLinkError ";
			lastErr += getErrMsg(e);
		} 	catch (Exception e) {
			lastErr += "loadLibrary Exception ";
			lastErr += getErrMsg(e);
		} catch (Throwable e) {
			lastErr += "loadLibrary Throwable ";
			lastErr += getErrMsg(e);
		}
		
		DebugLog.e(TAG, lastErr);
		DebugLog.e(TAG, "change to retryload");
		// Both fallbacks need the context to locate files, so without one the method stops here.
		if(context != null){
			DebugLog.i(TAG, "retryload " + libName);
			return retryload(context, libName, lastErr);
		}
		return LAYER_EXCEPTION;
	}
}
