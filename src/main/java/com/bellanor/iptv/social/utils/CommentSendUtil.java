/*
 * Builds comments on a feed and posts them through UmengDataApi, with or without one attached
 * image. createComment fills in the feed id, the text, the logged-in user from the SDK config, the
 * reply target, and a JSON array of the current token's group ids. The text-only overload posts at
 * once. The image overload runs an AsyncTask that checks the network, turns the image URI into a
 * path and uploads it off the main thread. Only after that does it post the comment, carrying the
 * uploaded items, on the main thread. If the upload fails, a toast is shown and the listener is
 * never called.
 */
package com.bellanor.iptv.social.utils;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.bellanor.iptv.home.homeuser.user.bean.UserGroupBean;
import com.bellanor.iptv.social.umengtools.UmengDataApi;
import com.bellanor.iptv.utils.TokenUtil;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.Comment;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.beans.ImageItem;
import com.umeng.comm.core.image.ImageUploader;
import com.umeng.comm.core.sdkmanager.ImageUploaderManager;
import com.umeng.comm.core.utils.DeviceUtils;
import com.umeng.comm.core.utils.ToastMsg;

import java.util.ArrayList;
import java.util.List;

public class CommentSendUtil {
	private Context mContext;
	
	public CommentSendUtil(Context context) {
		mContext = context;
	}
	
	/**
	 * 发表无图评论
	 * 
	 * @param text
	 * @param replyUser
	 * @param replyCommentId
	 * @param feedItem
	 * @param listener
	 */
	public void postComment(String text, CommUser replyUser,
			String replyCommentId, FeedItem feedItem,
			UmengDataApi.OnFetchResultListener<Comment> listener) {

		Comment comment = createComment(text, replyUser,
				replyCommentId, feedItem);
		UmengDataApi.getInstance().postComment(comment, listener);
	}

	/**
	 * 发表有图评论
	 * 
	 * @param text
	 * @param imagePath
	 * @param replyUser
	 * @param replyCommentId
	 * @param feedItem
	 * @param listener
	 */
	public void postComment(String text, String imagePath, CommUser replyUser,
			String replyCommentId, FeedItem feedItem,
			UmengDataApi.OnFetchResultListener<Comment> listener) {

		Comment comment = createComment(text, replyUser,
				replyCommentId, feedItem);
		// An AsyncTask can run only once, so each image comment gets its own task.
		new PostCommentImgTask(imagePath, comment, listener).execute();

	}

	private class PostCommentImgTask extends AsyncTask<Void, Void, Boolean> {

		/**
		 * One-element list holding the single imagePath, so the list-based uploader can be reused.
		 */
		private List<String> mImageUrls = null;
		ImageUploader mImageUploader = null;
		List<ImageItem> uploadedImageItems = new ArrayList<ImageItem>();
		private Comment mComment;
		private UmengDataApi.OnFetchResultListener<Comment> mListener;

		public PostCommentImgTask(String imagePath, Comment comment,
				UmengDataApi.OnFetchResultListener<Comment> listener) {
			mImageUrls = new ArrayList<String>();
			mImageUrls.add(imagePath);
			mImageUploader = ImageUploaderManager.getInstance().getCurrentSDK();
			mComment = comment;
			mListener = listener;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			return uploadFeedImages(mImageUrls);
		}

		@Override
		protected void onPostExecute(Boolean success) {
			// Runs on the main thread after the upload; success means the uploaded item count
			// matched the input count, here 1.
			if (success) {
				mComment.imageUrls = uploadedImageItems;
				UmengDataApi.getInstance().postComment(mComment, mListener);
			} else {
				ToastMsg.showShortMsgByResName("umeng_comm_discuss_comment_failed");
			}
		}

		/**
		 * 上传图片
		 * 
		 * @param photoUrls
		 * @return 是否全部上传成功
		 */
		private boolean uploadFeedImages(List<String> photoUrls) {

			// 如果没有网络
			if (!DeviceUtils.isNetworkAvailable(mContext)) {
				return false;
			}
			// 将Uri替换成path
			List<String> imagePaths = getImagePathList(photoUrls);
			// upload images
			uploadedImageItems = mImageUploader.upload(imagePaths);
			// One path in and one ImageItem back returns true; one path in and none back returns
			// false.
			if (photoUrls.size() == uploadedImageItems.size()) {
				return true;
			} else {
				return false;
			}
		}

		/**
		 * 从图片的Url获取path
		 * 
		 * @param photoUrls
		 * @return
		 */
		private List<String> getImagePathList(List<String> photoUrls) {

			List<String> imagePaths = new ArrayList<String>(photoUrls.size());
			for (String uri : photoUrls) {

				imagePaths.add(Uri.parse(uri).getPath());
			}
			return imagePaths;

		}

	}

	/**
	 * 
	 * @param text
	 * @param replyUser
	 * @param replyCommentId
	 * @param feedItem
	 * @return
	 */
	private Comment createComment(String text, CommUser replyUser,
			String replyCommentId, FeedItem feedItem) {
		Comment comment = new Comment();
		comment.feedId = feedItem.id;
		
		comment.text = text;
		comment.creator = CommConfig.getConfig().loginedUser;
		comment.replyUser = replyUser;
		
		// With no token or no extra, the list stays empty and customField becomes "[]"; groups
		// with ids "g1" and "g2" give ["g1","g2"].
		List<String> groupId =new ArrayList<String>() ;
		if (TokenUtil.getToken() != null && TokenUtil.getToken().getExtra() != null) {
			for (UserGroupBean userGroupBean : TokenUtil.getToken().getExtra().getGroups()) {
				groupId.add(userGroupBean.getId());
			}
		}
		comment.customField = new GsonBuilder().create().toJson(groupId);
		// 判断是否属于回复评论，

		if (!TextUtils.isEmpty(replyCommentId)) {
			comment.replyCommentId = replyCommentId;
		}
		
		return comment;
	}
}
