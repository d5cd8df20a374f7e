/*
 * Shows the right-side panel of the full-screen player with the episode list or grid of a series,
 * or the program list of an online channel, and switches playback on tap. setContent stores a deep
 * copy of the content provider and picks list or grid from whether the series is a subject;
 * several other types get both adapters cleared. Scrolling the list to its last row while idle
 * loads the next page through SeriesVodController and refills the series' episodes. Episode taps
 * push a new provider into TVMain and record history and play count; online program taps are
 * passed to TVMain's callback. show and hide slide the panel in and out.
 */
package com.bellanor.iptv.video.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homeonline.tvonline.bean.OnlineChannelProgram;
import com.bellanor.iptv.home.homeonline.tvonline.bean.OnlineData;
import com.bellanor.iptv.home.homeonline.tvonline.ui.TVOnlineProgramsFragment;
import com.bellanor.iptv.home.homerecommend.player.bean.SerialInfoBean;
import com.bellanor.iptv.home.homerecommend.player.bean.VodMediaSeriesDetailBean;
import com.bellanor.iptv.home.homerecommend.player.bean.VodMediaVodDetailBean;
import com.bellanor.iptv.home.homerecommend.player.utils.SeriesVodController;
import com.bellanor.iptv.home.homeuser.record.utils.AddRecordUtil;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.StringUtils;
import com.bellanor.iptv.utils.VodPlayCountUtil;
import com.bellanor.iptv.video.abstracts.VideoContentProvider;
import com.bellanor.iptv.video.anim.VideoAnimation;

import java.util.List;

/**
 * VideoPlayer 全屏 右侧面板
 */
