/*
 * Adapts the base bottom bar for the detail page. It hides the play button, adds a full-screen
 * button to the bar and places a back button at the top-start corner, hidden until
 * setTopUiVisible(true). Each button tap goes to the ViewCallback when one is set. Open, report
 * and back pass the scene as it is at tap time, which is 0 until setScene is called.
 */
package com.cyvenor.ssp.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.cyvenor.ssp.R;

/**
 * The detail page's bar: full screen, open in the app, report, and a back button on top shown in
 * full screen. The callbacks carry the scene the bar was set to.
 */
public class FeedVodBottomControlView extends VodBottomControlView {

    /**
     * Only the full-screen tap carries no scene.
     */
    public interface ViewCallback {
        void onFullScreenClick();

        void onOpenClick(int type);

        void onReportClick(int type);

        void onBackClick(int type);
    }

    private final TextView backButton;
    private final TextView fullScreenButton;
    private ViewCallback viewCallback;
    /**
     * Read when a button is tapped, so a change applies to later taps.
     */
    private int scene;

    public FeedVodBottomControlView(Context context) {
        super(context);
        // The play button is inherited from the base bar and hidden here.
        playButton.setVisibility(GONE);
        fullScreenButton = button(context, R.string.ssp_full_screen);
        buttonBar.addView(fullScreenButton);
        backButton = button(context, R.string.ssp_back);
        backButton.setVisibility(GONE);
        // Added to this view itself rather than to the button bar, with top-start gravity, so it
        // sits over the content.
        addView(backButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        fullScreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewCallback != null) {
                    viewCallback.onFullScreenClick();
                }
            }
        });
        openButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewCallback != null) {
                    viewCallback.onOpenClick(scene);
                }
            }
        });
        reportButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewCallback != null) {
                    viewCallback.onReportClick(scene);
                }
            }
        });
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewCallback != null) {
                    viewCallback.onBackClick(scene);
                }
            }
        });
    }

    public void setViewCallback(ViewCallback callback) {
        this.viewCallback = callback;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public void setTopUiVisible(boolean visible) {
        // Hidden uses GONE rather than INVISIBLE.
        backButton.setVisibility(visible ? VISIBLE : GONE);
    }
}
