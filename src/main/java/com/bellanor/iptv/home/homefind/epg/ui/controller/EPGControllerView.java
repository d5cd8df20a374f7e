/*
 * Draws a touch pad on a SurfaceView: a tiled dot background, a trail of recent touch points, a
 * short click animation after a tap, and a dot-matrix arrow for a recognized swipe. onTouchEvent
 * puts each non-up event into two point lists; on ACTION_UP gestureJudge classifies the whole
 * stroke as left, right, up or down and reports it through OnMobileControllerEvent. A single tap
 * from the GestureDetector instead starts a 100 ms redraw loop that plays four click frames before
 * reporting OK. The listener has to be set before touches arrive, because both paths call it
 * directly.
 */
package com.bellanor.iptv.home.homefind.epg.ui.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceView;

import androidx.core.app.ActivityCompat;
import androidx.core.view.MotionEventCompat;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.AppThreadWork;
import com.bellanor.iptv.app.ITask;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class EPGControllerView extends SurfaceView implements GestureDetector.OnGestureListener{

    /**
     * One touch sample in view coordinates.
     */
    class Pointer{
        private float x;
        private float y;
        Pointer(float x, float y){
            this.x = x;
            this.y = y;
        }
    }

    private Context context;
    private GestureDetector gesture;
    private Paint paint = new Paint();
    /**
     * Samples drawn as the trail; addPointer caps it at 20 by dropping the oldest.
     */
    private List<Pointer> trackPointerList = new ArrayList<Pointer>();
    /**
     * Every sample of the current stroke, uncapped until clearTrack; gestureJudge reads its first
     * and last points and its extent.
     */
    private List<Pointer> allPointerList = new ArrayList<Pointer>();
    /**
     * Trail images; drawTrack picks entry index/2, so 20 trail points share up to 10 bitmaps.
     */
    private List<Bitmap> tracks = new ArrayList<Bitmap>();
    private Bitmap clickUnit;
    private int traceUnitSize = 10;
    private int clickUnitSize = 10;
    private OnMobileControllerEvent controllerEvent;
    /**
     * Set by onSingleTapUp; while true, onDraw plays the click animation instead of the trail.
     */
    private boolean isClick;
    private int clickIndex = 0;
    private Handler handler = new Handler();
    /**
     * Redraw loop that reschedules itself every 100 ms until onDraw removes it after the last
     * click frame.
     */
    private Runnable run = new Runnable() {
        public void run() {
            invalidate();
            handler.postDelayed(run, 100);
        }
    };
    /**
     * These three thresholds are set in initTracks as fractions of the display width.
     */
    private float CLICK_RANGE;
    private float IS_LINE_RANGE;
    private float LINE_DISTANCE;
    /**
     * Arrow matrix shown while showResult is true; the delayed task in setGestureResult clears it.
     */
    private byte[][] gesture_result;
    /**
     * -1 means not yet read; onDraw caches the measured size on its first pass and does not
     * refresh it afterwards.
     */
    private int width = -1;
    private int height = -1;
    private Bitmap back_ground;
    private Paint mPaint = new Paint();
    private int bg_unit_width;
    private int bg_unit_height;
    private boolean showResult = false;

    public EPGControllerView(Context context) {
        super(context);
        this.context = context;
        this.setFocusable(true); // 设置焦点
        this.setFocusableInTouchMode( true );
        this.setWillNotDraw(false); // SurfaceView skips onDraw unless told otherwise
        gesture = new GestureDetector(context, this);
        initTracks();
    }

    public EPGControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.setFocusable(true); // 设置焦点
        this.setFocusableInTouchMode( true );
        this.setWillNotDraw(false); // SurfaceView skips onDraw unless told otherwise
        gesture = new GestureDetector(context, this);
        initTracks();
    }

    /**
     * Loads every bitmap the view draws, sets the distance thresholds and fills the derived arrow
     * matrices.
     */
    private void initTracks() {
        if(back_ground == null){
            back_ground = ((BitmapDrawable) ActivityCompat.getDrawable(WiseTVClientApp.getInstance(),R.drawable.controller_bg_point_ic)).getBitmap();
            bg_unit_width = back_ground.getWidth();
            bg_unit_height = back_ground.getHeight();
        }
        // Uses the display width, not the view width: on a 1080 px screen CLICK_RANGE is 108,
        // IS_LINE_RANGE 135 and LINE_DISTANCE 270.
        float view_w =  context.getResources().getDisplayMetrics().widthPixels;
        CLICK_RANGE = view_w/10;
        IS_LINE_RANGE = view_w/8;
        LINE_DISTANCE = view_w/4;
        // A track image that fails to load is skipped, so tracks can hold fewer than 10 entries;
        // traceUnitSize ends as the width of the last one loaded.
        for (int i = 1; i < 11; i++) {
            try {
                Bitmap bitmap = ((BitmapDrawable) ActivityCompat.getDrawable(WiseTVClientApp.getInstance(),mappingTrackImgId("controller_track_" + i + ".png"))).getBitmap();
                tracks.add(bitmap);
                traceUnitSize = bitmap.getWidth();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            clickUnit = ((BitmapDrawable) ActivityCompat.getDrawable(WiseTVClientApp.getInstance(),R.drawable.epg_controller_click)).getBitmap();
            clickUnitSize = clickUnit.getWidth();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Builds the other arrows from guesture_down: up takes its rows in reverse order, right is
        // its transpose, left mirrors right column by column, and backward_30s mirrors
        // forward_30s. The target arrays must already exist with matching sizes. These static
        // arrays are rewritten each time a view is created.
        try {
            for (int i = 0; i < ControllerLEDData.guesture_down.length; i++) {
                ControllerLEDData.guesture_up[ControllerLEDData.guesture_down.length - 1 - i] = ControllerLEDData.guesture_down[i];
            }
            for (int i = 0; i < ControllerLEDData.guesture_down.length; i++) {
                for (int j = 0; j < ControllerLEDData.guesture_down[i].length; j++) {
                    ControllerLEDData.guesture_right[j][i] = ControllerLEDData.guesture_down[i][j];
                }
            }
            for (int i = 0; i < ControllerLEDData.guesture_right.length; i++) {
                for (int j = 0; j < ControllerLEDData.guesture_right[i].length; j++) {
                    ControllerLEDData.guesture_left[i][j] = ControllerLEDData.guesture_right[i][ControllerLEDData.guesture_right[i].length - 1 - j];
                }
            }
            for (int i = 0; i < ControllerLEDData.gesture_forward_30s.length; i++) {
                for (int j = 0; j < ControllerLEDData.gesture_forward_30s[i].length; j++) {
                    ControllerLEDData.gesture_backward_30s[i][j] = ControllerLEDData.gesture_forward_30s[i][ControllerLEDData.gesture_forward_30s[i].length-1-j];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any name other than tracks 1 to 9 falls through to controller_track_10.
     */
    private int mappingTrackImgId(String file_name){
        int id;
        if (file_name.equals("controller_track_1.png")) {
            id = R.drawable.controller_track_1;
        }else if (file_name.equals("controller_track_2.png")) {
            id = R.drawable.controller_track_2;
        }else if (file_name.equals("controller_track_3.png")) {
            id = R.drawable.controller_track_3;
        }else if (file_name.equals("controller_track_4.png")) {
            id = R.drawable.controller_track_4;
        }else if (file_name.equals("controller_track_5.png")) {
            id = R.drawable.controller_track_5;
        }else if (file_name.equals("controller_track_6.png")) {
            id = R.drawable.controller_track_6;
        }else if (file_name.equals("controller_track_7.png")) {
            id = R.drawable.controller_track_7;
        }else if (file_name.equals("controller_track_8.png")) {
            id = R.drawable.controller_track_8;
        }else if (file_name.equals("controller_track_9.png")) {
            id = R.drawable.controller_track_9;
        }else {
            id = R.drawable.controller_track_10;
        }
        return id;
    }

    /**
     * Centers the matrix on the view: each 1 cell is drawn one clickUnitSize step apart, shifted
     * by half the row and column count. With 5 columns, j=0 lands two units left of center.
     */
    private void drawGesture(Canvas canvas,byte[][] LEDs) {
        float xOffset = (float) (width/2);
        float yOffset = (float) (height/2);
        if(xOffset < 0 || yOffset < 0){
            return;
        }
        for (int i = 0; i < LEDs.length; i++) {
            for (int j = 0; j < LEDs[i].length; j++) {
                if(LEDs[i][j] == 1){
                    canvas.drawBitmap(clickUnit, xOffset+(clickUnitSize*(j-LEDs[i].length/2)), yOffset+(clickUnitSize*(i-LEDs.length/2)), paint);
                }
            }
        }
    }

    /**
     * Stamps traceMatrix around trail point index with image index/2, so points 0 and 1 use the
     * first image and 18 and 19 the tenth. This needs at least index/2+1 loaded images.
     */
    private void drawTrack(Canvas canvas,int index){
        float xOffset = trackPointerList.get(index).x;
        float yOffset = trackPointerList.get(index).y;
        for (int i = 0; i < ControllerLEDData.traceMatrix.length; i++) {
            for (int j = 0; j < ControllerLEDData.traceMatrix[i].length; j++) {
                if(ControllerLEDData.traceMatrix[i][j] == 1){
                    canvas.drawBitmap(tracks.get(index/2), xOffset+(traceUnitSize*(j-ControllerLEDData.traceMatrix[i].length/2)), yOffset+(traceUnitSize*(i-ControllerLEDData.traceMatrix.length/2)), paint);
                }
            }
        }
    }

    /**
     * Draws frame index of clickMatrix centered on the pointer; an out-of-range frame draws
     * nothing.
     */
    private void drawClick(Canvas canvas,Pointer pointer,int index){
        if(index < 0 || index >= ControllerLEDData.clickMatrix.length){
            return;
        }
        float xOffset = pointer.x;
        float yOffset = pointer.y;
        for (int i = 0; i < ControllerLEDData.clickMatrix[index].length; i++) {
            for (int j = 0; j < ControllerLEDData.clickMatrix[index][i].length; j++) {
                if(ControllerLEDData.clickMatrix[index][i][j] == 1){
                    canvas.drawBitmap(clickUnit, xOffset+(clickUnitSize*(j-ControllerLEDData.clickMatrix[index][i].length/2)), yOffset+(clickUnitSize*(i-ControllerLEDData.clickMatrix[index].length/2)), paint);
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(width == -1 || height == -1){
            width = this.getMeasuredWidth();
            height = this.getMeasuredHeight();
        }
        // Tiles the background from the top-left corner; the last row and column may run past the
        // edge and are clipped by the canvas.
        for(int y = 0;y < height; y+=bg_unit_height){
            for(int x = 0;x < width; x+=bg_unit_width){
                canvas.drawBitmap(back_ground, x, y,mPaint);
            }
        }
        if (!isClick) {
            for (int i = 0; i < trackPointerList.size(); i++) {
                drawTrack(canvas,i);
            }
        }else {
            // Frames 0 to 3 are drawn on successive redraws driven by run, 100 ms apart. The fifth
            // redraw reports OK, stops the loop and resets the state.
            if (clickIndex < 4 && trackPointerList.size() > 0) {
                drawClick(canvas,trackPointerList.get(0),clickIndex);
                clickIndex++;
            } else {
                controllerEvent.onEventOK();
                handler.removeCallbacks(run);
                clearTrack();
                clickIndex = 0;
                isClick = false;
            }
        }
        if(showResult && gesture_result != null){
            drawGesture(canvas,gesture_result);
        }
    }

    /**
     * Cancels pending tasks tagged 2 first, so repeated swipes keep the arrow visible until 2 s
     * after the latest one. The hide task uses postInvalidate, which, unlike invalidate, may be
     * called from a non-UI thread.
     */
    public void setGestureResult(byte[][] result){
        AppThreadWork.getInstance().removeAllSpecTask(2);
        gesture_result = result;
        showResult = true;
        invalidate();
        AppThreadWork.getInstance().postWorkTaskDelay(new ITask(2) {
            @Override
            public void run() {
                showResult = false;
                gesture_result = null;
                postInvalidate();
            }
        },2000);
    }

    /**
     * Returning true lets the detector keep receiving the sequence, so it can report
     * onSingleTapUp.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_UP ends the stroke: it is classified and then cleared, and the up point itself is
        // never stored. Every other action adds a sample and redraws. The event reaches the
        // detector only afterwards, so a tap callback arrives after the lists are already empty.
        int action = MotionEventCompat.getActionMasked(event);
        if(action == MotionEvent.ACTION_UP){
            gestureJudge();
            clearTrack();
        }else {
            addPointer(new Pointer(event.getX(),event.getY()));
            invalidate();
        }
        return gesture.onTouchEvent(event);
    }

    /**
     * At 20 trail points the oldest is dropped before appending; allPointerList keeps growing
     * until clearTrack.
     */
    private void addPointer(Pointer p){
        if (trackPointerList.size() == 20) {
            trackPointerList.remove(0);
            trackPointerList.add(p);
        }else {
            trackPointerList.add(p);
        }
        allPointerList.add(p);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // This runs inside the same up event, after clearTrack, so the tap point is the only
        // sample and becomes the click anchor at index 0.
        isClick = true;
        addPointer(new Pointer(e.getX(),e.getY()));
        handler.post(run);
        return true;
    }

    /**
     * Ignores strokes whose start and end are no further apart than CLICK_RANGE. The larger of the
     * x and y travel picks the axis. Spread on the other axis must stay under IS_LINE_RANGE, and
     * travel along the axis must exceed LINE_DISTANCE. At 1080 px, (800,500) to (400,520) has a y
     * spread of 20 and a travel of 400, so it counts as left. Equal x and y travel matches neither
     * axis, and a stroke failing the tests reports nothing.
     */
    private void gestureJudge(){
        if (!ListUtils.isEmpty(allPointerList)) {
            Pointer first = allPointerList.get(0);
            Pointer last = allPointerList.get(allPointerList.size()-1);
            if(get2PointerDistance(first,last) > CLICK_RANGE){
                if (Math.abs(first.x - last.x) > Math.abs(first.y - last.y)) {
                    float max = getMaxYValue(allPointerList);
                    float min = getMinYValue(allPointerList);
                    if (max-min < IS_LINE_RANGE) {
                        if (first.x-last.x > LINE_DISTANCE) {//left
                            setGestureResult(ControllerLEDData.guesture_left);
                            controllerEvent.onEventLeft();
                            return;
                        }else if (first.x-last.x < -LINE_DISTANCE) {//right
                            setGestureResult(ControllerLEDData.guesture_right);
                            controllerEvent.onEventRight();
                            return;
                        }
                    }else if (max > first.y && max > last.y) {
                        return;
                    }else if (min < first.y) {
                        min = last.y;
                    }
                }else if (Math.abs(first.x - last.x) < Math.abs(first.y - last.y)) {
                    float max = getMaxXValue(allPointerList);
                    float min = getMinXValue(allPointerList);
                    if (max-min < IS_LINE_RANGE) {
                        // Screen y grows downward, so a positive first.y-last.y means the finger
                        // moved up.
                        if (first.y-last.y > LINE_DISTANCE) {//up
                            setGestureResult(ControllerLEDData.guesture_up);
                            controllerEvent.onEventUp();
                            return;
                        }else if (first.y-last.y < -LINE_DISTANCE) {//down
                            setGestureResult(ControllerLEDData.guesture_down);
                            controllerEvent.onEventDown();
                            return;
                        }
                    }else if (max > first.x && max > last.x) {
                        return;
                    }else if (min < first.x) {
                        min = last.x;
                    }
                }
            }
        }
    }

    /**
     * Empties both point lists and redraws, which removes the trail.
     */
    public void clearTrack(){
        trackPointerList.clear();
        allPointerList.clear();
        invalidate();
    }

    /**
     * The list must be non-empty; gestureJudge checks this before calling.
     */
    private float getMaxYValue(List<Pointer> pointers){
        float max = pointers.get(0).y;
        for (int i = 0; i < pointers.size(); i++) {
            if(pointers.get(i).y > max){
                max = pointers.get(i).y;
            }
        }
        return max;
    }

    private float getMaxXValue(List<Pointer> pointers){
        float max = pointers.get(0).x;
        for (int i = 0; i < pointers.size(); i++) {
            if(pointers.get(i).x > max){
                max = pointers.get(i).x;
            }
        }
        return max;
    }

    private float getMinXValue(List<Pointer> pointers){
        float min = pointers.get(0).x;
        for (int i = 0; i < pointers.size(); i++) {
            if(pointers.get(i).x < min){
                min = pointers.get(i).x;
            }
        }
        return min;
    }

    private float getMinYValue(List<Pointer> pointers){
        float min = pointers.get(0).y;
        for (int i = 0; i < pointers.size(); i++) {
            if(pointers.get(i).y < min){
                min = pointers.get(i).y;
            }
        }
        return min;
    }

    /**
     * Plain Euclidean distance; (0,0) to (3,4) gives 5.
     */
    private float get2PointerDistance(Pointer first,Pointer last){
        return (float) Math.abs(Math.sqrt(Math.pow((first.x-last.x),2)+Math.pow((first.y-last.y),2)));
    }

    /**
     * Must be set before the first touch or tap; the gesture and click paths call it without a
     * null check.
     */
    public void setOnMobileControllerEvent(OnMobileControllerEvent controllerEvent) {
        this.controllerEvent = controllerEvent;
    }

}
