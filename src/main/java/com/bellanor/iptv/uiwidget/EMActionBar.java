/*
 * Builds a vertical title bar whose first child is a placeholder as tall as the status bar,
 * followed by an optional 44dp title row chosen by the styled style attribute. The status bar
 * height is first read from the platform dimen. It is then measured from the window's visible
 * frame in onGlobalLayout and kept in the static status_height, so later bars reuse it without
 * measuring. The back area calls the back listener or, without one, the activity's onBackPressed,
 * and the right icon forwards to the right listener. Status tint and background are applied to the
 * placeholder only while needBg is true.
 */
package com.bellanor.iptv.uiwidget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.activity.pay.BaseActivity;
import com.bellanor.iptv.utils.DensityUtil;

public class EMActionBar extends LinearLayout implements ViewTreeObserver.OnGlobalLayoutListener {
    private View mSbPlaceView;
    /**
     * Values of the style attribute that init reads.
     */
    static final int STYLE_SIMPLE = 1,
            STYLE_JUST_TITLE = 2,
            STYLE_NEWS_DETAIL_TITLE = 3,
            STYLE_SIMPLE_NO_BG = 4,
            STYLE_SIMPLE_NO_STAT = 5;
    public ImageView mMIvBack;
    public ImageView mMIvCancel;
    /**
     * Read from the needBg attribute, default true; false keeps the bar and placeholder without a
     * background colour.
     */
    boolean needBg = true;

    private View.OnClickListener backListener, rightListener;

    public EMActionBar(Context context) {
        super(context);
        init(context, null);
    }

