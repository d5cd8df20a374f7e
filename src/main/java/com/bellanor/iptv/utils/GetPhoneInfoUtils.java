/*
 * Static helpers that report device and connection details: phone model and SDK level from Build,
 * a coarse label for the active network, the device's first non-loopback IPv4 address, the stored
 * user name used as the phone number, the carrier name, and a fixed app version string. The IP
 * lookup is the only one with state, as its result is kept in a static field after the first
 * success.
 */
package com.bellanor.iptv.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homeuser.user.bean.UserInfo;
import com.bellanor.iptv.utils.Log.W4Log;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class GetPhoneInfoUtils {

	
  
     public static String getPhoneModel(){
    	 return Build.MODEL;
     }
     public static int getPhoneSdk(){
    	 return Build.VERSION.SDK_INT;
     }
     /**
      * Returns wifi, 2g, 3g or 4g for a connected or connecting network, no when there is no
      * active network or it is neither, and unknown for other network types or for mobile subtypes
      * not listed below.
      */
     public static String getAccessNet(){
          String result="unknown";
          ConnectivityManager connectivityManager = (ConnectivityManager)WiseTVClientApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
          NetworkInfo info = connectivityManager.getActiveNetworkInfo();
          if(info != null && info.isConnectedOrConnecting()){
               switch (info.getType()) {
               case ConnectivityManager.TYPE_MOBILE:
                    switch(info.getSubtype()){
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:    //2.75g
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                         result="2g";
                         break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:  //3g
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:        //3.5g
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:      //3.5g
                    case TelephonyManager.NETWORK_TYPE_EHRPD:       //3.75g
                    case TelephonyManager.NETWORK_TYPE_HSPAP:       // HSPA+
                         result="3g";
                         break;
                    case TelephonyManager.NETWORK_TYPE_LTE:         //4g
                         result="4g";
                         break;
                    // Subtypes missing from the lists, such as NETWORK_TYPE_NR, leave the result
                    // as unknown.
                    default:
                         break;
                    }
                    break;
               case ConnectivityManager.TYPE_WIFI:
                    result="wifi";
                    break;

               }
          }else{
        	  result="no";
          }
          return result;
     }
     
     /**
      * Set only on success; a null result is not cached, so a failed lookup is retried on the next
      * call, while a found address is kept for the process lifetime even if the network changes.
      */
     private static String localIpAddress=null;
     public static String getLocalIpAddress() {
    	 if(localIpAddress!=null)
    		 return localIpAddress;
    	 try {
    		 // Interfaces and addresses are walked in enumeration order and the first non-loopback
    		 // IPv4 wins, so with both Wi-Fi and mobile up the result depends on that order; IPv6
    		 // addresses are skipped.
    		 for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
    			 NetworkInterface intf = en.nextElement();
    			 for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
	    	            InetAddress inetAddress = enumIpAddr.nextElement();
	    	            if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
    	    	        	localIpAddress=inetAddress.getHostAddress().toString();
    	    	        	return inetAddress.getHostAddress().toString();
    	            	}
    	        	}
	        	  
    	        }
	        } catch (SocketException ex) {
	            W4Log.e("yvonne", "getLocalIpAddress:" + ex.toString());
	        }
	        // Null when no interface has such an address or the enumeration threw.
	        return null;
	    }
     
     /** 获取手机号 */
     public static String getPhoneNumber() {
    	    // Starts as an empty string, returned unchanged when no user info is stored; otherwise
    	    // the stored user name stands in for the number.
    	    String phoneNumber = "";
    	    Context context = WiseTVClientApp.getInstance().getApplicationContext();
    		UserInfo info = PreferencesUtils.getUserInfo(context);
    		if (info != null) {
    			phoneNumber = info.getUserName();
    		}
    		return phoneNumber;
     }
     
    public static String getNetworkOperatorName() {
    	 TelephonyManager telephonyManager = (TelephonyManager)WiseTVClientApp.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
    	 // A null operator name becomes an empty string.
    	 return null == telephonyManager.getNetworkOperatorName() ? "" : telephonyManager.getNetworkOperatorName();
	}


	/** 获取app版本 */
	public static String getAppVersion() {
		// The version is a literal, not read from the package info, so it has to be changed by
		// hand with each release.
		return "4.9.7";
	}

}
