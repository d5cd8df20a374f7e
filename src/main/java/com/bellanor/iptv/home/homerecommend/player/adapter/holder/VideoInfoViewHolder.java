/*
 * Binds the detail row of a recommendation player list for one video: name, play count and
 * details, plus the like, favourite, detail-toggle and push-to-TV actions. The caller stores the
 * media type and info bean with setVideoInfo, wires clicks with initDetailClickEvent, and loads
 * server state with updateLikedAndPlayedState and updateFavState. Like state lives in two fields
 * that the server query seeds and like() then changes, so a rollback starts from the last count
 * the server reported. Favourite state is kept in the favourite ImageView's tag as "isFav" or
 * "noFav"; updateFavState sets it and handleFavClick reads it to choose between add and delete.
 * Actions that need login run at once when the user is logged in, or after the login dialog
 * reports success.
 */
package com.bellanor.iptv.home.homerecommend.player.adapter.holder;

import android.animation.ObjectAnimator;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.circleImageview.CircleImageView;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homerecommend.player.bean.SerialInfoBean;
import com.bellanor.iptv.home.homerecommend.player.bean.VodInfoBean;
import com.bellanor.iptv.home.homerecommend.player.utils.SeriesVodController;
import com.bellanor.iptv.home.homeuser.favourite.bean.FavoriteType;
import com.bellanor.iptv.home.homeuser.favourite.exchange.FavCallback;
import com.bellanor.iptv.home.homeuser.favourite.exchange.FavExchangeFactory;
import com.bellanor.iptv.home.widget.DialogLogin;
import com.bellanor.iptv.like.LikeListenerAdapter;
import com.bellanor.iptv.like.LikeRequestResultBean;
import com.bellanor.iptv.like.LikeUtil;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.ToastUtil;
import com.bellanor.iptv.utils.doubleScreen.PushPlayUtil;
import com.bellanor.iptv.utils.doubleScreen.ShakePlayActionSheet;
import com.bellanor.iptv.utils.userBhv.UserBhvEventUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * View holder that also carries the per-item state and the action handlers; initDetailClickEvent
 * reads the public view fields directly through its holder argument.
 */
public class VideoInfoViewHolder extends RecyclerView.ViewHolder {
    public final ImageView mPushVideoIv;
    public LinearLayout mDetailInfoLayout;
    public CircleImageView mSourceImg;
    public ImageView mMoreInfoImg;
    public TextView mVideoName;
    public TextView mPlayCount;
    public TextView mTimeText;
    public TextView mSourceText;
    public TextView mDirectorText;
    public TextView mActorText;
    public TextView mTypeText;
    public TextView mDescriptionText;
    public ImageView mLikeImg;
    public ImageView mFavImg;
    public ImageView mDownloadImg;
    public TextView mLikedCount;
    public RelativeLayout mTagsLayout;
    public RecyclerView mTagsRecycler;
    public TextView mPaikeTagText;
    /**
     * Whether the current user has liked this video. The server's joined flag sets it, like() sets
     * it true, and onLikeFail resets it only when that same like call flipped it.
     */
    private boolean mIsLiked = false;
    /**
     * Like count shown in the count text; the server result seeds it, and it moves up or down by
     * one around a like attempt.
     */
    private int mLikedNum = 0;
    /**
     * Either "vod" or "serial" on the favourite paths. It must be non-null before updateFavState,
     * handleFavClick or the push sheet's play button run, since each calls equals on it.
     */
    private String mMediaType;
    /**
     * A VodInfoBean when the type is "vod" and a SerialInfoBean otherwise; it is cast according to
     * mMediaType, so the two must be set together.
     */
    private Object mInfoBean;

