/*
 * Lets the user write text and pick up to nine images for a post under the topic passed in the
 * intent, then sends it through FeedPostUtil. Picked paths live in mImagePaths, which both the
 * picker result handler and the grid adapter read and change; the adapter's last cell opens the
 * picker while room is left. The send button stays disabled while a post is in flight and is
 * enabled again on either outcome. Only a successful answer closes the screen with RESULT_OK.
 */
package com.bellanor.iptv.social.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.social.adapter.viewholder.ImageSelectedViewHolder;
import com.bellanor.iptv.social.bean.ResponseBean;
import com.bellanor.iptv.social.imagetools.activity.PhotoSelectorActivity;
import com.bellanor.iptv.social.umengtools.UmengDataApi;
import com.bellanor.iptv.social.utils.FeedPostUtil;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.beans.ImageItem;
import com.umeng.comm.core.beans.Topic;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.nets.responses.FeedItemResponse;
import com.umeng.comm.core.nets.uitls.NetworkUtils;
import com.umeng.comm.core.sdkmanager.ImagePickerManager;
import com.umeng.comm.core.utils.ToastMsg;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 在话题（extra "topic"）下发表一条Feed：文字和最多9张图片。
 * 文字和图片都没有时不发送；发送成功后关闭。
 */
public class PostFeedActivity extends Activity {

    /**
     * Upper bound on picked images. The picker request, the result handler and the adapter all
     * keep the list within it.
     */
    private static final int MAX_IMAGES = 9;

    private Topic mTopic;
    private EditText mEditText;
    private TextView mSendView;
    private final List<String> mImagePaths = new ArrayList<String>();
    private SelectedImageAdapter mImageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.social_post_feed_activity_layout);
        // The topic may be absent. A null topic shows an empty label, and the post is sent without
        // a topic.
        mTopic = getIntent().getParcelableExtra("topic");

        TextView topicView = (TextView) findViewById(R.id.post_feed_topic);
        topicView.setText(mTopic == null ? "" : "#" + mTopic.name + "#");
        mEditText = (EditText) findViewById(R.id.post_feed_edittext);
        findViewById(R.id.post_feed_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        mSendView = (TextView) findViewById(R.id.post_feed_send);
        mSendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postFeed();
            }
        });
        GridView gridView = (GridView) findViewById(R.id.post_feed_images);
        mImageAdapter = new SelectedImageAdapter();
        gridView.setAdapter(mImageAdapter);
    }

    private void jumpToPickImagesPage() {
        Intent intent = new Intent(this, PhotoSelectorActivity.class);
        // The picker is told only the remaining room; for example, with 3 images already chosen it
        // may return at most 6.
        intent.putExtra(PhotoSelectorActivity.KEY_MAX, MAX_IMAGES - mImagePaths.size());
        startActivityForResult(intent, Constants.PICK_IMAGE_REQ_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other requests, cancelled picks and results without data.
        if (requestCode != Constants.PICK_IMAGE_REQ_CODE || resultCode != RESULT_OK || data == null) {
            return;
        }
        for (String path : ImagePickerManager.getInstance().getCurrentSDK().parsePickedImageList(data)) {
            // Paths already in the list are skipped and adding stops at nine, so a picker that
            // returns more than asked cannot push the list past the cap.
            if (mImagePaths.size() < MAX_IMAGES && !mImagePaths.contains(path)) {
                mImagePaths.add(path);
            }
        }
        mImageAdapter.notifyDataSetChanged();
    }

    private void postFeed() {
        String text = mEditText.getText().toString().trim();
        // A post needs text or at least one image; text of only spaces counts as empty.
        if (TextUtils.isEmpty(text) && mImagePaths.isEmpty()) {
            ToastMsg.showShortMsgByResName("umeng_comm_content_invalid");
            return;
        }
        FeedItem feedItem = new FeedItem();
        feedItem.text = text;
        feedItem.creator = CommConfig.getConfig().loginedUser;
        if (mTopic != null) {
            feedItem.topics.add(mTopic);
        }
        for (String path : mImagePaths) {
            ImageItem item = new ImageItem();
            // Local paths are turned into file URIs, and the same URI serves as both the original
            // and the thumbnail.
            item.originImageUrl = Uri.fromFile(new File(path)).toString();
            item.thumbnail = item.originImageUrl;
            feedItem.imageUrls.add(item);
        }
        // Disabled so a second tap cannot send the same feed again while the request runs.
        mSendView.setEnabled(false);
        new FeedPostUtil(this).executePostFeed(feedItem, false,
                new UmengDataApi.OnFetchResultListener<FeedItemResponse>() {
                    @Override
                    public void onResultSuccess(ResponseBean<FeedItemResponse> responseBean) {
                        FeedItemResponse response = responseBean.getData();
                        mSendView.setEnabled(true);
                        // When the shared response handler reports that it has dealt with the
                        // response, nothing more is shown here. Otherwise a nonzero errCode counts
                        // as a failure.
                        if (NetworkUtils.handleResponseComm(response)) {
                            return;
                        }
                        if (response.errCode != 0) {
                            ToastMsg.showShortMsgByResName("umeng_comm_send_failed");
                            return;
                        }
                        ToastMsg.showShortMsgByResName("umeng_comm_send_success");
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onResultFailed() {
                        mSendView.setEnabled(true);
                        ToastMsg.showShortMsgByResName("umeng_comm_send_failed");
                    }
                });
    }

    /**
     * 已选的图片，最后一格是添加图片（未满9张时）。
     */
    private class SelectedImageAdapter extends BaseAdapter {

        /**
         * One cell per image, plus an add cell while below nine: 3 images give 4 cells, and 9
         * images give 9 cells with no add cell.
         */
        @Override
        public int getCount() {
            return mImagePaths.size() < MAX_IMAGES ? mImagePaths.size() + 1 : mImagePaths.size();
        }

        @Override
        public String getItem(int position) {
            // Positions past the images map to null, which getView reads as the add cell.
            return position < mImagePaths.size() ? mImagePaths.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.umeng_comm_image_selected_item, parent, false);
                // Views are recycled, so each branch below must reset the click listeners and the
                // delete icon that the other branch may have set.
                convertView.setTag(new ImageSelectedViewHolder(convertView));
            }
            ImageSelectedViewHolder holder = (ImageSelectedViewHolder) convertView.getTag();
            final String path = getItem(position);
            if (path == null) {
                holder.imageView.setImageResource(R.drawable.umeng_comm_add_image);
                holder.deleteImageView.setVisibility(View.GONE);
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jumpToPickImagesPage();
                    }
                });
            } else {
                holder.imageView.setImageUrl(path);
                // Clears an add-cell listener left on a recycled view, so tapping an image does
                // nothing.
                holder.imageView.setOnClickListener(null);
                holder.deleteImageView.setVisibility(View.VISIBLE);
                holder.deleteImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes by path, which matches one entry because the result handler
                        // keeps paths unique, then redraws so the add cell comes back.
                        mImagePaths.remove(path);
                        notifyDataSetChanged();
                    }
                });
            }
            return convertView;
        }
    }
}
