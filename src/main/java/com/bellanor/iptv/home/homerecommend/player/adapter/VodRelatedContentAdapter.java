/*
 * Builds the scrolling detail list shown under a video player, using one adapter for every row.
 * The list starts with an information row. Depending on media type, a sub-video play list or an
 * uploader row may follow, then an optional related-video row and a section title. After that come
 * comment rows or topic-feed rows, and a closing status row. setData supplies the bean and
 * context, decides which fixed rows exist and, when topic mode is off, logs in through
 * VodCommentUtil; success or failure both lead on to loading comments, the poster profile and the
 * total count. In topic mode the constructor instead fetches feeds through UmengDataApi into
 * VodTopicBindTools. Reply state, the cached play-list holder and the comment list are shared
 * between binding code, click handlers and asynchronous callbacks, and getItemCount refreshes the
 * fixed-row count that getCommentIndex later reads.
 */
package com.bellanor.iptv.home.homerecommend.player.adapter;

import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.cyan.bean.AccessTokenResp;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homefind.headline.bean.HeadlineRelatedBean;
import com.bellanor.iptv.home.homepaike.firstscene.bean.StreamInfoRelatedBean;
import com.bellanor.iptv.home.homepaike.paike.bean.PaikeVodBean;
import com.bellanor.iptv.home.homepaike.paike.bean.RelatedPaikeBean;
import com.bellanor.iptv.home.homepaike.uploadPaike.bean.TagBean;
import com.bellanor.iptv.home.homerecommend.player.adapter.holder.PaikeOwnerViewHolder;
import com.bellanor.iptv.home.homerecommend.player.adapter.holder.RelatedVideoViewHolder;
import com.bellanor.iptv.home.homerecommend.player.adapter.holder.SubVideoListViewHolder;
import com.bellanor.iptv.home.homerecommend.player.adapter.holder.VideoBottomViewHolder;
import com.bellanor.iptv.home.homerecommend.player.adapter.holder.VideoCommentTopicTitleViewHolder;
import com.bellanor.iptv.home.homerecommend.player.adapter.holder.VideoCommentViewHolder;
import com.bellanor.iptv.home.homerecommend.player.adapter.holder.VideoInfoViewHolder;
import com.bellanor.iptv.home.homerecommend.player.bean.CyanCommentBean;
import com.bellanor.iptv.home.homerecommend.player.bean.SerialInfoBean;
import com.bellanor.iptv.home.homerecommend.player.bean.VodInfoBean;
import com.bellanor.iptv.home.homerecommend.player.listener.OnClickSubVideoItem;
import com.bellanor.iptv.home.homerecommend.player.utils.VodCommentUtil;
import com.bellanor.iptv.home.homerecommend.player.utils.VodTopicBindTools;
import com.bellanor.iptv.home.homerecommend.player.widget.CommentReplyPopupMenu;
import com.bellanor.iptv.home.homeuser.friendships.attention.beans.AttentionUserDataBean;
import com.bellanor.iptv.home.homeuser.friendships.attention.view.AttentionActionSheet;
import com.bellanor.iptv.home.homeuser.offline.bean.OfflineBean;
import com.bellanor.iptv.home.homeuser.offline.utils.OfflineFileCacheUtils;
import com.bellanor.iptv.home.homeuser.user.bean.UserInfo;
import com.bellanor.iptv.social.adapter.viewholder.FeedItemViewHolder;
import com.bellanor.iptv.social.bean.ResponseBean;
import com.bellanor.iptv.social.listener.OnCommentClickedListener;
import com.bellanor.iptv.social.listener.OnFeedItemClickedListener;
import com.bellanor.iptv.social.umengtools.UmengDataApi;
import com.bellanor.iptv.uiwidget.CommentAndChatRoomDialog;
import com.bellanor.iptv.utils.DensityUtil;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.StringUtils;
import com.bellanor.iptv.utils.ToastUtil;
import com.umeng.comm.core.beans.FeedItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends the raw RecyclerView.Adapter so one adapter can return seven different holder classes;
 * every binding method casts the holder according to getItemViewType for that position.
 */
public class VodRelatedContentAdapter extends RecyclerView.Adapter {
    /**
     * Row kinds returned by getItemViewType; any other value, such as the -1 returned for an
     * unrecognised media type, makes onCreateViewHolder return null.
     */
    private final int VIEW_TYPE_INFO = 0;
    private final int VIEW_TYPE_PLAY_LIST = 1;
    private final int VIEW_TYPE_RELATED_LIST = 2;
    private final int VIEW_TYPE_COMMENT_TOPIC_TITLE = 3;
    private final int VIEW_TYPE_COMMENT = 4;
    private final int VIEW_TYPE_TOPIC = 5;
    private final int VIEW_TYPE_BOTTOM = 6;
    private final int VIEW_TYPE_PAIKE_OWNER = 7;

    private VodRelatedTagsAdapter mVodTagsAdapter;
    private VodRelatedRecommendAdapter.onClickRelatedItem onClickRelatedItem;

    private FragmentManager mFragmentManager;
    private CommentAndChatRoomDialog mCommentDialog;
    private View.OnClickListener mDownloadClick;
    private View.OnClickListener mShowAllClick;
    /**
     * Last bound play-list holder, kept so the highlighted episode and the click listener can be
     * updated in place without rebinding the row.
     */
    private SubVideoListViewHolder mSubVideoListHolder;

    /**
     * Detail bean for the current item; its runtime class must match mMediaType (VodInfoBean for
     * vod, SerialInfoBean for serial, HeadlineRelatedBean for headline, RelatedPaikeBean for
     * paike, StreamInfoRelatedBean for stream), because every handler casts it by that string.
     * Null means the list shows no rows.
     */
    private Object mInfoBean;
    private List<TagBean> mTags;
    private Context mContext;
    /**
     * Number of fixed rows, counting both the info row and the bottom status row; rewritten on
     * each getItemCount call and read by getCommentIndex.
     */
    private int mDefaultCount;
    private boolean mIsSupportTopic;
    /**
     * mSubmitReply, mReplyId and mReplyBean together describe the pending reply target; the reply
     * menu or the attention sheet sets them, and only a successful send clears them again.
     */
    private boolean mSubmitReply = false;
    private long mReplyId = 0;
    /**
     * Key the comment helper is built on: the id of the main item from setData, replaced by the
     * sub-video id when the playing episode changes.
     */
    private String mSourceCyanId;
    private String mMediaType;
    private String mNickName;
    private String mImgUrl;
    private String mTopicId;
    /**
     * Address of the next topic-feed page; null until the first fetch answers, and empty or null
     * means no further page, which the bottom row reports as finished.
     */
    private String mNextTopicPageUrl;
    /**
     * Total comment count reported by the service; starts at 0 and is filled asynchronously, so
     * loadMoreCyanComments does nothing until the count has arrived.
     */
    private int mTotalComments;
    private CyanCommentBean mReplyBean;
    private String mCurrentPlaySubVodId = "";
    private boolean isVipVideo;
    private String mIPTVContentId;
    private String mIPTVCategory;


    /**
     * Comments shown in comment mode, with newly posted ones inserted at index 0; getComments
     * hands out this same list object.
     */
    List<CyanCommentBean> mComments = new ArrayList<>();


