package com.bellanor.iptv.home.widget.videoPlayerDragLayout;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.widget.videoPlayerDragLayout.helper.RefreshUIByChangingVideoDragLayoutHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Container of the main video player. It holds the player header (R.id.header, the TVMain) and,
 * under it, the content panel (R.id.video_layout_Content, a RelativeLayout) that shows the page of
 * the item being played (a VideoPlayerContentBaseFragment).
 * <p>
 * States: MEDIUM (player at the top, content below), MAXIMUM (player fills the screen: landscape,
 * or a square video zoomed in portrait), MINIMUM (small floating player above the bottom tabs),
 * EDIT (the small player is being dragged; dropping it on the delete area closes it) and CLOSED
 * (nothing shown). Dragging the player down from MEDIUM shrinks it to MINIMUM (ViewDragHelper);
 * a tap on the small player brings it back.
 */
public class VideoPlayerDragLayout extends RelativeLayout {

    public enum State {
        MAXIMUM, MEDIUM, MINIMUM, EDIT, CLOSED
    }

    /**
     * Frame of the player in MEDIUM (width : height). _16_9_forced keeps 16:9 whatever the video.
     */
    public enum VideoSize {
        _16_9, _16_9_forced, _4_3, _1_1
    }

    /**
     * How the picture fills the player: as it is, stretched to the width, or filling the frame.
     */
    public enum VideoMode {
        NORMAL, LAND_STRETCH, FULL_SCREEN
    }

    public interface OnVideoPlayerDragLayoutListener {
        void onVideoViewDestroy();

        void onDragging();

        void onMaximize();

        void onMediumize();

        void onMinimize();
    }

    public interface OnScreenChangeListener {
        /**
         * @param screenState Configuration.ORIENTATION_PORTRAIT or ORIENTATION_LANDSCAPE
         */
        void onScreenChange(int screenState);
    }

    private static final float MIN_SCALE = 0.5f;
    private static final int MARGIN = 15;
    /**
     * A drag down released past this share of the way (or flung down) ends minimised.
     */
    private static final float MINIMIZE_THRESHOLD = 0.5f;

    private HomeActivity mActivity;
    private View mHeaderView;
    private RelativeLayout mContentView;
    private VideoPlayerContentFragmentManager mContentFragmentManager;
    private VideoPlayerContentBaseFragment mContentFragment;
    private ViewDragHelper mViewDragHelper;
    private OnVideoPlayerDragLayoutListener mListener;
    private OnScreenChangeListener mScreenChangeListener;
    private final List<View> mIgnoreViews = new ArrayList<>();

    private View mDeleteLayout;
    private View mDeletePressedLayout;
    private ImageView mDeleteIcon;

    private State mState = State.CLOSED;
    private VideoSize mVideoSize = VideoSize._16_9;
    private VideoMode mVideoMode = VideoMode.NORMAL;

    /**
     * Current position of the (unscaled) player header in this layout.
     */
    private int mHeaderLeft;
    private int mHeaderTop;
    /**
     * State the running slide ends in (MEDIUM, MINIMUM or CLOSED); null while nothing slides.
     */
    private State mSettleTarget;
    private boolean mMinimizeAfterPortrait;

    // touch handling of the small player (MINIMUM / EDIT)
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private int mDownLeft;
    private int mDownTop;
    private boolean mSmallTouch;
    private boolean mSmallDragged;
    private boolean mIgnoreGesture;

    public VideoPlayerDragLayout(Context context) {
        this(context, null);
    }

    public VideoPlayerDragLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPlayerDragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Must run once before use. The delete area views belong to the activity layout (the radio
     * player uses the same ones).
     */
    public void init(HomeActivity activity) {
        mActivity = activity;
        mHeaderView = findViewById(R.id.header);
        mContentView = (RelativeLayout) findViewById(R.id.video_layout_Content);
        mContentFragmentManager = new VideoPlayerContentFragmentManager(activity);
        mViewDragHelper = ViewDragHelper.create(this, 1f, new DragHelperCallback());
        mDeleteLayout = activity.findViewById(R.id.dragview_delete_layout);
        mDeletePressedLayout = activity.findViewById(R.id.dragview_delete_pressed_layout);
        mDeleteIcon = (ImageView) activity.findViewById(R.id.dragview_delete_icon);
        mState = State.CLOSED;
        setVisibility(GONE);
    }