    public VideoInfoViewHolder(View itemView) {
        super(itemView);
        mDetailInfoLayout =  itemView.findViewById(R.id.vod_detail_info_layout);
        mSourceImg = itemView.findViewById(R.id.vod_detail_source_icon);
        mMoreInfoImg = itemView.findViewById(R.id.vod_detail_more_info);
        mVideoName = itemView.findViewById(R.id.vod_detail_name_text);
        mPlayCount = itemView.findViewById(R.id.vod_detail_play_count);
        mTimeText = itemView.findViewById(R.id.vod_detail_play_time);
        mSourceText = itemView.findViewById(R.id.vod_info_source);
        mDirectorText = itemView.findViewById(R.id.vod_info_director);
        mActorText = itemView.findViewById(R.id.vod_info_actors);
        mTypeText = itemView.findViewById(R.id.vod_info_type);
        mDescriptionText = itemView.findViewById(R.id.vod_info_description);
        mLikeImg = itemView.findViewById(R.id.vod_operate_like);
        mFavImg = itemView.findViewById(R.id.vod_operate_fav);
        mDownloadImg = itemView.findViewById(R.id.vod_operate_download);
        // The download action is hidden for every row built here, so its click listener in
        // initDetailClickEvent only matters if the view is made visible later.
        mDownloadImg.setVisibility(View.GONE);
        mLikedCount = itemView.findViewById(R.id.vod_operate_like_count);

        mTagsLayout = itemView.findViewById(R.id.vod_tags_layout);
        mTagsRecycler = itemView.findViewById(R.id.vod_tags_recycler);

        mPushVideoIv = itemView.findViewById(R.id.video_push_iv);
        // Pushing to the TV needs a logged-in user; without one the login dialog is shown and the
        // push sheet opens from the loginSuccess callback instead.
        mPushVideoIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // push play
                if (WiseTVClientApp.getInstance()
                        .getMainActivity()
                        .isLogin()) {
                    clickPushPlayToTv();
                } else {
                    WiseTVClientApp.getInstance()
                            .getMainActivity()
                            .showLoginDialog();
                    // The result listener is registered after the dialog is shown; a failed login
                    // runs an empty callback, so no sheet opens.
                    WiseTVClientApp.getInstance()
                            .getMainActivity()
                            .setListener(new DialogLogin.LoginListenerResult() {
                                @Override
                                public void loginSuccess() {
                                    clickPushPlayToTv();
                                }

                                @Override
                                public void loginFailed() {

                                }
                            });

                }
            }
        });

    }

    /**
     * Opens the shake-play sheet on the main activity and, when its play button is pressed, pushes
     * the current video and play position to the TV; both buttons share the one push helper
     * fetched here.
     */
    private void clickPushPlayToTv() {
        final PushPlayUtil pushPlayUtil =
                WiseTVClientApp.getInstance()
                        .getMainActivity().getPushPlayUtil();
        ShakePlayActionSheet.showSheet(WiseTVClientApp.getInstance()
                        .getMainActivity(),
                new ShakePlayActionSheet.OnEventListener() {

                    @Override
                    public void onClickCancelBtn() {
                        // Cancelling closes the sheet, then releases the helper's countdown timer
                        // and clears its push listener, in that order.
                        ShakePlayActionSheet.dismissSheet();
                        pushPlayUtil.releaseCountDownTimer();
                        pushPlayUtil.clearPushListener();
                    }

                    @Override
                    public void onClickPlayBtn() {
                        try {
                            // Any type other than "vod" takes the serial branch, so the stored
                            // bean must match the type or the cast throws and is caught below. The
                            // play position is the full-screen player's current duration, sent as
                            // a decimal string.
                            if (mMediaType.equals("vod")){
                                VodInfoBean vodInfoBean = (VodInfoBean) mInfoBean;
                                pushPlayUtil.pushVodVideo(vodInfoBean.getCuccId(),
                                        String.valueOf(HomeConfig.getInstance().getTvMain().fullScreenCenter.getCurrentDuration()));
                            }else {
                                // A serial push sends the serial id, the id of the episode now
                                // playing in the series controller, the play position, and the
                                // serial's media type and subject flag.
                                SerialInfoBean serialInfoBean = (SerialInfoBean) mInfoBean;
                                pushPlayUtil.pushSerialVideo(serialInfoBean.getCuccId(),
                                        SeriesVodController.getExistInstance().getVodMediaSeriesDetailBean()
                                                .getCurrentPlayVodbean().getCcid(),
                                        String.valueOf(HomeConfig.getInstance().getTvMain().fullScreenCenter.getCurrentDuration()),
                                        serialInfoBean.getSerialInfo().getMediaType(),
                                        serialInfoBean.getSerialInfo().isSubject());
                            }
                        } catch (Exception e) {
                            // Any exception raised while casting the bean, reading the player
                            // state or pushing is printed here and not rethrown, so a mismatched
                            // bean loses only this push.
                            e.printStackTrace();
                        }
                    }
                }, "1");
    }
    /**
     * Must run before the favourite and push actions, which cast and read the stored type and
     * bean; it refreshes no view on its own.
     */
    public void setVideoInfo(String mediaType, Object obj){
        mMediaType = mediaType;
        mInfoBean = obj;
    }

    /**
     * send request to get likeCount & userInfo
     * */
    public void updateLikedAndPlayedState(String videoUid, final ImageView imageView,
                                          final TextView likeCount, final TextView playCount, boolean isAutoLike){
         // Asks the server for the like count, the user's joined flag and the play count of this
         // video. On failure only a log line is written and the views stay as they were.
         LikeUtil.findLikeCountById(videoUid,
                new LikeListenerAdapter() {
                    @Override
                    public void onFindLikeCountByIdSuccess(final LikeRequestResultBean bean) {
                        W4Log.e("LICH",
                                "Vod Topic onFindLikeCountByIdSuccess(), bean : " +
                                        bean);
                        // The no-argument Handler is tied to the looper of the thread running this
                        // callback, so the view updates run as a later message on that thread's
                        // queue.
                        Handler handler = new Handler();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // With a null bean no view changes and mIsLiked keeps its earlier
                                // value, but the auto-like check below still runs.
                                if (bean != null) {
                                    mLikedNum = bean.getCount();

                                    W4Log.e("Leon",
                                            "Vod Topic onFindLikeCountByIdSuccess(), likeCount : " +
                                                    bean.getCount());
                                    // A joined value of 1 means the user has already liked the
                                    // video: the icon is checked and clicks are removed so the
                                    // like cannot be sent again. Any other value shows the normal
                                    // icon and keeps the listener.
                                    mIsLiked = bean.getJoined() == 1;
                                    likeCount.setText("" + mLikedNum);
                                    updatePlayCount(bean.getUseTime(), playCount);
                                    if (mIsLiked) {
                                        imageView.setImageResource(R.drawable
                                                .ic_video_related_liked_checked);
                                        imageView.setOnClickListener(null);
                                        imageView.setClickable(false);
                                    }else {
                                        imageView.setImageResource(R.drawable
                                                .ic_video_related_liked_normal);
                                    }
                                }

                                // Auto-like runs only while mIsLiked is still false after the
                                // update above, and it calls like() directly without the login
                                // check that the click path uses.
                                if (isAutoLike && !mIsLiked){
                                    like(videoUid, imageView, likeCount);
                                }

                            }
                        });
                    }

                    @Override
                    public void onFindLikeCountByIdFail() {
                        W4Log.d("LICH", "onFindLikeCountByIdFail fail...");
                    }
                });
    }

    /**
     * Formats a play count using the ten-thousand unit. For example, 123456 gives 12.3456, shown
     * as "12.3" plus the unit text and the suffix; 15000 gives "1.5"; 20000 gives "2", because the
     * "#.#" pattern drops a zero fraction.
     */
    private void updatePlayCount(int number, TextView playCount){
        if (number >= 10000){
            DecimalFormat df = new DecimalFormat("#.#");
            String res = df.format(number/10000.0) + WiseTVClientApp.getInstance().getString(R.string.ten_thousand) + "次";
            playCount.setText(res);
        }else {
            // Below 10000 the raw number is shown with the suffix, for example 9999 or 0.
            playCount.setText(number+"次");
        }
    }

    /**
     * Sends a like and may update the icon and count before the server answers. The boolean from
     * LikeUtil.like is returned to the caller and also decides whether that early update happens.
     */
    public boolean like(final String videoUid, ImageView likeView, TextView likeTextView) {
        // Snapshot of the state before this call. The fail callback captures it so that it undoes
        // only a change this call made.
        final boolean wasLiked = mIsLiked;
        boolean isNeedLogin = LikeUtil.like( videoUid, "102",
                new LikeListenerAdapter() {
                    @Override
                    public void onLikeSuccess() {
                        // Success and already-liked replies both mark the state as liked and
                        // disable further clicks; neither changes the icon or the count text.
                        mIsLiked = true;
                        W4Log.d("LICH", "onLikeSuccess");
                        likeView.setOnClickListener(null);
                        likeView.setClickable(false);
                    }

                    @Override
                    public void onLiked() {
                        mIsLiked = true;
                        likeView.setOnClickListener(null);
                        likeView.setClickable(false);
                    }

                    @Override
                    public void onLikeFail() {
                        W4Log.d("LICH", "onLikeFail");
                        // Rollback example: with a count of 7 and no like, the early update shows
                        // 8 with the checked icon, and a failure then restores 7 and the normal
                        // icon. If the item was liked before this call, nothing is undone.
                        if (!wasLiked && mIsLiked) {
                            mLikedNum = mLikedNum - 1;
                            mIsLiked = false;
                            likeView.setImageResource(R.drawable.ic_video_related_liked_normal);
                            likeTextView.setText("" + mLikedNum);
                        }
                    }
                });
        // When LikeUtil.like returns true and the item was not already liked, the count is bumped
        // by one and the icon is checked at once, without waiting for a callback. The count starts
        // from the last value the server reported.
        if (isNeedLogin && !wasLiked) {
            ///like OK
            mLikedNum = mLikedNum + 1;
            mIsLiked = true;
            likeView.setImageResource(R.drawable.ic_video_related_liked_checked);
            likeTextView.setText(""+mLikedNum);
        }
        // The same flag that gated the early update is the result; the click handlers in
        // initDetailClickEvent ignore it.
        return isNeedLogin;
    }
    /**
     * Queries whether the user has this item in favourites, then sets both the icon and the tag
     * that handleFavClick reads. Nothing happens when no bean is stored or the type is neither
     * "vod" nor "serial".
     */
    public void updateFavState(final ImageView favImage){
        if (mInfoBean == null){
            return;
        }
        // equals is called on mMediaType, so a stored bean with a null type throws here.
        if (mMediaType.equals("vod")){
            VodInfoBean vodInfoBean = (VodInfoBean) mInfoBean;
            if (vodInfoBean == null){
                return;
            }
            FavExchangeFactory.getInstance().getFavImpl(FavoriteType.VOD)
                    .queryByUser(vodInfoBean.getVodinfo(), new FavCallback() {
                        @Override
                        public void onResponse(boolean success, Object obj) {
                            if (success) {
                                favImage.setImageResource(R.drawable
                                        .ic_video_related_fav_checked);
                                // The tag mirrors the icon so the next click knows whether to add
                                // or delete.
                                favImage.setTag("isFav");
                            } else {
                                favImage.setImageResource(R.drawable
                                        .ic_video_related_fav_normal);
                                favImage.setTag("noFav");
                            }
                        }
                    });
        }else if (mMediaType.equals("serial")){
            // The serial path queries with the serial info inside the bean and handles the reply
            // the same way as the vod branch.
            SerialInfoBean serialInfoBean = (SerialInfoBean) mInfoBean;
            FavCallback callback = new FavCallback() {
                @Override
                public void onResponse(boolean success, Object obj) {
                    if (success) {
                        favImage.setImageResource(R.drawable
                                .ic_video_related_fav_checked);
                        favImage.setTag("isFav");
                    } else {
                        favImage.setImageResource(R.drawable
                                .ic_video_related_fav_normal);
                        favImage.setTag("noFav");
                    }
                }
            };
            FavExchangeFactory.getInstance().getFavImpl(FavoriteType.SERIAL)
                    .queryByUser(serialInfoBean.getSerialInfo(), callback);
        }
    }

    /**
     * Toggles the favourite state of the stored item: a null or "noFav" tag adds it, and any other
     * tag deletes it. A click before updateFavState has answered therefore sends an add.
     */
    public void handleFavClick(final ImageView imageView){
        if (mInfoBean == null){ return;   }
        if (mMediaType.equals("serial")){
            final SerialInfoBean serialInfoBean = (SerialInfoBean) mInfoBean;
            if (imageView.getTag() == null || imageView.getTag().equals("noFav")) {
                FavExchangeFactory.getInstance().getFavImpl(FavoriteType.SERIAL)
                        .add(serialInfoBean.getSerialInfo(), new FavCallback() {
                            @Override
                            public void onResponse(boolean success, Object obj) {
                                // On success the icon, a toast, the tag and a behaviour event all
                                // record the new state. On failure the tag and icon are set back
                                // to not-favourite, so the next click tries the add again.
                                if (success) {
                                    imageView.setImageResource(R.drawable
                                            .ic_video_related_fav_checked);
                                    ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.fav_success));
                                    imageView.setTag("isFav");
                                    // 推荐->收藏
                                    UserBhvEventUtil.addFavorite(serialInfoBean.getSerialInfo().getSerialId());
                                } else {
                                    ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.fav_fail));
                                    imageView.setTag("noFav");
                                    imageView.setImageResource(R.drawable
                                            .ic_video_related_fav_normal);
                                }
                            }
                        });
            }else { //已收藏,则执行取消收藏操作
                // Delete takes a list, so the single serial info is wrapped in a one-element list.
                final List<Object> deleteFavList = new ArrayList<>();
                deleteFavList.add(serialInfoBean.getSerialInfo());
                FavExchangeFactory.getInstance().getFavImpl(FavoriteType.SERIAL)
                        .delete(deleteFavList, new FavCallback() {
                            @Override
                            public void onResponse(boolean success, Object obj) {
                                if (success) {
                                    imageView.setImageResource(R.drawable
                                            .ic_video_related_fav_normal);
                                    ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.fav_cancel));
                                    imageView.setTag("noFav");
                                    // 推荐->取消收藏
                                    UserBhvEventUtil.cancelFavorite(serialInfoBean.getSerialInfo().getSerialId());
                                } else {
                                    ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.fav_cancel_fail));
                                    // A failed delete restores the favourite icon and tag, so a
                                    // repeat click tries the delete again.
                                    imageView.setTag("isFav");
                                    imageView.setImageResource(R.drawable
                                            .ic_video_related_fav_checked);
                                }
                            }
                        });
            }
        }else if (mMediaType.equals("vod")){
            // The vod branch mirrors the serial one, passing the vod info and reporting its vod id
            // in the behaviour events.
            final VodInfoBean vodInfoBean = (VodInfoBean) mInfoBean;
            if (imageView.getTag() == null || imageView.getTag().equals("noFav")) {
                FavExchangeFactory.getInstance().getFavImpl(FavoriteType.VOD)
                        .add(vodInfoBean.getVodinfo(), new FavCallback() {
                    @Override
                    public void onResponse(boolean success, Object obj) {
                        if (success) {
                            imageView.setImageResource(R.drawable
                                    .ic_video_related_fav_checked);
                            ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.fav_success));
                            imageView.setTag("isFav");
                            // 推荐->收藏
                            UserBhvEventUtil.addFavorite(vodInfoBean.getVodinfo().getVodId());
                        } else {
                            ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.fav_fail));
                            imageView.setTag("noFav");
                            imageView.setImageResource(R.drawable
                                    .ic_video_related_fav_normal);
                        }
                    }
                });
            } else { //已收藏,则执行取消收藏操作
                final List<Object> deleteFavList = new ArrayList<>();
                deleteFavList.add(vodInfoBean.getVodinfo());
                FavExchangeFactory.getInstance().getFavImpl(FavoriteType.VOD)
                        .delete(deleteFavList, new FavCallback() {
                            @Override
                            public void onResponse(boolean success, Object obj) {
                                if (success) {
                                    imageView.setImageResource(R.drawable
                                            .ic_video_related_fav_normal);
                                    ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.fav_cancel));
                                    imageView.setTag("noFav");
                                    // 推荐->取消收藏
                                    UserBhvEventUtil.cancelFavorite(vodInfoBean.getVodinfo().getVodId());
                                } else {
                                    ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.fav_cancel_fail));
                                    imageView.setTag("isFav");
                                    imageView.setImageResource(R.drawable
                                            .ic_video_related_fav_checked);
                                }
                            }
                        });
            }
        }
    }

    /**
     * Wires the row's clicks: the arrow and the name toggle the detail panel, and like and
     * favourite go through the same login gate as push. Every listener acts on the holder
     * argument, not on this instance.
     */
    public void initDetailClickEvent(final String videoID, final VideoInfoViewHolder holder,
                                     final View.OnClickListener downloadListener){
        holder.mMoreInfoImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.mDetailInfoLayout.getVisibility() == View.VISIBLE){
                    //点击,隐藏详情,旋转箭头
                    float fromDegree = 180;
                    float toDegree = 0;
                    // The arrow's direction comes from its current rotation, not from the panel's
                    // visibility. Exactly 0 animates to 180, and any other value, including one
                    // caught mid-animation, animates from 180 to 0. The two branches differ only
                    // in the visibility they set.
                    if (holder.mMoreInfoImg.getRotation() == 0){
                        fromDegree = 0;
                        toDegree = 180;
                    }else {
                        fromDegree = 180;
                        toDegree = 0;
                    }
                    // The arrow rotates over 200 ms, but the panel's visibility changes at once
                    // rather than when the animation ends.
                    ObjectAnimator anim = ObjectAnimator.ofFloat(holder.mMoreInfoImg , "rotation" , fromDegree , toDegree);
                    anim.setDuration(200);
                    anim.start();
                    holder.mDetailInfoLayout.setVisibility(View.GONE);
                }else {
                    //点击,显示详情,旋转箭头
                    float fromDegree = 180;
                    float toDegree = 0;
                    if (holder.mMoreInfoImg.getRotation() == 0){
                        fromDegree = 0;
                        toDegree = 180;
                    }else {
                        fromDegree = 180;
                        toDegree = 0;
                    }
                    ObjectAnimator anim = ObjectAnimator.ofFloat(holder.mMoreInfoImg , "rotation" , fromDegree , toDegree);
                    anim.setDuration(200);
                    anim.start();
                    holder.mDetailInfoLayout.setVisibility(View.VISIBLE);
                    // After expanding, the parent list jumps to position 0; an item whose parent
                    // is not a RecyclerView skips this step.
                    if (holder.itemView.getParent() instanceof RecyclerView){
                        ((RecyclerView) holder.itemView.getParent()).scrollToPosition(0);
                    }
                }
            }
        });

        holder.mVideoName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicking the name replays the arrow's click, so both share one toggle and one
                // animation.
                holder.mMoreInfoImg.performClick();
            }
        });

        holder.mLikeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logged-in users like at once. Others see the login dialog, and the like then
                // runs from loginSuccess with the same video id and views.
                if (WiseTVClientApp.getInstance().getMainActivity().isLogin()) {
                    holder.like(videoID, holder.mLikeImg, holder.mLikedCount);
                }else {
                    WiseTVClientApp.getInstance()
                            .getMainActivity()
                            .showLoginDialog();
                    WiseTVClientApp.getInstance()
                            .getMainActivity()
                            .setListener(new DialogLogin.LoginListenerResult() {
                                @Override
                                public void loginSuccess() {
                                    holder.like(videoID, holder.mLikeImg, holder.mLikedCount);
                                }

                                @Override
                                public void loginFailed() {

                                }
                            });

                }

            }
        });

        holder.mDownloadImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a null listener the download click does nothing.
                if (downloadListener != null){
                    downloadListener.onClick(view);
                }
            }
        });

        holder.mFavImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Favourite clicks use the same gate. After a login, handleFavClick reads the tag
                // as it stands at that moment, which may still be unset if updateFavState has not
                // answered.
                if (WiseTVClientApp.getInstance().getMainActivity().isLogin()) {
                    holder.handleFavClick(holder.mFavImg);
                }else {
                    WiseTVClientApp.getInstance()
                            .getMainActivity()
                            .showLoginDialog();
                    WiseTVClientApp.getInstance()
                            .getMainActivity()
                            .setListener(new DialogLogin.LoginListenerResult() {
                                @Override
                                public void loginSuccess() {
                                    holder.handleFavClick(holder.mFavImg);
                                }

                                @Override
                                public void loginFailed() {

                                }
                            });

                }
            }
        });

    }



}
