/*
 * Shows a list of stream records, each in a recycled row with the stream title, the user's nick,
 * like and join counts, the user's avatar, a poster and a status badge. Callers replace the list
 * with updateData, append with addData, and patch entries by stream id with updateItem or
 * updateItems; an incoming record whose isLive is 2 removes the matching entry instead of
 * replacing it. Each of these calls notifyDataSetChanged, so the list redraws through getView,
 * which inflates or reuses a row and passes its ViewHolder to updateItemView. View tags hold image
 * URLs, so a row skips reloading an image it already shows. The holder's pending URL lets a late
 * poster load for an older stream be dropped.
 */
package com.bellanor.iptv.home.homepaike.firstscene.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.circleImageview.CircleImageView;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homepaike.firstscene.bean.StreamInfoBean;
import com.bellanor.iptv.home.homeuser.user.bean.UserInfo;
import com.bellanor.iptv.uiwidget.CacheImageView;
import com.bellanor.iptv.utils.Log.W4Log;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Adapter for the stream list. Row views are recycled through convertView. Every getView call
 * rebinds the row from the current data.
 */
public class FirstSceneListAdapter extends BaseAdapter {

    private static final String TAG = "FirstSceneListAdapter";
    /**
     * Starts empty so getCount returns 0 before any data arrives; updateData later swaps in the
     * caller's list object.
     */
    private List<StreamInfoBean> mStreamInfoBeanList = new ArrayList<>();
    /**
     * Maps a position to the row view inflated there. Only updateData clears it. Rows are
     * recycled through convertView, so it only holds the views the list has inflated.
     */
    private HashMap<Integer, View> mPositionToViewMapping = new HashMap<>();

    /**
     * Shared by all rows and overwritten by every poster load that completes, so it only holds the
     * most recent poster delivered.
     */
    private Bitmap mThumbnailBitmap;

