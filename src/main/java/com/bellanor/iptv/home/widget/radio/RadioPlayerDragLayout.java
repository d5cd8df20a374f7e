/*
 * Hosts one draggable floating child (R.id.drag) that ViewDragHelper moves around. init(Activity)
 * must run after inflation and before layout or touch: it builds the helper, finds the delete-zone
 * views in the activity, and registers both layout listeners. After the first global layout, the
 * code computes the resting y position and slides the view off the right edge. show() docks the
 * view at the right. A drag reveals a delete zone, and releasing over that zone shrinks and closes
 * the view; a short tap goes to the stored click listener instead. Positions recorded during a
 * drag are reapplied after relayouts while the view is minimized or being edited.
 */
package com.bellanor.iptv.home.widget.radio;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.utils.AnimUtils;

public class RadioPlayerDragLayout extends RelativeLayout {

    /**
     * Serves two roles: the ViewDragHelper sensitivity in init, and the slide offset in miniSize,
     * where 1 means the far right docked position.
     */
    private static final float SLIDE_BOTTOM = 1f;
    private static final int INVALID_POINTER = -1;
    private int mHomeTagGroupHeight;
    private int activePointerId = INVALID_POINTER;
    /**
     * A top coordinate, not a padding; it is the y target of every smoothSlideViewTo call and
     * stays 0 until the first global layout computes it.
     */
    private int PADDING_BOTTOM;
    /**
     * Horizontal gap in pixels kept from the right edge when docked; it is also added to the tag
     * group height when PADDING_BOTTOM is derived.
     */
    private int PADDING_RIGHT = 15;

    private DraggableListener listener;
    private ViewDragHelper viewDragHelper;
    private View dragView;

    private RelativeLayout dragViewDeletePressedLayout,dragViewDeleteLayout;

    private ImageView dragViewDeleteIcon;

    /**
     * Recorded on ACTION_DOWN so ACTION_UP can measure how far the finger moved and tell a tap
     * from a drag.
     */
    private float mInitialMotionX;
    private float mInitialMotionY;

    private boolean isFirst = true;

    /**
     * Set true only when a listener exists and is notified of minimizing; cleared when the view
     * closes or a drag reveals the delete zone.
     */
    private boolean isMinimized = false;

    private boolean isEditState=false;//是否是编辑状态,即显示删除图片的效果

    public RadioPlayerDragLayout(Context context) {
        super(context);
    }

