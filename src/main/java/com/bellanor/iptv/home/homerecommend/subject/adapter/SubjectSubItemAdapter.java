/*
 * Shows a flat list of video cards, each binding the bean at the same index in mData to a poster
 * and a name. Each holder sizes its poster from the screen width when it is created, binding loads
 * the poster through the HomeConfig image loader, and a tap reports the position and bean to the
 * optional listener.
 */
package com.bellanor.iptv.home.homerecommend.subject.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homerecommend.subject.bean.SubjectItemBean;
import com.bellanor.iptv.uiwidget.CacheImageView;
import com.bellanor.iptv.utils.StringUtils;
import com.bellanor.iptv.utils.viewUtils.ScreenUtil;

import java.util.List;

public class SubjectSubItemAdapter extends RecyclerView.Adapter<SubjectSubItemAdapter.VideoItemHolder> {
    private List<SubjectItemBean> mData;
    private OnSubjectItemClickListener onSubjectItemClickListener;

    public interface OnSubjectItemClickListener {
        void onClickItem(int i, SubjectItemBean subjectItemBean);
    }

    /**
     * Sizes the poster to about a third of the screen width, with a height of three quarters of a
     * slightly narrower width.
     */
    public class VideoItemHolder extends RecyclerView.ViewHolder {
        public CacheImageView videoImage;
        public TextView videoName;

        public VideoItemHolder(View view) {
            super(view);
            this.videoImage = (CacheImageView) view.findViewById(R.id.recommend_video_image);
            this.videoName = (TextView) view.findViewById(R.id.video_name);
            ViewGroup.LayoutParams layoutParams = this.videoImage.getLayoutParams();
            layoutParams.width = (ScreenUtil.getScreenWidth() / 3) - 2;
            // Example: a 1080 pixel screen gives 360, so the width is 358 and the height is (360 -
            // 6) * 3 * 0.25 = 265.5, truncated to 265.
            layoutParams.height = (int) (((ScreenUtil.getScreenWidth() / 3) - 6) * 3.0f * 0.25f);
            this.videoImage.setLayoutParams(layoutParams);
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public VideoItemHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new VideoItemHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.subject_video_item_layout, (ViewGroup) null));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(VideoItemHolder videoItemHolder, final int i) {
        // Position i indexes mData directly, with no header offset.
        final SubjectItemBean subjectItemBean = this.mData.get(i);
        videoItemHolder.videoName.setText(subjectItemBean.getContentName());
        // Reloads when the poster differs from the URL cached in the tag, and also whenever the
        // poster is null, so a null poster is requested again on every bind.
        if (videoItemHolder.videoImage.getTag() == null || subjectItemBean.getContentPoster() == null || !videoItemHolder.videoImage.getTag().equals(subjectItemBean.getContentPoster())) {
            HomeConfig.getInstance().getImageLoader().displayImage(StringUtils.null2blank(subjectItemBean.getContentPoster()), videoItemHolder.videoImage, HomeConfig.getInstance().getmSPRELoadImageOptions());
            videoItemHolder.videoImage.setTag(subjectItemBean.getContentPoster());
        }
        videoItemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                if (SubjectSubItemAdapter.this.onSubjectItemClickListener != null) {
                    // Reports the position captured at bind time together with its bean.
                    SubjectSubItemAdapter.this.onSubjectItemClickListener.onClickItem(i, subjectItemBean);
                }
            }
        });
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        List<SubjectItemBean> list = this.mData;
        if (list == null) {
            // A null list shows no items.
            return 0;
        }
        return list.size();
    }

    /**
     * Stores the reference only; nothing notifies the RecyclerView, so the caller must trigger a
     * refresh.
     */
    public void updateData(List<SubjectItemBean> list) {
        this.mData = list;
    }

    public void setOnSubjectItemClickListener(OnSubjectItemClickListener onSubjectItemClickListener) {
        this.onSubjectItemClickListener = onSubjectItemClickListener;
    }
}