    private OnCommentClickedListener onCommentClickedListener;
    private OnFeedItemClickedListener onFeedItemClickedListener;
    private OnClickSubVideoItem onClickSubVideoItem;
    private VodTopicBindTools mVodTopicBindTools;
    private VodCommentUtil mVodCommentUtil;
    /**
     * False when the bean has no recommendations; that removes the related row and lowers
     * mDefaultCount by one.
     */
    private boolean isRelatedAvailable = true;
    /**
     * Token from the last successful login, compared by checkCyanAccount with the token held in
     * preferences.
     */
    private AccessTokenResp mLastCyanToken;

    /**
     * In topic mode the first feed page is requested right away, before setData has run; the bind
     * tools receive this adapter when they are created.
     */
    public VodRelatedContentAdapter(boolean isSupportTopic, String mediaType, String topicId, boolean isVipVideo) {
        mIsSupportTopic = isSupportTopic;
        mMediaType = mediaType;
        mTopicId = topicId;
        this.isVipVideo = isVipVideo;
        if (isSupportTopic) {
            mVodTopicBindTools = new VodTopicBindTools(this);
            getUmengTopic(mTopicId);
        }
    }

    /**
     * Inflates one layout per row kind. The info, title, comment, topic, bottom and owner rows
     * inflate with a null parent, so the layout_* attributes on those roots are not applied, while
     * the play-list and related rows use the parent without attaching. An unknown kind yields a
     * null holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        RecyclerView.ViewHolder holder = null;
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case VIEW_TYPE_INFO:
                v = mInflater.inflate(R.layout.vod_related_detail_info_layout, null);
                holder = new VideoInfoViewHolder(v);
                break;
            case VIEW_TYPE_PLAY_LIST:
                v = mInflater.inflate(R.layout.vod_related_video_list_layout, parent, false);
                holder = new SubVideoListViewHolder(v);
                break;
            case VIEW_TYPE_RELATED_LIST:
                v = mInflater.inflate(R.layout.vod_related_recommend_layout, parent, false);
                holder = new RelatedVideoViewHolder(v);
                break;
            case VIEW_TYPE_COMMENT_TOPIC_TITLE:
                v = mInflater.inflate(R.layout.vod_related_comment_layout, null);
                holder = new VideoCommentTopicTitleViewHolder(v);
                break;
            case VIEW_TYPE_COMMENT:
                v = mInflater.inflate(R.layout.comment_item_layout, null);
                holder = new VideoCommentViewHolder(v);
                break;
            case VIEW_TYPE_TOPIC:
                v = mInflater.inflate(R.layout.vod_detail_social_feed_detail_item, null);
                holder = new FeedItemViewHolder(v);
                break;
            case VIEW_TYPE_BOTTOM:
                v = mInflater.inflate(R.layout.vod_related_bottom_item_layout, null);
                holder = new VideoBottomViewHolder(v);
                break;
            case VIEW_TYPE_PAIKE_OWNER:
                v = mInflater.inflate(R.layout.paike_related_owner_item_layout, null);
                holder = new PaikeOwnerViewHolder(v);
                break;
            default:
                break;
        }
        return holder;
    }

    /**
     * Dispatches on getItemViewType for the same position, so the cast in each branch matches the
     * holder that onCreateViewHolder built for that kind; a null holder is skipped.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        if (holder == null) {
            return;
        }
        if (getItemViewType(i) == VIEW_TYPE_INFO) {
            handleVideoInfoView((VideoInfoViewHolder) holder);
        } else if (getItemViewType(i) == VIEW_TYPE_PLAY_LIST) {
            handleSubVideoListView((SubVideoListViewHolder) holder);
        } else if (getItemViewType(i) == VIEW_TYPE_RELATED_LIST) {
            handleRecommendVideoView((RelatedVideoViewHolder) holder);
        } else if (getItemViewType(i) == VIEW_TYPE_COMMENT_TOPIC_TITLE) {
            handleCommentTitleView((VideoCommentTopicTitleViewHolder) holder);
        } else if (getItemViewType(i) == VIEW_TYPE_COMMENT) {
            // The comment index depends on mDefaultCount from the latest getItemCount call, which
            // getItemViewType has just made while classifying this position.
            handleCommentView((VideoCommentViewHolder) holder, i, mComments.get(getCommentIndex(i)));
        } else if (getItemViewType(i) == VIEW_TYPE_TOPIC) {
            handleTopicView((FeedItemViewHolder) holder, i);
        } else if (getItemViewType(i) == VIEW_TYPE_BOTTOM) {
            handleBottomView((VideoBottomViewHolder) holder);
        } else if (getItemViewType(i) == VIEW_TYPE_PAIKE_OWNER) {
            handlePaikeOwnerView((PaikeOwnerViewHolder) holder);
        }
    }

    /**
     * Also writes mDefaultCount as a side effect. For example, a serial with recommendations has 5
     * fixed rows (info, play list, related, title, bottom), and a vod without recommendations has
     * 3 (info, title, bottom). Topic mode then adds the bind tools' count; otherwise it adds the
     * loaded comments, so a vod with recommendations and 10 comments reports 14.
     */
    @Override
    public int getItemCount() {
        if (mInfoBean == null) {
            return 0;
        }

        // mMediaType must be non-null. vod, headline and any unlisted type fall to the smaller
        // pair of counts.
        if (mMediaType.equals("serial") || mMediaType.equals("paike") || mMediaType.equals("stream")) {
            if (isRelatedAvailable) {
                mDefaultCount = 5;
            } else {
                mDefaultCount = 4;
            }
        } else {
            if (isRelatedAvailable) {
                mDefaultCount = 4;
            } else {
                mDefaultCount = 3;
            }
        }

        if (mIsSupportTopic) {
            return (mVodTopicBindTools == null) ? mDefaultCount : (mDefaultCount + mVodTopicBindTools.getItemCount());
        } else {
            return mDefaultCount + mComments.size();
        }

    }

