/*
 * Binds one social feed post to a recycled row: author avatar and name, publish time, rich text
 * with clickable mentions, image grid, type and badge icons, and like count. An adapter is
 * expected to call setBaseFeeditemInfo, setTypeIcon and updateImageGridView for each bind;
 * setBaseFeeditemInfo ends by calling updateLike, which can also be called alone to refresh only
 * the like state. Because the holder is reused across posts, every method resets the views it owns
 * (visibility, badges, adapter, listener) rather than assuming a fresh layout.
 */
package com.bellanor.iptv.social.adapter.viewholder;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.social.adapter.FeedImageAdapter;
import com.bellanor.iptv.social.emoji.EmojiTextView;
import com.bellanor.iptv.social.listener.OnFeedImageClickedListener;
import com.bellanor.iptv.social.listener.OnTopicClickedListener;
import com.bellanor.iptv.social.listener.OnUserClickedListener;
import com.bellanor.iptv.social.utils.FeedViewRender;
import com.bellanor.iptv.social.view.NetworkImageView;
import com.bellanor.iptv.social.view.RoundImageView;
import com.bellanor.iptv.social.view.UserGroupView;
import com.bellanor.iptv.social.view.WrapperGridView;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.beans.ImageItem;
import com.umeng.comm.core.beans.Topic;
import com.umeng.comm.core.imageloader.ImgDisplayOption;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.comm.core.utils.TimeUtils;

import java.util.Date;
import java.util.List;

/**
 * Holds direct references to the row's child views so binding does not repeat findViewById on
 * every scroll.
 */
public class FeedItemViewHolder extends RecyclerView.ViewHolder{
	private static final String TAG = "m";
	public TextView mUserNameTv;
	public TextView mTimeTv;
	public EmojiTextView mFeedTextTv;
	public ImageView mLocationImgView;
	public TextView mLocationTv;
    public View mImageGvViewStub;
	public WrapperGridView mImageGv;
	public RelativeLayout mRecommendLayout;
	public TextView mLikeCountTextView;
	public TextView mCommentCountTextView;
	public ProgressBar mLikeProgress;
	public ImageView mFavouriteImage;
	public ProgressBar mFavProgress;
	public ImageView mShareBtn;
	public UserGroupView mUserGroupView;
	public RelativeLayout mTypeContainer;
	public RoundImageView mProfileImgView;
	public ImageView mFeedTypeImgView;

	public FeedItemViewHolder(View itemview) {
		super(itemview);
		mFeedTypeImgView = (ImageView)itemview.findViewById(R.id.feed_type_img_btn);
		mProfileImgView = (RoundImageView)itemview.findViewById(R.id.user_portrait_img_btn);
		mShareBtn = (ImageView) itemview.findViewById(R.id.umeng_comm_dialog_btn);
		mUserNameTv = (TextView) itemview.findViewById(R.id.umeng_comm_msg_user_name);
		mTimeTv = (TextView) itemview.findViewById(R.id.umeng_comm_time);
		mFeedTextTv = (EmojiTextView) itemview.findViewById(R.id.umeng_comm_msg_text);
		mLocationImgView = (ImageView) itemview.findViewById(R.id.umeng_comm_msg_location);
		mLocationTv = (TextView) itemview.findViewById(R.id.umeng_comm_msg_location_text);
		mImageGvViewStub = itemview.findViewById(R.id.umeng_comm_msg_images_gv_viewstub);
		mImageGv = (WrapperGridView) itemview.findViewById(R.id.umeng_comm_msg_gridview);
	
		mRecommendLayout = (RelativeLayout) itemview.findViewById(R.id.umeng_comm_feed_action_layout);

		mLikeCountTextView = (TextView) itemview.findViewById(R.id.umeng_comm_like_tv);
		mCommentCountTextView = (TextView) itemview
				.findViewById(R.id.umeng_comm_comment_tv);
		mLikeProgress = (ProgressBar) itemview.findViewById(R.id.like_progress);
		mFavouriteImage = (ImageView) itemview.findViewById(R.id.umeng_comm_favorites_textview);
		mFavProgress = (ProgressBar) itemview.findViewById(R.id.umeng_comm_favorites_progress);
		mUserGroupView = (UserGroupView) itemview.findViewById(R.id.user_group_view);
		mTypeContainer = (RelativeLayout) itemview.findViewById(R.id.feed_type_icon_container);
		// The favourites icon and both progress spinners start hidden; nothing in this class shows
		// them again.
		mFavouriteImage.setVisibility(View.GONE);
		mLikeProgress.setVisibility(View.GONE);
		mFavProgress.setVisibility(View.GONE);
	}
	
