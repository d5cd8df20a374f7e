/*
 * Feeds a subject page list whose first row is a function button, whose second row is a wide
 * poster and whose remaining rows are video cards. Position 0 draws from the first entry of the
 * button list, while every later position i draws from entry i - 1 of the video list, so the video
 * list sits one row behind the fixed button row. getItemViewType picks the row kind,
 * onCreateViewHolder builds the matching holder, and onBindViewHolder loads posters through the
 * shared HomeConfig image loader and wires taps to the two optional listeners.
 */
package com.bellanor.iptv.home.homerecommend.subject.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homerecommend.subject.adapter.holder.SubjectFunctionItemHolder;
import com.bellanor.iptv.home.homerecommend.subject.adapter.holder.SubjectVideoItemHolder;
import com.bellanor.iptv.home.homerecommend.subject.bean.SubjectFunctionBtnBean;
import com.bellanor.iptv.home.homerecommend.subject.bean.SubjectItemBean;

import java.util.List;

public class SubjectMainRecyclerAdapter extends RecyclerView.Adapter {
    /**
     * These constants match the values returned by getItemViewType, but the adapter compares
     * against the literals 0, 1 and 2, so changing a constant alone does not change behaviour.
     */
    public static final int VIEW_TYPE_FUNCTION_ITEM = 0;
    public static final int VIEW_TYPE_FUNCTION_LONG_ITEM = 1;
    public static final int VIEW_TYPE_VIDEO_ITEM = 2;
    /**
     * Only the first entry is ever read; it supplies both the poster and the click payload of row
     * 0.
     */
    private List<SubjectFunctionBtnBean> mButtonImages;
    /**
     * Supplies rows 1 onward; it may be null, in which case only the button row is counted.
     */
    private List<SubjectItemBean> mSubjectVideos;
    private OnFunctionBtnClickListener onFunctionBtnClickListener;
    private OnSubjectItemClickListener onSubjectItemClickListener;

    public interface OnFunctionBtnClickListener {
        void onClick(SubjectFunctionBtnBean subjectFunctionBtnBean);
    }

    public interface OnSubjectItemClickListener {
        /**
         * Receives the tapped bean and its adapter position, which is one more than the bean's
         * index in the video list.
         */
        void onClick(SubjectItemBean subjectItemBean, int i);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Types 0 and 1 share one holder class, which uses the type to choose a single or double
        // width; any other type yields null.
        if (i != 0 && i != 1) {
            if (i != 2) {
                return null;
            }
            return new SubjectVideoItemHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.subject_video_item_layout, (ViewGroup) null));
        }
        return new SubjectFunctionItemHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.subject_function_item_layout, (ViewGroup) null), i);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        List<SubjectFunctionBtnBean> list;
        if (viewHolder != null) {
            if (getItemViewType(i) == 0) {
                // With no button data the row stays unbound and gets no click listener.
                if (this.mButtonImages == null || (list = this.mButtonImages) == null || list.size() == 0) {
                    return;
                }
                HomeConfig.getInstance().getImageLoader().displayImage(this.mButtonImages.get(0).getCategoryPic(), ((SubjectFunctionItemHolder) viewHolder).functionImage, HomeConfig.getInstance().getmVodLoadImageOptions());
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override // android.view.View.OnClickListener
                    public void onClick(View view) {
                        if (SubjectMainRecyclerAdapter.this.onFunctionBtnClickListener != null) {
                            // The button list is read again at tap time, so the payload comes from
                            // whatever list is set then.
                            SubjectMainRecyclerAdapter.this.onFunctionBtnClickListener.onClick(SubjectMainRecyclerAdapter.this.mButtonImages.get(0));
                        }
                    }
                });
            } else if (getItemViewType(i) == 1) {
                SubjectFunctionItemHolder subjectFunctionItemHolder = (SubjectFunctionItemHolder) viewHolder;
                // Row 1 shows the first video, index 0, as a wide poster, loaded with a different
                // option set from the other rows.
                final SubjectItemBean subjectItemBean = this.mSubjectVideos.get(i - 1);
                // The tag holds the poster URL last requested for this view, so a recycled holder
                // that rebinds the same poster skips a reload.
                if (subjectFunctionItemHolder.functionImage.getTag() == null || !subjectFunctionItemHolder.functionImage.getTag().equals(subjectItemBean.getContentPoster())) {
                    HomeConfig.getInstance().getImageLoader().displayImage(subjectItemBean.getContentPoster(), subjectFunctionItemHolder.functionImage, HomeConfig.getInstance().getmVodHLoadImageOptions());
                    subjectFunctionItemHolder.functionImage.setTag(subjectItemBean.getContentPoster());
                }
                subjectFunctionItemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override // android.view.View.OnClickListener
                    public void onClick(View view) {
                        if (SubjectMainRecyclerAdapter.this.onSubjectItemClickListener != null) {
                            // i is the adapter position captured at bind time, not the index into
                            // the video list.
                            SubjectMainRecyclerAdapter.this.onSubjectItemClickListener.onClick(subjectItemBean, i);
                        }
                    }
                });
            } else if (getItemViewType(i) == 2) {
                SubjectVideoItemHolder subjectVideoItemHolder = (SubjectVideoItemHolder) viewHolder;
                // Example: with four videos, positions 2 to 4 map to indexes 1 to 3.
                final SubjectItemBean subjectItemBean2 = this.mSubjectVideos.get(i - 1);
                subjectVideoItemHolder.videoName.setText(subjectItemBean2.getContentName());
                if (subjectVideoItemHolder.videoImage.getTag() == null || !subjectVideoItemHolder.videoImage.getTag().equals(subjectItemBean2.getContentPoster())) {
                    HomeConfig.getInstance().getImageLoader().displayImage(subjectItemBean2.getContentPoster(), subjectVideoItemHolder.videoImage, HomeConfig.getInstance().getmVodLoadImageOptions());
                    subjectVideoItemHolder.videoImage.setTag(subjectItemBean2.getContentPoster());
                }
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override // android.view.View.OnClickListener
                    public void onClick(View view) {
                        if (SubjectMainRecyclerAdapter.this.onSubjectItemClickListener != null) {
                            SubjectMainRecyclerAdapter.this.onSubjectItemClickListener.onClick(subjectItemBean2, i);
                        }
                    }
                });
            }
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        List<SubjectItemBean> list = this.mSubjectVideos;
        if (list != null) {
            // Example: three videos give four rows, the button row plus three.
            return 1 + list.size();
        }
        return 1;
    }

    /**
     * Only stores the reference; nothing notifies the RecyclerView here, so the caller must
     * request a refresh for the change to show.
     */
    public void updateData(List<SubjectItemBean> list) {
        this.mSubjectVideos = list;
    }

    /**
     * Stores the reference only, with no refresh, like updateData.
     */
    public void setButtonImages(List<SubjectFunctionBtnBean> list) {
        this.mButtonImages = list;
    }

    public void setOnFunctionBtnClickListener(OnFunctionBtnClickListener onFunctionBtnClickListener) {
        this.onFunctionBtnClickListener = onFunctionBtnClickListener;
    }

    public void setOnSubjectItemClickListener(OnSubjectItemClickListener onSubjectItemClickListener) {
        this.onSubjectItemClickListener = onSubjectItemClickListener;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemViewType(int i) {
        // Maps position 0 to 0, position 1 to 1 and every later position to 2.
        return i != 0 ? i != 1 ? 2 : 1 : 0;
    }
}
