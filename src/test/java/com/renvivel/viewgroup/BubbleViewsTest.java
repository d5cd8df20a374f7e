package com.renvivel.viewgroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renvivel.viewgroup.dynamicview.BubbleItem;
import com.renvivel.viewgroup.dynamicview.BubbleRecyclerViewAdapter;
import com.renvivel.viewgroup.dynamicview.CommonDownloadProgress;
import com.teltenix.R;

import java.util.ArrayList;
import java.util.List;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The corner-ad views: a bubble option row takes one answer; the download button caps its progress. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BubbleViewsTest {

    @Test
    public void optionBubbleTakesOneAnswer() {
        Application app = RuntimeEnvironment.getApplication();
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
        adapter.onBindViewHolder(holder, 0);
        View row = holder.itemView;
        assertEquals("Yes", ((TextView) row.findViewById(R.id.leftText)).getText().toString());
        assertEquals("No", ((TextView) row.findViewById(R.id.rightText)).getText().toString());

        row.findViewById(R.id.leftArea).performClick();
        assertEquals("[bound, left]", clicks.toString());
        assertEquals(0.6f, row.findViewById(R.id.bubble_option_item).getAlpha(), 0.001f);
        assertFalse(row.findViewById(R.id.rightArea).isClickable());
    }

    @Test
    public void downloadProgressIsCapped() {
        CommonDownloadProgress progress = new CommonDownloadProgress(RuntimeEnvironment.getApplication());
        progress.setProgress(42.5f);
        assertEquals(42.5f, progress.getProgress(), 0.001f);
        progress.setProgress(150f);
        assertEquals(100f, progress.getProgress(), 0.001f);
    }
}
