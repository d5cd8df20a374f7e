/*
 * Extends VASTAd with the state of a floating ad: edge offsets, timing values, a corner placement,
 * option-menu and bubble entries, and nested vote, commerce, video, caption and feed objects.
 * Placement is derived from playerUse by getCornerType, which isPlayerUse also relies on, and the
 * loop style is derived from fixed. addOptionMenu counts its calls and, on the second one, adds
 * the option message's bubble item through addBubbleEntry, so setAdOptionMessage has to come
 * before that second call. Close and ad style are kept in this class's own fields, and the view
 * and close tracking lists come from the inherited getTrackingEventList.
 */
package com.teltenix.model;

import android.text.TextUtils;

import com.renvivel.viewgroup.dynamicview.BubbleItem;
import com.renvivel.viewgroup.dynamicview.DownloadInfo2;
import com.teltenix.ads.api.CornerType;
import com.teltenix.platform.view.AdEntry;

import java.util.ArrayList;
import java.util.List;

public class VASTFloatAd extends VASTAd {

    private int rolltime;

    private int close;

    /**
     * Each edge offset defaults to -1 until set, which keeps an unset side distinguishable from a
     * real offset of 0.
     */
    private float left = -1;

    private float right = -1;

    private float bottom = -1;

    private float top = -1;

    private AiFollow aiFollow;

    private MqtData mqtData;

    private boolean isWaitRollDuration = false;

    /**
     * These three public flags start false and are written directly by callers; nothing in this
     * class sets them.
     */
    public boolean landPageHasClicked;

    public boolean autoOpen;

    public boolean hasReportClick;

    private List<MultiChoose> multiChooses;

    /**
     * Counts every addOptionMenu call, whether or not an option message is present, and is never
     * reset in this class.
     */
    private int menuItemTotal = 0;

    private AdEntry entry;

    private AdOptionMessage adOptionMessage;

    private DownloadInfo2 mECommerce;

    private int playerUse;

    private int fixed;
    /**
     * Only fixed == 1 gives false; the default 0 and every other value give true.
     */
    public boolean getLoopStyle(){
        return fixed != 1;
    }

    public void setFixed(int fixed) {
        this.fixed = fixed;
    }
    public int getDelayRandTime() {
        return delayRandTime;
    }

    public void setDelayRandTime(int delayRandTime) {
        this.delayRandTime = delayRandTime;
    }
    private int delayRandTime;

    private AdGroup mVoteMessage;

    private int adStyle;

    private boolean interact = false;

    /**
     * Starts at 3 rather than 0 until setJoinMethod is called.
     */
    private int joinMethod = 3;

    private boolean hasRender;

    private InnerVideo innerVideo;

    private Caption caption;

    private InnerFeed innerFeed;

    /**
     * Package-private and created lazily by addBubbleEntry, so it stays null, not empty, until the
     * first entry is added; getBubbleEntryListentry can therefore return null.
     */
    List<BubbleItem> bubbleEntryListentry;

    private int mBgColor = 0xFF;

    public int getBgColor() {
        return mBgColor;
    }

    public void setBgColor(int bgColor) {
        this.mBgColor = bgColor;
    }

    /**
     * 浮标位置
     */
    public CornerType getCornerType() {
        // Example: playerUse 1 gives FIX_RIGHT_BOTTOM, 2 gives FIX_LEFT_BOTTOM, and the default 0
        // or any other value gives COMMON.
        if (playerUse == 1) {
            return CornerType.FIX_RIGHT_BOTTOM;
        } else if (playerUse == 2) {
            return CornerType.FIX_LEFT_BOTTOM;
        }
        return CornerType.COMMON;
    }

    public AiFollow getAiFollow() {
        return aiFollow;
    }

    public void setAiFollow(AiFollow aiFollow) {
        this.aiFollow = aiFollow;
    }

    public AdGroup getVoteMessage() {
        return mVoteMessage;
    }

    public void setVoteMessage(AdGroup voteMessage) {
        this.mVoteMessage = voteMessage;
    }

    public DownloadInfo2 getECommerce() {
        return mECommerce;
    }

    public void setECommerce(DownloadInfo2 mECommerce) {
        this.mECommerce = mECommerce;
    }

    public void addOptionMenu(String id) {
        if (adOptionMessage != null) adOptionMessage.addMenuItem(id);
        // The count rises even when adOptionMessage is null, so a message set only after the
        // second call never gets its bubble item added. Example with the message set: calls one
        // and three add only a menu item; call two adds a menu item and one bubble.
        menuItemTotal++;
        // The bubble item is added at most once, on the second call, and only when an option
        // message is set. The first call and every call after the second add nothing to the bubble list.
        if (menuItemTotal == 2 && adOptionMessage != null)
            addBubbleEntry(adOptionMessage.getBubbleItem());
    }

    public InnerVideo getInnerVideo() {
        return innerVideo;
    }

    public void setInnerVideo(InnerVideo innerVideo) {
        this.innerVideo = innerVideo;
    }

    public Caption getCaption() {
        return caption;
    }

    public void setCaption(Caption caption) {
        this.caption = caption;
    }

    public InnerFeed getInnerFeed() {
        return innerFeed;
    }

    public void setInnerFeed(InnerFeed innerFeed) {
        this.innerFeed = innerFeed;
    }