    /**
     * Position 0 is always the info row. Past the media-specific headers, the last position is the
     * bottom row and the rows before it are topic or comment rows. For example, a paike item with
     * recommendations and 2 comments has 7 rows: 0 info, 1 owner, 2 related, 3 title, 4 and 5
     * comments, 6 bottom. Past position 0, types other than serial, vod, headline, paike and
     * stream return -1.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType = -1;
        if (position == 0) {
            viewType = VIEW_TYPE_INFO;
        } else {
            if (isRelatedAvailable) {
                if (mMediaType.equals("serial")) {
                    if (position == 1) {
                        viewType = VIEW_TYPE_PLAY_LIST;
                    } else if (position == 2) {
                        viewType = VIEW_TYPE_RELATED_LIST;
                    } else if (position == 3) {
                        viewType = VIEW_TYPE_COMMENT_TOPIC_TITLE;
                    } else {
                        // getItemCount runs on every lookup in this range, which also refreshes
                        // mDefaultCount.
                        if (position == (getItemCount() - 1)) {
                            viewType = VIEW_TYPE_BOTTOM;
                        } else {
                            if (mIsSupportTopic) {
                                viewType = VIEW_TYPE_TOPIC;
                            } else {
                                viewType = VIEW_TYPE_COMMENT;
                            }
                        }
                    }
                } else if (mMediaType.equals("vod") || mMediaType.equals("headline")) {
                    if (position == 1) {
                        viewType = VIEW_TYPE_RELATED_LIST;
                    } else if (position == 2) {
                        viewType = VIEW_TYPE_COMMENT_TOPIC_TITLE;
                    } else {
                        if (position == (getItemCount() - 1)) {
                            viewType = VIEW_TYPE_BOTTOM;
                        } else {
                            if (mIsSupportTopic) {
                                viewType = VIEW_TYPE_TOPIC;
                            } else {
                                viewType = VIEW_TYPE_COMMENT;
                            }

                        }
                    }
                } else if (mMediaType.equals("paike") || mMediaType.equals("stream")) {
                    if (position == 1) {
                        viewType = VIEW_TYPE_PAIKE_OWNER;
                    } else if (position == 2) {
                        viewType = VIEW_TYPE_RELATED_LIST;
                    } else if (position == 3) {
                        viewType = VIEW_TYPE_COMMENT_TOPIC_TITLE;
                    } else {
                        if (position == (getItemCount() - 1)) {
                            viewType = VIEW_TYPE_BOTTOM;
                        } else {
                            if (mIsSupportTopic) {
                                viewType = VIEW_TYPE_TOPIC;
                            } else {
                                viewType = VIEW_TYPE_COMMENT;
                            }

                        }
                    }
                }
            } else {
                if (mMediaType.equals("serial")) {
                    if (position == 1) {
                        viewType = VIEW_TYPE_PLAY_LIST;
                    } else if (position == 2) {
                        viewType = VIEW_TYPE_COMMENT_TOPIC_TITLE;
                    } else {
                        if (position == (getItemCount() - 1)) {
                            viewType = VIEW_TYPE_BOTTOM;
                        } else {
                            if (mIsSupportTopic) {
                                viewType = VIEW_TYPE_TOPIC;
                            } else {
                                viewType = VIEW_TYPE_COMMENT;
                            }

                        }
                    }
                } else if (mMediaType.equals("vod") || mMediaType.equals("headline")) {
                    if (position == 1) {
                        viewType = VIEW_TYPE_COMMENT_TOPIC_TITLE;
                    } else {
                        if (position == (getItemCount() - 1)) {
                            viewType = VIEW_TYPE_BOTTOM;
                        } else {
                            if (mIsSupportTopic) {
                                viewType = VIEW_TYPE_TOPIC;
                            } else {
                                viewType = VIEW_TYPE_COMMENT;
                            }

                        }
                    }
                } else if (mMediaType.equals("paike") || mMediaType.equals("stream")) {
                    if (position == 1) {
                        viewType = VIEW_TYPE_PAIKE_OWNER;
                    } else if (position == 2) {
                        viewType = VIEW_TYPE_COMMENT_TOPIC_TITLE;
                    } else {
                        if (position == (getItemCount() - 1)) {
                            viewType = VIEW_TYPE_BOTTOM;
                        } else {
                            if (mIsSupportTopic) {
                                viewType = VIEW_TYPE_TOPIC;
                            } else {
                                viewType = VIEW_TYPE_COMMENT;
                            }

                        }
                    }
                }
            }

        }
        return viewType;
    }

    /**
     * 填充视频基本信息
     */
    private void handleVideoInfoView(VideoInfoViewHolder holder) {
        // The holder first receives the raw bean; then the handler for the media type adjusts
        // visibilities and texts, with stream handled by handleSteamInfoView.
        if (mInfoBean == null || holder == null) {
            return;
        }

        holder.setVideoInfo(mMediaType, mInfoBean);

        if (mMediaType.equals("vod")) {
            handleVodInfoView(holder);
        } else if (mMediaType.equals("serial")) {

            handleSerialInfoView(holder);

        } else if (mMediaType.equals("headline")) {

            handleHeadlineInfoView(holder);

        } else if (mMediaType.equals("paike")) {
            handlePaikeInfoView(holder);
        } else if (mMediaType.equals("stream")) {
            handleSteamInfoView(holder);
        }

        // Keeps the expand arrow in step with the detail area: it is turned 180 degrees while the
        // details are visible and upright otherwise.
        if (holder.mDetailInfoLayout.getVisibility() == View.VISIBLE) {
            holder.mMoreInfoImg.setRotation(180);
        } else {
            holder.mMoreInfoImg.setRotation(0);
        }

    }

    /**
     * VIP items hide download and favourite. Each credit line is prefixed by its label string and
     * hidden when StringUtils.isEmptyData reports the value empty. When the bean has no vodinfo,
     * the method returns after hiding the source and time views.
     */
    private void handleVodInfoView(final VideoInfoViewHolder holder) {

        if (isVipVideo) {
            holder.mDownloadImg.setVisibility(View.GONE);
            holder.mFavImg.setVisibility(View.GONE);
        }

        /** vod无来源和更新时间 */
        holder.mSourceImg.setVisibility(View.GONE);
        holder.mTimeText.setVisibility(View.GONE);
        holder.mSourceText.setVisibility(View.GONE);

        VodInfoBean info = (VodInfoBean) mInfoBean;
        if (info.getVodinfo() == null) {
            return;
        }
        holder.mVideoName.setText(info.getVodinfo().getVodName());

        if (!StringUtils.isEmptyData(info.getVodinfo().getVodDirector())) {
            holder.mDirectorText.setText(WiseTVClientApp.getInstance().
                    getString(R.string.vod_detail_director_count_text) + info.getVodinfo().getVodDirector());
        } else {
            holder.mDirectorText.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmptyData(info.getVodinfo().getVodActor())) {
            holder.mActorText.setText(WiseTVClientApp.getInstance().
                    getString(R.string.vod_detail_actor_count_text) + info.getVodinfo().getVodActor());
        } else {
            holder.mActorText.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmptyData(info.getVodinfo().getVodTag())) {
            holder.mTypeText.setText(WiseTVClientApp.getInstance().
                    getString(R.string.vod_detail_type_count_text) + info.getVodinfo().getVodTag());
        } else {
            holder.mTypeText.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmptyData(info.getVodinfo().getVodDescription())) {
            holder.mDescriptionText.setText(WiseTVClientApp.getInstance().
                    getString(R.string.vod_detail_introduction_count_text) + info.getVodinfo().getVodDescription());
        } else {
            holder.mDescriptionText.setVisibility(View.GONE);
        }

        // Looks up an offline cache entry by vod id. Any entry found, whether its state is 2 or
        // something else, gets the same icon and a tag holding that drawable id.
        OfflineBean bean = OfflineFileCacheUtils.findOfflineItem(true, false, null,
                info.getVodinfo().getVodId());

        // Clearing the tag first means a recycled holder does not keep the marker from an earlier
        // item when no entry exists.
        holder.mDownloadImg.setTag(null);
        if (bean != null && bean.getState() == 2) {
            holder.mDownloadImg.setImageResource(R.drawable.offline_download_to_list);
            holder.mDownloadImg.setTag(R.drawable.offline_download_to_list);
        } else if (bean != null) {
            holder.mDownloadImg.setImageResource(R.drawable.offline_download_to_list);
            holder.mDownloadImg.setTag(R.drawable.offline_download_to_list);
        }

        // Like and play counts, favourite state and the detail click handlers are all keyed on the
        // vod id; mDownloadClick stays null unless setDownloadClick was called.
        holder.updateLikedAndPlayedState(info.getVodinfo().getVodId(),
                holder.mLikeImg, holder.mLikedCount, holder.mPlayCount, false);

        holder.updateFavState(holder.mFavImg);

        holder.initDetailClickEvent(info.getVodinfo().getVodId(), holder, mDownloadClick);
    }

