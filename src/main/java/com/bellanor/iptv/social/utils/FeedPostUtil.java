/*
 * Posts a feed after uploading its images. executePostFeed sets the feed type (1 when isQZone is
 * true, otherwise 0) and stores the token's group ids as a JSON list in customField. It then
 * starts PostFeedTask, which uploads every image in feedItem.imageUrls off the main thread. Back
 * on the main thread, the task swaps those local items for the uploaded ones and posts the feed
 * through UmengDataApi. When there is no network, or the upload returns a different number of
 * items, listener.onResultFailed is called instead. The FeedItem passed in is changed in place
 * throughout.
 */
package com.bellanor.iptv.social.utils;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.google.gson.GsonBuilder;
import com.bellanor.iptv.home.homeuser.user.bean.UserGroupBean;
import com.bellanor.iptv.social.umengtools.UmengDataApi;
import com.bellanor.iptv.utils.TokenUtil;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.beans.ImageItem;
import com.umeng.comm.core.image.ImageUploader;
import com.umeng.comm.core.nets.responses.FeedItemResponse;
import com.umeng.comm.core.sdkmanager.ImageUploaderManager;
import com.umeng.comm.core.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 发表Feed的工具类
 * 
 */
public class FeedPostUtil {
	private Context mContext;

	public FeedPostUtil(Context context) {
		mContext = context;
	}

	/**
	 * 执行图片上传和发表Feed操作
	 * 
	 * @param feedItem
	 * @param isQZone
	 * @param listener
	 */
	public void executePostFeed(FeedItem feedItem ,boolean isQZone ,
			 UmengDataApi.OnFetchResultListener<FeedItemResponse>  listener) {
		//设置Feed类型
		feedItem.type= isQZone ? 1: 0;
	//添加组属性
		List<String> groupId =new ArrayList<String>() ;
		// With no token or no extra, no ids are added and customField becomes "[]".
		if (TokenUtil.getToken() != null && TokenUtil.getToken().getExtra() != null) {
			for (UserGroupBean userGroupBean : TokenUtil.getToken().getExtra().getGroups()) {
				groupId.add(userGroupBean.getId());
			}
		}
		feedItem.customField = new GsonBuilder().create().toJson(groupId);
		
		
		
		new PostFeedTask(feedItem, listener).execute();
	}

	class PostFeedTask extends AsyncTask<Void, Void, Boolean> {
		ImageUploader mImageUploader = null;
		List<ImageItem> uploadedImageItems = new ArrayList<ImageItem>();
		FeedItem mFeedItem = null;
		UmengDataApi.OnFetchResultListener<FeedItemResponse> mListener = null;

		public PostFeedTask(FeedItem feedItem,
				UmengDataApi.OnFetchResultListener<FeedItemResponse> listener) {
			mImageUploader = ImageUploaderManager.getInstance().getCurrentSDK();
			mFeedItem = feedItem;
			mListener = listener;
		}

		@Override
		protected void onPreExecute() {
		
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			return uploadFeedImages(mFeedItem.imageUrls);
		}

		@Override
		protected void onPostExecute(Boolean success) {
			if (success) {
				// The existing list is cleared and refilled rather than replaced, so the feed's
				// own list object ends up holding the uploaded items.
				mFeedItem.imageUrls.clear();
				mFeedItem.imageUrls.addAll(uploadedImageItems);
				UmengDataApi.getInstance().postFeed(mFeedItem, mListener);
			}else {
				mListener.onResultFailed();
			}
		}

		// upload image
		private boolean uploadFeedImages(List<ImageItem> photoUrls) {

			// 没有网络
			if (!DeviceUtils.isNetworkAvailable(mContext)) {
				return false;
			}
			
			// Uri转换为path
			List<String> imagePaths = getImagePathList(photoUrls);
			// upload images
			uploadedImageItems = mImageUploader.upload(imagePaths);
			// For example, three local images with only two uploaded items returns false, and the
			// feed is not posted.
			if (photoUrls.size() == uploadedImageItems.size()) {
				return true;
			} else {
				return false;
			}
		}

		/**
		 * 获取图片路径
		 * @param photoUrls
		 * @return
		 */
		private List<String> getImagePathList(List<ImageItem> photoUrls) {

			List<String> imagePaths = new ArrayList<String>(photoUrls.size());
			for (ImageItem item : photoUrls) {

				// Each item's originImageUrl is parsed as a URI, and only its path part goes to
				// the uploader.
				imagePaths.add(Uri.parse(item.originImageUrl).getPath());
			}
			return imagePaths;

		}

	}

}
