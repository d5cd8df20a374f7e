/*
 * Supplies the installed app's version code by delegating directly to ApkUtil.
 */
package com.bellanor.iptv.versionupdate.apkupdate.impl;

import com.bellanor.iptv.versionupdate.apkupdate.utils.ApkUtil;

public class GetInstalledAppInfoImpl implements GetInstalledAppInfo {

    @Override
    public int getInstalledAppVersionCode() {
        return ApkUtil.getInstalledAppVersionCode();
    }

}
