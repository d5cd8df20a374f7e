/*
 * A channel strip along the bottom of the full-screen player lists channels horizontally and
 * switches playback to the one tapped. initView builds the list and adapter, so it must run before
 * setContent, which fills the adapter. A tap hides the strip, writes the chosen index into the
 * shared OnlineBaseBean, wraps that bean in a fresh VideoContentProvider for tvMain and reports a
 * user event.
 */
package com.bellanor.iptv.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.homeonline.tvonline.bean.OnlineBaseBean;
import com.bellanor.iptv.home.homeonline.tvonline.bean.OnlineData;
import com.bellanor.iptv.home.homeonline.tvonline.ui.TVOnlineProgramsFragment;
import com.bellanor.iptv.utils.AnimUtils;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.video.abstracts.VideoContentProvider;
import com.bellanor.iptv.video.adapter.SelectChannelAdapter;

public class FullScreenSelectChannelBottom extends AbstractFullScreenLayout implements
        SelectChannelAdapter.OnItemClickListener {

    static public String TAG = "FullScreenSelectChannelBottom";

    private RecyclerView selectChannelRecyclerView;
    private SelectChannelAdapter adapter;

    private Context mContext;
    private EventStatus eventStatus;
    private TVMain tvMain;

    public FullScreenSelectChannelBottom(Context context) {
        super(context);
        this.mContext = context;
    }

    public FullScreenSelectChannelBottom(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    @Override
    public void initView() {
        selectChannelRecyclerView = (RecyclerView) findViewById(R.id.select_channel_recycler_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        // Channels scroll sideways in one row rather than stacking vertically.
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        adapter = new SelectChannelAdapter(mContext);
        adapter.setOnItemClickListener(this);
        selectChannelRecyclerView.setLayoutManager(layoutManager);
        selectChannelRecyclerView.setAdapter(adapter);

        // Starts hidden, so it appears only through show's slide-in animation.
        this.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setContent(int launcherId, VideoContentProvider contentProvider, EventStatus eventStatus,
                           TVMain tvMain) {
        super.setContent(launcherId, contentProvider, eventStatus, tvMain);
        this.tvMain = tvMain;
        this.eventStatus = eventStatus;
        int videoType = contentProvider.getVideoType();
        // only online video types carry a channel list
        if (videoType == 2 || videoType == 3 || videoType == 4) {
            // The list comes from tvMain's current provider, not the contentProvider argument;
            // other video types leave the adapter untouched.
            adapter.refreshData(tvMain.getVideoContentProvider().getOnlineBaseBean());
        }
    }

    @Override
    public void onChannelItemClick(OnlineData onlineBaseBean, int itemIndex) {
        W4Log.i(TAG, "onChannelItemClick ....");
        // The strip slides out before playback is switched.
        this.hide();
        handleSelectChannel(onlineBaseBean, itemIndex);
    }

    private void handleSelectChannel(OnlineData onlineBaseData, int itemIndex) {
        // If tvMain has no provider or no bean, the tap only hides the strip and nothing is
        // replayed.
        if (tvMain.getVideoContentProvider() != null && tvMain.getVideoContentProvider().getOnlineBaseBean() != null) {
            // Progress updates stop before the content is swapped.
            tvMain.stopHanlderProgress();
            OnlineBaseBean onlineBaseBean = tvMain.getVideoContentProvider().getOnlineBaseBean();

            // The bean is changed in place: the tapped item's program becomes the current one, any
            // stored replay program is cleared, and the play position becomes the tapped index.
            onlineBaseData.setNowProgramId(onlineBaseData.getOnlineProgramId());
            onlineBaseBean.setReBackNowPlayProgram(null);
            onlineBaseBean.setPlayIndex(itemIndex);

            // The new provider wraps the same changed bean, so tvMain reloads at that index.
            VideoContentProvider contentProvider = new VideoContentProvider(onlineBaseBean);
            TVOnlineProgramsFragment.isPlayingProgramId = null;
            tvMain.setContent(contentProvider);
            eventStatus.userEvent(launcherId, 11); //选择了一个新的节目
        }
    }

    @Override
    public void show() {
        // In portrait the strip never animates in and stays hidden.
        if (tvMain.portrait) {
            return;
        }
        AnimUtils.toBottomInAnim(this, 300);
    }

    @Override
    public void hide() {
        // isShown also checks ancestor visibility, so the out-animation runs only when the strip
        // is actually on screen.
        if (this.isShown()) {
            AnimUtils.toBottomOutAnim(this, 300);
        }
    }
}
