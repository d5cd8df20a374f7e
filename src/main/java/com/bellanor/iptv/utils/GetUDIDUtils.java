/*
 * Returns a per-install device id: the in-memory copy if set, else the UUID stored in preferences,
 * else a new random UUID that is saved so later launches reuse it. checkPermission reports whether
 * this package holds a given permission.
 */
package com.bellanor.iptv.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.bellanor.iptv.utils.Log.W4Log;
import com.yixia.camera.util.StringUtils;

import java.util.UUID;

public class GetUDIDUtils {

    private final static String Tag="GetUDIDUtils";

    /**
     * Once set, later calls skip preferences entirely for the rest of the process.
     */
    private static volatile String HANDPHONE_ID = null;// 手机id号

	public static String getUdid(Context context) {
		if (HANDPHONE_ID != null) return HANDPHONE_ID;

		String uuid = PreferencesUtils.getDeviceUUID(context);
		// An empty or missing stored id gets a fresh random UUID.
		if (StringUtils.isEmpty(uuid)) {
			W4Log.e(Tag, "No IMEI.");
			uuid = getUUID();
			// save it for future use
			PreferencesUtils.saveDeviceUUID(context, uuid);
		}

		HANDPHONE_ID = uuid;
		return HANDPHONE_ID;
	}

	// 使用UUID来标识 设备
	private static String getUUID() {
		UUID uuid = UUID.randomUUID();
		W4Log.e(Tag, "getUUID : " + uuid.toString());
		return uuid.toString();
	}

	/**
	 * 检查是否拥有指定权限
	 */
	private static boolean checkPermission(Context context, String permission) {
		boolean result = false;
		PackageManager pm = context.getPackageManager();
		if (pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
			result = true;
		}
		return result;
	}
}