    public EMActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public EMActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(21)
    public EMActionBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Every constructor calls init; an existing placeholder means init already ran, so it
        // returns.
        if (mSbPlaceView != null) {
            return;
        }
        setOrientation(VERTICAL);
        setupStatusBar(context);
        // Without attributes, as when built from code, only the placeholder is added.
        if (attrs == null) return;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EMActionBar);
        // Attribute indexes: 0 is the title, 1 the style, 2 needBg.
        int actionBarStyle = a.getInt(1, 0);
        needBg = a.getBoolean(2, true);
        if (STYLE_SIMPLE == actionBarStyle) {
            initSimpleTitle(context, a);
        } else if (STYLE_JUST_TITLE == actionBarStyle) {
            initSimpleTitle(context, a, false);
        } else if (STYLE_NEWS_DETAIL_TITLE == actionBarStyle) {
            initSimpleTitle(context, a, true, true);
        } else if (STYLE_SIMPLE_NO_BG == actionBarStyle) {
            initSimpleNoBgTitle(context, a);
        } else {
            // Style 0, or any value not matched above, adds no title row.
            if (needBg) {
                setBackgroundColor(Color.WHITE);
            }
        }
        a.recycle();
        // Without a background, the bar gets default params of status_height plus 44dp, for
        // example 24 + 88 = 112 px at density 2. status_height stays 0 until some bar's
        // onGlobalLayout measures it.
        if (!needBg) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            lp = (lp == null ? new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, status_height + DensityUtil.dip2px(getContext(), 44)) : lp);
            setLayoutParams(lp);
        }
    }

    private void setMaxHeight() {
        int h = 0;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(0, 0);
            h += getChildAt(i).getMeasuredHeight();
        }
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp = lp != null ? lp : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h);
        setLayoutParams(lp);
    }

    public void refresh() {
        invalidate();
    }

    /**
     * Shared by every bar in the process; 0 means not yet measured.
     */
    public static int status_height;

    private void setupStatusBar(Context context) {
        mSbPlaceView = new View(context);
        // Added with height 0 so it is the first child; its height is set below.
        addView(mSbPlaceView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // For the first bar, start from the platform status_bar_height dimen and measure the
            // real value once laid out.
            if (status_height == 0) {
                try {
                    int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                    if (resourceId > 0) {
                        this.mSbPlaceView.getLayoutParams().height = getResources().getDimensionPixelSize(resourceId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                getViewTreeObserver().addOnGlobalLayoutListener(this);
            } else {
                mSbPlaceView.getLayoutParams().height = status_height;
            }

        } else {
            // Below API 21 the placeholder takes no space.
            mSbPlaceView.setVisibility(GONE);
        }
        // Tints the placeholder from the hosting activity's sbIsLight value.
        if (getContext() instanceof BaseActivity) {
            BaseActivity base = (BaseActivity) getContext();
            setLightStatusBar(base.sbIsLight());
        }
    }


    /**
     * Same result as the two-argument initSimpleTitle: a white background when needBg, a back
     * button and no right icon.
     */
    void initSimpleNoBgTitle(Context context, TypedArray a) {
        if (needBg) {
            setBackgroundColor(Color.WHITE);
        }
        initSimpleTitle(context, a, true);
    }

    void initSimpleTitle(Context context, TypedArray a) {
        if (needBg) {
            setBackgroundColor(Color.WHITE);
        }
        initSimpleTitle(context, a, true);
    }

    void initSimpleTitle(Context context, TypedArray a, boolean needBack) {
        if (needBg) {
            setBackgroundColor(Color.WHITE);
        }
        initSimpleTitle(context, a, needBack, false);
    }

    void initSimpleTitle(final Context context, TypedArray a, boolean needBack, boolean needRight) {
        // The title comes from attribute 0 and is shown as empty when absent.
        final String title = a.getString(0);
        final View contentView = inflate(context, R.layout.layout_ab_simple, null);
        addView(contentView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 44)));
        ((TextView) contentView.findViewById(R.id.tv_ab_title)).setText(title == null ? "" : title);
        mMIvBack = contentView.findViewById(R.id.iv_ab_left);
        if (needBack) {
            // The listener goes on btn_left; without needBack only the back image is made
            // invisible, and it keeps its layout space.
            findViewById(R.id.btn_left).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no back listener, the activity's back handling runs.
                    if (backListener == null) {
                        clickBack();
                    } else {
                        backListener.onClick(v);
                    }
                }
            });
        } else {
            mMIvBack.setVisibility(INVISIBLE);
        }
        ImageView rightIcon = contentView.findViewById(R.id.iv_ab_right);
        if (needRight) {
            rightIcon.setOnClickListener(v -> {
                if (rightListener != null) {
                    rightListener.onClick(v);
                }
            });
        } else {
            rightIcon.setVisibility(INVISIBLE);
        }
    }

    public void setDark(Activity activity, boolean isDark) {
        View decorView = activity.getWindow().getDecorView();
        // true sets the light-status-bar flag, which asks for dark status-bar icons; both branches
        // replace all system UI flags on the decor view.
        if (isDark) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                                   View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }

    }

    public void setLightStatusBar(boolean isLight) {
        // Only on API 21 and 22 does this paint the placeholder: half-transparent black when
        // light, transparent otherwise. From API 23 nothing changes here.
        if (Build.VERSION.SDK_INT >= 21) {
            if (Build.VERSION.SDK_INT < 23) {
                setStatusBg(isLight ? 0x80000000 : 0x0);
            }
        }
    }

    public void setStatusBg(int color) {
        if (needBg) {
            mSbPlaceView.setBackgroundColor(color);
        }
    }

    @Override
    public void onGlobalLayout() {
        if (Build.VERSION.SDK_INT >= 21) {
            Rect r = new Rect();
            getWindowVisibleDisplayFrame(r);
            // The top of the visible display frame is taken as the status bar height.
            int h = r.top;
            if (h == 0 && status_height == 0) return;
            status_height = h;
            // On the first positive value, the listener is removed, the placeholder is resized and
            // a new layout is requested.
            if (h > 0) {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mSbPlaceView.getLayoutParams().height = status_height;
                requestLayout();
            }
        }
    }

    public void setBackListener(OnClickListener backListener) {
        this.backListener = backListener;
    }

    public void setRightListener(OnClickListener rightListener) {
        this.rightListener = rightListener;
        View right = findViewById(R.id.iv_ab_right);
        // Bars without a title row have no right icon, so only the listener is stored. Otherwise a
        // null listener hides the icon and a non-null one shows it.
        if (right == null) return;
        if (rightListener == null) {
            right.setVisibility(GONE);
        } else {
            right.setVisibility(VISIBLE);
        }
    }

    public void clickBack() {
        // Does nothing when the view's context is not an Activity.
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).onBackPressed();
        }
    }

    public void setAbTitle(String title) {
        TextView tvTitle = findViewById(R.id.tv_ab_title);
        // A null or empty title leaves the current text unchanged.
        if (tvTitle != null && !TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
    }


    public void setAbLeft(String left) {
        TextView leftText = findViewById(R.id.tv_ab_title);
        if (leftText != null && !TextUtils.isEmpty(left)) {
            leftText.setText(left);
        }
    }

    public void setLeftWhite() {
        // Needs a title row; replaces the back image with the back icon from another module's
        // resources.
        ImageView ivLeft = findViewById(R.id.iv_ab_left);
        ivLeft.setImageResource(com.aliyun.svideo.base.R.drawable.icon_back);
    }

    public void setTitleColor(int color) {
        TextView mTvTitle = findViewById(R.id.tv_ab_title);
        mTvTitle.setTextColor(color);
    }
}
