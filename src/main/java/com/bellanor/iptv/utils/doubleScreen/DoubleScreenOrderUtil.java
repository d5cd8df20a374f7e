package com.bellanor.iptv.utils.doubleScreen;

import android.util.Log;

/**
 * Builds text commands of the form "bindid*userid*BODY", with fields inside BODY joined by "@".
 * Values are not escaped, so a "*" or "@" inside one shifts the fields. A null argument is
 * appended as the text "null".
 */
public class DoubleScreenOrderUtil {

	/**
	 * 在线发送直播频道指令
	 * @param bindid
	 * @param userid
	 * @param ipPort
	 * @return
	 */
	public static String getSendOnlinePlayData(String bindid, String userid, String ipPort) {
		StringBuffer sb = new StringBuffer();
		sb.append(bindid);
		sb.append("*");
		sb.append(userid);
		sb.append("*");
		sb.append("CHANNEL@");
		sb.append(ipPort);
		Log.e("直播",sb.toString());
		return sb.toString();
	}

	/**
	 * 在线发送直播seek指令
	 * @param bindid
	 * @param userid
	 * @param ipPort
	 * @return
	 */
	public static String getSendOnlineSeekPlayData(String bindid, String userid, String ipPort, String second) {
		StringBuffer sb = new StringBuffer();
		sb.append(bindid);
		sb.append("*");
		sb.append(userid);
		sb.append("*");
		sb.append("CHANNEL@");
		sb.append(ipPort);
		sb.append("@").append(second);
		Log.e("直播",sb.toString());
		return sb.toString();
	}

	/**
	 * 发送回看跳转到点播指令
	 * @param bindid
	 * @param userid
	 * @param assetId
	 * @return
	 */
	public static String getSendOnLineBackPlayData(String bindid, String userid, String assetId, String fromDate, String toDate){
		StringBuffer sb = new StringBuffer();
		sb.append(bindid);
		sb.append("*");
		sb.append(userid);
		sb.append("*");
		sb.append("PUSH_TVOD_TO_TV@");
		sb.append(assetId);
		sb.append("@").append(fromDate);
		sb.append("@").append(toDate);
		return sb.toString();
	}

	/**
	 * 回看跳转到点播的指令
	 * @param bindid
	 * @param userid
	 * @param assetId
	 * @return
	 */
	public static String URL_ONLINE_PLAY_BACK(String bindid, String userid, String assetId, String playbilId){
		// Same prefix as getSendOnLineBackPlayData, but carries a single playbilId instead of a
		// from/to pair.
		StringBuffer sb = new StringBuffer();
		sb.append(bindid)
				.append("*")
				.append(userid)
				.append("*").append("PUSH_TVOD_TO_TV@" + assetId + "@" + playbilId);
		return sb.toString();
	}

	/**
	 * 获取发送视频播放数据
	 *
	 * @param bindid
	 * @param userid
	 * @param assetId
	 * @param videoPlayUrl
	 * @param mediaType
	 * @param isTvod 是否是电视回看
	 * @return
	 */
	public static String getSendVideoPlayData(String bindid, String userid, String assetId,
			String cpId, String videoPlayUrl, String mediaType,boolean isTvod) {

		// A null mediaType throws here. "vod" maps to "0" and ignores isTvod. Any other type maps
		// to "7" when isTvod, else "2".
		if (mediaType.equals("vod"))
		{
			return getSendVideoPlayData(bindid, userid, assetId,cpId, videoPlayUrl, "0");
		}
		else
		{
			if (isTvod)
			{
				return getSendVideoPlayData(bindid, userid, assetId,cpId, videoPlayUrl, "7");

			}
			return getSendVideoPlayData(bindid, userid, assetId,cpId, videoPlayUrl, "2");

		}
	}

	/**
	 * 获取发送视频播放数据
	 *
	 * @param bindid
	 * @param userid
	 * @param assetId
	 * @param videoPlayUrl
	 * @param mediaType
	 * @return
	 */
	public static String getSendVideoPlayData(String bindid, String userid, String assetId,
			String cpId, String videoPlayUrl, String mediaType) {
		StringBuffer sb = new StringBuffer();
		sb.append(bindid);
		sb.append("*");
		sb.append(userid);
		sb.append("*");
		sb.append("PUSH_TO_TV@");
		// A null assetId, or one that trims to "null", leaves the field empty while the "@"
		// separators stay. This keeps later positions fixed, for example
		// "b*u*PUSH_TO_TV@@cp@url@0".
		if (assetId!=null&&!assetId.trim().equals("null"))
			sb.append(assetId);
		sb.append("@").append(cpId);
		sb.append("@").append(videoPlayUrl);
		sb.append("@").append(mediaType);
		return sb.toString();
	}

	/**
	 * 获取发送控制指令
	 *
	 * @param bindid
	 * @param userid
	 * @param typeCode
	 * @return
	 */
	public static String getSendControllerData(String bindid, String userid, String typeCode) {
		StringBuffer sb = new StringBuffer();
		sb.append(bindid);
		sb.append("*");
		sb.append(userid);
		sb.append("*");
		sb.append("CTRL@");
		sb.append(typeCode);
		return sb.toString();
	}

	/**
	 * 获取发送刷新数据
	 *
	 * @param bindid
	 * @param userid
	 * @return
	 */
	public static String getRefreshData(String bindid, String userid) {
		StringBuffer sb = new StringBuffer();
		sb.append(bindid);
		sb.append("*");
		sb.append(userid);
		sb.append("*");
		sb.append("REFRESH");
		return sb.toString();
	}

	/**
	 * 获取发送心跳包
	 *
	 * @param bindid
	 * @param userid
	 * @return
	 */
	public static String getPingData(String bindid, String userid) {
		StringBuffer sb = new StringBuffer();
		sb.append(bindid);
		sb.append("*");
		sb.append(userid);
		sb.append("*");
		sb.append("PING");
		return sb.toString();
	}




	/**
	 * 获取支付数据
	 *
	 * @param bindid
	 * @param userid
	 * @param channelId
	 * @param orderId
	 * @return
	 */
	public static String getPayData(String bindid, String userid,
			String channelId, String orderId) {
		StringBuffer sb = new StringBuffer();
		sb.append(bindid);
		sb.append("*");
		sb.append(userid);
		sb.append("*");
		sb.append("PUSH_TO_ORDER");
		sb.append("@");
		sb.append(channelId);
		sb.append("@");
		sb.append(orderId);
		return sb.toString();
	}

}
