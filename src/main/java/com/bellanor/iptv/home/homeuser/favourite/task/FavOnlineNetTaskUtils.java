package com.bellanor.iptv.home.homeuser.favourite.task;

import android.os.AsyncTask;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homeonline.tvonline.bean.OnlineChannelProgram;
import com.bellanor.iptv.home.homeonline.tvonline.bean.OnlineProgramWeek;
import com.bellanor.iptv.home.homeonline.tvonline.listener.TVOnlineResultListener;
import com.bellanor.iptv.home.homeonline.tvonline.task.NodeTVOnlineNetTask;
import com.bellanor.iptv.home.homeuser.favourite.adapter.FavoriteChannelAdapter;
import com.bellanor.iptv.home.homeuser.favourite.bean.FavDBResultBean;
import com.bellanor.iptv.utils.TimeUtil;
import com.bellanor.iptv.utils.http.AbstractNetTask;

import java.util.List;

/**
 * Shared single instance. Only one adapter is held at a time, so tasks still running from an
 * earlier call refresh whichever adapter was passed last.
 */
public class FavOnlineNetTaskUtils extends AbstractNetTask {
    public static FavOnlineNetTaskUtils tvOnlineNetTask = new FavOnlineNetTaskUtils();
    FavoriteChannelAdapter mFavoriteChannelAdapter;

    public static FavOnlineNetTaskUtils getInstance() {
        return tvOnlineNetTask;
    }

    public void executeRequestChannelProgram(List<FavDBResultBean> listsave,final FavoriteChannelAdapter favoriteChannelAdapter) {
        // The adapter is replaced before the empty check, so even a call with an empty or null
        // list swaps it.
        mFavoriteChannelAdapter =favoriteChannelAdapter;
        if (listsave == null || listsave.size() < 1) {
            return;
        }

        for (int i = 0; i < listsave.size(); i++) {
            FavDBResultBean mtopicId = listsave.get(i);

            // One program-list request per channel, with today as both the start and end date,
            // cached under the channel's own key. Replies arrive independently and in no fixed order.
            NodeTVOnlineNetTask.getInstance().requestProgramList(WiseTVClientApp.getInstance().getApplicationContext(), mtopicId.getMediaId(), "FAV_TODAY_PROGRAM_LIST" + mtopicId.getMediaId(),
                    TimeUtil.getTodayStr(), TimeUtil.getTodayStr(), new TVOnlineResultListener() {
                        @Override
                        public void onResultSuccess(int resultCode, Object resultObj) {
                            OnlineProgramWeek mData = (OnlineProgramWeek) resultObj;
                            // Only the first day of the result is used. The reply must hold at
                            // least one day.
                            mtopicId.setOnlineChannelProgramList(mData.getProgramslist().getData().get(0).getPrograms());

                            // Picking the current and next program runs in onPostExecute on the
                            // UI thread, which then refreshes the adapter.
                            new TVOnlineDataTask().execute(mtopicId);
                        }

                        // On failure, the channel keeps whatever program fields it already had,
                        // and the adapter is not refreshed.
                        @Override
                        public void onResultFailed(int resultCode, Exception ee) {

                        }
                    });

        }
    }

    /**
     * Not static, so it can reach the outer singleton's adapter.
     */
    public class TVOnlineDataTask extends AsyncTask<FavDBResultBean, Void, FavDBResultBean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected FavDBResultBean doInBackground(final FavDBResultBean... mdata) {
            return mdata[0];
        }

        @Override
        protected void onPostExecute(FavDBResultBean mdata) {
            super.onPostExecute(mdata);
            getChannelItemProgram(mdata);
            if (mFavoriteChannelAdapter != null) {
                mFavoriteChannelAdapter.notifyDataSetChanged();
            }
        }
    }

    private FavDBResultBean getChannelItemProgram(FavDBResultBean channelBean) {
        // The list must be non-null. It is set from the program reply before this runs.
        List<OnlineChannelProgram> channelProgramList = channelBean.getOnlineChannelProgramList();
        if (channelProgramList.size() == 0) {
            channelBean.setCurrProgram(WiseTVClientApp.getInstance().getString(R.string.no_program));
            channelBean.setNextProgram(WiseTVClientApp.getInstance().getString(R.string.no_program));
            return channelBean;
        }
        // 一、判断当前播放节目
        int playingIndex = -1;
        for (int i = 0; i < channelProgramList.size(); i++) {
            OnlineChannelProgram program = channelProgramList.get(i);
            // The first entry on air now is the current program and the entry after it is
            // "next". For programs A, B and C with B on air, current is B and next is C.
            if (playingIndex < 0 && program.isOnlinePlaying()) {
                playingIndex = i;
                channelBean.setCurrProgramId(program.getId());
                channelBean.setCurrProgram(program.getText());
            }else if (playingIndex >= 0 && i == playingIndex + 1) {
                channelBean.setNextProgramTime(TimeUtil.getProgramTimeStrHHMM(program.getStarttime()));
                channelBean.setNextProgram(program.getText());
            }
        }
        // 二、判断下个节目
        if (playingIndex < 0) {
            channelBean.setCurrProgram(WiseTVClientApp.getInstance().getString(R.string.no_program));
        }
        if (playingIndex < 0 || playingIndex == channelProgramList.size() - 1) {
            // With nothing on air, or the last entry on air, the next name becomes no_program,
            // while any earlier next time is left as it was.
            channelBean.setNextProgram(WiseTVClientApp.getInstance().getString(R.string.no_program));
        }
        return channelBean;
    }

}
