/*
 * Builds a bottom bar of three tappable sections for line search, nearby stations and transfer,
 * inflated into this frame by each constructor. A tap on a section's container only forwards to a
 * single optional listener. The highlighted icon changes only when the owner calls click with that
 * section's index, so tap handling and highlighting are separate steps.
 */
package com.bellanor.iptv.home.homefind.bus.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bellanor.iptv.activity.R;

public class BusBottomBar extends FrameLayout {
    private ImageView mSearchImg;
    private LinearLayout mSearchContainer;

    private ImageView mAroundImg;
    private LinearLayout mAroundContainer;

    private ImageView mTransferImg;
    private LinearLayout mTransferContainer;
    
    private Context mContext;
    private OnBusBottomBarClickListener mOnBusBottomBarClickListener;

    public BusBottomBar(Context context) {
        super(context);
        // mContext is set before initView because initView inflates the bar with it.
        mContext = context;
        initView();
    }

    public BusBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public BusBottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView(){
        View view;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // With a null root, the layout's root layout_ attributes are not applied; addView at the
        // end attaches the view with this frame's default layout params.
        view = inflater.inflate(R.layout.bus_bottom_bar, null);

        mSearchImg = (ImageView) view.findViewById(R.id.search_icon);
        mSearchContainer = (LinearLayout) view.findViewById(R.id.search_container);
        // The listener field is read at tap time, so a listener set after construction still
        // receives taps, and while it is null the tap is dropped.
        mSearchContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnBusBottomBarClickListener != null){
                    mOnBusBottomBarClickListener.onSearchLineClick();
                }
            }
        });


        // The containers receive the taps, while the image views are kept only so that click can
        // swap their icons.
        mAroundImg = (ImageView) view.findViewById(R.id.around_icon);
        mAroundContainer = (LinearLayout) view.findViewById(R.id.around_container);
        mAroundContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnBusBottomBarClickListener != null){
                    mOnBusBottomBarClickListener.onAroundStationClick();
                }
            }
        });

        mTransferImg = (ImageView) view.findViewById(R.id.transfer_icon);
        mTransferContainer = (LinearLayout) view.findViewById(R.id.transfer_container);
        mTransferContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnBusBottomBarClickListener != null){
                    mOnBusBottomBarClickListener.onTransferClick();
                }
            }
        });

        // Added only after all three containers have their click handlers wired.
        addView(view);
    }


    public void setOnBusBottomBarClickListener(OnBusBottomBarClickListener onBusBottomBarClickListener) {
        this.mOnBusBottomBarClickListener = onBusBottomBarClickListener;
    }

    /**
     * 点击效果
     * @param clickIcon 点击 0为搜线 1为周边查询 2为换乘搜索
     */
    public void click(int clickIcon){
        // 0 highlights search, 1 highlights around and 2 highlights transfer. For example,
        // click(1) gives the around icon its select drawable and resets search and transfer to
        // their plain ones. Any other value matches no case and leaves all three icons as they
        // were.
        switch (clickIcon){
            case 0:
                mSearchImg.setImageResource(R.drawable.bus_bottom_bar_search_select_icon);
                mAroundImg.setImageResource(R.drawable.bus_bottom_bar_around_icon);
                mTransferImg.setImageResource(R.drawable.bus_bottom_bar_transfer_icon);
                break;

            case 1:
                mSearchImg.setImageResource(R.drawable.bus_bottom_bar_search_icon);
                mAroundImg.setImageResource(R.drawable.bus_bottom_bar_around_select_icon);
                mTransferImg.setImageResource(R.drawable.bus_bottom_bar_transfer_icon);
                break;

            case 2:
                mSearchImg.setImageResource(R.drawable.bus_bottom_bar_search_icon);
                mAroundImg.setImageResource(R.drawable.bus_bottom_bar_around_icon);
                mTransferImg.setImageResource(R.drawable.bus_bottom_bar_transfer_select_icon);
                break;
        }
    }


    /**
     * Has one callback per section, each fired from that section's container tap only while a
     * listener is set.
     */
    public interface OnBusBottomBarClickListener {

        //搜索线点击事件
        void onSearchLineClick();

        //周边查询点击事件
        void onAroundStationClick();

        //换乘查询点击事件
        void onTransferClick();

    }


}
