/*
 * Reopens a saved history record by dispatching on its media-type string to the matching player.
 * "0" requests a live channel, "2" and "3" go through VOD click handling, and "1" plays radio in
 * the main activity. "4" and "5" rebuild a bean from the JSON in the record's info field and show
 * it in a fragment inside the shared drag layout, and "6" plays a headline video by media id. Any
 * other type does nothing. The main activity is fetched from the application singleton up front,
 * but only the "0" and "1" branches use it.
 */
package com.bellanor.iptv.home.homeuser.record.utils;

import com.google.gson.GsonBuilder;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.authentication.AuthenticationAndPlayUntil;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homeonline.tvonline.task.PlayOnlineNetTaskUtils;
import com.bellanor.iptv.home.homepaike.firstscene.bean.StreamInfoBean;
import com.bellanor.iptv.home.homepaike.firstscene.fragment.WatchPlayBackRelatedContentFragment;
import com.bellanor.iptv.home.homepaike.paike.bean.PaikeVodBean;
import com.bellanor.iptv.home.homepaike.paike.fragment.PaikeRelatedContentFragment;
import com.bellanor.iptv.home.homeuser.record.bean.RecordDBResultBean;
import com.bellanor.iptv.home.widget.videoPlayerDragLayout.VideoPlayerDragLayout;
import com.bellanor.iptv.utils.HeadLinePlayUtils;

public class PlayRecordUtil {

	private static  String  TAG = "PlayRecordUtil";

	public static void playRecord(RecordDBResultBean recordDBResultBean) {
		HomeActivity mHomeActivity = WiseTVClientApp.getInstance().getMainActivity();
		 // getMediaType is read again for each comparison and must not be null, since equals is
		 // called on it directly.
		 if(recordDBResultBean.getMediaType().equals("0")) {
			 
			 // The channel is requested with the record's area type, channel id, media id and
			 // start time, so playback can return to the saved program.
			 PlayOnlineNetTaskUtils.getInstance().requestChannel(false, recordDBResultBean.getAreaType(), recordDBResultBean.getChannelId(), recordDBResultBean.getMediaId(), recordDBResultBean.getStartTime(),mHomeActivity,0,true);
		 } else if(recordDBResultBean.getMediaType().equals("2") || recordDBResultBean.getMediaType().equals("3")) {
			 // Types 2 and 3 share one path, in which the record supplies the VIP flag, ids, media
			 // type and topic data that the click handler needs.
			 AuthenticationAndPlayUntil.handleOnVodItemClick( recordDBResultBean.isVip(),  recordDBResultBean.getDisId(),  recordDBResultBean.getVodCategoryId(),  recordDBResultBean.getVodMediaType(),  null,  recordDBResultBean.getMediaId(),  recordDBResultBean.isSupportTopic(), recordDBResultBean.getTopicId(),recordDBResultBean.isVip());
		} else if(recordDBResultBean.getMediaType().equals("1")) {
			mHomeActivity.playRadioFromRecord(recordDBResultBean.getChannelId(), recordDBResultBean.getMediaId(),recordDBResultBean.getStartTime(),recordDBResultBean.getProgress());
		} else if (recordDBResultBean.getMediaType().equals("4")){
			// Info holds the bean as JSON; missing info or a parse result of null stops the method
			// before any layout is shown.
			if (recordDBResultBean.getInfo() == null) return;
			PaikeVodBean paikeVodBean = new GsonBuilder().create()
					.fromJson(recordDBResultBean.getInfo(), PaikeVodBean.class);
			if (paikeVodBean == null) {
				return;
			}
			// A non-blank useTime is parsed as an int and raised by one before playback, so "41"
			// becomes "42"; a non-numeric value throws NumberFormatException.
			String useTime = paikeVodBean.getUseTime();
			if (useTime != null && !useTime.trim().equals("")) {
				useTime = Integer.parseInt(useTime) + 1 + "";
				paikeVodBean.setUseTime(useTime);
			}
			PaikeRelatedContentFragment paikeRelatedContentFragment = PaikeRelatedContentFragment
					.newInstance(paikeVodBean);
			// Only a media item whose size is exactly "1" gets the square 1:1 frame; a missing
			// item or size, or any other value, falls back to 16:9.
			if (paikeVodBean.getMediaItem() != null && paikeVodBean.getMediaItem().getSize() != null
					&& paikeVodBean.getMediaItem().getSize().equals("1")) {
				HomeConfig.getInstance().getmVideoPlayerDragLayout().showLayout(
						VideoPlayerDragLayout.VideoSize._1_1, false, paikeRelatedContentFragment);
			} else {
				HomeConfig.getInstance().getmVideoPlayerDragLayout().showLayout(
						VideoPlayerDragLayout.VideoSize._16_9, false, paikeRelatedContentFragment);
			}
		} else if (recordDBResultBean.getMediaType().equals("5")){
			if (recordDBResultBean.getInfo() == null) return;
			StreamInfoBean streamInfoBean = new GsonBuilder().create()
					.fromJson(recordDBResultBean.getInfo(), StreamInfoBean.class);
			if (streamInfoBean == null) {
				return;
			}
			// The fragment is built once and the orientation check below only chooses the frame:
			// only exactly "horizon" forces 16:9, while null or any other value gets 1:1.
			WatchPlayBackRelatedContentFragment watchPlayBackRelatedContentFragment =
					WatchPlayBackRelatedContentFragment.newInstance(streamInfoBean);
			// 横版全播
			if ("horizon".equals(streamInfoBean.getOrientation())) {
				HomeConfig.getInstance().getmVideoPlayerDragLayout()
						.showLayout(VideoPlayerDragLayout.VideoSize._16_9_forced, false,watchPlayBackRelatedContentFragment);
			} else {//竖版全播
				HomeConfig.getInstance().getmVideoPlayerDragLayout()
						.showLayout(VideoPlayerDragLayout.VideoSize._1_1, false,watchPlayBackRelatedContentFragment);
			}
		} else if (recordDBResultBean.getMediaType().equals("6")){
			// Type "6" requires non-null info but plays by media id alone, without parsing info.
			if (recordDBResultBean.getInfo() == null) return;
			HeadLinePlayUtils.playVideo(recordDBResultBean.getMediaId());
		}
	}

}
