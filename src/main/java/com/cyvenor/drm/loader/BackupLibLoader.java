/*
 * Loads a native library as a last resort by copying its .so file out of the installed APK into an
 * app-private directory and loading it by absolute path. load opens the APK as a zip, finds the
 * entry by ABI path or else by name suffix, streams it to disk, then calls System.load. Every
 * failure is rethrown as UnsatisfiedLinkError carrying the accumulated error trail.
 */
package com.cyvenor.drm.loader;

import android.content.Context;
import android.os.Build;

import com.cyvenor.drm.log.DebugLog;
import com.cyvenor.drm.utils.SafeUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class BackupLibLoader {
	private static final String TAG = "BackupLibLoader";
	private static final int BUFFER_SIZE = 8192;
	
	/**
	 * Primary CPU ABI of the device, used only for the default in-APK path lookup.
	 */
	private static final String ABI = android.os.Build.CPU_ABI;
	private static final String BACKUP_LIB = "backup_lib";

	/**
	 * Returns the first entry whose name ends with the given file name, ignoring case under
	 * Locale.US, so a copy under any folder can match; returns null on a null argument or no
	 * match.
	 */
	private static ZipEntry enumSoEntry(String orgName, ZipFile zipFile) {
		if (orgName != null && zipFile != null) {
			ZipEntry soType = null;
			for (Enumeration<? extends ZipEntry> entries = zipFile.entries(); entries.hasMoreElements();) {
				ZipEntry entry = entries.nextElement();
				if (entry != null && entry.getName() != null && entry.getName().toLowerCase(Locale.US).endsWith(orgName.toLowerCase(Locale.US))) {
					soType = entry;
					break;
				}
			}
			return soType;
		}
		return null;
	}
	
	/**
	 * Creates or returns the private directory named backup_lib via Context.getDir with mode 0; a
	 * null context throws NullPointerException.
	 */
	public static File getBackUpLibDir(Context context) throws NullPointerException {
		return context.getDir(BACKUP_LIB, 0);
	}

	public static void load(Context context, String libName, String lastErr) throws UnsatisfiedLinkError {
		load(context, libName, ABI, lastErr);
	}

	// Extracts the library from the APK into the backup directory and loads it from there.
	public static void load(Context context, String libName, String abi, String lastErr) throws UnsatisfiedLinkError {
		if (lastErr == null) {
			lastErr = "";
        }

		byte[] buffer = new byte[BUFFER_SIZE];

		// For libName "foo" on Android this gives "libfoo.so", used both as the APK entry file
		// name and as the extracted file's name.
		String mapedLibName = System.mapLibraryName(libName);
		File backupLibFile = new File(getBackUpLibDir(context).getAbsolutePath() + File.separatorChar + mapedLibName);
		lastErr += " BackupLibLoader load ";
		ZipFile zipFile = null;
		InputStream inputStream = null;
		FileOutputStream outputStream = null;
		try {
			zipFile = new ZipFile(new File(context.getApplicationInfo().sourceDir), ZipFile.OPEN_READ);
			// Tries the standard APK layout first, e.g. lib/arm64-v8a/libfoo.so, and falls back to
			// the suffix scan only when that entry is absent.
			ZipEntry zipEntry = zipFile.getEntry("lib" + File.separatorChar + abi + File.separatorChar + mapedLibName);
			if(zipEntry == null){
				zipEntry = enumSoEntry(mapedLibName, zipFile);
			}
			inputStream = zipFile.getInputStream(zipEntry);
			outputStream = new FileOutputStream(backupLibFile);
			while (true) {
				int byteCount = inputStream.read(buffer);
				if (byteCount <= 0)
					break;
				outputStream.write(buffer, 0, byteCount);
				outputStream.flush();
			}
			
			// Closed here so all bytes reach disk before System.load reads the file; the finally
			// block closes it again.
			outputStream.close();
			lastErr += "[" + backupLibFile.getAbsolutePath() + "]";
			
			if(backupLibFile.exists()){
				System.load(backupLibFile.getAbsolutePath());
				DebugLog.i(TAG, "BackupLibLoader load success :" + libName);
			} else {
				throw new UnsatisfiedLinkError(lastErr + "failed not exist");
			}
		} catch (Exception e) {
			throw new UnsatisfiedLinkError(lastErr + " detail[" + e.getMessage() + "]");
		} catch (Throwable e) {
			throw new UnsatisfiedLinkError(lastErr + " detail[" + e.getMessage() + "]");
		} finally {
			// Logs the error trail on success and failure alike; close errors are printed and
			// swallowed so they never replace the load outcome.
			DebugLog.d(TAG, "" + lastErr);
			try {
				SafeUtil.safeClose(inputStream);
				SafeUtil.safeClose(outputStream);
				if (zipFile != null) {
					zipFile.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