    /**
     * Follows the same rules as the vod case but reads SerialInfoBean fields and keys like, play
     * and click handling on the serial id; no offline lookup is made for serials.
     */
    private void handleSerialInfoView(final VideoInfoViewHolder holder) {
        if (isVipVideo) {
            holder.mDownloadImg.setVisibility(View.GONE);
            holder.mFavImg.setVisibility(View.GONE);
        }

        /** vod无来源和更新时间 */
        holder.mSourceImg.setVisibility(View.GONE);
        holder.mTimeText.setVisibility(View.GONE);
        holder.mSourceText.setVisibility(View.GONE);

        SerialInfoBean info = (SerialInfoBean) mInfoBean;
        if (info == null || info.getSerialInfo() == null) {
            return;
        }
        holder.mVideoName.setText(info.getSerialInfo().getSerialName());

        if (!StringUtils.isEmptyData(info.getSerialInfo().getSerialDirector())) {
            holder.mDirectorText.setText(WiseTVClientApp.getInstance().
                    getString(R.string.vod_detail_director_count_text) + info.getSerialInfo().getSerialDirector());
        } else {
            holder.mDirectorText.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmptyData(info.getSerialInfo().getSerialActor())) {
            holder.mActorText.setText(WiseTVClientApp.getInstance().
                    getString(R.string.vod_detail_actor_count_text) + info.getSerialInfo().getSerialActor());
        } else {
            holder.mActorText.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmptyData(info.getSerialInfo().getSeriesTag())) {
            holder.mTypeText.setText(WiseTVClientApp.getInstance().
                    getString(R.string.vod_detail_type_count_text) + info.getSerialInfo().getSeriesTag());
        } else {
            holder.mTypeText.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmptyData(info.getSerialInfo().getSerialDescription())) {
            holder.mDescriptionText.setText(WiseTVClientApp.getInstance().
                    getString(R.string.vod_detail_introduction_count_text) + info.getSerialInfo().getSerialDescription());
        } else {
            holder.mDescriptionText.setVisibility(View.GONE);
        }

        holder.updateLikedAndPlayedState(info.getSerialInfo().getSerialId(),
                holder.mLikeImg, holder.mLikedCount, holder.mPlayCount, false);

        holder.updateFavState(holder.mFavImg);

        holder.initDetailClickEvent(info.getSerialInfo().getSerialId(), holder, mDownloadClick);
    }

    /**
     * Headlines never show download, favourite, actor, director or type. Instead they show the
     * source icon, a label with the source name and the update time, and the click setup gets no
     * download listener.
     */
    private void handleHeadlineInfoView(final VideoInfoViewHolder holder) {

        holder.mDownloadImg.setVisibility(View.GONE);
        holder.mFavImg.setVisibility(View.GONE);
        holder.mActorText.setVisibility(View.GONE);
        holder.mDirectorText.setVisibility(View.GONE);
        holder.mTypeText.setVisibility(View.GONE);

        // The headline path reads getInfo() without a null check, so the bean must carry its info
        // part.
        HeadlineRelatedBean info = (HeadlineRelatedBean) mInfoBean;
        HomeConfig.getInstance().getImageLoader().displayImage(
                info.getInfo().getSourceIcon(), holder.mSourceImg,
                HomeConfig.getInstance().getmHeadLoadImageOptions());
        holder.mSourceText.setText("来自于：" + info.getInfo().getSource());
        holder.mTimeText.setText(info.getInfo().getUpdateTime());

        holder.mVideoName.setText(info.getInfo().getName());

        if (!StringUtils.isEmptyData(info.getInfo().getDescription())) {
            holder.mDescriptionText.setText(WiseTVClientApp.getInstance().
                    getString(R.string.vod_detail_introduction_count_text) + info.getInfo().getDescription());
        } else {
            holder.mDescriptionText.setVisibility(View.GONE);
        }
        holder.updateLikedAndPlayedState(info.getInfo().getId(),
                holder.mLikeImg, holder.mLikedCount, holder.mPlayCount, false);

        holder.initDetailClickEvent(info.getInfo().getId(),
                holder, null);
    }

    /**
     * Shows the creation time and hides source, favourite, credits, download and push. An empty
     * description is replaced by the not-available string instead of hiding the line.
     */
    private void handlePaikeInfoView(final VideoInfoViewHolder holder) {

        holder.mSourceImg.setVisibility(View.GONE);
        holder.mTimeText.setVisibility(View.VISIBLE);
        holder.mSourceText.setVisibility(View.GONE);

        holder.mFavImg.setVisibility(View.GONE);
        holder.mActorText.setVisibility(View.GONE);
        holder.mDirectorText.setVisibility(View.GONE);
        holder.mTypeText.setVisibility(View.GONE);

        holder.mDownloadImg.setVisibility(View.GONE);
        holder.mPushVideoIv.setVisibility(View.GONE);

        RelatedPaikeBean info = (RelatedPaikeBean) mInfoBean;

        holder.mTimeText.setText(info.getInfo().getCreateTime());
        holder.mVideoName.setText(info.getInfo().getTitle());

        if (!StringUtils.isEmpty(info.getInfo().getDescription())) {
            holder.mDescriptionText.setText(WiseTVClientApp.getInstance().
                    getString(R.string.vod_detail_introduction_count_text) + info.getInfo().getDescription());
        } else {
            holder.mDescriptionText.setText(WiseTVClientApp.getInstance().
                    getString(R.string.vod_detail_introduction_count_text) + WiseTVClientApp.getInstance().getString(R.string.video_des_is_not_available));
        }

        // Adds an align-right rule to the download icon's RelativeLayout parameters.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.mDownloadImg.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        holder.mDownloadImg.setLayoutParams(layoutParams);

        // Offline lookup by the paike info id; here only the icon is set, with no tag.
        OfflineBean bean = OfflineFileCacheUtils.findOfflineItem(true, false, null,
                info.getInfo().getId());
        if (bean != null && bean.getState() == 2) {
            holder.mDownloadImg.setImageResource(R.drawable.offline_download_to_list);
        } else if (bean != null) {
            holder.mDownloadImg.setImageResource(R.drawable.offline_download_to_list);
        }

        // Tags are laid out on an 80-span vertical grid, and each chip takes as many columns as
        // getStringLength returns for its title, so several short tags share a row. A new tags
        // adapter is built on every bind and kept in mVodTagsAdapter for setPvodTags.
        if (mTags != null && mTags.size() != 0) {
            holder.mTagsLayout.setVisibility(View.VISIBLE);
            // mContext comes from setData and must be set before this row binds.
            GridLayoutManager layoutManager = new GridLayoutManager(this.mContext, 80);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {    //设置item的宽度
                @Override
                public int getSpanSize(int position) {
                    return VodRelatedContentAdapter.this.getStringLength((mTags.get(position)).getTitle());
                }
            });
            holder.mTagsRecycler.setLayoutManager(layoutManager);
            mVodTagsAdapter = new VodRelatedTagsAdapter();
            mVodTagsAdapter.setmTags(this.mTags);
            holder.mTagsRecycler.setAdapter(mVodTagsAdapter);
        }

