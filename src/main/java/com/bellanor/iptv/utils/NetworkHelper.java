/*
 * Static helpers that read the device's connectivity through ConnectivityManager and
 * TelephonyManager and reduce it to booleans or short labels. Each method fetches the system
 * services from the given Context on every call and keeps no state, so the methods can be called
 * in any order. getTelePhoneWorkType builds on isNetworkAvailable and CheckWifiNetwork, returning
 * "wifi" when both hold and otherwise mapping the SIM operator name to a carrier code.
 * getNetWorkType sorts the active connection into "WIFI", "2G", "3G", "4G", the raw subtype name,
 * or an empty string.
 */
package com.bellanor.iptv.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * @Description: net work helper
 */

public final class NetworkHelper {

    /**
     * 判断当前是否为未漫游的 UMTS 移动网络连接
     *
     * @return
     */
    public static final boolean CheckGPRSNetwork(Context context) {
        //获取ConnectivityManager对象对应的NetworkInfo对象
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        //NetworkInfo对象为空 则代表没有网络
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A null active NetworkInfo means there is no default network, so the method falls through
        // to false.
        if (info != null) {

            //否则 NetworkInfo对象不为空 则获取该networkInfo的类型
            TelephonyManager telephonyManager = mTelephonyManager;
            int type = info.getType();
            int subType = info.getSubtype();
            //移动网络 UMTS 且未漫游
            if (type == ConnectivityManager.TYPE_MOBILE
                    && subType == TelephonyManager.NETWORK_TYPE_UMTS
                    && !telephonyManager.isNetworkRoaming()) {
                // Only a mobile, UMTS, non-roaming active network gets here, and it still gives
                // false while that network is present but not yet connected.
                return info.isConnected();
            }
        }
        return false;
    }


    /**
     * Only the active network is checked, so a connected Wi-Fi that is not the default network
     * still gives false.
     */
    public static boolean CheckWifiNetwork(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netWorkInfo = connectivityManager.getActiveNetworkInfo();
        if(netWorkInfo == null)
            return false;
        if (netWorkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return netWorkInfo.isConnected();
        } else {
            return false;
        }
    }

    /**
     * Unlike the other checks, this scans every network the manager reports rather than only the
     * active one, and it returns true at the first one in the CONNECTED state.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager)context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if(manager == null)
            return false;
        NetworkInfo[] info = manager.getAllNetworkInfo();
        if (info != null) {
            for (int i = 0; i < info.length; i++) {
                if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * isAvailable can be true before the network is connected, so this is a looser test than
     * CheckWifiNetwork or CheckGPRSNetwork.
     */
    public static boolean isOpenNetwork(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager == null) {
            return false;
        }
        NetworkInfo activeNetInfo = connManager.getActiveNetworkInfo();
        if (activeNetInfo != null) {
            return activeNetInfo.isAvailable();
        }
        return false;
    }

    /**
     * 获取手机连接的网络类型
     * @param context
     * @return
     */
    public static String getNetWorkType(Context context)
    {
        ConnectivityManager conn = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if(conn == null)
            return "";
        NetworkInfo networkInfo = conn.getActiveNetworkInfo();
        String netConnectType = "";
        // The result stays empty when there is no active network, when it is not connected, or
        // when it is neither Wi-Fi nor mobile.
        if(networkInfo!=null && networkInfo.isConnected())
        {
            if(networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
                netConnectType = "WIFI";
            else if(networkInfo.getType() == ConnectivityManager.TYPE_MOBILE)
            {
                // The subtype name is kept as the fallback, so a subtype without a case below is
                // returned under its raw name unless the default branch maps it to "3G".
                netConnectType = networkInfo.getSubtypeName();
                switch (networkInfo.getSubtype())
                {
                    case TelephonyManager.NETWORK_TYPE_1xRTT :
                    case TelephonyManager.NETWORK_TYPE_CDMA :
                    case TelephonyManager.NETWORK_TYPE_EDGE :
                    case TelephonyManager.NETWORK_TYPE_GPRS :
                    case TelephonyManager.NETWORK_TYPE_IDEN :


                        netConnectType  = "2G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS :
                    case TelephonyManager.NETWORK_TYPE_EVDO_0 :
                    case TelephonyManager.NETWORK_TYPE_EVDO_A :
                    case TelephonyManager.NETWORK_TYPE_HSDPA :
                    case TelephonyManager.NETWORK_TYPE_HSPA :
                    case TelephonyManager.NETWORK_TYPE_HSUPA :
                    case TelephonyManager.NETWORK_TYPE_EVDO_B :
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        netConnectType  = "3G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        netConnectType  = "4G";
                        break;
                    default:
                        // Subtypes with no constant case are matched by name, ignoring letter
                        // case, so a name such as "wcdma" also becomes "3G".
                        if (netConnectType.equalsIgnoreCase("TD-SCDMA")
                                || netConnectType.equalsIgnoreCase("WCDMA")
                                || netConnectType.equalsIgnoreCase("CDMA2000"))
                        {
                            netConnectType  = "3G";
                        }



                }
            }
        }
        return netConnectType;
    }

    /**
     * When Wi-Fi is not the connected active network, the label comes from the SIM operator name
     * alone, even if there is no network at all.
     */
    public static String getTelePhoneWorkType(Context context){
        TelephonyManager telManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        String simOperator = telManager.getSimOperator();
        String simOperatorName = telManager.getSimOperatorName();
        boolean isNetworkAvailable = NetworkHelper.isNetworkAvailable(context);
        boolean checkWifiNetwork = NetworkHelper.CheckWifiNetwork(context);
        ConnectivityManager connMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        String teleName = "";
        if (isNetworkAvailable && checkWifiNetwork){
            connMgr.getActiveNetworkInfo();
            Log.d("获取运营商信息","getTelePhoneWorkType: ");
            teleName = "wifi";
            return teleName;
        }else {
            Log.d("获取运营商信息", "getTelePhoneWorkType: "+" + simOperatorName "+simOperatorName+" \n" +
                    "  simOperator "+simOperator);
            // Null is replaced before the switch because switching on a null String throws
            // NullPointerException, so a missing name takes the default branch.
            switch (simOperatorName == null ? "" : simOperatorName) {
                case "中国移动":
                case "China Mobile":
                    teleName = "CMCC";
                    break;
                case "中国联通":
                case "China Unicom":
                    teleName = "CUCC";
                    break;
                case "中国电信":
                case "China Telecom":
                    teleName = "CTCC";
                    break;
                default:
                    // Any unrecognised operator name is reported with the same code as one of the
                    // explicit pairs.
                    teleName = "CUCC";
                    break;
            }
        }
        return  teleName;
    }

}
