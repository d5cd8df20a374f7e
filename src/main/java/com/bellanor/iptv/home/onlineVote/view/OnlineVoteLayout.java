/*
 * Vote button overlay showing an image chosen by the item's voted flag and a text of the vote
 * count followed by a localized suffix; currentCount mirrors the shown number so the controller
 * can increment it after a vote.
 */
package com.bellanor.iptv.home.onlineVote.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.onlineVote.bean.VoteItemBean;

public class OnlineVoteLayout extends RelativeLayout {
    private ImageView imageView;
    private TextView textView;
    /**
     * Public so the controller can increment it; close resets it to 0 and setVoteCount overwrites
     * it.
     */
    public int currentCount;

    public OnlineVoteLayout(Context context) {
        super(context);
    }

    public OnlineVoteLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OnlineVoteLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Children are looked up on attach, so textView is null until then.
        imageView = findViewById(R.id.full_screen_vote_image);
        textView = findViewById(R.id.full_screen_vote_text);
    }

    public void show(VoteItemBean bean) {
        if (bean != null) {
            // Flag "0" chooses the vote-button URL; any other flag uses the voted-button URL. A
            // null bean still makes the layout visible with its previous image.
            if (bean.getFlag().equals("0"))
                HomeConfig.getInstance().getImageLoader().displayImage(bean.getAddition().getVoteBtnUrl(), imageView, HomeConfig.getInstance().getmOnlineVotePicLoadImageOptions());
            else
                HomeConfig.getInstance().getImageLoader().displayImage(bean.getAddition().getVotedBtnUrl(), imageView, HomeConfig.getInstance().getmOnlineVotePicLoadImageOptions());
        }
        setVisibility(VISIBLE);
    }

    public void close() {
        setVisibility(GONE);
        currentCount = 0;
        if (textView != null) {
            // Shows "0" followed by the vote_count string.
            textView.setText("0" + getContext().getString(R.string.vote_count));
        }
    }

    public void setVoteCount(String count) {
        // count must be a decimal integer string, since Integer.parseInt throws otherwise; e.g.
        // "12" stores 12 and displays 12 followed by the vote_count text.
        currentCount = Integer.parseInt(count);
        textView.setText(count + getContext().getString(R.string.vote_count));
    }

}
