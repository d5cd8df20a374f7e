/*
 * Exercises the corner-ad widgets directly, with no activity: the bubble adapter's option row, the
 * download-progress button, and ContainerLayout's tap reporting. Option rows are created and bound
 * by hand, so both view reuse and the answer state the adapter keeps can be checked. The listener
 * and tap callbacks write to lists, and the tests compare the order of those entries.
 */
package com.renvivel.viewgroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renvivel.viewgroup.dynamicview.BubbleItem;
import com.renvivel.viewgroup.dynamicview.BubbleRecyclerViewAdapter;
import com.renvivel.viewgroup.dynamicview.CommonDownloadProgress;
import com.renvivel.viewgroup.dynamicview.ContainerLayout;
import com.teltenix.R;

import java.util.ArrayList;
import java.util.List;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The corner-ad views: a bubble option row takes one answer; the download button caps its progress; an ad view tells taps from swipes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BubbleViewsTest {

    @Test
    public void optionBubbleTakesOneAnswer() {
        Application app = RuntimeEnvironment.getApplication();
        // The adapter is used without a RecyclerView; the tests call onCreateViewHolder and
        // onBindViewHolder themselves.
        BubbleRecyclerViewAdapter adapter = new BubbleRecyclerViewAdapter(app);
        adapter.addItem(new BubbleItem(3).setLeftText("Yes").setRightText("No"));
        final List<String> clicks = new ArrayList<String>();
        adapter.setListener(new BubbleRecyclerViewAdapter.OnAutoplayerAdaperClick() {
            @Override public void onCloseClick() { }
            @Override public void leftClick() { clicks.add("left"); }
            @Override public void rightClick() { clicks.add("right"); }
            @Override public void onBindComplete() { clicks.add("bound"); }
            @Override public void onImageClick(BubbleItem item) { }
            @Override public void onAddItem(int position) { }
        });
        FrameLayout parent = new FrameLayout(app);
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0));
        // Binding calls onBindComplete, so "bound" is already in the list before any tap.
        adapter.onBindViewHolder(holder, 0);
        View row = holder.itemView;
        assertEquals("Yes", ((TextView) row.findViewById(R.id.leftText)).getText().toString());
        assertEquals("No", ((TextView) row.findViewById(R.id.rightText)).getText().toString());

        row.findViewById(R.id.leftArea).performClick();
        // One tap on the left area adds "left" after "bound".
        assertEquals("[bound, left]", clicks.toString());
        // After an answer, the row is dimmed to 0.6 and the other side no longer takes clicks, so
        // only one answer is possible.
        assertEquals(0.6f, row.findViewById(R.id.bubble_option_item).getAlpha(), 0.001f);
        assertFalse(row.findViewById(R.id.rightArea).isClickable());
    }

    @Test
    public void downloadProgressIsCapped() {
        CommonDownloadProgress progress = new CommonDownloadProgress(RuntimeEnvironment.getApplication());
        progress.setProgress(42.5f);
        assertEquals(42.5f, progress.getProgress(), 0.001f);
        progress.setProgress(150f);
        // Values above 100 are stored as 100, while 42.5 is kept as given.
        assertEquals(100f, progress.getProgress(), 0.001f);
    }

    @Test
    public void optionMarkStaysOnItsRowWhenRowsAreReused() {
        Application app = RuntimeEnvironment.getApplication();
        BubbleRecyclerViewAdapter adapter = new BubbleRecyclerViewAdapter(app);
        adapter.addItem(new BubbleItem(3).setLeftText("Yes").setRightText("No"));
        adapter.addItem(new BubbleItem(3).setLeftText("Red").setRightText("Blue"));
        // Creates the holder with view type 3, the same number the items were built with.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(app), 3);
        adapter.onBindViewHolder(holder, 0);
        TextView left = holder.itemView.findViewById(R.id.leftText);
        int plain = left.getCurrentTextColor();
        int yellow = app.getResources().getColor(R.color.mgmi_bubble_yellow_color);
        // The colour for an answered side must differ from the plain one, or the checks below
        // would prove nothing.
        assertNotEquals(yellow, plain);
        holder.itemView.findViewById(R.id.leftArea).performClick();
        assertEquals(yellow, left.getCurrentTextColor());

        // the row's view is reused for the other row, then for the answered one again
        adapter.onBindViewHolder(holder, 1);
        // Rebinding to the unanswered row must bring back the plain colour, and binding the
        // answered row again must bring back yellow, so the answer is kept per item and not per
        // view.
        assertEquals(plain, left.getCurrentTextColor());
        adapter.onBindViewHolder(holder, 0);
        assertEquals(yellow, left.getCurrentTextColor());
    }

    @Test
    public void downloadButtonLaysOutAndDrawsBeforeAnyProgress() {
        Application app = RuntimeEnvironment.getApplication();
        CommonDownloadProgress button = new CommonDownloadProgress(app);
        // Measures, lays out and draws at 200 × 56 with no progress ever set; the test passes if
        // none of these throws.
        button.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(56, View.MeasureSpec.EXACTLY));
        button.layout(0, 0, 200, 56);
        button.draw(new Canvas(Bitmap.createBitmap(200, 56, Bitmap.Config.ARGB_8888)));

        // a scrolling parent asks for the height with an unspecified 0
        CommonDownloadProgress inList = new CommonDownloadProgress(app);
        // An UNSPECIFIED height of 0 is what a scrolling parent sends, and the exact width of 200
        // must still be kept.
        inList.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(200, inList.getMeasuredWidth());
    }

    @Test
    public void anAdViewReportsTapsButNotSwipes() {
        ContainerLayout adView = new ContainerLayout(RuntimeEnvironment.getApplication());
        final List<String> taps = new ArrayList<String>();
        adView.setTapclickListener(new ContainerLayout.ContainerLayoutClickEvent() {
            @Override
            public void onClick(View view, float rawX, float rawY, float xRelative, float yRelative,
                                float viewWidth, float viewHeight) {
                taps.add((int) xRelative + "," + (int) yRelative);
            }
        });
        // The first gesture moves 100 px to the right between down and up and is not reported; the
        // second moves only 2 and 1 px and is reported.
        touch(adView, 10, 10, 110, 12);
        touch(adView, 10, 10, 12, 11);
        // The reported relative point, 12,11, is where the finger was lifted, not where it went
        // down.
        assertEquals("[12,11]", taps.toString());
    }

    /**
     * Sends one down and one up 100 ms apart, then recycles both events, which is safe because
     * dispatch has already returned.
     */
    private static void touch(View view, float downX, float downY, float upX, float upY) {
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, downX, downY, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, upX, upY, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }
}