    /**
     * Keeps the caller's list object rather than a copy, so later addData, updateItem and
     * updateItems change that same list. The position map is cleared.
     */
    public void updateData(List<StreamInfoBean> streamInfoBeanList) {

        mPositionToViewMapping.clear();
        this.mStreamInfoBeanList = streamInfoBeanList;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list object, which after updateData is the caller's own list, so the
     * caller's list grows too.
     */
    public void addData(List<StreamInfoBean> streamInfoBeanList) {

        mStreamInfoBeanList.addAll(streamInfoBeanList);
        notifyDataSetChanged();
    }

    /**
     * 更新数据
     * @param newStreamInfoBean
     */
    public void updateItem(StreamInfoBean newStreamInfoBean) {
        //根据 getStreamId 来判断是否需要更新
        String streamId = newStreamInfoBean.getStreamId();
        // The search is linear and stops at the first entry with the same stream id. The new
        // record must carry a non-null stream id, since equals is called on it.
        int dataSize = mStreamInfoBeanList.size();
        for (int i = 0; i < dataSize; i++) {
            if (streamId.equals(mStreamInfoBeanList.get(i).getStreamId())) {
                //更新数据
                if(newStreamInfoBean.getIsLive() == 2) {
                    // Removing inside the loop is fine here because the loop breaks right after.
                    mStreamInfoBeanList.remove(i);
                }else {
                    mStreamInfoBeanList.set(i, newStreamInfoBean);
                }
                // Only reached on a match; when no entry has the id, nothing changes and nothing
                // redraws.
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Applies each incoming record as updateItem does, but notifies once at the end, even if
     * nothing matched. Example: list [A, B, C] with incoming [B with isLive 2, C with isLive 1]
     * removes B to give [A, C], then replaces C at index 1.
     */
    public void updateItems(List<StreamInfoBean> newStreamInfoBeans) {

        int size = newStreamInfoBeans.size();
        for (int i = 0; i<size; i++){
            StreamInfoBean newStreamInfoBean = newStreamInfoBeans.get(i);
            //根据 getStreamId 来判断是否需要更新
            String streamId = newStreamInfoBean.getStreamId();
            // Read again for each incoming record because an earlier removal may have shortened
            // the list.
            int dataSize = mStreamInfoBeanList.size();
            for (int j = 0; j < dataSize; j++) {
                if (streamId.equals(mStreamInfoBeanList.get(j).getStreamId())) {
                    //更新数据
                    if(newStreamInfoBean.getIsLive() == 2) {
                        W4Log.e(TAG, "updateItems: remove:" + mStreamInfoBeanList.get(j).getStreamTitle() + " getStreamId:" + mStreamInfoBeanList.get(j).getStreamId() + " isLive:" + mStreamInfoBeanList.get(j).getIsLive());
                        mStreamInfoBeanList.remove(j);
                    }else {
                        mStreamInfoBeanList.set(j, newStreamInfoBean);
                    }
                    // Leaving right after a removal keeps j from running past the shortened list.
                    break;
                }
            }
        }
        // Guards the log of the first entry so an empty list is not indexed.
        if (!mStreamInfoBeanList.isEmpty()) {
            W4Log.e(TAG, "updateItems: getStreamTitle:" + mStreamInfoBeanList.get(0).getStreamTitle() + " getStreamId:" + mStreamInfoBeanList.get(0).getStreamId() + " isLive:" + mStreamInfoBeanList.get(0).getIsLive());
        }

        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's live list, not a copy; edits made through it change what getView
     * shows, without any redraw until a notify.
     */
    public List<StreamInfoBean> getStreamInfoData() {
        return mStreamInfoBeanList;
    }

    @Override
    public int getCount() {
        return mStreamInfoBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return mStreamInfoBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift whenever an earlier entry is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Position must be within the current list; the entry is read before any view work.
        StreamInfoBean streamInfoBean = mStreamInfoBeanList.get(position);

        W4Log.d(TAG, "position:" + position);

        // 使用convertView复用每一项的View及其ViewHolder
        ViewHolder viewHolder;

        View view = convertView;
        // A new row is inflated and each child view is looked up once and kept in the holder
        // through setTag, so a recycled row skips findViewById.
        if (view == null) {
            W4Log.d(TAG, "view is null");
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(WiseTVClientApp.getInstance()).
                    inflate(R.layout.fragment_first_scene_main_list_item, null);
            viewHolder.mIconImageView = (CacheImageView) view.findViewById(R.id.fragment_first_scene_main_list_item_poster);
            viewHolder.mUserIconIv = (CircleImageView) view
                    .findViewById(R.id.fragment_first_scene_main_list_item_user_icon);
            viewHolder.mLikeCountTv = (TextView) view
                    .findViewById(R.id.fragment_first_scene_main_list_item_like_tv);
            viewHolder.mPeopleCountTv = (TextView) view
                    .findViewById(R.id.fragment_first_scene_main_list_item_people_mun_tv);
            viewHolder.mUserNameTv = (TextView) view
                    .findViewById(R.id.fragment_first_scene_main_list_item_user_name);
            viewHolder.mTitleTv = (TextView) view
                    .findViewById(R.id.fragment_first_scene_main_list_item_title);
            viewHolder.mStatusImageView = (ImageView) view
                    .findViewById(R.id.fragment_first_scene_main_list_item_statue_image);
            viewHolder.mPeopleAndLikeLayout = (LinearLayout) view
                    .findViewById(R.id.fragment_first_scene_main_list_item_people_and_like_layout);
            view.setTag(viewHolder);

            // Only freshly inflated rows are recorded; recycled rows rebound to other positions
            // are not.
            mPositionToViewMapping.put(position, view);

        } else {
            W4Log.d(TAG, "get viewHolder");
            viewHolder = (ViewHolder) view.getTag();
        }
        // Binding runs for both new and recycled rows, so every field must be set here, not only
        // on inflation.
        updateItemView(streamInfoBean ,viewHolder);
        return view;
    }

    private void updateItemView(StreamInfoBean streamInfoBean, ViewHolder viewHolder) {
        // The record must carry a user, since its nick and thumbnail are read without a check.
        UserInfo userInfo = streamInfoBean.getUser();
        viewHolder.mTitleTv.setText(streamInfoBean.getStreamTitle());
        viewHolder.mUserNameTv.setText(userInfo.getNick());
        viewHolder.mLikeCountTv.setText(String.valueOf(streamInfoBean.getAttitudeCount()));
        viewHolder.mPeopleCountTv.setText(String.valueOf(streamInfoBean.getJoinCount()));

        String userPicUrl = userInfo.getThumbnailUrl();

        // The avatar tag holds the URL last requested for this view, set right after the request
        // rather than after the load completes, so a rebind with the same URL skips a new request.
        String iconTag = (String) viewHolder.mUserIconIv.getTag();

        if (iconTag == null || !iconTag.equals(userPicUrl)) {
            HomeConfig.getInstance().getImageLoader().displayImage(userInfo.getThumbnailUrl(),
                    viewHolder.mUserIconIv, HomeConfig.getInstance().getmHeadLoadImageOptions());
            viewHolder.mUserIconIv.setTag(userPicUrl);
        }

        W4Log.d(TAG, "streamId:" + streamInfoBean.getStreamId());
        W4Log.d(TAG, "ThumbnailUrl:" + streamInfoBean.getThumbnailUrl());

        final String streamThumbnailUrl = streamInfoBean.getThumbnailUrl();
        // Marks which poster this row wants now; the load callback compares against it. Example: a
        // row bound to stream X, then rebound to stream Y before X's poster arrives, has pending
        // Y, so X's result is ignored.
        viewHolder.mPendingThumbnailUrl = streamThumbnailUrl;

        // Unlike the avatar, the poster tag is only set once a load has completed, so it names the
        // poster actually on screen.
        final String streamImageTag = (String) viewHolder.mIconImageView.getTag();

        W4Log.d(TAG, "mIconImageView object:" + viewHolder.mIconImageView);
        W4Log.d(TAG, "streamImageTag:" + streamImageTag);

        // A recycled row drops the poster of the stream it showed before. With an empty thumbnail
        // URL the poster stays empty.
        if (streamImageTag != null && !streamImageTag.equals(streamThumbnailUrl)) {
            viewHolder.mIconImageView.setImageDrawable(null);
            viewHolder.mIconImageView.setTag(null);
        }
        if(!TextUtils.isEmpty(streamThumbnailUrl)) {

            if (streamImageTag == null || !streamImageTag.equals(streamThumbnailUrl)) {

                // loadImage is not tied to a view, so the result is applied by hand in
                // onLoadingComplete.
                HomeConfig.getInstance().getImageLoader().loadImage(streamInfoBean.getThumbnailUrl(), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        W4Log.e(TAG, "load fail:" + imageUri);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        W4Log.d(TAG, "onLoadingComplete:" + imageUri);
                        // Drops a result for a URL this row no longer wants, so a late load cannot
                        // put another stream's poster on a reused row.
                        if (!streamThumbnailUrl.equals(viewHolder.mPendingThumbnailUrl)) {
                            return;
                        }
                        mThumbnailBitmap = loadedImage;
                        BitmapDrawable coverDrawable = new BitmapDrawable(mThumbnailBitmap);
                        viewHolder.mIconImageView.setImageDrawable(coverDrawable);
                        // Tagging after display lets a later bind with the same URL keep the image
                        // without reloading.
                        viewHolder.mIconImageView.setTag(streamThumbnailUrl);
                        W4Log.d(TAG, "set tag:" + streamThumbnailUrl);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        W4Log.e(TAG, "load cancel:" + imageUri);
                    }
                });
            }
        }
        //显示正在直播/回放/已结束 的图片 // 1 为直播 0 为回放 2 为结束
        viewHolder.mStatusImageView.setVisibility(View.VISIBLE);
        // The badge is made visible first because a recycled row may still be hidden from a stream
        // with another status. Only status 1 shows the people and like counts.
        if (streamInfoBean.getIsLive() == 1) {
            viewHolder.mStatusImageView.setImageResource(R.drawable.paikequan_pushstream_living);
            viewHolder.mPeopleAndLikeLayout.setVisibility(View.VISIBLE);
        } else if (streamInfoBean.getIsLive() == 0) {
            viewHolder.mStatusImageView.setImageResource(R.drawable.paikequan_pushstream_playback);
            viewHolder.mPeopleAndLikeLayout.setVisibility(View.GONE);
        } else if (streamInfoBean.getIsLive() == 2){
            viewHolder.mStatusImageView.setImageResource(R.drawable.paikequan_pushstream_completion);
            viewHolder.mPeopleAndLikeLayout.setVisibility(View.GONE);
        }else {
            // Any isLive value other than 0, 1 or 2 hides both the badge and the counts.
            viewHolder.mStatusImageView.setVisibility(View.GONE);
            viewHolder.mPeopleAndLikeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * One holder per inflated row, kept as the row's tag; its image views carry their own URL tags
     * across rebinds.
     */
    class ViewHolder {
        TextView mTitleTv;
        CacheImageView mIconImageView;
        CircleImageView mUserIconIv;
        TextView mLikeCountTv;
        TextView mPeopleCountTv;
        TextView mUserNameTv;
        ImageView mStatusImageView;
        LinearLayout mPeopleAndLikeLayout;
        /**
         * Rewritten at every bind, before the poster load starts.
         */
        String mPendingThumbnailUrl;
    }

}
