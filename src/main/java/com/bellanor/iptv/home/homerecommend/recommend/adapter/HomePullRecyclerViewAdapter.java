/*
 * Binds a list of PullUrlBean.DataBean entries to rows that show a name, a LIVE label and a cover
 * image, and turns a tap on a row into a location check before playback. A tap registers a
 * callback on the adapter's one LocationHelp and then opens its dialog. When the callback reports
 * success, the entry at the tapped position is packed into a Bundle and HomePullStreamPlayActivity
 * is started. Otherwise a short toast is shown. Binding, counting and the launch step all read the
 * same list reference, which setRefrushData swaps before redrawing every row.
 */
package com.bellanor.iptv.home.homerecommend.recommend.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.plugflow.activity.HomePullStreamPlayActivity;
import com.bellanor.iptv.plugflow.bean.PullUrlBean;
import com.bellanor.iptv.utils.LocationHelp;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HomePullRecyclerViewAdapter extends RecyclerView.Adapter {
    /**
     * May be null: getItemCount then reports zero rows, and goToPlayStreamActivity returns without
     * starting anything.
     */
    private List<PullUrlBean.DataBean> mAlldata;
    private LocationHelp locationHelp;

    public HomePullRecyclerViewAdapter(List<PullUrlBean.DataBean> mAlldata) {
        this.mAlldata = mAlldata;
        // No RecyclerView holds this adapter yet, so this notifies nothing. Rows are drawn when
        // the adapter is set on a list and laid out.
        notifyDataSetChanged();
        // A new adapter has no LocationHelp yet, so one is created here and shared by every row's
        // tap.
        if (locationHelp == null) {
            locationHelp = new LocationHelp();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The parent is passed only so the row's layout params are read from it. It is not
        // attached (false), because RecyclerView attaches rows itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_pull_stream_rv_iteam, parent, false);
        return new HomePullStreamIteamHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HomePullStreamIteamHolder) {
            HomePullStreamIteamHolder iteamHolder = (HomePullStreamIteamHolder) holder;
            iteamHolder.setIteamData(mAlldata.get(position));
        }
        // The listener is replaced on every bind and keeps the position this row had at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goPullData(v, position);
            }
        });
    }

    private void goPullData(View v, int position) {
        // Each tap replaces the callback on the shared LocationHelp, so only the most recent tap's
        // position is acted on when a result arrives.
        locationHelp.setILocateOk(new LocationHelp.ILocateOk() {
            @Override
            public void locate(boolean isOk) {
                if (isOk) {
                    goToPlayStreamActivity(v, position);
                } else {
                    Toast.makeText(v.getContext(), "因版权方要求,吉林省外暂时无法观看该直播内容", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The callback is set before the dialog is shown, so it is in place to receive the result.
        locationHelp.showLbsDialog();
    }

    /**
     * The item is read from mAlldata when the callback runs, not at tap time. If the list was
     * replaced in between, whatever item is now at that index is played, or nothing if the index
     * is no longer in the list.
     */
    private void goToPlayStreamActivity(View view, int position) {
        if (mAlldata == null || position < 0 || position >= mAlldata.size()) {
            return;
        }
        // The Intent is built against the app's main activity but started from the row's own
        // context.
        Intent home_pull_stream_play_activity = new Intent(WiseTVClientApp.getInstance().getMainActivity(), HomePullStreamPlayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("play_pull_stream_bean", mAlldata.get(position));
        // The play activity has to read the Bundle under "key_pull_stream_intent_key" and then the
        // bean inside it under "play_pull_stream_bean".
        home_pull_stream_play_activity.putExtra("key_pull_stream_intent_key", bundle);
        view.getContext().startActivity(home_pull_stream_play_activity);
    }
    @Override
    public int getItemCount() {
        return mAlldata == null ? 0 : mAlldata.size();
    }

    /**
     * Keeps the caller's list reference rather than a copy. Passing null shows an empty list.
     */
    public void setRefrushData(List<PullUrlBean.DataBean> allData) {
        mAlldata = allData;
        notifyDataSetChanged();
    }

    private class HomePullStreamIteamHolder extends RecyclerView.ViewHolder {
        private final ImageView iv_home_online_pill_stream_iteam;
        private final TextView tv_home_pull_stream_iteam_live_room_name;
        private final TextView tv_home_pull_stream_iteam_live_room_staus;

        public HomePullStreamIteamHolder(@NonNull View itemView) {
            super(itemView);
            iv_home_online_pill_stream_iteam = itemView.findViewById(R.id.iv_home_online_pill_stream_iteam);
            tv_home_pull_stream_iteam_live_room_name = itemView.findViewById(R.id.tv_home_pull_stream_iteam_live_room_name);
            tv_home_pull_stream_iteam_live_room_staus = itemView.findViewById(R.id.tv_home_pull_stream_iteam_live_room_staus);
        }
        public void setIteamData(PullUrlBean.DataBean dataBean) {
            // A null name falls back to a fixed default label. Any other value is turned into a
            // String by concatenation.
            tv_home_pull_stream_iteam_live_room_name.setText(dataBean.getName() == null ? "直播间" : ("" + dataBean.getName()));
            // Every row is labelled LIVE, whatever the entry holds.
            tv_home_pull_stream_iteam_live_room_staus.setText("LIVE");
            // A null picture falls back to a fixed image URL, so each row always requests some
            // image.
            ImageLoader.getInstance().displayImage(dataBean.getPic() == null ? "https://pic.media.example/5ZejtTTZ9e.png" : dataBean.getPic(), iv_home_online_pill_stream_iteam);

        }
    }
}
