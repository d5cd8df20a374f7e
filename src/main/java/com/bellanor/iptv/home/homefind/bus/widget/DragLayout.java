/*
 * Swipe-to-reveal row container: a caller's view is placed inside an inner frame that the user
 * drags left to uncover a delete button and drags right to cover it again. The touch listener on
 * the inner frame moves it by raw-pixel steps during the gesture and keeps its x between minus the
 * button width and zero. On release or cancel it animates the frame to one of those two ends.
 * Tapping the delete button slides the frame fully off to the left and then notifies the
 * registered listener, which also hears about taps on the row. Widths are read from the views on
 * every touch event and kept in fields that the button's click handler reuses.
 */
package com.bellanor.iptv.home.homefind.bus.widget;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.utils.Log.W4Log;

public class DragLayout extends FrameLayout {

    private FrameLayout mContainer;
    private View mContentView;
    /**
     * Width of the inner frame as read at the latest touch event; it stays 0 until the row is
     * first touched.
     */
    int containerWidth;
    /**
     * Raw screen position where the current gesture went down, used on release to tell a tap from
     * a swipe and a vertical gesture from a horizontal one.
     */
    float startRawX, startRawY;
    /**
     * Width of the delete button, refreshed on each touch; the frame's leftmost resting x is its
     * negative.
     */
    int buttonWidth;
    private Context mContext;
    private View mView;
    private TextView mDeleteButton;
    private DragLayoutListener listener;
    /**
     * Raw position at the last handled move; prevRawX only advances on moves judged horizontal.
     */
    float prevRawX;
    float prevRawY;
    /**
     * Horizontal step of the last horizontal move; its sign picks the snap direction on release,
     * and it keeps its value across gestures.
     */
    float deltaX;
    float deltaY;
    static int CLOSE_STATUS = 0x01;
    static int OPEN_STATUS = 0x02;

    /**
     * Holds CLOSE_STATUS or OPEN_STATUS and changes only when a drag hits a limit or a release
     * snaps the frame, so during a drag it still holds the last settled state.
     */
    int status=CLOSE_STATUS;