        // Like, play and click handling use the pvod id, while the offline lookup above uses the
        // info id.
        holder.updateLikedAndPlayedState(info.getInfo().getPvodId(),
                holder.mLikeImg, holder.mLikedCount, holder.mPlayCount, false);

        holder.updateFavState(holder.mFavImg);

        holder.initDetailClickEvent(info.getInfo().getPvodId(),
                holder, mDownloadClick);
    }

    /**
     * Stream items show only the title, plus a description made of the introduction label, the
     * streamer's nickname and a fixed suffix. Like, play and favourite handling is keyed on the
     * stream id, and the stream's user must be non-null.
     */
    private void handleSteamInfoView(final VideoInfoViewHolder holder) {

        holder.mSourceImg.setVisibility(View.GONE);
        holder.mTimeText.setVisibility(View.GONE);
        holder.mSourceText.setVisibility(View.GONE);

        holder.mFavImg.setVisibility(View.GONE);
        holder.mActorText.setVisibility(View.GONE);
        holder.mDirectorText.setVisibility(View.GONE);
        holder.mTypeText.setVisibility(View.GONE);

        holder.mDownloadImg.setVisibility(View.GONE);

        StreamInfoRelatedBean info = (StreamInfoRelatedBean) mInfoBean;

        holder.mVideoName.setText(info.getInfo().getStreamTitle());

        holder.mDescriptionText.setText(WiseTVClientApp.getInstance().
                getString(R.string.vod_detail_introduction_count_text) + info.getInfo().getUser().getNick() + " 的直播");

        holder.updateLikedAndPlayedState(info.getInfo().getStreamId(),
                holder.mLikeImg, holder.mLikedCount, holder.mPlayCount, false);

        holder.updateFavState(holder.mFavImg);

        holder.initDetailClickEvent(info.getInfo().getStreamId(),
                holder, mDownloadClick);
    }

    /**
     * Caches the bound holder so setCurrentPlaySubVodId and setSubVideoClickListener can update it
     * later. The current id and the listeners are pushed before the bean check, and the list is
     * then bound with the serial's isSubject flag.
     */
    private void handleSubVideoListView(SubVideoListViewHolder holder) {
        if (mInfoBean == null || holder == null) {
            return;
        }
        mSubVideoListHolder = holder;
        mSubVideoListHolder.setCurrentPlaySubVodId(mCurrentPlaySubVodId);
        mSubVideoListHolder.setSubVideoClickListener(onClickSubVideoItem);
        mSubVideoListHolder.setOnShowAllBtnClickListener(mShowAllClick);
        SerialInfoBean info = (SerialInfoBean) mInfoBean;
        if (info == null || info.getSerialInfo() == null) {
            return;
        }
        holder.handleVideoListBind(info.getSerialInfo(), info.getSerialInfo().isSubject());
    }

    /**
     * Each media type keeps its recommendation list on its own bean class, so the cast follows
     * mMediaType. The list goes to the holder together with the callback from
     * setOnClickRelatedItem.
     */
    private void handleRecommendVideoView(RelatedVideoViewHolder holder) {
        if (mInfoBean == null || holder == null) {
            return;
        }
        if (mMediaType.equals("serial")) {
            SerialInfoBean info = (SerialInfoBean) mInfoBean;
            holder.handleBindEvent(info.getRecommend(), onClickRelatedItem);
        } else if (mMediaType.equals("vod")) {
            VodInfoBean info = (VodInfoBean) mInfoBean;
            holder.handleBindEvent(info.getRecommend(), onClickRelatedItem);
        } else if (mMediaType.equals("headline")) {
            HeadlineRelatedBean info = (HeadlineRelatedBean) mInfoBean;
            holder.handleBindEvent(info.getRecommend(), onClickRelatedItem);
        } else if (mMediaType.equals("paike")) {
            RelatedPaikeBean info = (RelatedPaikeBean) mInfoBean;
            holder.handleBindEvent(info.getRecommend(), onClickRelatedItem);
        } else if (mMediaType.equals("stream")) {
            StreamInfoRelatedBean info = (StreamInfoRelatedBean) mInfoBean;
            holder.handleBindEvent(info.getRecommend(), onClickRelatedItem);
        }
    }

    /**
     * Picks one of two title strings, depending on whether topic feeds or comments fill the rows
     * below.
     */
    private void handleCommentTitleView(VideoCommentTopicTitleViewHolder holder) {
        if (this.mIsSupportTopic) {
            holder.mTitleText.setText(WiseTVClientApp.getInstance().getString(R.string.social_actionbar_title_tab_2));
        } else {
            holder.mTitleText.setText(WiseTVClientApp.getInstance().getString(R.string.message_actionbar_title_tab_2));
        }
    }

    /**
     * position is the adapter position at bind time; the like handlers capture it for
     * notifyItemChanged.
     */
    private void handleCommentView(VideoCommentViewHolder holder, final int position, final CyanCommentBean comment) {
        if (mInfoBean == null || holder == null) {
            return;
        }
        holder.handleBindEvent(holder, position, comment);
        holder.initClickEvent(holder, new View.OnClickListener() {  //回复
            @Override
            public void onClick(View v) {
                // A comment with id 0 gets neither the reply menu nor, through
                // handleUserIconClickEvent, the attention sheet; the like path does not check the
                // id.
                if (comment.getCommendId() == 0) {
                    return;
                }
                // The popup offers reply and like. It drops down from the content view, shifted
                // 115 dp right and 45 dp up after DensityUtil converts dp to pixels.
                new CommentReplyPopupMenu(mContext, comment, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleReplyClickEvent(true, comment);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleCommentLikeClickEvent(comment, position);
                    }
                }).showAsDropDown(holder.mContent, DensityUtil.dip2px(mContext, 115), -DensityUtil.dip2px(mContext, 45));
            }
        }, new View.OnClickListener() { //点赞
            @Override
            public void onClick(View v) {
                handleCommentLikeClickEvent(comment, position);
            }
        }, new View.OnClickListener() { //点击头像
            @Override
            public void onClick(View v) {
                handleUserIconClickEvent(comment);
            }
        });
    }

    private void handleTopicView(FeedItemViewHolder holder, int i) {
        if (mInfoBean == null || holder == null) {
            return;
        }
        // The row is bound with its adapter position, and the two listeners are handed to the bind
        // tools again on every bind.
        if (mVodTopicBindTools != null) {
            mVodTopicBindTools.handleBindViewHolder(holder, i);
            mVodTopicBindTools.setOnFeedItemClickedListener(onFeedItemClickedListener);
            mVodTopicBindTools.setOnCommentClickListener(onCommentClickedListener);
        }
    }

    /**
     * In topic mode the text is no-comment when there are no feeds, finished when no next-page
     * address remains, and loading otherwise. In comment mode, 0 loaded shows no-comment;
     * otherwise the loaded count is compared with mTotalComments, so 20 of 35 shows loading and 35
     * of 35 shows finished.
     */
    private void handleBottomView(VideoBottomViewHolder holder) {
        if (mInfoBean == null || holder == null) {
            return;
        }
        if (mIsSupportTopic) {
            if (mVodTopicBindTools == null || mVodTopicBindTools.getItemCount() == 0) {
                holder.mBottomMsg.setText(WiseTVClientApp.getInstance().getString(R.string.no_comment));
            } else {
                if (StringUtils.isEmpty(mNextTopicPageUrl)) {
                    holder.mBottomMsg.setText(WiseTVClientApp.getInstance().getString(R.string.load_finish));
                } else {
                    holder.mBottomMsg.setText(WiseTVClientApp.getInstance().getString(R.string.loading));
                }

            }
        } else {
            if (mComments.size() == 0) {
                holder.mBottomMsg.setText(WiseTVClientApp.getInstance().getString(R.string.no_comment));
            } else {
                if (mComments.size() < mTotalComments) {
                    holder.mBottomMsg.setText(WiseTVClientApp.getInstance().getString(R.string.loading));
                } else {
                    holder.mBottomMsg.setText(WiseTVClientApp.getInstance().getString(R.string.load_finish));
                }
            }
        }
    }

    /**
     * Paike and stream both bind the owner row from their info part; only stream also wires the
     * avatar to the attention sheet with the streamer's id, nickname and thumbnail.
     */
    private void handlePaikeOwnerView(PaikeOwnerViewHolder holder) {
        if (mInfoBean == null || holder == null) {
            return;
        }
        if (mMediaType.equals("paike")) {
            RelatedPaikeBean info = (RelatedPaikeBean) mInfoBean;
            PaikeVodBean.User user = info.getInfo().getUser();
            String uerIconUrl = user.getThumbnailUrl();
            String uerId = user.getUserId();
            holder.handleBindViewHolder(info.getInfo(), holder, mContext);
        } else if (mMediaType.equals("stream")) {
            StreamInfoRelatedBean info = (StreamInfoRelatedBean) mInfoBean;
            holder.handleBindViewHolder(info.getInfo(), holder, mContext);
            holder.setOnUserIconClickListener(holder, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads mInfoBean again at click time, so a bean replaced by setData after
                    // binding is the one used.
                    StreamInfoRelatedBean info = (StreamInfoRelatedBean) mInfoBean;
                    UserInfo userInfo = info.getInfo().getUser();
                    showAttentionPopup(userInfo.getId(), userInfo.getNick(), userInfo.getThumbnailUrl());
                }
            });
        }
    }

    /**
     * 初始化畅言
     */
    public void initCyanComment() {
        // Builds a new helper on mSourceCyanId, replacing the one loginCyan created, then sends
        // three independent requests: the first comment page, the nickname and avatar URL used
        // when posting, and the total count. Replies can arrive in any order.
        mVodCommentUtil = new VodCommentUtil(mContext, mSourceCyanId);
        loadCyanTopic();
        mVodCommentUtil.getUserInfo(new VodCommentUtil.CommentRequestListener<String>() {
            @Override
            public void onRequestSuccess(String... values) {
                mNickName = values[0];
                mImgUrl = values[1];
            }

            @Override
            public void onRequestFailed(String errorMsg) {

            }
        });
        mVodCommentUtil.getTopicCount(new VodCommentUtil.CommentRequestListener<Integer>() {
            @Override
            public void onRequestSuccess(Integer... values) {
                mTotalComments = values[0];
                W4Log.d("LICH", "mTotal:" + mTotalComments);
            }

            @Override
            public void onRequestFailed(String errorMsg) {

            }
        });
    }

    /**
     * 加载评论数据
     */
    private void loadCyanTopic() {
        // On success the first page replaces mComments through loadComments; a failure is only
        // logged.
        mVodCommentUtil.loadTopic(new VodCommentUtil.CommentRequestListener<ArrayList<CyanCommentBean>>() {
            @Override
            public void onRequestSuccess(ArrayList<CyanCommentBean>... values) {
                loadComments(values[0]);
            }

            @Override
            public void onRequestFailed(String errorMsg) {
                W4Log.d("LICH", "loadCyanTopic failed:" + errorMsg);
            }
        });
    }

    /**
     * 更多数据
     */
    public void loadMoreCyanComments() {
        // Stops once the loaded count reaches the reported total; since mTotalComments starts at
        // 0, no further page loads until the count request has returned a larger number.
        if (mComments.size() >= mTotalComments) {
            return;
        }
        mVodCommentUtil.nextPage(new VodCommentUtil.CommentRequestListener<ArrayList<CyanCommentBean>>() {
            @Override
            public void onRequestSuccess(ArrayList<CyanCommentBean>... values) {
                updateComments(values[0]);
            }

            @Override
            public void onRequestFailed(String errorMsg) {

            }
        });
    }

    /**
     * 发送评论
     *
     * @param content
     * @param isLogin 自动登录畅言账号
     */
    public void sendComment(final String content, final boolean isLogin) {
        // Without a helper, as in topic mode or before setData, the comment is dropped without any
        // message.
        if (mVodCommentUtil == null) {
            return;
        }
        // The login path passes the reply flag, reply id and target together with the cached
        // nickname and avatar; the anonymous path passes the reply id and target but not the flag.
        if (isLogin) {
            mVodCommentUtil.loginAndSendComment(content, mSubmitReply, mReplyId, mNickName, mImgUrl, mReplyBean,
                    new VodCommentUtil.CommentRequestListener<CyanCommentBean>() {
                        @Override
                        public void onRequestSuccess(CyanCommentBean... values) {
                            handleReplySuccess(values[0]);
                        }

                        @Override
                        public void onRequestFailed(String errorMsg) {
                            handleReplyFailed(errorMsg);
                        }
                    });
        } else {
            mVodCommentUtil.anonymousSubmit(mReplyId, content, mNickName, mImgUrl, mReplyBean,
                    new VodCommentUtil.CommentRequestListener<CyanCommentBean>() {
                        @Override
                        public void onRequestSuccess(CyanCommentBean... values) {
                            handleReplySuccess(values[0]);
                        }

                        @Override
                        public void onRequestFailed(String errorMsg) {
                            handleReplyFailed(errorMsg);
                        }
                    });
        }
    }

    /**
     * The new comment goes to the top of the list and the reply state is reset, so the next send
     * is a top-level comment. The total is then fetched again so the bottom row and the paging
     * guard match the server.
     */
    private void handleReplySuccess(CyanCommentBean values) {
        mComments.add(0, values);
        mSubmitReply = false;
        mReplyId = 0;
        mReplyBean = null;
        notifyDataSetChanged();
        mVodCommentUtil.getTopicCount(new VodCommentUtil.CommentRequestListener<Integer>() {

            @Override
            public void onRequestSuccess(Integer... values) {
                mTotalComments = values[0];
            }

            @Override
            public void onRequestFailed(String errorMsg) {

            }
        });
    }

    private void handleReplyFailed(String errorMsg) {
        // Shows a toast with a fixed prefix followed by the error text from the service.
        ToastUtil.showMsg("评论失败:" + errorMsg);
    }

    /**
     * 点赞事件
     */
    private void handleCommentLikeClickEvent(CyanCommentBean comment, final int position) {
        // Comments already liked are ignored; on success only the row at the position captured at
        // bind time is rebound.
        if (comment.isUpDone()) {
            return;
        }
        mVodCommentUtil.up(comment, new VodCommentUtil.CommentRequestListener<CyanCommentBean>() {

            @Override
            public void onRequestSuccess(CyanCommentBean... values) {
                notifyItemChanged(position);
            }

            @Override
            public void onRequestFailed(String errorMsg) {
            }
        });
    }

    /**
     * 装备预回复评论所需的数据
     */
    private void handleReplyClickEvent(boolean isReply, CyanCommentBean comment) {
        // With isReply true, the comment becomes the reply target and its id the reply id. The
        // dialog opens only when setCommentDialog has supplied one.
        if (isReply) {
            mSubmitReply = isReply;
            mReplyBean = comment;
            mReplyId = mReplyBean.getCommendId();
        }
        if (mCommentDialog != null) {
            mCommentDialog.show(mFragmentManager, "VodContentAdapter");
        }
    }

    /**
     * 点击评论头像，评论者不是当前登录用户时显示关注弹窗
     */
    private void handleUserIconClickEvent(CyanCommentBean comment) {
        // Comments with id 0 are ignored. A logged-in user tapping their own avatar gets nothing.
        // Any other tap, including every tap while logged out, records the comment as mReplyBean
        // so the sheet's reply button can answer it.
        if (comment.getCommendId() == 0) {
            return;
        }
        UserInfo userInfo = PreferencesUtils.getUserInfo(WiseTVClientApp.getInstance());
        if (userInfo != null && userInfo.isLogIn()) {
            if (!userInfo.getId().equals(comment.getUserId())) {
                mReplyBean = comment;
                showAttentionPopup(comment);
            }
        } else {
            mReplyBean = comment;
            showAttentionPopup(comment);
        }
    }

    /**
     * 通过评论信息显示关注弹窗
     */
    private void showAttentionPopup(CyanCommentBean comment) {
        // A null comment still shows the sheet, with empty user data. The sheet and its data are
        // held statically by AttentionActionSheet, and onPopupClickListener reads them back from
        // there.
        AttentionUserDataBean data = new AttentionUserDataBean();
        if (comment != null) {
            data.setUserId(comment.getUserId());
            data.setUserName(comment.getNickname());
            data.setUserIcon(comment.getImgUrl());
        }
        new AttentionActionSheet(mContext, new onPopupClickListener(),
                data, "attention-sheet-type-vod-comment");
        AttentionActionSheet.showSheet();
    }

    /**
     * 通过直接传值 显示关注弹窗
     */
    private void showAttentionPopup(String uerId, String name, String icon) {
        // Same sheet, filled from the given values and marked with the related-paike type string;
        // mReplyBean keeps whatever it held before.
        AttentionUserDataBean data = new AttentionUserDataBean();
        data.setUserId(uerId);
        data.setUserName(name);
        data.setUserIcon(icon);
        new AttentionActionSheet(mContext, new onPopupClickListener(),
                data, "attention-sheet-type-related-paike");
        AttentionActionSheet.showSheet();
    }

    /**
     * 弹窗按钮点击监听
     */
    private class onPopupClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Handles the three sheet buttons by view id; any other id does nothing.
            switch (view.getId()) {
                case R.id.attention_cancel:
                    AttentionActionSheet.dismissSheet();
                    break;
                case R.id.attention_detail_info:
                    AttentionActionSheet.dismissSheet();
                    // The player is minimised before the user page opens. The bundle carries the
                    // user data stored by the sheet and the vod-comment entry type, whichever
                    // popup method built the sheet.
                    HomeConfig.getInstance().getmVideoPlayerDragLayout().minimizeImmediately();
                    Bundle b = new Bundle();
                    b.putString("attemtion_user_id",
                            AttentionActionSheet.getData().getUserId());
                    b.putString("attention_user_name",
                            AttentionActionSheet.getData().getUserName());
                    b.putString("attention_user_image",
                            AttentionActionSheet.getData().getUserIcon());
                    b.putString("attention_entry_type", "entry-type-vod-comment");
                    WiseTVClientApp.getInstance().getMainActivity().showAttentionFragment(b);
                    break;
                case R.id.attention_reply:
                    // A stored target with a non-zero id switches to reply mode, and no target
                    // opens the dialog for a plain comment; either way mCommentDialog must already
                    // be set. A target with id 0 opens nothing. The sheet is dismissed in every
                    // case.
                    if (mReplyBean != null && mReplyBean.getCommendId() != 0) {
                        mSubmitReply = true;
                        mReplyId = mReplyBean.getCommendId();
                        mCommentDialog.show(mFragmentManager, "commentDialog");
                    } else if (mReplyBean == null) {
                        mCommentDialog.show(mFragmentManager, "commentDialog");
                    }
                    AttentionActionSheet.dismissSheet();
                    break;
            }
        }
    }

    private void getUmengTopic(String topidId) {
        // Fetches the first feed page for the topic and records the next-page address; a failure
        // is ignored, which leaves the address null.
        UmengDataApi.getInstance().getTopicFeeds(topidId, new UmengDataApi.OnFetchResultListener<List<FeedItem>>() {
            @Override
            public void onResultSuccess(ResponseBean<List<FeedItem>> value) {
                mNextTopicPageUrl = value.getNextPageUrl();
                if (mVodTopicBindTools != null) {
                    mVodTopicBindTools.addFeeds(value.getData());
                }
            }

            @Override
            public void onResultFailed() {
            }
        });
    }

    /**
     * 获取下一页动态数据
     */
    public void getMoreFeeds() {
        // Fetches the page at mNextTopicPageUrl and stores the following address, so repeated
        // calls walk through the pages in order.
        UmengDataApi.getInstance().getNextPageFeed(mNextTopicPageUrl, new UmengDataApi.OnFetchResultListener<List<FeedItem>>() {
            @Override
            public void onResultSuccess(ResponseBean<List<FeedItem>> value) {
                mNextTopicPageUrl = value.getNextPageUrl();

                if (mVodTopicBindTools != null) {
                    mVodTopicBindTools.addFeeds(value.getData());
                }
            }

            @Override
            public void onResultFailed() {
            }
        });
    }

    /**
     * 通过列表位置确定评论索引
     */
    public int getCommentIndex(int position) {
        // Both sides of the media check give mDefaultCount, so the index is position -
        // mDefaultCount + 1, using the count from the last getItemCount call. For example, a
        // serial with recommendations has 5 fixed rows, so position 4 maps to comment 0 and
        // position 6 to comment 2; a vod with recommendations has 4, so position 3 maps to comment
        // 0.
        return position - (mMediaType.equals("serial") || mMediaType.equals("paike") || mMediaType.equals("stream")
                ? mDefaultCount : mDefaultCount) + 1;
    }

    /**
     * 可能是 VodInfoBean、SerialInfoBean、HeadlineRelatedBean、RelatedPaikeBean 或 StreamInfoRelatedBean
     */
    public Object getInfoBean() {
        return mInfoBean;
    }

    /**
     * Sets the bean and the context used by popups and the tag grid, derives the comment key and
     * whether a related row exists, and then starts the login that loads comments. The bean must
     * match mMediaType, and its info part must be non-null because its id is read here. An unknown
     * type leaves the key and the related flag unchanged.
     */
    public void setData(Object infoBean, Context context) {
        mInfoBean = infoBean;
        mContext = context;

        if (mMediaType.equals("serial")) {
            SerialInfoBean bean = (SerialInfoBean) infoBean;
            mSourceCyanId = bean.getSerialInfo().getSerialId();
            // A null or empty recommendation list removes the related row.
            isRelatedAvailable = !(bean.getRecommend() == null || bean.getRecommend().size() == 0);
        } else if (mMediaType.equals("vod")) {
            VodInfoBean bean = (VodInfoBean) infoBean;
            mSourceCyanId = bean.getVodinfo().getVodId();
            isRelatedAvailable = !(bean.getRecommend() == null || bean.getRecommend().size() == 0);
        } else if (mMediaType.equals("headline")) {
            HeadlineRelatedBean bean = (HeadlineRelatedBean) infoBean;
            mSourceCyanId = bean.getInfo().getId();
            isRelatedAvailable = !(bean.getRecommend() == null || bean.getRecommend().size() == 0);
        } else if (mMediaType.equals("paike")) {
            RelatedPaikeBean bean = (RelatedPaikeBean) infoBean;
            mSourceCyanId = bean.getInfo().getPvodId();
            isRelatedAvailable = !(bean.getRecommend() == null || bean.getRecommend().size() == 0);
        } else if (mMediaType.equals("stream")) {
            StreamInfoRelatedBean bean = (StreamInfoRelatedBean) infoBean;
            mSourceCyanId = bean.getInfo().getStreamId();
            isRelatedAvailable = !(bean.getRecommend() == null || bean.getRecommend().size() == 0);
        }
        // Comes last so the helper is built on the key just derived.
        loginCyan();
    }

    /**
     * Does nothing in topic mode. Each call builds a new helper for the current key; success
     * stores the token, and both outcomes go on to initCyanComment, so comments still load when
     * login fails.
     */
    public void loginCyan() {
        if (!mIsSupportTopic) {
            mVodCommentUtil = new VodCommentUtil(mContext, mSourceCyanId);
            mVodCommentUtil.loginCyan(new VodCommentUtil.CommentRequestListener<AccessTokenResp>() {
                @Override
                public void onRequestSuccess(AccessTokenResp... values) {
                    mLastCyanToken = values[0];
                    initCyanComment();
                }

                @Override
                public void onRequestFailed(String errorMsg) {
                    initCyanComment();
                }
            });
        }
    }


    public void checkCyanAccount() {
        // Logs in again only when the stored token exists, an earlier login token exists with a
        // non-null access string, and the two access strings differ. A missing stored token, or no
        // earlier successful login, leaves everything as it is.
        AccessTokenResp token = PreferencesUtils.getCyanToken();
        if (token == null) {
            return;
        }
        String accessToken = token.getAccess_token();
        W4Log.d("TTTT", "checkCyanAccount, has last token: " + (mLastCyanToken != null));
        if (mLastCyanToken != null && mLastCyanToken.getAccess_token() != null && !mLastCyanToken.getAccess_token().equals(accessToken)) {
            loginCyan();
        }
    }

    /**
     * 标签列表
     */
    public void setPvodTags(List<TagBean> tags) {
        // The current tags adapter is told to refresh, and rebinding row 0 builds a new tags
        // adapter from the new list, since handlePaikeInfoView creates one on every bind.
        mTags = tags;
        if (mVodTagsAdapter != null) {
            mVodTagsAdapter.notifyDataSetChanged();
        }
        notifyItemChanged(0);
    }

    /**
     * 加载更多网络评论
     */
    public void updateComments(ArrayList<CyanCommentBean> comments) {
        // Appends a page without checking for duplicates and rebinds every row, since the row
        // count and the bottom status both change.
        mComments.addAll(comments);
        notifyDataSetChanged();
    }

    /**
     * 直接刷新view 加载网络评论
     */
    public void loadComments(ArrayList<CyanCommentBean> comments) {
        // Replaces every comment and rebinds all rows, because the row count changes.
        mComments.clear();
        mComments.addAll(comments);
        notifyDataSetChanged();
    }

    /**
     * 获取当前组织的评论
     */
    public List<CyanCommentBean> getComments() {
        // Returns the live list, so a caller's changes alter what the adapter shows without
        // notifying it.
        return mComments;
    }

    public VodCommentUtil getVodCommentUtil() {
        // Null in topic mode and before setData, and replaced each time loginCyan or
        // initCyanComment runs.
        return mVodCommentUtil;
    }

    /**
     * The dialog and its fragment manager are both needed by the reply paths; the dialog is shown
     * on this manager.
     */
    public void setCommentDialog(CommentAndChatRoomDialog dialog, FragmentManager fragmentManager) {
        this.mCommentDialog = dialog;
        this.mFragmentManager = fragmentManager;
    }

    /**
     * 当前正在播放的视频ID
     */
    public void setCurrentPlaySubVodId(String currentPlaySubVodId) {
        // Switching episodes highlights the new id in the cached play-list holder, empties the
        // list at once and logs in again, which in comment mode reloads comments for the new id.
        mCurrentPlaySubVodId = currentPlaySubVodId;
        if (mSubVideoListHolder != null) {
            mSubVideoListHolder.setCurrentPlaySubVodId(mCurrentPlaySubVodId);
        }
        // Must be set before loginCyan so the new helper is built on the episode id.
        this.mSourceCyanId = currentPlaySubVodId;
        mComments.clear();
        notifyDataSetChanged();
        loginCyan();
    }

    public void setSubVideoClickListener(OnClickSubVideoItem listener) {
        // Stores the listener for later binds and also pushes it to a play-list holder that is
        // already bound.
        onClickSubVideoItem = listener;
        if (mSubVideoListHolder != null) {
            mSubVideoListHolder.setSubVideoClickListener(listener);
        }
    }

    public void setOnClickRelatedItem(VodRelatedRecommendAdapter.onClickRelatedItem onClickRelatedItem) {
        this.onClickRelatedItem = onClickRelatedItem;
    }

    public void setOnFeedItemClickedListener(OnFeedItemClickedListener listener) {
        this.onFeedItemClickedListener = listener;
    }

    public void setOnCommentClickedListener(OnCommentClickedListener onCommentClickedListener) {
        this.onCommentClickedListener = onCommentClickedListener;
    }

    public void setDownloadClick(View.OnClickListener downloadClick) {
        mDownloadClick = downloadClick;
    }

    public void setShowAllClick(View.OnClickListener listener) {
        mShowAllClick = listener;
    }

    /**
     * 获取标签字符时的长度，供标签列表计算宽度之用
     *
     * @return 字符长度
     */
    private int getStringLength(String key) {
        // Measures the title at a fixed 16 sp converted to pixels for the current context.
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(BGAQRCodeUtil.sp2px(this.mContext, 16.0F));
        float textLength = textPaint.measureText(key);
        // Rounds the measured pixel width up to whole tens and adds one span of padding. For
        // example, 45.0 px gives 4 + 1 + 1 = 6 spans and 40.0 px gives 4 + 1 = 5. The result is
        // capped at the 80 spans of the tag grid, since GridLayoutManager throws beyond that.
        return Math.min(80, (textLength / 10.0F - (float) ((int) (textLength / 10.0F))) > 0.0F ? (int) (textLength / 10.0F) + 1 + 1 : (int) (textLength / 10.0F) + 1);
    }

    /**
     * Value from the most recent getItemCount call; 0 before the first one.
     */
    public int getmDefaultCount() {
        return mDefaultCount;
    }

    public void setIPTVContentId(String iptvContentId, String iptvCategory) {
        mIPTVContentId = iptvContentId;
        mIPTVCategory = iptvCategory;
    }


}
