/*
 * Saves a playback-history entry for whatever the given provider is playing. It uses the
 * provider's numeric video type to pick which bean to hand to the record-table singleton, along
 * with the progress and duration. Live playback (types 2 and 4) first resolves the channel at the
 * provider's play index and searches its programs for the one airing now. Replay (type 3) records
 * the provider's current replay program instead. Radio has a separate entry point that passes its
 * arguments straight through.
 */
package com.bellanor.iptv.home.homeuser.record.utils;

import com.bellanor.iptv.home.homeonline.radio.bean.RadioChannelProgramBean;
import com.bellanor.iptv.home.homeonline.tvonline.bean.OnlineBaseBean;
import com.bellanor.iptv.home.homeonline.tvonline.bean.OnlineChannelProgram;
import com.bellanor.iptv.home.homeonline.tvonline.bean.OnlineData;
import com.bellanor.iptv.home.homeuser.record.database.RecordTableUtils;
import com.bellanor.iptv.utils.TimeUtil;
import com.bellanor.iptv.video.abstracts.VideoContentProvider;

import java.util.List;

public class AddRecordUtil {

	public static void addVideoRecordData(VideoContentProvider videoContentProvider, int progress, int duration) {
		// Types not matched below, such as 6, fall to default and save nothing.
		switch (videoContentProvider.getVideoType()){
			case 0://点播视频
				RecordTableUtils.getInstance().addRecordData(videoContentProvider.getVodMediaVodDetailBean(), progress, duration, videoContentProvider.getVodMediaVodDetailBean().getDisId());
				break;
			case 1://点播剧集
				RecordTableUtils.getInstance().addRecordData(videoContentProvider.getVodMediaSeriesDetailBean(), progress, duration, videoContentProvider.getVodMediaSeriesDetailBean().getDisId());
				break;
			case 2:
			case 4://直播：记录当前正在播出的节目
				OnlineBaseBean onlineBaseBean = videoContentProvider.getOnlineBaseBean();
				// The channel is looked up by the provider's play index, so an index outside the
				// data list throws instead of skipping the record.
				OnlineData data = onlineBaseBean.getData().get(onlineBaseBean.getPlayIndex());
				List<OnlineChannelProgram> programs = null;
				// With no week schedule the channel's own program list is searched; otherwise only
				// the first day entry of the week schedule, get(0), is searched.
				if (data.getOnlineProgramWeek() == null){
					programs = data.getProgramslist();
				}else {
					programs = data.getOnlineProgramWeek().getProgramslist().getData().get(0).getPrograms();
				}
				// A missing program list ends the method without saving anything.
				if (programs == null) return;
				OnlineChannelProgram program = null;
				// The first program whose start-to-end window contains the current time is taken,
				// and any later overlapping ones are ignored.
				for (int i = 0; i < programs.size(); i++) {
					OnlineChannelProgram candidate = programs.get(i);
					if (TimeUtil.isCurrentDateTimeBetween(candidate.getStarttime(),candidate.getEndtime())) {
						program = candidate;
						break;
					}
				}
				// If nothing is airing now, no record is saved; otherwise the record also carries
				// the channel id, channel type and channel disId.
				if (program != null)
					RecordTableUtils.getInstance().addRecordData(program, videoContentProvider.getOnlineBaseBean().getData().get(videoContentProvider.getOnlineBaseBean().getPlayIndex()).getId(),onlineBaseBean.getChannelType(), progress, duration, videoContentProvider.getOnlineBaseBean().getData().get(videoContentProvider.getOnlineBaseBean().getPlayIndex()).getDisId());
				break;
			case 3://回看节目
				// Replay saves the program being replayed, together with the id and disId of the
				// channel at the play index.
				RecordTableUtils.getInstance().addRecordData(videoContentProvider.getOnlineBaseBean().getReBackNowPlayProgram(), videoContentProvider.getOnlineBaseBean().getData().get(videoContentProvider.getOnlineBaseBean().getPlayIndex()).getId(),videoContentProvider.getOnlineBaseBean().getChannelType(), progress, duration, videoContentProvider.getOnlineBaseBean().getData().get(videoContentProvider.getOnlineBaseBean().getPlayIndex()).getDisId());
				break;
			case 5://拍客
				// These three types use the overload that takes no disId.
				RecordTableUtils.getInstance().addRecordData(videoContentProvider.getPaikeVodBean(), progress, duration);
				break;
			case 7://流媒体
				RecordTableUtils.getInstance().addRecordData(videoContentProvider.getStreamInfoBean(), progress, duration);
				break;
			case 8://头条视频
				RecordTableUtils.getInstance().addRecordData(videoContentProvider.getHeadlineVideoBean(), progress, duration);
				break;
			default:
				break;
		}
	}

	/**
	 * The channel id, progress, long play value and media id are passed unchanged to the record
	 * table.
	 */
	public static  void  addRadioRecordData(RadioChannelProgramBean radioChannelProgramBean, String ChannelId, int progress, long playDis, String mediaId){
		RecordTableUtils.getInstance().addRecordData(radioChannelProgramBean,ChannelId, progress, playDis, mediaId);
	}

}