    /**
     * Creates the list on first use, so getMultiChooses returns null until then; null entries and
     * duplicates are added as given.
     */
    public void addMultiChooseEntry(MultiChoose multiChoose) {
        if (multiChooses == null) {
            multiChooses = new ArrayList<>();
        }
        multiChooses.add(multiChoose);
    }

    public List<MultiChoose> getMultiChooses() {
        return multiChooses;
    }

    public int getRolltime() {
        return rolltime;
    }

    public void setRolltime(int rolltime) {
        this.rolltime = rolltime;
    }

    public List<String> getTrackingEventView() {
        // Passes a null play mode on to the one-argument form.
        return getTrackingEventView(null);
    }

    public List<String> getTrackingEventView(String playMode) {
        return getTrackingEventList(playMode, "view");
    }

    @Override
    public List<String> getTrackingEventClose() {
        return getTrackingEventClose(null);
    }

    @Override
    public List<String> getTrackingEventClose(String playMode) {
        // Overrides the inherited close accessor to read the list for the event name "close".
        return getTrackingEventList(playMode, "close");
    }

    @Override
    public int getClose() {
        // Backed by this class's own close field, which defaults to 0.
        return close;
    }

    @Override
    public void setClose(int close) {
        this.close = close;
    }

    public float getLeft() {
        return left;
    }

    public void setLeft(float left) {
        this.left = left;
    }

    public float getRight() {
        return right;
    }

    public void setRight(float right) {
        this.right = right;
    }

    public float getBottom() {
        return bottom;
    }

    public void setBottom(float bottom) {
        this.bottom = bottom;
    }

    public float getTop() {
        return top;
    }

    public void setTop(float top) {
        this.top = top;
    }

    @Override
    public int getAdStyle() {
        // Backed by this class's own adStyle field, which defaults to 0.
        return adStyle;
    }

    @Override
    public void setAdStyle(int adStyle) {
        this.adStyle = adStyle;
    }


    public boolean getInteract() {
        return interact;
    }

    /**
     * Only the exact string "12" sets interact to true; null, empty or any other text, " 12"
     * included, sets it to false, and each call overwrites the previous value.
     */
    public void setInteract(String interact) {
        if (!TextUtils.isEmpty(interact) && interact.equals("12")) {
            this.interact = true;
        } else {
            this.interact = false;
        }
    }

    /**
     * True exactly when playerUse is 1 or 2, the only values getCornerType maps to something other
     * than COMMON.
     */
    public boolean isPlayerUse() {
        return getCornerType() != CornerType.COMMON;
    }

    public void setPlayerUse(int playerUse) {
        this.playerUse = playerUse;
    }

    public int getJoinMethod() {
        return joinMethod;
    }

    public void setJoinMethod(int joinMethod) {
        this.joinMethod = joinMethod;
    }

    public void addBubbleEntry(BubbleItem bubbleItem) {
        if (bubbleEntryListentry == null) {
            bubbleEntryListentry = new ArrayList<>();
        }
        bubbleEntryListentry.add(bubbleItem);
    }

    public AdOptionMessage getAdOptionMessage() {
        return adOptionMessage;
    }

    public void setAdOptionMessage(AdOptionMessage adOptionMessage) {
        this.adOptionMessage = adOptionMessage;
    }

    public List<BubbleItem> getBubbleEntryListentry() {
        return bubbleEntryListentry;
    }

    public boolean isHasRender() {
        return hasRender;
    }

    public void setHasRender(boolean mHasRender) {
        this.hasRender = mHasRender;
    }

    public MqtData getMqtData() {
        return mqtData;
    }

    public void setMqtData(MqtData mqtData) {
        this.mqtData = mqtData;
    }

    public boolean isWaitRollDuration() {
        return isWaitRollDuration;
    }

    public void setWaitRollDuration(boolean waitRollDuration) {
        isWaitRollDuration = waitRollDuration;
    }

    public AdEntry getEntry() {
        return entry;
    }

    public void setEntry(AdEntry entry) {
        this.entry = entry;
    }

    @Override
    public String toString() {
        // Lists every field declared in this class but no state inherited from VASTAd; nested
        // objects appear through their own toString, and null ones print as "null".
        return "VASTFloatAd{" +
                "hasRender=" + hasRender +
                ", rolltime=" + rolltime +
                ", close=" + close +
                ", left=" + left +
                ", right=" + right +
                ", bottom=" + bottom +
                ", top=" + top +
                ", aiFollow=" + aiFollow +
                ", mqtData=" + mqtData +
                ", isWaitRollDuration=" + isWaitRollDuration +
                ", landPageHasClicked=" + landPageHasClicked +
                ", autoOpen=" + autoOpen +
                ", hasReportClick=" + hasReportClick +
                ", multiChooses=" + multiChooses +
                ", entry=" + entry +
                ", bubbleEntryListentry=" + bubbleEntryListentry +
                ", playerUse=" + playerUse +
                ", menuItemTotal=" + menuItemTotal +
                ", adOptionMessage=" + adOptionMessage +
                ", mECommerce=" + mECommerce +
                ", delayRandTime=" + delayRandTime +
                ", mVoteMessage=" + mVoteMessage +
                ", fixed=" + fixed +
                ", adStyle=" + adStyle +
                ", interact=" + interact +
                ", joinMethod=" + joinMethod +
                ", mBgColor=" + mBgColor +
                ", innerVideo=" + innerVideo +
                ", caption=" + caption +
                ", innerFeed=" + innerFeed +
                '}';
    }

}