    public void setOnVideoPlayerDragLayoutListener(OnVideoPlayerDragLayoutListener listener) {
        mListener = listener;
    }

    /**
     * The listener is told about the next orientation change only.
     */
    public void setOnScreenChangeListener(OnScreenChangeListener listener) {
        mScreenChangeListener = listener;
    }

    /**
     * Touches that start on an ignored view never drag the player at MEDIUM or MAXIMUM: they are
     * left to that view (its own buttons, seek bar and gestures). The small player (MINIMUM) is
     * dragged wherever it is touched.
     */
    public void addIgnoreView(View view) {
        if (view != null && !mIgnoreViews.contains(view)) {
            mIgnoreViews.add(view);
        }
    }

    public State getState() {
        return mState;
    }

    public VideoSize getVideoSize() {
        return mVideoSize;
    }

    public VideoMode getVideoMode() {
        return mVideoMode;
    }

    public boolean isSquareVideo() {
        return mVideoSize == VideoSize._1_1;
    }

    public int getViewDragState() {
        return mViewDragHelper == null ? ViewDragHelper.STATE_IDLE : mViewDragHelper.getViewDragState();
    }

    /**
     * The page shown under the player, or null while the player is closed.
     */
    public VideoPlayerContentBaseFragment getVideoPlayerContentBaseFragment() {
        return mState == State.CLOSED ? null : mContentFragment;
    }

    /**
     * Opens the player at MEDIUM with the given frame and shows fragment under it, replacing the
     * page shown before.
     *
     * @param isLive the item is a live stream
     */
    public void showLayout(VideoSize videoSize, boolean isLive, VideoPlayerContentBaseFragment fragment) {
        mVideoSize = videoSize == null ? VideoSize._16_9 : videoSize;
        resetVideoMode();
        setVisibility(VISIBLE);
        hideDeleteArea();
        if (mViewDragHelper != null) {
            mViewDragHelper.abort();
        }
        mSettleTarget = null;

        int headerHeight = applyHeaderSize(false);
        if (fragment != null) {
            fragment.setContentHeight(Math.max(0, getLayoutHeight() - headerHeight));
            mContentFragment = fragment;
            mContentFragmentManager.changeFragmentByRelease(fragment);
        }
        toMedium();
        RefreshUIByChangingVideoDragLayoutHelper.notifyObservers();
    }

    /**
     * Shrinks the player to the small floating window.
     */
    public void minimize() {
        switch (mState) {
            case MEDIUM:
                slideHeaderTo(0, getMinTop(), State.MINIMUM);
                break;
            case MAXIMUM:
                if (isSquareVideo()) {
                    squareVideoZoom();
                    slideHeaderTo(0, getMinTop(), State.MINIMUM);
                } else {
                    // back to portrait first; minimised when the rotation has happened
                    mMinimizeAfterPortrait = true;
                    mActivity.portrait(true);
                }
                break;
            case EDIT:
                onBackPressedToMinimize();
                break;
            default:
                break;
        }
    }

    /**
     * Same as minimize, without the slide.
     */
    public void minimizeImmediately() {
        if (mState == State.MAXIMUM && !isSquareVideo()) {
            minimize();
            return;
        }
        if (mState == State.MAXIMUM) {
            squareVideoZoom();
        }
        if (mState == State.MEDIUM || mState == State.EDIT) {
            if (mViewDragHelper != null) {
                mViewDragHelper.abort();
            }
            mSettleTarget = null;
            moveHeader(0, getMinTop());
            toMinimum();
        }
    }

    /**
     * Brings the player back to MEDIUM: from full screen (portrait again) or from the small
     * window.
     */
    public void returnToMediumize() {
        switch (mState) {
            case MAXIMUM:
                if (isSquareVideo()) {
                    squareVideoZoom();
                } else {
                    mActivity.portrait(true);
                }
                break;
            case MINIMUM:
            case EDIT:
                hideDeleteArea();
                mContentView.setVisibility(VISIBLE);
                slideHeaderTo(0, 0, State.MEDIUM);
                break;
            default:
                break;
        }
    }