public class FullScreenRight extends AbstractFullScreenLayout implements
		AdapterView.OnItemClickListener {

	TVMain tvMain;
	GridView programGrid;
	ListView videoProgramList;
	ProgramGridAdapter programGridAdapter;
	ProgramListAdapter programListAdapter;
	OnlineProgramListAdapter  onlineProgramListAdapter;
	VodMediaSeriesDetailBean vodMediaSeriesDetailBean;

	VideoContentProvider contentProvider;
	/**
	 * Index of the playing online program, set by smoothScrollProgramList.
	 */
	int currentPos;
	int videoType;
	EventStatus eventStatus;

	/**
	 * Set in onScroll to first visible plus visible count; it equals mTotalItemCount only when the
	 * last row is on screen, for example 10 + 6 with 16 items.
	 */
	private int mLastVisibleIndex = 0; // 最后显示item的索引
	private int mTotalItemCount = 0; // 该页面总共有多少数据

	private List<OnlineChannelProgram> playingProgramList;

	public FullScreenRight(Context context) {
		super(context);
	}

	public FullScreenRight(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void initView() {
		programGrid = (GridView) findViewById(R.id.video_program_grid);
		videoProgramList = (ListView) findViewById(R.id.video_program_list);

		programGridAdapter = new ProgramGridAdapter(WiseTVClientApp.getInstance());
		// The grid is used for non-subject series episodes and always has four columns.
		programGrid.setNumColumns(4);

		programListAdapter = new ProgramListAdapter(WiseTVClientApp.getInstance());
		onlineProgramListAdapter = new OnlineProgramListAdapter(WiseTVClientApp.getInstance());

		programGrid.setOnItemClickListener(this);
		videoProgramList.setOnItemClickListener(this);

		videoProgramList.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loading only starts when scrolling stops with the last row visible, not on every
				// scroll event.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE //滚动状态切换为空闲
						&& mLastVisibleIndex == mTotalItemCount) {//最后一个可见的item是最后一行
					
					//加载更多
					if(SeriesVodController.getExistInstance() != null && SeriesVodController.getExistInstance().getVodMediaSeriesDetailBean() != null) {
						// 已获取全部剧集数据后，不再请求获取更多数据
						if (SeriesVodController.getExistInstance().mSerialTotal == programListAdapter.getCount()) {
							return;
						}

						SeriesVodController.getExistInstance().getMoreSubVideos(new SeriesVodController.onGetMoreSubVideosResult() {
							@Override
							public void onResultSuccess(SerialInfoBean serialInfoBean, List<VodMediaVodDetailBean> vods, int lastPage, boolean dataGet) {
								// The shown bean's episode list is cleared and refilled with the
								// returned serial's episodes before the list adapter is notified.
								List<VodMediaVodDetailBean>  list = vodMediaSeriesDetailBean.getSubvods();
                                list.clear();
                                list.addAll(serialInfoBean.getSerialInfo().getSubvods());
                                programListAdapter.notifyDataSetChanged();
							}

							@Override
							public void onResultFailed() {

							}
						});
					}
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				mLastVisibleIndex = firstVisibleItem + visibleItemCount;
				mTotalItemCount = totalItemCount;
			}
		});

		// The panel starts hidden until show is called.
		hide();
	}

	@Override
	public void setContent(int orientation,
			VideoContentProvider contentProvider, EventStatus eventStatus,
			TVMain tvMain) {
		super.setContent(orientation, contentProvider, eventStatus, tvMain);
		this.eventStatus = eventStatus;
		this.tvMain = tvMain;

		// Works on a deep copy of the provider; if cloning returns null, the caller's provider is
		// used directly.
		this.contentProvider = (VideoContentProvider) contentProvider
				.deepClone();
		if (this.contentProvider == null) {
			this.contentProvider = contentProvider;
		}
		this.videoType = this.contentProvider.getVideoType();

		// Type 1 fills the episode views; the listed types clear both adapters and hide; any other
		// type leaves the views as they were.
		switch (this.contentProvider.getVideoType()) {
			case 1:
				// 剧集
				vodMediaSeriesDetailBean = this.contentProvider.getVodMediaSeriesDetailBean();
				showSerialProgram(vodMediaSeriesDetailBean);
				break;

			case 0:
			case 5:
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
                programGrid.setAdapter(null);
                videoProgramList.setAdapter(null);
                hide();
                break;

			default:
				break;
		}
	}

	/**
	 * 显示电视剧的剧集列表
	 * @param serialProgram 剧集详情信息
	 */
	private void showSerialProgram(VodMediaSeriesDetailBean serialProgram) {
		// Subject series use the single-column list, others the four-column grid; the unused view
		// gets a null adapter so only one shows content.
		if (serialProgram.isSubject()) {
			programGrid.setAdapter(null);
			videoProgramList.setAdapter(programListAdapter);
			programListAdapter.refershData(serialProgram);
		} else {
			videoProgramList.setAdapter(null);
			programGrid.setAdapter(programGridAdapter);
			programGridAdapter.refershData(serialProgram);
		}
		smoothScrollProgramList();
	}

	/**
	 * Calls initView if the views were never set up; a null program list clears the grid but
	 * leaves the list and stored programs unchanged.
	 */
	public void showOnlineProgram(OnlineData TVOnlineBox, List<OnlineChannelProgram> playingProgramList) {
		if (onlineProgramListAdapter == null){
			initView();
		}
		programGrid.setAdapter(null);
		if(playingProgramList != null){
			this.playingProgramList = playingProgramList;
			videoProgramList.setAdapter(onlineProgramListAdapter);
			 onlineProgramListAdapter.refreshData(TVOnlineBox, this.playingProgramList);
			smoothScrollProgramList();
		}
	}

	/**
	 * 自动滚动到正在播放的栏目处
	 */
	private void smoothScrollProgramList() {
		// Only subject series are scrolled to the current episode; a type 1 non-subject grid is
		// not scrolled.
		if (videoType == 1
				&& vodMediaSeriesDetailBean.isSubject()) {
			scrollSubjectSelectItemPosition();
			return;
		}
		// For online types, matches the fragment's playing program id when it is set, otherwise
		// the first program flagged as playing, then stores its index, scrolls to it and sets the
		// title.
		if (videoType != 0 
				&& videoType != 1) {
			if(playingProgramList == null){
				return;
			}
			for (int i=0; i<playingProgramList.size(); i++) {
				OnlineChannelProgram programing = playingProgramList.get(i);
				if(TVOnlineProgramsFragment.isPlayingProgramId == null){
					if (playingProgramList.get(i).isOnlinePlaying()) {
						currentPos = i;
						scrollSelectItemPosition(i);
						tvMain.setViedoTitle(programing.getText());
						return;
					}
				}else if(programing.getId().equals(TVOnlineProgramsFragment.isPlayingProgramId)){
					currentPos = i;
					scrollSelectItemPosition(i);
					tvMain.setViedoTitle(programing.getText());
					return;
				}
			}
		}
	}

	/**
	 * Scrolls to the tapped program first, then notifies TVMain's callback only if one is
	 * registered.
	 */
	private void initOnlineBack(OnlineChannelProgram program, int currentPos){
		scrollSelectItemPosition(currentPos);
		if (tvMain.videoFullRightBackOnlineItemClick != null){
			tvMain.videoFullRightBackOnlineItemClick.onFRBackOnlineItemClick(program);
		}
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The panel is hidden whenever the screen turns portrait.
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			hide();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Types 1 and 12 switch episodes, types 2 and 3 switch online programs, and every other
		// type just hides the panel.
		switch (contentProvider.getVideoType()) {
			case 1:
			case 12:
				VodMediaSeriesDetailBean vodSeriesDetailBean = vodMediaSeriesDetailBean;
				if (vodSeriesDetailBean == null) {
					return;
				}
				// Tapping the episode that is already playing returns at once and leaves the panel
				// open.
				if (vodSeriesDetailBean.getCurrentPlayVodbean() != null && vodSeriesDetailBean.getCurrentPlayVodbean().getVodId() != null &&
						(vodSeriesDetailBean.getCurrentPlayVodbean().getVodId().equals(vodSeriesDetailBean.getSubvods().get(position).getVodId()))) {
					return;
				}
				// 设置当前播放的剧集
				vodSeriesDetailBean.setCurrentPlayVodbean(vodSeriesDetailBean.getSubvods().get(position));

				// The controller's bean is updated only if the controller exists and already holds
				// one.
				if(SeriesVodController.getExistInstance() != null && SeriesVodController.getExistInstance().getVodMediaSeriesDetailBean() != null) {
					SeriesVodController.getExistInstance().setVodMediaSeriesDetailBean(vodMediaSeriesDetailBean);
				}

				// A new provider built from the updated bean makes TVMain play the selected
				// episode; history is recorded with zero position values.
				VideoContentProvider currentVideoContentProvider = new VideoContentProvider(vodSeriesDetailBean);
				tvMain.setContent(currentVideoContentProvider);
				tvMain.userEvent(launcherId, 5);
				AddRecordUtil.addVideoRecordData(currentVideoContentProvider, 0, 0);
				VodPlayCountUtil.addPlayCount(vodMediaSeriesDetailBean.getMediaType(), vodMediaSeriesDetailBean.getSerialId(), new VodPlayCountUtil.VodPlayCountListener() {
					@Override
					public void onAddPlayCountSuccess() {
						W4Log.d("LICH", "onAddPlayCountSuccess");
					}

					@Override
					public void onAddPlayCountFail() {
						W4Log.d("LICH", "onAddPlayCountFail...");
					}
				});

				 hide();
				break;
			case 2:
				// The tapped position indexes playingProgramList directly, so the adapter's rows
				// must match that list's order.
				initOnlineBack(playingProgramList.get(position), position);
				hide();
				break;
			case 3:
				initOnlineBack(playingProgramList.get(position), position);
				hide();
				break;

			default:
				hide();
				break;
		}
	}

	@Override
	public void show() {
		// Type 0 content never shows this panel.
		if (contentProvider.getVideoType() == 0) {
			return;
		}
		startAnimation(VideoAnimation.getInstance().gettAnimRightIn());
		setVisibility(VISIBLE);
	}

	@Override
	public void hide() {
		// The slide-out animation runs only when the panel is on screen; INVISIBLE keeps its space
		// in the layout.
		if (isShown()) {
			startAnimation(VideoAnimation.getInstance().gettAnimRightOut());
		}
		setVisibility(INVISIBLE);
	}

	/**
	 * Does nothing for an empty id or no program list; otherwise refreshes and scrolls to the
	 * first program with that id.
	 */
	public void refreshPlayingItem(String programId) {
		if(StringUtils.isEmpty(programId) || playingProgramList == null){
			return;
		}
		for(int i=0; i<playingProgramList.size(); i++){
			OnlineChannelProgram program = playingProgramList.get(i);
			if(program.getId().equals(programId)){
				onlineProgramListAdapter.notifyDataSetChanged();
				scrollSelectItemPosition(i);
				return;
			}
		}
	}

	public void scrollSelectItemPosition(int positon){
		onlineProgramListAdapter.notifyDataSetChanged();
		// Keeps two rows above the target visible: position 7 selects row 5, while positions 0 to
		// 2 select row 0; setSelection runs later through post.
		final int scrollSelectItemPosition = Math.max(0, positon - 2);
		videoProgramList.post(new Runnable() {
			@Override
			public void run() {
			videoProgramList.setSelection(scrollSelectItemPosition);
			}
		});
	}

	private void scrollSubjectSelectItemPosition(){
		programListAdapter.notifyDataSetChanged();
		// Uses the current episode's index minus two; an episode not in the list gives -1, which
		// clamps to row 0.
		final int scrollSelectItemPosition = Math.max(0, vodMediaSeriesDetailBean.getSubvods().indexOf(vodMediaSeriesDetailBean.getCurrentPlayVodbean()) - 2);
		videoProgramList.post(new Runnable() {
			@Override
			public void run() {
			videoProgramList.setSelection(scrollSelectItemPosition);
			}
		});
	}
}
