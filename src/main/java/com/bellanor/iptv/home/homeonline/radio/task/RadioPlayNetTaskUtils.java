/*
 * Resolves what to play on a radio channel in two chained requests: requestChannelList loads the
 * channel list through NodeRadioNetTask, and for the channel whose id matches,
 * requestChannelProgramInfo loads that channel's programs and picks the day and program to play.
 * The choices are written into the channel bean held by the RadioChannelDataBean, which is then
 * delivered with task id PUBLIC_TASK_ID_PROGRAM_OF_CHANNEL_REQUEST. Failures from either request
 * are forwarded unchanged.
 */
package com.bellanor.iptv.home.homeonline.radio.task;

import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homeonline.radio.bean.RadioChannelBean;
import com.bellanor.iptv.home.homeonline.radio.bean.RadioChannelDataBean;
import com.bellanor.iptv.home.homeonline.radio.bean.RadioChannelProgramBean;
import com.bellanor.iptv.home.homeonline.radio.bean.RadioChannelProgramDayBean;
import com.bellanor.iptv.home.homeonline.radio.bean.RadioChannelProgramWeekBean;
import com.bellanor.iptv.home.homeonline.radio.listener.RadioResultListener;
import com.bellanor.iptv.utils.ListUtils;
import com.bellanor.iptv.utils.TimeUtil;

import java.util.List;

public class RadioPlayNetTaskUtils {
	
	private static RadioPlayNetTaskUtils radioPlayNetTaskUtils;
	
	/**
	 * Returns a new instance on each call; the class holds no state besides this field.
	 */
	public static RadioPlayNetTaskUtils getInstance() {
		radioPlayNetTaskUtils = new RadioPlayNetTaskUtils();
		return radioPlayNetTaskUtils;
	}
	
	/**
	 * Loads the channel list, picks the channel whose id matches, and then loads its programs.
	 * Failures are passed on to resultListener.
	 */
	public void requestChannelList(final String PLAY_PROGRAM_CHANNEL_ID,
							       final String PLAY_PROGRAM_ID,
								   final String PLAY_PROGRAM_DATE,
								   final RadioResultListener resultListener){
	 
		NodeRadioNetTask.getInstance().requestChannelListWithProgram(WiseTVClientApp.getInstance().getApplicationContext(), 
				NodeRadioNetTask.CACHED_CHANNEL_LIST, new RadioResultListener() {
			
			@Override
			public void onResultSuccess(int taskid, Object obj) {
				RadioChannelDataBean dataBean = (RadioChannelDataBean)obj;
				// A null bean or an empty channel list ends the chain without calling
				// resultListener.
				if(dataBean == null){
					return;
				}
				if(ListUtils.isEmpty(dataBean.getData())){
					return;
				}
				// The loop does not stop at a match, so each channel whose id equals
				// PLAY_PROGRAM_CHANNEL_ID starts its own program request; PLAY_PROGRAM_CHANNEL_ID
				// must be non-null.
				for(int i = 0; i < dataBean.getData().size(); i ++){
					RadioChannelBean channelBean = dataBean.getData().get(i);
					String channelid = channelBean.getId();
					if(PLAY_PROGRAM_CHANNEL_ID.equals(channelid)){
						dataBean.setCurrentPlayChannelData(channelBean);
						requestChannelProgramInfo(dataBean, PLAY_PROGRAM_ID, PLAY_PROGRAM_DATE, resultListener);
					}
				}
			}

			@Override
			public void onResultFailed(int taskid, int errorCode, Exception e) {
				resultListener.onResultFailed(taskid, errorCode, e);
			}
		});
	} 
	
	/**
	 * Requires dataBean.getCurrentPlayChannelData() to be set. Programs are cached per channel, so
	 * channel id "12" uses the key RADIO_PROGRAM_LIST12.
	 */
	public void requestChannelProgramInfo(final RadioChannelDataBean dataBean,
										  final String PLAY_PROGRAM_ID,
										  final String PLAY_PROGRAM_DATE,
										  final RadioResultListener resultListener){
		final String from = TimeUtil.getPastAnydayStr(5);
		final String to = TimeUtil.getTomNextStr();
		NodeRadioNetTask.getInstance().requestProgramList(WiseTVClientApp.getInstance().getApplicationContext(),
				from,to,dataBean.getCurrentPlayChannelData().getId(), 
				NodeRadioNetTask.CACHED_PROGRAM_LIST + dataBean.getCurrentPlayChannelData().getId(), new RadioResultListener() {
			
			@Override
			public void onResultSuccess(int taskid, Object obj) {
				RadioChannelProgramWeekBean programList = (RadioChannelProgramWeekBean)obj;
				dataBean.getCurrentPlayChannelData().setRadioChannelProgramWeekBean(programList);
				List daysList = programList.getProgramslist().getData();
				
				// Only the first day that matches the wanted date is searched; after it the method
				// returns, and if no program qualifies the listener is never called.
				for(int i = 0; i < daysList.size(); i ++){
					RadioChannelProgramDayBean dayBean = (RadioChannelProgramDayBean) daysList.get(i);
					// Without a program id, today's list (getPastAnydayStr(0)) is used, and the
					// first program reporting isOnlinePlaying becomes both the live and the
					// playing program.
					if(PLAY_PROGRAM_ID == null){
						if(dayBean.getSystemdate().equals(TimeUtil.getPastAnydayStr(0))){
							dataBean.getCurrentPlayChannelData().setCurrentPlayProgramList(dayBean.getPrograms());
							for(int j = 0; j < dayBean.getPrograms().size(); j ++){
								RadioChannelProgramBean programBean = dayBean.getPrograms().get(j);
								if(programBean.isOnlinePlaying()){
									dataBean.getCurrentPlayChannelData().setLiveProgram(programBean);
									dataBean.getCurrentPlayChannelData().setPlayingProgram(programBean);
									resultListener.onResultSuccess(NodeRadioNetTask.PUBLIC_TASK_ID_PROGRAM_OF_CHANNEL_REQUEST, dataBean);
									return;
								}
							}
							return;
						}
					}else{
						// With a program id, the day is matched against PLAY_PROGRAM_DATE
						// formatted as yyyy-MM-dd, and the program with that id becomes the
						// playing one; the live program is left unchanged.
						if(dayBean.getSystemdate().equals(TimeUtil.getFormatedDateTimeStr(PLAY_PROGRAM_DATE, "yyyy-MM-dd"))){
							dataBean.getCurrentPlayChannelData().setCurrentPlayProgramList(dayBean.getPrograms());
							for(int j = 0; j < dayBean.getPrograms().size(); j ++){
								RadioChannelProgramBean programBean = dayBean.getPrograms().get(j);
								if(PLAY_PROGRAM_ID.equals(programBean.getId())){
									dataBean.getCurrentPlayChannelData().setPlayingProgram(programBean);
									resultListener.onResultSuccess(NodeRadioNetTask.PUBLIC_TASK_ID_PROGRAM_OF_CHANNEL_REQUEST, dataBean);
									return;
								}
							}
							return;
						}
					}
					
				}
			}

			@Override
			public void onResultFailed(int taskid, int errorCode, Exception e) {
				resultListener.onResultFailed(taskid, errorCode, e);
			}
		});
	}
}