    /**
     * Back while the small player is dragged: it goes back to its place.
     */
    public void onBackPressedToMinimize() {
        if (mState != State.EDIT) {
            return;
        }
        hideDeleteArea();
        slideHeaderTo(0, getMinTop(), State.MINIMUM);
    }

    /**
     * Closes the player; the small window slides out to the right first.
     */
    public void close() {
        if (mState == State.CLOSED) {
            return;
        }
        mMinimizeAfterPortrait = false;
        if (mState == State.MINIMUM || mState == State.EDIT) {
            hideDeleteArea();
            if (slideHeaderTo(getWidth(), mHeaderTop, State.CLOSED)) {
                return;
            }
        }
        finishClose();
    }

    /**
     * Closes the player at once (another player, e.g. the radio, takes over).
     */
    public void destroy() {
        if (mState == State.CLOSED) {
            return;
        }
        if (mViewDragHelper != null) {
            mViewDragHelper.abort();
        }
        mSettleTarget = null;
        finishClose();
    }

    /**
     * Full-screen button of the small player: a square video fills the portrait screen, any
     * other turns the screen to landscape.
     */
    public void videoZoom() {
        if (isSquareVideo()) {
            squareVideoZoom();
        } else if (mState == State.MEDIUM) {
            mActivity.landscape(true);
        }
    }

    /**
     * A square video switches between MEDIUM and filling the portrait screen (MAXIMUM).
     */
    public void squareVideoZoom() {
        if (!isSquareVideo()) {
            return;
        }
        if (mState == State.MEDIUM) {
            applyHeaderSize(true);
            mContentView.setVisibility(GONE);
            setState(State.MAXIMUM);
            if (mListener != null) {
                mListener.onMaximize();
            }
            RefreshUIByChangingVideoDragLayoutHelper.notifyObservers();
        } else if (mState == State.MAXIMUM) {
            applyHeaderSize(false);
            toMedium();
        }
    }

    /**
     * Steps the picture mode NORMAL, LAND_STRETCH, FULL_SCREEN and back, and returns the new mode.
     *
     * @param ratio extra zoom applied on top of the mode (1.0 for none)
     */
    public VideoMode switchVideoMode(double ratio) {
        switch (mVideoMode) {
            case NORMAL:
                mVideoMode = VideoMode.LAND_STRETCH;
                break;
            case LAND_STRETCH:
                mVideoMode = VideoMode.FULL_SCREEN;
                break;
            default:
                mVideoMode = VideoMode.NORMAL;
                break;
        }
        applyVideoMode(ratio);
        return mVideoMode;
    }

    /**
     * Puts the player back to its portrait frame at the top (after it was closed in landscape).
     */
    public void resetMain() {
        if (mViewDragHelper != null) {
            mViewDragHelper.abort();
        }
        mSettleTarget = null;
        resetVideoMode();
        applyHeaderSize(false);
        moveHeader(0, 0);
    }

    // ------------------------------------------------------------------ state changes

    private void setState(State state) {
        mState = state;
    }

    private void toMedium() {
        setState(State.MEDIUM);
        mContentView.setVisibility(VISIBLE);
        mContentView.setAlpha(1f);
        moveHeader(0, 0);
        if (mListener != null) {
            mListener.onMediumize();
        }
    }

    private void toMinimum() {
        setState(State.MINIMUM);
        mContentView.setVisibility(GONE);
        onHeaderMoved();
        if (mListener != null) {
            mListener.onMinimize();
        }
    }