    public RadioPlayerDragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadioPlayerDragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }



    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * dragView and viewDragHelper stay null until this runs, so touch and layout callbacks fail
     * before it. The delete-zone views come from the activity rather than this layout, and each
     * use checks dragViewDeleteLayout for null.
     */
    public void init(Activity activity) {
        dragView = findViewById(R.id.drag);
        viewDragHelper = ViewDragHelper.create(this, SLIDE_BOTTOM, new DragHelperCallback());
        dragViewDeleteLayout = (RelativeLayout) activity.findViewById(R.id.dragview_delete_layout);
        dragViewDeletePressedLayout = (RelativeLayout) activity.findViewById(R.id.dragview_delete_pressed_layout);
        dragViewDeleteIcon = (ImageView) activity.findViewById(R.id.dragview_delete_icon);
        getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
        addOnLayoutChangeListener(mLayoutChangeListener);
    }

    ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (isFirst) {
                // 首次布局完成后计算底部位置，并将拖动视图移出右侧
                mHomeTagGroupHeight = WiseTVClientApp.getInstance().getMainActivity().getHomeTagGroupHeight();
                // Example: a layout height of 1000, a view height of 200 and a tag group height of
                // 120 give 1000 - 200 - (120 + 15) = 665, so the view's bottom sits 135 px above
                // the layout's bottom.
                PADDING_BOTTOM = getHeight() - dragView.getHeight() - (mHomeTagGroupHeight + PADDING_RIGHT);

                closeToRight();

                isFirst = false;
                // Unregistering keeps the one-time setup from running again; isFirst also guards
                // it.
                removeOnGlobalLayoutListener(this);
            }
        }
    };

    private void removeOnGlobalLayoutListener(ViewTreeObserver.OnGlobalLayoutListener listener) {
        getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }


    /**
     * slideOffset is a fraction of the horizontal travel. Example: with a width of 1080 and a view
     * width of 300, an offset of 1 gives x = 1080 - 300 - 15 = 765. It returns true when an
     * animation started; the posted invalidate then drives computeScroll.
     */
    private boolean smoothSlideTo(float slideOffset) {
        int x = (int) (slideOffset * (getWidth() - dragView.getWidth() - PADDING_RIGHT));

        if (viewDragHelper.smoothSlideViewTo(dragView, x, PADDING_BOTTOM)) {
            ViewCompat.postInvalidateOnAnimation(this);
            return true;
        }
        return false;
    }

    /**
     * Slides the view in only when it is fully off-screen or in edit state; a view already docked
     * stays where it is.
     */
    public void show() {
        if (isClosed() || isEditState) {
            miniSize();
        }
    }

    private void miniSize() {

        smoothSlideTo(SLIDE_BOTTOM);
        notifyMinimizeToListener();
        isEditState=false;
    }

    /**
     * 关闭收听
     */
    public void closeToRight() {
        // Setting left to getWidth() places the view wholly past the right edge, so
        // isClosedAtRight turns true once it settles. Every call, including the first-layout call,
        // also asks the main activity to close the radio notification.
        isMinimized = false;
        if (viewDragHelper.smoothSlideViewTo(dragView, getWidth(), PADDING_BOTTOM)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
        WiseTVClientApp.getInstance().getMainActivity().closeRadioNotification();
    }


    private void notifyMinimizeToListener() {
        if (listener != null) {
            listener.onMinimized();
            isMinimized = true;
        }
    }

    private void notifyCloseToRightListener() {
        if (listener != null) {
            listener.onClosedToRight();
        }
    }

    private void notifyCloseToLeftListener() {
        if (listener != null) {
            listener.onClosedToLeft();
        }
    }

    public void setDraggableListener(DraggableListener listener) {
        this.listener = listener;
    }

    /**
     * These checks read the view's live bounds, so they stay false during a slide until the view
     * has fully crossed the edge.
     */
    public boolean isClosedAtRight() {
        return dragView.getLeft() >= getWidth();
    }

    public boolean isClosedAtLeft() {
        return dragView.getRight() <= 0;
    }

    public boolean isClosed() {
        return isClosedAtLeft() || isClosedAtRight();
    }


    private float getHorizontalDragOffset() {
        return dragView.getLeft() / getWidth();
    }


    /**
     * Advances any settle animation one frame at a time; continueSettling returns true while the
     * view is still moving, which schedules another frame.
     */
    @Override
    public void computeScroll() {
        if (!isInEditMode()) {
            if (viewDragHelper.continueSettling(true)) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        }
    }

    /**
     * Intercepts when the drag helper wants to capture the gesture or when the touch lands on
     * dragView, so taps on the view reach onTouchEvent and not the view's own children. UP and
     * CANCEL reset the helper and never intercept.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled()) return false;

        final int action = MotionEventCompat.getActionMasked(ev);


        switch (action & MotionEventCompat.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                final int index = MotionEventCompat.getActionIndex(ev);
                activePointerId = ev.getPointerId(index);
                if (activePointerId == INVALID_POINTER) return false;
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                viewDragHelper.cancel();
                return false;
        }

        boolean interceptTap = viewDragHelper.isViewUnder(dragView, (int) ev.getX(), (int) ev.getY());

        return viewDragHelper.shouldInterceptTouchEvent(ev) || interceptTap;
    }

    /**
     * 判断拖放是否在删除布局范围内
     */
    private boolean isDeleteLayoutEnabled() {
        // Uses the last position stored by onViewPositionChanged. Example: with a width of 1080
        // and a view width of 300, the first two tests need mLeft between 205 and 575; the third
        // needs the view's bottom, minus 25 px, below the top of the tag group band.
        return (mLeft + 35 >= (getWidth() / 2 - dragView.getWidth())) && (getWidth() - mLeft + 35 >= (getWidth() / 2)) && (mTop + dragView.getHeight() - 25) > (getHeight() - mHomeTagGroupHeight);
    }

    /**
     * The dragged view's last bounds, written by the drag callback and read by
     * isDeleteLayoutEnabled and updateDragViewLayout.
     */
    private int mLeft, mTop, mRight, mBottom;

    /**
     * The drag helper sees every event first. After that the method stops while the view is
     * closed. A move over the view enters edit state and shows the delete zone, while a release
     * picks tap, delete or cancel. The event is finally forwarded to dragView in its own
     * coordinates.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        final int action = MotionEventCompat.getActionMasked(e);
        if ((action & MotionEventCompat.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
            activePointerId = e.getPointerId(action);
        }

        if (activePointerId == INVALID_POINTER) return false;
        viewDragHelper.processTouchEvent(e);

        if (isClosed()){
            return false;
        }

        final float x = e.getX();
        final float y = e.getY();

        // Taken after the helper has processed the event; this value becomes the return value, so
        // touches outside the view are not consumed.
        boolean isHeaderViewUnder = isViewHit(dragView, (int) e.getX(), (int) e.getY());

        switch ((e.getAction()) & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {

                mInitialMotionX = x;
                mInitialMotionY = y;
                break;
            }
            case MotionEvent.ACTION_MOVE:

                if (isViewHit(dragView, (int) x, (int) y)) {
                    if (dragViewDeleteLayout != null && !dragViewDeleteLayout.isShown()) {
                        dragViewDeleteLayout.setVisibility(VISIBLE);
                        isEditState=true;
                        isMinimized=false;
                    }
                }

                // The pressed highlight and the plain icon swap on each move, depending on whether
                // the view now overlaps the delete band.
                if (dragViewDeleteLayout != null && dragViewDeleteLayout.isShown()) {

                    if (isDeleteLayoutEnabled()) {
                        dragViewDeletePressedLayout.setVisibility(VISIBLE);
                        dragViewDeleteIcon.setVisibility(INVISIBLE);
                    } else {
                        dragViewDeletePressedLayout.setVisibility(GONE);
                        dragViewDeleteIcon.setVisibility(VISIBLE);
                    }

                }

                break;

            case MotionEvent.ACTION_UP:

                final float dx = x - mInitialMotionX;
                final float dy = y - mInitialMotionY;
                final int slop = viewDragHelper.getTouchSlop();

                // Tap test: squared movement below the squared touch slop, and the release lands
                // on the view. Example: with a slop of 8, dx 3 and dy 4 give 25 < 64, so this
                // counts as a tap.
                if ((dx * dx + dy * dy) < slop * slop && isHeaderViewUnder){

                    if (dragViewDeleteLayout != null) {
                        dragViewDeleteLayout.setVisibility(GONE);
                        dragViewDeletePressedLayout.setVisibility(GONE);
                    }
                    // Fires the listener stored by setOnClickListener, with this layout as the
                    // source.
                    mOnClickListener.onClick(RadioPlayerDragLayout.this);

                }else if(isDeleteLayoutEnabled()){

                    // Released over the delete band: a zoom-out animation runs first, and only
                    // when it ends does the view leave edit state, slide off to the right and hide
                    // the delete zone.
                    AnimUtils.startZoomToSmallAnim(dragView, false, false, new AnimUtils.OnSlideAnimationEndListener() {
                        @Override
                        public void onSlideAnimationEnd() {
                            isEditState = false;
                            closeToRight();
                            if (dragViewDeleteLayout != null) {
                                dragViewDeleteLayout.setVisibility(GONE);
                                dragViewDeletePressedLayout.setVisibility(GONE);
                            }
                        }
                    });
                }else{
                    if (dragViewDeleteLayout != null) {
                        dragViewDeleteLayout.setVisibility(GONE);
                        dragViewDeletePressedLayout.setVisibility(GONE);
                    }
                }
                break;
        }

        // Shifts the event into dragView's coordinate space for dispatch, then shifts it back so
        // the caller keeps the original coordinates.
        e.offsetLocation(-dragView.getLeft(), -dragView.getTop());
        dragView.dispatchTouchEvent(e);
        e.offsetLocation(dragView.getLeft(), dragView.getTop());

        return isHeaderViewUnder;
    }

    /**
     * Converts the layout-relative point to screen coordinates and compares it with the view's
     * on-screen rectangle, with the right and bottom edges exclusive.
     */
    private boolean isViewHit(View view, int x, int y) {
        int[] viewLocation = new int[2];
        view.getLocationOnScreen(viewLocation);
        int[] parentLocation = new int[2];
        this.getLocationOnScreen(parentLocation);
        int screenX = parentLocation[0] + x;
        int screenY = parentLocation[1] + y;
        return screenX >= viewLocation[0] && screenX < viewLocation[0] + view.getWidth() &&
                screenY >= viewLocation[1] && screenY < viewLocation[1] + view.getHeight();
    }


    private OnClickListener mOnClickListener;

    /**
     * Keeps the listener privately instead of passing it to View, so only the tap test in
     * onTouchEvent ever calls it.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        mOnClickListener = listener;
    }

    private class DragHelperCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child.equals(dragView);

        }

        /**
         * On IDLE the scale is reset, because the zoom animation may have shrunk the view. The
         * listener then learns which side the view closed to, and the delete zone is hidden.
         */
        @Override
        public void onViewDragStateChanged(int state) {
            if (state == ViewDragHelper.STATE_IDLE) {
                dragView.setScaleX(1);
                dragView.setScaleY(1);
                if (isClosedAtLeft()) {
                    notifyCloseToLeftListener();
                } else if (isClosedAtRight()) {
                    notifyCloseToRightListener();
                }
                if(dragViewDeleteLayout!=null){
                    dragViewDeleteLayout.setVisibility(GONE);
                    dragViewDeletePressedLayout.setVisibility(GONE);
                }
            }
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // Stores the bounds for the delete-band test and for restoring the position after a
            // relayout.
            mLeft = dragView.getLeft();
            mTop = dragView.getTop();
            mRight = dragView.getRight();
            mBottom = dragView.getBottom();

            invalidate();
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Example: with getTop() 0, a view height of 200 and a layout height of 1000, the top
            // is clamped into 200..785.
            final int topBound = RadioPlayerDragLayout.this.getTop() + dragView.getHeight();
            final int bottomBound = RadioPlayerDragLayout.this.getHeight() - dragView.getHeight() - 15;
            return Math.min(Math.max(top, topBound), bottomBound);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {

            return super.getViewHorizontalDragRange(child);
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps 15 px from each side during a drag, so dragging alone never reaches the closed
            // positions; only the smoothSlideViewTo calls move the view past the edges.
            final int leftBound = 15;
            final int rightBound = getWidth() - dragView.getWidth() - 15;
            final int newLeft = Math.min(Math.max(left, leftBound), rightBound);

            return newLeft;
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {

            super.onViewReleased(releasedChild, xvel, yvel);


        }
    }
    /**
     * A relayout of this layout would return dragView to its declared position; while the view is
     * minimized or in edit state, the recorded bounds are reapplied instead.
     */
    private View.OnLayoutChangeListener mLayoutChangeListener = new OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            if (isMinimized || isEditState) {
                updateDragViewLayout();
            }
        }
    };

    private void updateDragViewLayout() {
        dragView.layout(mLeft, mTop, mRight, mBottom);
    }

    public interface DraggableListener {
        void onMinimized();
        void onClosedToLeft();
        void onClosedToRight();
    }

    public boolean isMinimized() {
        return isMinimized;
    }

    public boolean isEditState() {
        return isEditState;
    }
}