    public DragLayout(Context context) {
        super(context);
        mContext = context;
        initView();
    }


    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public DragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        // Inflated without a parent, then added as this layout's child at the end of initView.
        mView = LayoutInflater.from(mContext).inflate(R.layout.drag_layout, null);
        mContainer = (FrameLayout) mView.findViewById(R.id.drag_container);
        mDeleteButton = (TextView) mView.findViewById(R.id.delete_button);
        mDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Slides the frame left by its full width over 500 ms; containerWidth comes from
                // the most recent touch, so a width of 480 moves the frame to x = -480.
                mContainer.animate().x(-containerWidth).setDuration(500).start();
                mContainer.animate().setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // The listener is detached once the slide ends, so the later 200 ms snap
                        // animations on the same animator do not fire onLayoutDragOut again.
                        mContainer.animate().setListener(null);
                        if (listener != null) {
                            listener.onLayoutDragOut();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                W4Log.d("robin", "button onclick");
            }
        });
        // Drag handling is attached to the inner frame, so only touches landing on it move the
        // row.
        mContainer.setOnTouchListener(new ContainerViewTouchListener());
        addView(mView);
    }

    public View getContentView() {
        return mContentView;
    }

    /**
     * The view becomes a child of the frame and is remembered for getContentView; each call adds
     * another child, but only the latest is returned.
     */
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        mContentView = view;
        mContainer.addView(view, params);
    }

    public void setDragLayoutListener(DragLayoutListener listener) {
        this.listener = listener;
    }

    class ContainerViewTouchListener implements OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            W4Log.d("robin", "onTouch start");
            buttonWidth = mDeleteButton.getWidth();
            containerWidth = mContainer.getWidth();
            // Returning true on down makes the framework send the following move, up and cancel
            // events to this listener.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                startRawX = event.getRawX();
                startRawY = event.getRawY();
                prevRawX = event.getRawX();
                prevRawY = event.getRawY();
                W4Log.d("robin", "onTouch down,prevRawX:" + prevRawX);
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // prevRawY advances on every move, so deltaY is the vertical step since the
                // previous move event.
                deltaY = event.getRawY() - prevRawY;
                prevRawY = event.getRawY();
                // A step with more vertical than horizontal travel is ignored for dragging;
                // because prevRawX is not advanced, the next horizontal step includes the skipped
                // x distance.
                if (Math.abs(deltaY) > Math.abs(event.getRawX() - prevRawX)) {
                    return false;
                } else {
                    deltaX = event.getRawX() - prevRawX;
                }

                prevRawX = event.getRawX();
                float xPos = mContainer.getX();
                W4Log.d("robin", "onTouch move, deltaX:" + deltaX + ",xPos:" + xPos);
                // Clamps the frame to [-buttonWidth, 0]. With buttonWidth 120: at x -30, a step of
                // +50 would give 20, so x is set to 0 and status becomes closed; at x -100, a step
                // of -40 would give -140, so x is set to -120 and status becomes open.
                if (deltaX > 0) {
                    if (xPos + deltaX > 0) {
                        W4Log.d("robin", "0");
                        status=CLOSE_STATUS;
                        mContainer.setX(0);
                    } else {
                        W4Log.d("robin", "xPos + deltaX:" + (xPos+deltaX));
                        mContainer.setX(xPos + deltaX);
                    }
                } else if (deltaX < 0) {
                    if (xPos + deltaX < -buttonWidth) {
                        W4Log.d("robin", "-buttonWidth:" + (-buttonWidth));
                        status=OPEN_STATUS;
                        mContainer.setX(-buttonWidth);
                    } else {
                        W4Log.d("robin", "xPos + deltaX:" + (xPos+deltaX));
                        mContainer.setX(xPos + deltaX);

                    }
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                W4Log.d("robin", "onTouch up");
                // Less than 10 raw pixels of horizontal travel from the down point counts as a
                // tap, whatever the vertical travel, and the frame is left where it is.
                if (Math.abs(event.getRawX() - startRawX) < 10) {
                    //this is a click action
                    W4Log.d("robin", "container layout click");
                    if (listener != null) {
                        listener.onLayoutClick(view);
                    }
                    return false;
                }

                float xPos = mContainer.getX();

                // When the whole gesture was mostly vertical, the frame is animated back to the
                // end that matches status: ending left of start while closed returns it to 0, and
                // ending right of start while open returns it to -buttonWidth.
                if(Math.abs(startRawY - event.getRawY())>Math.abs(startRawX - event.getRawX())){
                    W4Log.d("robin", "rawY > rawX");
                    if(startRawX>event.getRawX()&&status==CLOSE_STATUS){
                        W4Log.d("robin", "xPos<0");
                        mContainer.animate().x(0).setDuration(200).start();
                    }else if(startRawX<event.getRawX()&&status==OPEN_STATUS){
                        W4Log.d("robin", "xPos > -buttonWidth");
                        mContainer.animate().x(-buttonWidth).setDuration(200).start();
                    }
                    return false;
                }
                // Otherwise the last horizontal step decides: moving right snaps closed to 0 and
                // moving left snaps open to -buttonWidth; a frame already at that end, or a step
                // of 0, leaves it in place.
                if (deltaX > 0) {
                    if (xPos < 0) {
                        W4Log.d("robin", "xPos<0");
                        status=CLOSE_STATUS;
                        mContainer.animate().x(0).setDuration(200).start();
                    }
                } else if (deltaX < 0) {
                    if (xPos > -buttonWidth) {
                        W4Log.d("robin", "xPos > -buttonWidth");
                        status=OPEN_STATUS;
                        mContainer.animate().x(-buttonWidth).setDuration(200).start();
                    }
                }

            }else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                // Cancel repeats the release handling without the tap check, so a gesture taken
                // over by a parent still settles at one end.
                W4Log.d("robin", "move outside.......");
                float xPos = mContainer.getX();

                if(Math.abs(startRawY - event.getRawY())>Math.abs(startRawX - event.getRawX())){
                    W4Log.d("robin", "rawY > rawX");
                    if(startRawX>event.getRawX()&&status==CLOSE_STATUS){
                        W4Log.d("robin", "xPos<0");
                        mContainer.animate().x(0).setDuration(200).start();
                    }else if(startRawX<event.getRawX()&&status==OPEN_STATUS){
                        W4Log.d("robin", "xPos > -buttonWidth");
                        mContainer.animate().x(-buttonWidth).setDuration(200).start();
                    }
                    return false;
                }
                if (deltaX > 0) {
                    if (xPos < 0) {
                        W4Log.d("robin", "xPos<0");
                        status=CLOSE_STATUS;
                        mContainer.animate().x(0).setDuration(200).start();
                    }
                } else if (deltaX < 0) {
                    if (xPos > -buttonWidth) {
                        W4Log.d("robin", "xPos > -buttonWidth");
                        status=OPEN_STATUS;
                        mContainer.animate().x(-buttonWidth).setDuration(200).start();
                    }
                }
            }

            // Move events and settled up or cancel events all return false here.
            return false;
        }
    }


    /**
     * Callbacks to the row's owner: onLayoutDragOut runs after the delete slide finishes, and
     * onLayoutClick receives the frame when a tap is detected.
     */
    public interface DragLayoutListener {
        void onLayoutDragOut();

        void onLayoutClick(View view);
    }
}