    private void finishClose() {
        setState(State.CLOSED);
        mSettleTarget = null;
        hideDeleteArea();
        if (mContentFragment != null) {
            mContentFragmentManager.releaseFragment(mContentFragment);
            mContentFragment = null;
        }
        resetVideoMode();
        moveHeader(0, 0);
        mContentView.setVisibility(GONE);
        setVisibility(GONE);
        if (mListener != null) {
            mListener.onVideoViewDestroy();
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mState == State.CLOSED || mActivity == null) {
            return;
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (mState == State.MEDIUM || mState == State.MAXIMUM) {
                moveHeader(0, 0);
                mContentView.setVisibility(GONE);
                setState(State.MAXIMUM);
                if (mListener != null) {
                    mListener.onMaximize();
                }
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (mState == State.MAXIMUM) {
                resetVideoMode();
                toMedium();
                // TVMain resizes itself to 16:9 on rotation; the frame of this item is set after it
                post(new Runnable() {
                    @Override
                    public void run() {
                        int headerHeight = applyHeaderSize(false);
                        if (mContentFragment != null && mContentFragment.getView() != null) {
                            ViewGroup.LayoutParams lp = mContentFragment.getView().getLayoutParams();
                            lp.height = Math.max(0, getLayoutHeight() - headerHeight);
                            mContentFragment.getView().setLayoutParams(lp);
                        }
                        if (mMinimizeAfterPortrait) {
                            mMinimizeAfterPortrait = false;
                            minimize();
                        }
                    }
                });
            }
        }
        RefreshUIByChangingVideoDragLayoutHelper.notifyObservers();
        if (mScreenChangeListener != null) {
            OnScreenChangeListener listener = mScreenChangeListener;
            mScreenChangeListener = null;
            listener.onScreenChange(newConfig.orientation);
        }
    }

    // ------------------------------------------------------------------ geometry

    private int getLayoutWidth() {
        int width = getWidth();
        return width > 0 ? width : getResources().getDisplayMetrics().widthPixels;
    }

    private int getLayoutHeight() {
        int height = getHeight();
        return height > 0 ? height : getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Sets the player header to the frame of the video size (or to the whole layout) and returns
     * its height.
     */
    private int applyHeaderSize(boolean fill) {
        int width = getLayoutWidth();
        int height = getLayoutHeight();
        int headerHeight;
        if (fill || width > height) {
            headerHeight = height;
        } else {
            switch (mVideoSize) {
                case _4_3:
                    headerHeight = width * 3 / 4;
                    break;
                case _1_1:
                    headerHeight = width;
                    break;
                default:
                    headerHeight = width * 9 / 16;
                    break;
            }
        }
        ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
        if (lp != null && lp.height != headerHeight) {
            lp.height = headerHeight;
            mHeaderView.setLayoutParams(lp);
        }
        return headerHeight;
    }

    private int getHeaderHeight() {
        ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
        if (lp != null && lp.height > 0) {
            return lp.height;
        }
        return Math.max(0, mHeaderView.getHeight());
    }

    /**
     * Top of the unscaled header when minimised: its scaled picture then sits MARGIN above the
     * bottom tabs.
     */
    private int getMinTop() {
        int tabHeight = mActivity == null ? 0 : mActivity.getHomeTagGroupHeight();
        return Math.max(0, getLayoutHeight() - tabHeight - getHeaderHeight());
    }

    /**
     * Share of the way from MEDIUM (0) to MINIMUM (1) for the header's current top.
     */
    private float getDragOffset() {
        int minTop = getMinTop();
        if (minTop <= 0) {
            return 0f;
        }
        return Math.max(0f, Math.min(1f, (float) mHeaderTop / minTop));
    }

    private void moveHeader(int left, int top) {
        mHeaderView.offsetLeftAndRight(left - mHeaderView.getLeft());
        mHeaderView.offsetTopAndBottom(top - mHeaderView.getTop());
        onHeaderMoved();
    }

    /**
     * Keeps the header's scale and the content panel in step with the header's position.
     */
    private void onHeaderMoved() {
        mHeaderLeft = mHeaderView.getLeft();
        mHeaderTop = mHeaderView.getTop();
        float offset = getDragOffset();
        float scale = (mState == State.EDIT || mSettleTarget == State.CLOSED)
                ? MIN_SCALE : 1f - offset * (1f - MIN_SCALE);
        int width = mHeaderView.getWidth();
        int height = getHeaderHeight();
        mHeaderView.setPivotX(width - MARGIN / (1f - MIN_SCALE));
        mHeaderView.setPivotY(height - MARGIN / (1f - MIN_SCALE));
        mHeaderView.setScaleX(scale);
        mHeaderView.setScaleY(scale);
        if (mContentView.getVisibility() == VISIBLE && mState != State.MAXIMUM) {
            mContentView.setAlpha(1f - offset);
            mContentView.offsetTopAndBottom(mHeaderTop + height - mContentView.getTop());
        }
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mHeaderView == null) {
            return;
        }
        // a relayout would put the header back at the top: keep where it was dragged to
        mHeaderView.layout(mHeaderLeft, mHeaderTop, mHeaderLeft + mHeaderView.getMeasuredWidth(),
                mHeaderTop + mHeaderView.getMeasuredHeight());
        if (mContentView != null && mContentView.getVisibility() != GONE) {
            int contentTop = mHeaderTop + mHeaderView.getMeasuredHeight();
            mContentView.layout(0, contentTop, mContentView.getMeasuredWidth(),
                    contentTop + mContentView.getMeasuredHeight());
        }
    }

    /**
     * Starts a slide of the header; returns false when it is already there (then the end state is
     * applied at once).
     */
    private boolean slideHeaderTo(int left, int top, State target) {
        mSettleTarget = target;
        if (mViewDragHelper != null && mViewDragHelper.smoothSlideViewTo(mHeaderView, left, top)) {
            ViewCompat.postInvalidateOnAnimation(this);
            return true;
        }
        moveHeader(left, top);
        onSettled();
        return false;
    }

    private void onSettled() {
        State target = mSettleTarget;
        mSettleTarget = null;
        if (target == null) {
            return;
        }
        switch (target) {
            case MEDIUM:
                toMedium();
                RefreshUIByChangingVideoDragLayoutHelper.notifyObservers();
                break;
            case MINIMUM:
                toMinimum();
                break;
            case CLOSED:
                finishClose();
                break;
            default:
                break;
        }
    }

    @Override
    public void computeScroll() {
        if (mViewDragHelper != null && mViewDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private void resetVideoMode() {
        mVideoMode = VideoMode.NORMAL;
        applyVideoMode(1.0);
    }

    /**
     * Scales the picture view of the player for the current mode.
     */
    private void applyVideoMode(double ratio) {
        View picture = HomeConfig.getInstance().getmVideoView().getNative();
        if (picture == null) {
            return;
        }
        float scaleX = 1f;
        float scaleY = 1f;
        int pictureWidth = picture.getWidth();
        int pictureHeight = picture.getHeight();
        int frameWidth = mHeaderView == null ? 0 : mHeaderView.getWidth();
        int frameHeight = mHeaderView == null ? 0 : mHeaderView.getHeight();
        if (pictureWidth > 0 && pictureHeight > 0 && frameWidth > 0 && frameHeight > 0) {
            if (mVideoMode == VideoMode.LAND_STRETCH) {
                scaleX = (float) frameWidth / pictureWidth;
            } else if (mVideoMode == VideoMode.FULL_SCREEN) {
                float fill = Math.max((float) frameWidth / pictureWidth, (float) frameHeight / pictureHeight);
                scaleX = fill;
                scaleY = fill;
            }
        }
        picture.setScaleX((float) (scaleX * ratio));
        picture.setScaleY((float) (scaleY * ratio));
    }

    // ------------------------------------------------------------------ delete area (small player)

    private void showDeleteArea() {
        if (mDeleteLayout != null) {
            mDeleteLayout.setVisibility(VISIBLE);
        }
    }

    private void hideDeleteArea() {
        if (mDeleteLayout != null) {
            mDeleteLayout.setVisibility(GONE);
        }
        if (mDeletePressedLayout != null) {
            mDeletePressedLayout.setVisibility(GONE);
        }
        if (mDeleteIcon != null) {
            mDeleteIcon.setVisibility(VISIBLE);
        }
    }

    /**
     * The small player is over the delete area: its picture's centre is in the bottom band of the
     * screen (the bottom tabs' height) and in the middle half of the width.
     */
    private boolean isOverDeleteArea() {
        Rect rect = new Rect();
        mHeaderView.getHitRect(rect);
        int tabHeight = mActivity == null ? 0 : mActivity.getHomeTagGroupHeight();
        int width = getWidth();
        return rect.centerX() > width / 4 && rect.centerX() < width * 3 / 4
                && rect.centerY() > getHeight() - tabHeight;
    }

    private void updateDeleteArea() {
        boolean over = isOverDeleteArea();
        if (mDeletePressedLayout != null) {
            mDeletePressedLayout.setVisibility(over ? VISIBLE : GONE);
        }
        if (mDeleteIcon != null) {
            mDeleteIcon.setVisibility(over ? INVISIBLE : VISIBLE);
        }
    }

    // ------------------------------------------------------------------ touches

    private boolean isOnSmallPlayer(MotionEvent ev) {
        Rect rect = new Rect();
        mHeaderView.getHitRect(rect);
        return rect.contains((int) ev.getX(), (int) ev.getY());
    }

    private boolean isOnIgnoredView(MotionEvent ev) {
        int[] location = new int[2];
        getLocationOnScreen(location);
        int x = (int) ev.getX() + location[0];
        int y = (int) ev.getY() + location[1];
        for (View view : mIgnoreViews) {
            if (!view.isShown()) {
                continue;
            }
            int[] viewLocation = new int[2];
            view.getLocationOnScreen(viewLocation);
            if (x >= viewLocation[0] && x < viewLocation[0] + view.getWidth()
                    && y >= viewLocation[1] && y < viewLocation[1] + view.getHeight()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mHeaderView == null || !isEnabled() || mState == State.CLOSED) {
            return false;
        }
        if (mState == State.MAXIMUM) {
            return false;
        }
        if (mState == State.MINIMUM || mState == State.EDIT) {
            // the small player takes its taps and drags itself; elsewhere the page below gets them
            return ev.getActionMasked() == MotionEvent.ACTION_DOWN && isOnSmallPlayer(ev);
        }
        if (mSettleTarget != null) {
            return false;
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mIgnoreGesture = isOnIgnoredView(ev);
        }
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mViewDragHelper.cancel();
            return false;
        }
        if (mIgnoreGesture) {
            return false;
        }
        return mViewDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mHeaderView == null || mState == State.CLOSED || mState == State.MAXIMUM) {
            return false;
        }
        if (mState == State.MINIMUM || mState == State.EDIT) {
            return onSmallPlayerTouch(ev);
        }
        if (mSettleTarget != null) {
            return false;
        }
        mViewDragHelper.processTouchEvent(ev);
        return mViewDragHelper.getCapturedView() != null;
    }

    private boolean onSmallPlayerTouch(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!isOnSmallPlayer(ev) || mSettleTarget != null) {
                    mSmallTouch = false;
                    return false;
                }
                mSmallTouch = true;
                mSmallDragged = false;
                mDownX = ev.getRawX();
                mDownY = ev.getRawY();
                mDownLeft = mHeaderView.getLeft();
                mDownTop = mHeaderView.getTop();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mSmallTouch) {
                    return false;
                }
                float dx = ev.getRawX() - mDownX;
                float dy = ev.getRawY() - mDownY;
                if (!mSmallDragged && dx * dx + dy * dy >= mTouchSlop * mTouchSlop) {
                    mSmallDragged = true;
                    setState(State.EDIT);
                    showDeleteArea();
                    if (mListener != null) {
                        mListener.onDragging();
                    }
                }
                if (mSmallDragged) {
                    moveHeader(mDownLeft + (int) dx, mDownTop + (int) dy);
                    updateDeleteArea();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!mSmallTouch) {
                    return false;
                }
                mSmallTouch = false;
                if (!mSmallDragged) {
                    returnToMediumize();
                } else if (isOverDeleteArea()) {
                    close();
                } else {
                    hideDeleteArea();
                    slideHeaderTo(0, getMinTop(), State.MINIMUM);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mSmallTouch && mSmallDragged) {
                    hideDeleteArea();
                    slideHeaderTo(0, getMinTop(), State.MINIMUM);
                }
                mSmallTouch = false;
                return true;
            default:
                return mSmallTouch;
        }
    }

    private class DragHelperCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == mHeaderView && mState == State.MEDIUM;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return getMinTop();
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return 0;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return Math.max(0, Math.min(top, getMinTop()));
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return child.getLeft();
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            if (mListener != null) {
                mListener.onDragging();
            }
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            onHeaderMoved();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            boolean toMinimum = yvel > 0 || (yvel == 0 && getDragOffset() > MINIMIZE_THRESHOLD);
            mSettleTarget = toMinimum ? State.MINIMUM : State.MEDIUM;
            if (mViewDragHelper.settleCapturedViewAt(0, toMinimum ? getMinTop() : 0)) {
                ViewCompat.postInvalidateOnAnimation(VideoPlayerDragLayout.this);
            } else {
                onSettled();
            }
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state == ViewDragHelper.STATE_IDLE) {
                onSettled();
            }
        }
    }
}