	/**
     * 更新图片显示
     * 
     * @param imageUrls
     *            图片列表
     * @param onFeedImageClickedListener
     *            图片点击事件
     */
    public void updateImageGridView(
            final List<ImageItem> imageUrls,
            final OnFeedImageClickedListener onFeedImageClickedListener) {
        // A null or empty list hides the whole image area and returns, so a recycled row never
        // keeps a previous post's images.
        if (imageUrls == null || imageUrls.size() == 0) {
			mImageGvViewStub.setVisibility(View.GONE);
            return;
        }
		// The grid is looked up again only when the image area is being shown after being hidden.
		// Padding is in pixels (10 left and right, 2 top and bottom), and the grid's scroll-bar
		// flag is turned on.
		if (mImageGvViewStub.getVisibility() == View.GONE){
			mImageGvViewStub.setVisibility(View.VISIBLE);
			mImageGv = (WrapperGridView) itemView.findViewById(R.id.umeng_comm_msg_gridview);
			mImageGv.setPadding(10,2,10,2);
			mImageGv.hasScrollBar = true;
		}
		mImageGv.setBackgroundColor(0x00000000);
        mImageGv.setVisibility(View.VISIBLE);
        // A new adapter is built on every bind, so the grid always reflects exactly the list
        // passed in. The grid is laid out in 3 columns: 5 images give two rows of 3 and 2.
        final FeedImageAdapter adapter = new FeedImageAdapter(imageUrls);
        mImageGv.setAdapter(adapter);
        mImageGv.updateColumns(3);
        mImageGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
                                    long arg3) {
                // Clicks pass the whole list plus the tapped index, so the receiver can page
                // through all images. With a null listener, taps do nothing.
                if (onFeedImageClickedListener != null) {
                    onFeedImageClickedListener.onClickImage(imageUrls, pos);
                }
            }
        });
    }

	private void jumpToImageBrowser(List<ImageItem> imageItems,int pos){
	}
	/**
	 * A type of 1 shows the announcement icon. Any other value makes the icon INVISIBLE rather
	 * than GONE, so it still reserves its space and the header layout does not shift between rows.
	 */
	public void setTypeIcon(FeedItem feedItem){
		if (feedItem.type == 1){
			Drawable mDrawable = ResFinder.getDrawable("umeng_comm_discuss_announce");
			mFeedTypeImgView.setVisibility(View.VISIBLE);
			mFeedTypeImgView.setImageDrawable(mDrawable);
		}
		else {
			mFeedTypeImgView.setVisibility(View.INVISIBLE);

		}
		// The badge container is cleared on each bind; without this, recycled rows would pile up
		// badges from earlier posts.
		mTypeContainer.removeAllViews();
		if (feedItem.isTop == 1){
			ImageView isTopImg = new ImageView(WiseTVClientApp.getInstance().getMainActivity());
			isTopImg.setImageDrawable(ResFinder.getDrawable("ding"));
			RelativeLayout.LayoutParams isTopP = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			mTypeContainer.addView(isTopImg,isTopP);
		}
		if (feedItem.tag == 1){
			ImageView tagImg = new ImageView(WiseTVClientApp.getInstance().getMainActivity());
			tagImg.setImageDrawable(ResFinder.getDrawable("jing"));
			RelativeLayout.LayoutParams tagP = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// RelativeLayout places both badges at the top-left by default. When both flags are 1,
			// the second badge is pushed to the right edge so the two do not overlap. With only
			// tag set, it stays at the left.
			if (feedItem.isTop == 1){
				tagP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			}
			mTypeContainer.addView(tagImg,tagP);
		}
	}

	/**
	 * Does nothing if either the view or the user is null. Otherwise it loads the user's icon URL
	 * with display options chosen from the user's gender.
	 */
	public void setupUserIcon(NetworkImageView view, CommUser user){
		if (user != null && view != null){
			ImgDisplayOption feedOption = ImgDisplayOption.getOptionByGender(user.gender);
			view.setImageUrl(user.iconUrl, feedOption);
		}
	}

	public void setBaseFeeditemInfo(FeedItem feedItem,
									final OnUserClickedListener onUserClickedListener) {
		// 显示用户名称
			setupUserIcon(mProfileImgView,feedItem.creator);
		// creator is read directly here, so a post passed in must have a non-null creator.
		mUserNameTv.setText(feedItem.creator.name);
		String time = feedItem.publishTime;
		// publishTime must be a numeric string; Date treats it as milliseconds since the epoch,
		// and a null or non-numeric value makes Long.parseLong throw NumberFormatException.
		Date date = new Date(Long.parseLong(time));
		mTimeTv.setText(TimeUtils.format(date));
		// Mention taps are forwarded to the caller's listener, which must therefore be non-null
		// whenever a mentioned user can be tapped.
		FeedViewRender.parseTopicsAndFriends(mFeedTextTv, feedItem,
                new OnTopicClickedListener() {

                    @Override
                    public void onTopicClicked(int position, Topic topic) {
                    }
                }, new OnUserClickedListener() {

                    @Override
                    public void onUserClicked(CommUser user) {
						onUserClickedListener.onUserClicked(user);
                    }
                });
		// The text view is hidden for posts with empty text, so image-only posts leave no blank
		// line.
		if (TextUtils.isEmpty(feedItem.text)){
			mFeedTextTv.setVisibility(View.GONE);
		}
		else {
			mFeedTextTv.setVisibility(View.VISIBLE);
		}
		updateLike(feedItem);
	}
	/**
	 * Treats a post with an empty publish time as deleted.
	 */
	private boolean isDeleted(FeedItem feedItem) {
        return TextUtils.isEmpty(feedItem.publishTime);
    }
	/**
	 * The count text is the same in both branches; only the left icon switches between the pressed
	 * and normal like drawables. A likeCount of 5 shows "5".
	 */
	public void updateLike(FeedItem feedItem){
		if (feedItem.isLiked){
			mLikeCountTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.social_comm_like_pressed,0,0,0);
			mLikeCountTextView.setText(""+feedItem.likeCount);
		}
		else {
			mLikeCountTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.social_comm_like_normal,0,0,0);
			mLikeCountTextView.setText(""+feedItem.likeCount);
		}
	}
}
