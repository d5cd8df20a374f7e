/*
 * Renders a pause-time ad overlay from a list of VAST ads, either as a small centered card sized
 * from the first ad's image aspect ratio or, for ad style 3, as a full-screen layout with a
 * shrinking snapshot window. checkAdList stores the list and calls prepareRender, which inflates
 * the layout, fills a paged banner with one PageItem holder per ad, sizes the overlay, attaches it
 * to the inherited container and starts the snapshot animation. Each PageItem builds a player view
 * and a resource view for its ad and forwards their events to the inherited renderCallback and
 * playerCallback. The fields ad and currentAd follow the banner's selected page, and the close
 * actions and the end of the shrink animation tear everything down through release.
 */
package com.cyvenor.ad.render.pause;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import com.renvivel.anim.AnimationBuilder;
import com.renvivel.mgutil.BitmapUtil;
import com.renvivel.mgutil.ClickInfo;
import com.renvivel.mgutil.DensityUtil2;
import com.renvivel.mgutil.ViewUtil;
import com.renvivel.viewgroup.convenientbanner.PauseConvenientBanner;
import com.renvivel.viewgroup.convenientbanner.holder.BannerHolder;
import com.renvivel.viewgroup.convenientbanner.holder.BannerHolderCreator;
import com.renvivel.viewgroup.convenientbanner.listener.BannerItemClickListener;
import com.teltenix.R;
import com.teltenix.ads.api.AdSize;
import com.teltenix.ads.api.render.RenderHandle;
import com.teltenix.model.Clicks;
import com.teltenix.model.VASTAd;
import com.teltenix.model.VASTMediaFile;
import com.teltenix.model.VASTStaticResource;
import com.teltenix.platform.DeviceInfo;
import com.cyvenor.ad.view.AbstractAdPlayer;
import com.cyvenor.ad.view.AdHost;
import com.cyvenor.ad.view.ExpandableVideoPlayer;
import com.cyvenor.ad.render.AdRenderCallback;
import com.cyvenor.ad.render.AdRenderer;
import com.cyvenor.ad.render.AdViewManager;
import com.cyvenor.ad.render.pause.resource.ResourceRenderer;

import java.util.List;

/**
 * Reads and writes fields inherited from AdRenderer (context, container, renderCallback,
 * playerCallback, playing, ad, timer, renderIndex); every use of renderCallback and playerCallback
 * here is guarded by a null check, so the overlay still builds and animates with no callbacks
 * attached.
 */
public class PauseAdView extends AdRenderer<VASTAd> {

    /**
     * Root of the inflated layout, which createPauseView picks by isLargeStyle, so isLargeStyle
     * must be set before createPlayer runs.
     */
    protected ViewGroup pauseView;
    private PauseConvenientBanner bannerView;

    /**
     * Size of the small-style card, built lazily by updateLayoutParams and reset to null by
     * releaseResources so the next computation starts from fresh params; it stays null in large
     * style.
     */
    private FrameLayout.LayoutParams pauseLayoutParams;

    /**
     * Set by checkAdList and used as the modulus that maps a looping banner position back to an
     * index in adList.
     */
    private int adCount = 0;
    private int currentPosition = -1;
    /**
     * True when the first ad's style is 3; selects the full-screen layout, makes bindViews run and
     * enables both zoom animations.
     */
    private boolean isLargeStyle = false;// 是否是大图样式
    private ViewGroup smallScreenView;// 大图中的小窗
    private ViewGroup smallControlView;// 小窗中的控制器
    private ImageView shotImageView, backButtonView;
    private TextView clickTextView;
    private ImageView largeImageView;
    /**
     * Captured from renderCallback on the first animateShot call and reused by later calls, such
     * as the replay in setAdMode.
     */
    private Bitmap shotBitmap;
    /**
     * Released and nulled by releaseResources, so repeated releases call its release at most once.
     */
    private RenderHandle adRender;
    private boolean visible = true;// 标记是否可见
    private List<VASTAd> adList;
    private boolean paused = false;
    /**
     * Ad on the currently selected banner page; small-style taps check its click area and the
     * close path reports it.
     */
    private VASTAd currentAd;
    /**
     * Set true by the close and back buttons just before the overlay is torn down.
     */
    private boolean closedByUser;

    public PauseAdView(Context context, ViewGroup mgSuperParentView) {
        super(context, mgSuperParentView);
    }

    @Override
    public boolean checkAdList(List<VASTAd> list) {
        // The list is kept even when null or empty; with no ads or no context, nothing is built
        // and false is returned.
        this.adList = list;
        adCount = (list == null ? 0 : list.size());
        if (adCount > 0 && context != null) {
            // prepareRender always returns true, so a non-empty list with a context reports
            // success.
            return prepareRender(context);
        }
        return false;
    }

    @Override
    public void startPlayback() {
        // Only marks the renderer as playing; page rotation is started earlier by initBannerPages.
        playing = true;
    }

    @Override
    protected boolean prepareRender(Context context) {
        // The style is taken from the first ad only, so a list mixing styles renders every page in
        // the first ad's style.
        if (adList.get(0) != null) {
            isLargeStyle = adList.get(0).getAdStyle() == 3;
        }
        // Must follow the style check above, because createPauseView inflates a different layout
        // for each style and only binds the large-style views when isLargeStyle is true.
        createPlayer(context);
        prepareView(context);

        if (adList != null) {
            // Forces the small card size to be computed from the first ad; in large style this
            // returns at once and pauseLayoutParams stays null, which is why the large branch
            // below builds its own params.
            updateLayoutParams(adList.get(0), true);
        }
        ViewUtil.removeView(container, pauseView);

        // Large style fills the container; small style uses the computed card size, centred.
        if (isLargeStyle) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            ViewUtil.addView(container, pauseView, params);
        } else {
            ViewUtil.addView(container, pauseView, pauseLayoutParams);
        }

        // Returns immediately for small style, so only the large layout starts with the snapshot
        // shrinking into the small window.
        animateShot();

        playing = true;
        return true;
    }

    /**
     * View building happens in createPlayer, so this hook and createViewHolder are left empty.
     */
    @Override
    protected void prepareView(Context context) {

    }

    @Override
    protected void createViewHolder() {

    }

    @Override
    protected void createPlayer(Context context) {
        // Order matters: initBanner needs the bannerView that createPauseView looks up.
        createPauseView(context);
        initBanner();
    }

    private ViewGroup createPauseView(Context context) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        if (isLargeStyle) {
            // Inflated with no parent, so its layout params come from the addView call in
            // prepareRender.
            pauseView = (ViewGroup) inflater.inflate(R.layout.mgmi_super_pauseview_layout_new, null);
            // Only the large layout is bound; in small style smallScreenView, smallControlView and
            // the other bound views stay null, so code that touches them must stay behind
            // isLargeStyle.
            bindViews();
        } else {
            pauseView = (ViewGroup) inflater.inflate(R.layout.mgmi_pauseview_layout_new, null);
        }

        if (isLargeStyle) {
            // The close button is wired only in the large layout, and a layout without it is
            // tolerated by the null check.
            View closeView = pauseView.findViewById(R.id.close_ad);
            if (closeView != null) {
                closeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closedByUser = true;
                        onCloseClicked();
                    }
                });
            }
        }

        // Both layouts must contain this banner; the listener below is set without a null check.
        bannerView = (PauseConvenientBanner) pauseView.findViewById(R.id.contentcontainer);
        bannerView.setOnItemClickListener(new BannerItemClickListener() {
            @Override
            public void onItemClick(int position, ClickInfo offset) {
                if (renderCallback != null) {
                    // A tap on a page is forwarded only when the current ad is null or its
                    // clk_area is not 1; with clk_area 1 the banner tap is ignored here.
                    if (!isClickAreaValid(currentAd)) {
                        renderCallback.onTapClick(pauseView, offset);
                    }
                }
            }
        });

        return pauseView;
    }

    /**
     * Wires the large-style views: tapping the small window or its control zooms it back to full
     * size and ends the ad, the detail area forwards a tap, the large image reports a skip state
     * and the back button closes.
     */
    private void bindViews() {
        smallScreenView = (ViewGroup) pauseView.findViewById(R.id.small_screen);
        smallScreenView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isLocked is an overridable hook that returns false here, so taps always start
                // the animation.
                if (isLocked()) return;
                animateSmallScreen();
            }
        });
        smallScreenView.setBackground(null);
        smallScreenView.setBackgroundColor(Color.TRANSPARENT);
        final CardView cardControlView = (CardView) pauseView.findViewById(R.id.small_bg);
        cardControlView.setCardBackgroundColor(Color.TRANSPARENT);
        shotImageView = (ImageView) pauseView.findViewById(R.id.shot_bg);
        smallControlView = (ViewGroup) pauseView.findViewById(R.id.small_control);
        smallControlView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLocked()) return;
                animateSmallScreen();
            }
        });
        // The detail area forwards the tap with an empty ClickInfo, since no touch offset is taken
        // from the view.
        pauseView.findViewById(R.id.detailayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (renderCallback != null) {
                    renderCallback.onTapClick(view, new ClickInfo());
                }
            }
        });
        clickTextView = (TextView) pauseView.findViewById(R.id.tvAdDetail);
        largeImageView = (ImageView) pauseView.findViewById(R.id.ivAdLarge);
        largeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (renderCallback != null) {
                    // Tapping the large image reports onSkipStateChanged(true) instead of a click.
                    renderCallback.onSkipStateChanged(true);
                }
            }
        });
        backButtonView = (ImageView) pauseView.findViewById(R.id.mgmi_back_button);
        backButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closedByUser = true;
                onCloseClicked();
            }
        });

        // With ad mode on the back button shows and the large image hides; setAdMode repeats this
        // switch whenever the mode changes.
        if (isAdModeOn()) {
            ViewUtil.setVisibility(backButtonView, View.VISIBLE);
            ViewUtil.setVisibility(largeImageView, View.GONE);
        } else {
            ViewUtil.setVisibility(backButtonView, View.GONE);
            ViewUtil.setVisibility(largeImageView, View.VISIBLE);
        }
    }

    /**
     * Makes the first ad current and, for more than one ad, starts looping rotation with the roll
     * time clamped to 3 to 10 seconds; a single ad gets a static page with no indicator or manual
     * paging.
     */
    protected void initBannerPages() {
        final int adRollTime = adList.get(0).getAdRollTime();
        // Both the inherited ad field and currentAd are kept in step here and in onPageSelected.
        ad = currentAd = adList.get(0);
        updateClickText(currentAd);
        if (adList.size() > 1) {
            int delayTime = adRollTime;
            if (delayTime < 3) {
                delayTime = 3;
            } else if (delayTime > 10) {
                delayTime = 10;
            }
            bannerView.setCanLoop(true);
            bannerView.setPointViewVisible(true);
            // The clamped seconds become milliseconds: a roll time of 1 gives startTurning(3000),
            // 15 gives 10000 and 6 gives 6000.
            bannerView.startTurning(delayTime * 1000);
            bannerView.setManualPageable(true);
            bannerView.setPageIndicatorAlign(PauseConvenientBanner.IndicatorAlign.CENTER_HORIZONTAL);
            bannerView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // With looping on, positions can run past the list size; for 3 ads position 7
                    // maps to index 1.
                    position = position % adCount;
                    currentAd = adList.get(position);
                    ad = currentAd;
                    updateClickText(ad);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        } else {
            bannerView.setCanLoop(false);
            bannerView.setPointViewVisible(false);
            bannerView.setManualPageable(false);
        }
    }

    /**
     * Registers a holder creator over adList and the two indicator drawables, then sets up
     * rotation; it does nothing if bannerView was not found.
     */
    protected void initBanner() {
        if (bannerView != null) {
            bannerView.setPages(new BannerHolderCreator() {
                        @Override
                        public Object createHolder(int i) {
                            // Returns a PageItem only for an index inside adList whose entry is
                            // non-null, and null otherwise.
                            if (adList != null && i < adList.size() && adList.get(i) != null) {
                                return new PageItem();
                            }
                            return null;
                        }
                    }, adList)
                    .setPageIndicator(new int[]{R.drawable.shape_circle_3, R.drawable.shape_circle_3_y});
            // Runs after setPages so that rotation starts with the pages already registered.
            initBannerPages();
        }
    }

    /**
     * Computes the small card size: a width of 47% of the base width, a height from the first
     * static resource that has a URL (or 16:9 without one), plus 10dp and 15dp of padding.
     */
    private void updateLayoutParams(VASTAd ad, boolean layoutForce) {
        if (isLargeStyle) return;
        if (ad != null) {
            List<VASTStaticResource> resources = ad.getStaticResources();
            VASTStaticResource targetResource = null;
            // The ad's static resource list must not be null, because iterating a null list
            // throws; the first entry with a non-empty URL supplies the aspect ratio.
            for (VASTStaticResource staticResource : resources) {
                if (staticResource != null && staticResource.getUrl() != null && !TextUtils.isEmpty(staticResource.getUrl())) {
                    targetResource = staticResource;
                    break;
                }
            }
            // Without layoutForce, existing params are kept; with it, the same params object is
            // updated in place.
            if (pauseLayoutParams != null && !layoutForce) return;
            if (pauseLayoutParams == null) {
                pauseLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                pauseLayoutParams.gravity = Gravity.CENTER;
            }
            int renderWidth = 0;
            if (renderCallback != null) {
                renderWidth = renderCallback.getDurationSeconds();
            }
            // A zero base width falls back to the longest screen side in ad mode and to the
            // shortest side otherwise.
            if (renderWidth == 0) {
                if (isAdModeOn()) {
                    renderWidth = DeviceInfo.getMaxScreenSide();
                } else {
                    renderWidth = DeviceInfo.getShortSide();
                }
            }
            // For a short side of 1080 the width becomes (int) 507.6 = 507.
            renderWidth = (int) (renderWidth * 0.47f);
            int renderHeight;
            if (targetResource != null && targetResource.getWidth() > 0) {
                // Integer math keeps the resource's aspect ratio: for a 640x360 resource, 507 *
                // 360 / 640 = 285.
                renderHeight = renderWidth * targetResource.getHeight() / targetResource.getWidth();
            } else {
                // Without a usable width the card is 16:9: 507 * 0.5625 = 285.1875, truncated to
                // 285.
                renderHeight = (int) (renderWidth * 0.5625f);
            }
            // Padding is added only when a context is available to convert dp; on a density of 3
            // that is 30px wider and 45px taller.
            if (pauseView != null && pauseView.getContext() != null) {
                pauseLayoutParams.width = renderWidth + DensityUtil2.dip2px(pauseView.getContext(), 10f);
                pauseLayoutParams.height = renderHeight + DensityUtil2.dip2px(pauseView.getContext(), 15f);
            } else {
                pauseLayoutParams.width = renderWidth;
                pauseLayoutParams.height = renderHeight;
            }
        }
    }

    /**
     * Large style only: takes the click from the current media file for a media VAST ad, otherwise
     * from the current static resource; a missing click or empty text leaves the previous label
     * unchanged.
     */
    private void updateClickText(VASTAd ad) {
        if (ad == null) return;
        if (isLargeStyle) {
            Clicks click = null;
            if (ad.isMediaVast() && ad.getCurrentMediaFile() != null) {
                click = ad.getCurrentMediaFile().getVideoClick();
            } else if (ad.getCurrentStaticResource() != null) {
                click = ad.getCurrentStaticResource().getVideoClick();
            }
            if (click == null) return;
            CharSequence text = click.getClickText(getContext());
            if (clickTextView != null && !TextUtils.isEmpty(text)) {
                clickTextView.setText(text);
            }
        }
    }

    /**
     * Overridable hook for blocking the small-window taps; it never blocks here.
     */
    protected boolean isLocked() {
        return false;
    }

    /**
     * 开始对大屏播放做缩放
     */
    private void animateSmallScreen() {
        // Sizes the small control to 30% of the short side at 16:9 and zooms smallScreenView with
        // the scales and offsets derived from it, mirroring animateShot by swapping start and end
        // scales; every exit path then reports state 3.
        float scaleWidth, scaleHeight, changeX, changeY;
        // In ad mode the real screen sides are used; otherwise the width is taken with a 16:9
        // height, e.g. a width of 1080 gives 607.5, a control height of 182.25 (set as 182) and a
        // width of 324, so scaleWidth is 0.3.
        if (isAdModeOn()) {
            float maxScreenSide = DeviceInfo.getMaxScreenSide();
            float minScreenSide = DeviceInfo.getMinScreenSide();
            float smallControlHeight = 0.3f * minScreenSide;
            int smallControlWidth = (int) (16F * smallControlHeight / 9F);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) smallControlView.getLayoutParams();
            layoutParams.width = smallControlWidth;
            layoutParams.height = (int) smallControlHeight;
            smallControlView.setLayoutParams(layoutParams);
            scaleWidth = 1F * smallControlView.getLayoutParams().width / maxScreenSide;
            scaleHeight = 1F * smallControlView.getLayoutParams().height / minScreenSide;
            changeX = layoutParams.leftMargin;
            // The vertical offset puts the window's bottom at the bottom margin, e.g. 607.5 - 0 -
            // 182 = 425.5 with no margin.
            changeY = minScreenSide - layoutParams.bottomMargin - layoutParams.height;
        } else {
            float maxScreenSide = DeviceInfo.getScreenWidth(getContext());
            float minScreenSide = maxScreenSide * 9F / 16F;
            float smallControlHeight = 0.3f * minScreenSide;
            int smallControlWidth = (int) (16F * smallControlHeight / 9F);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) smallControlView.getLayoutParams();
            layoutParams.width = smallControlWidth;
            layoutParams.height = (int) smallControlHeight;
            smallControlView.setLayoutParams(layoutParams);
            scaleWidth = 1F * smallControlView.getLayoutParams().width / maxScreenSide;
            scaleHeight = 1F * smallControlView.getLayoutParams().height / minScreenSide;
            changeX = layoutParams.leftMargin;
            changeY = minScreenSide - layoutParams.bottomMargin - layoutParams.height;
        }

        try {
            // A zero screen size can turn a scale into 0/0; then no animation runs and control
            // falls through to the teardown below.
            if (!Float.isNaN(scaleWidth) && !Float.isNaN(scaleHeight) &&
                    !Float.isNaN(changeX) && !Float.isNaN(changeY)) {
                new AnimationBuilder()
                        .setTarget(smallScreenView)
                        .setDuration(500)
                        .setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                // 动画结束以后，不再需要此 view
                                release();
                                // State 3 is reported after release, on the same terms as in the
                                // two fallback paths below.
                                if (renderCallback != null) {
                                    renderCallback.onStateChanged(3, "");
                                }
                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {

                            }
                        })
                        .zoomIn(scaleWidth, 1, scaleHeight, 1, changeX, changeY, 0, 0)
                        .start();
                return;
            }
        } catch (Throwable throwable) {
            try {
                releaseResources();
                if (renderCallback != null) {
                    renderCallback.onStateChanged(3, "");
                }
            } catch (Throwable ignored) {
            }
            return;
        }
        // Reached only when a value was NaN; here only releaseResources runs, so unlike the
        // animation-end path pauseView stays in the container.
        try {
            releaseResources();
            if (renderCallback != null) {
                renderCallback.onStateChanged(3, "");
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Large style only: shows a screen capture in the shot image, hides the small control, zooms
     * smallScreenView down from full size to the control's size and reveals the control when the
     * animation ends.
     */
    protected void animateShot() {
        if (!isLargeStyle) return;
        float scaleWidth, scaleHeight, changeX, changeY;
        // Captured once with -1 for both sizes and reused by later calls.
        if (shotBitmap == null && renderCallback != null) {
            shotBitmap = renderCallback.captureFrame(-1, -1);
        }
        Bitmap bitmap = null;
        if (isAdModeOn()) {
            float maxScreenSide = DeviceInfo.getMaxScreenSide();
            float minScreenSide = DeviceInfo.getMinScreenSide();
            if (shotBitmap != null) {
                // The capture is resized to the screen sides before display; shotBitmap itself is
                // kept for later calls.
                bitmap = BitmapUtil.resize(shotBitmap, maxScreenSide, minScreenSide);
            }
            float smallControlHeight = 0.3f * minScreenSide;
            int smallControlWidth = (int) (16F * smallControlHeight / 9F);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) smallControlView.getLayoutParams();
            layoutParams.width = smallControlWidth;
            layoutParams.height = (int) smallControlHeight;
            smallControlView.setLayoutParams(layoutParams);
            scaleWidth = 1F * smallControlView.getLayoutParams().width / maxScreenSide;
            scaleHeight = 1F * smallControlView.getLayoutParams().height / minScreenSide;
            changeX = layoutParams.leftMargin;
            changeY = minScreenSide - layoutParams.bottomMargin - layoutParams.height;
        } else {
            float maxScreenSide = DeviceInfo.getScreenWidth(getContext());
            float minScreenSide = maxScreenSide * 9F / 16F;
            float smallControlHeight = 0.3f * minScreenSide;
            int smallControlWidth = (int) (16F * smallControlHeight / 9F);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) smallControlView.getLayoutParams();
            layoutParams.width = smallControlWidth;
            layoutParams.height = (int) smallControlHeight;
            smallControlView.setLayoutParams(layoutParams);
            // Resizing here uses the 16:9 sides derived from the screen width, matching the size
            // the animation starts from.
            if (shotBitmap != null) {
                bitmap = BitmapUtil.resize(shotBitmap, maxScreenSide, minScreenSide);
            }
            scaleWidth = 1F * smallControlView.getLayoutParams().width / maxScreenSide;
            scaleHeight = 1F * smallControlView.getLayoutParams().height / minScreenSide;
            changeX = layoutParams.leftMargin;
            changeY = minScreenSide - layoutParams.bottomMargin - layoutParams.height;
        }

        if (bitmap != null) {
            shotImageView.setImageBitmap(bitmap);
        }

        // Hidden for the duration of the zoom and shown again in onAnimationEnd.
        hideSmallControl();

        new AnimationBuilder()
                .setTarget(smallScreenView)
                .setDuration(500)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        showSmallControl();
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                })
                .zoomOut(1, scaleWidth, 1, scaleHeight, changeX, changeY, 0, 0)
                .start();
    }

    /**
     * setAdMode can replay animateShot, which hides the control again until the new animation
     * ends.
     */
    private void showSmallControl() {
        ViewUtil.setVisibility(smallControlView, View.VISIBLE);
    }

    private void hideSmallControl() {
        ViewUtil.setVisibility(smallControlView, View.GONE);
    }

    /**
     * Tears down the overlay and passes currentAd, the ad on the page showing when closed, to
     * onAdDataChanged.
     */
    private void onCloseClicked() {
        release();
        releaseResources();
        if (renderCallback != null) {
            renderCallback.onAdDataChanged(currentAd);
        }
    }

    /**
     * Refreshes the click text, then recomputes and applies the small card size, or in large style
     * replays the snapshot animation and swaps the back button and large image.
     */
    @Override
    public void setAdMode(String adMode) {
        super.setAdMode(adMode);
        if (adList != null) {
            VASTAd ad = currentAd;
            // Falls back to the first ad when no page has been made current yet.
            if (ad == null) ad = adList.get(0);
            updateClickText(ad);
            if (!isLargeStyle) {
                updateLayoutParams(ad, true);
                if (pauseView != null && pauseLayoutParams != null) {
                    // pauseView is already attached, so the recomputed params are set on it
                    // directly.
                    pauseView.setLayoutParams(pauseLayoutParams);
                }
            }
        }
        if (isLargeStyle) {
            // Each mode change replays the shrink animation with the shotBitmap captured earlier.
            animateShot();
            if (isAdModeOn()) {
                ViewUtil.setVisibility(backButtonView, View.VISIBLE);
                ViewUtil.setVisibility(largeImageView, View.GONE);
            } else {
                ViewUtil.setVisibility(backButtonView, View.GONE);
                ViewUtil.setVisibility(largeImageView, View.VISIBLE);
            }
        }
    }

    /**
     * An ad with clk_area 1 is treated as having its own click area, and the banner tap listener
     * then does not forward taps.
     */
    protected boolean isClickAreaValid(final VASTAd ad) {
        if (ad == null) {
            return false;
        }
        return ad.clk_area == 1;
    }

    /**
     * 释放所有资源，包括需要的依赖的数据
     */
    public void releaseResources() {
        // Safe to call more than once; it does not detach pauseView, which release does
        // afterwards.
        if (adRender != null) {
            adRender.release();
            adRender = null;
        }
        if (bannerView != null) {
            bannerView.destroy();
        }
        // Cleared so that the next updateLayoutParams call builds new params.
        pauseLayoutParams = null;
    }

    /**
     * 停止播放
     */
    @Override
    public void pausePlayback() {
        // Forwards the pause to the banner, whose holders define onPause for pausing their
        // players.
        if (bannerView != null) {
            bannerView.onPause();
        }
    }

    @Override
    public void resumePlayback() {
        // Forwards the resume to the banner, whose holders define onResume for resuming their
        // players.
        if (bannerView != null) {
            bannerView.onResume();
        }
    }

    /**
     * 解除和播放器的绑定
     */
    @Override
    public void release() {
        // Resources are freed first, then the view is detached, then the base class is released.
        releaseResources();
        ViewUtil.removeView(container, pauseView);
        super.release();
    }

    /**
     * One holder per banner page: it builds a FrameLayout with the ad's player view and resource
     * view, starts the player when the page shows and pauses it when hidden.
     */
    public class PageItem implements BannerHolder<VASTAd> {

        /**
         * This field hides the renderer's inherited container inside PageItem; it is the page's
         * own FrameLayout.
         */
        FrameLayout container;
        /**
         * This field hides the inherited ad field; it is the ad bound to this page.
         */
        VASTAd ad;
        AbstractAdPlayer videoPlayer;
        ResourceRenderer resourceRenderer;// 静态图、Gif、H5

        VASTMediaFile mediaFile;
        VASTStaticResource staticResource;
        /**
         * Set by createVideoView: 1 for a static resource with a URL, 2 for an h5 zip resource, 0
         * for a media file.
         */
        int playMode;//1:静态图化；2、zip包

        @Override
        public View createView(Context context, VASTAd object) {
            this.ad = object;
            // A reused holder empties its previous FrameLayout before building a new one.
            if (container != null) {
                container.removeAllViews();
            }
            container = new FrameLayout(context);
            // The player view is added first and the resource view second, so the resource view is
            // drawn on top.
            ViewUtil.addView(container, createVideoView(context));
            ViewUtil.addView(container, createResourceView(context));
            return container;
        }

        /**
         * Builds a ResourceRenderer for the page's ad whose callback forwards state changes, taps
         * and data changes to renderCallback and reports neutral values for duration, progress and
         * frame capture.
         */
        protected View createResourceView(Context context) {
            if (ad != null) {
                resourceRenderer = new ResourceRenderer();
                resourceRenderer.setCallback(new AdRenderCallback() {
                    @Override
                    public int getDurationSeconds() {
                        return 0;
                    }

                    @Override
                    public int getProgress() {
                        return 0;
                    }

                    @Override
                    public void onStateChanged(int type, Object data) {
                        if (renderCallback != null) {
                            renderCallback.onStateChanged(type, data);
                        }
                        // State types 2 and 4 that carry a Boolean also set the player's mute to
                        // that value.
                        if (type == 2 || type == 4) {
                            if (videoPlayer != null && data instanceof Boolean) {
                                videoPlayer.setMuted((boolean) data);
                            }
                        }
                    }

                    @Override
                    public void onTapClick(View adView, ClickInfo offset) {
                        if (renderCallback != null) {
                            renderCallback.onTapClick(adView, offset);
                        }
                    }

                    @Override
                    public void onSkipStateChanged(boolean canSkip) {

                    }

                    @Override
                    public void onAdDataChanged(Object returnData) {
                        if (renderCallback != null) {
                            // Always reports this page's ad, whatever returnData holds.
                            renderCallback.onAdDataChanged(ad);
                        }
                    }

                    @Override
                    public Bitmap captureFrame(int width, int height) {
                        return null;
                    }

                    @Override
                    public void onViewClick(View adView) {

                    }

                    @Override
                    public void onVoiceClick() {
                    }
                });
                // The ad is bound before the update, then the renderer's main view is returned for
                // the page.
                resourceRenderer.bindAd(context, ad);
                resourceRenderer.updateAd(ad);
                return resourceRenderer.getMainView();
            }
            return null;
        }

        /**
         * Picks the play mode and source for the page's ad, obtains a player from the shared
         * AdViewManager, sets its listener and maximum count and returns its view, or null without
         * an ad or player.
         */
        protected View createVideoView(Context context) {
            if (ad != null) {
                // A static resource with a URL takes precedence over an h5 zip type and over media
                // files.
                if (ad.getCurrentStaticResource() != null && !TextUtils.isEmpty(ad.getCurrentStaticResource().getUrl())) {
                    staticResource = ad.getCurrentStaticResource();
                    playMode = 1;
                } else if (ad.getCurrentStaticResource() != null && "file/h5_zip".equalsIgnoreCase(ad.getCurrentStaticResource().getType())) {
                    playMode = 2;
                    staticResource = ad.getCurrentStaticResource();
                } else {
                    playMode = 0;
                    // Picks the first non-null media file; the media file list must not be null,
                    // and if every entry is null mediaFile stays null.
                    for (VASTMediaFile file : ad.getMediaFiles()) {
                        if (file != null) {
                            mediaFile = file;
                            break;
                        }
                    }
                }
                // The manager is created lazily in the inherited timer field and shared by all
                // pages.
                if (timer == null) {
                    timer = new AdViewManager();
                }
                if (timer != null) {
                    videoPlayer = (AbstractAdPlayer) timer.renderAd(getContext(), null, ad);
                }
                if (videoPlayer != null) {
                    // The maximum count is the ad's duration, else its roll time, else 5; e.g.
                    // duration 0 and roll time 8 give 8.
                    int maxCount = ad.getDuration();
                    if (maxCount == 0) {
                        maxCount = ad.getAdRollTime();
                    }
                    if (maxCount == 0) {
                        maxCount = 5;
                    }
                    // Player events go to playerCallback with neutral fallbacks when it is absent,
                    // and taps go to renderCallback with no view.
                    videoPlayer.setListener(new AdHost<VASTAd>() {
                        @Override
                        public void show(VASTAd data, ClickInfo offset) {
                            if (renderCallback != null) {
                                renderCallback.onTapClick(null, offset);
                            }
                        }

                        @Override
                        public void setCallback(ClickInfo offset) {
                            if (renderCallback != null) {
                                renderCallback.onTapClick(null, offset);
                            }
                        }

                        @Override
                        public ViewGroup getContainer(int container) {
                            if (playerCallback != null) {
                                return playerCallback.getContainer(container);
                            }
                            return null;
                        }

                        @Override
                        public Context getContext() {
                            if (playerCallback != null) {
                                return playerCallback.getContext();
                            }
                            return null;
                        }

                        @Override
                        public int getAdType() {
                            if (playerCallback != null) {
                                return playerCallback.getAdType();
                            }
                            return 0;
                        }

                        @Override
                        public String getAdId() {
                            if (playerCallback != null) {
                                return playerCallback.getAdId();
                            }
                            return new AdSize(-1, -1).toString();
                        }

                        @Override
                        public AdSize getAdSize() {
                            if (playerCallback != null) {
                                return playerCallback.getAdSize();
                            }
                            return new AdSize(-1, -1);
                        }

                        @Override
                        public void setAdTag(String adTag) {
                            if (playerCallback != null) {
                                playerCallback.setAdTag(adTag);
                            }
                        }

                        @Override
                        public void setLogo(String logoUrl) {
                            if (playerCallback != null) {
                                playerCallback.setLogo(logoUrl);
                            }
                        }

                        @Override
                        public void setBadgeText(String text) {
                            if (playerCallback != null) {
                                playerCallback.setBadgeText(text);
                            }
                        }

                        @Override
                        public void setClickUrl(String clickUrl) {
                            if (playerCallback != null) {
                                playerCallback.setClickUrl(clickUrl);
                            }
                        }

                        @Override
                        public void setFootText(String text) {
                            if (playerCallback != null) {
                                playerCallback.setFootText(text);
                            }
                        }

                        @Override
                        public boolean isLandscape() {
                            if (playerCallback != null) {
                                return playerCallback.isLandscape();
                            }
                            return false;
                        }

                        @Override
                        public String getAdText(String key) {
                            if (playerCallback != null) {
                                return playerCallback.getAdText(key);
                            }
                            return null;
                        }

                        @Override
                        public void onPrepared() {
                            if (playerCallback != null) {
                                playerCallback.onPrepared();
                            }
                        }

                        @Override
                        public void onStarted() {
                            if (playerCallback != null) {
                                playerCallback.onStarted();
                            }
                        }

                        @Override
                        public void onPaused() {

                            if (playerCallback != null) {
                                playerCallback.onPaused();
                            }
                        }

                        @Override
                        public void onResumed() {
                            if (playerCallback != null) {
                                playerCallback.onResumed();
                            }
                        }

                        @Override
                        public void onStopped() {

                            if (playerCallback != null) {
                                playerCallback.onStopped();
                            }
                        }

                        @Override
                        public void onCompleted() {
                            if (playerCallback != null) {
                                playerCallback.onCompleted();
                            }
                        }

                        @Override
                        public void onScreenChanged(boolean bFullScreen, boolean vertical, boolean isAdMode) {

                        }

                        @Override
                        public void onTick(int tick, int extra) {
                            // The resource layer receives each tick before playerCallback, so it
                            // follows the player's time.
                            if (resourceRenderer != null) {
                                resourceRenderer.onTimeTick(tick);
                            }
                            if (playerCallback != null) {
                                playerCallback.onTick(tick, extra);
                            }
                        }

                        @Override
                        public void onEvent(int type, String url) {
                            if (playerCallback != null) {
                                playerCallback.onEvent(type, url);
                            }
                        }

                        @Override
                        public void onPlayEnd(String url, int percent, String lastUrl) {
                            if (playerCallback != null) {
                                playerCallback.onPlayEnd(url, percent, lastUrl);
                            }
                            // With one page or no banner the whole overlay is released when
                            // playback ends; with several pages it stays for the next page.
                            if (bannerView == null || bannerView.getCount() <= 1) {
                                release();
                            }
                        }

                        @Override
                        public void onCountdownEnd() {
                            if (playerCallback != null) {
                                playerCallback.onCountdownEnd();
                            }
                            // With several pages a still-running player pauses rotation; with one
                            // page the player restarts and schedules a check in 300 ms.
                            if (bannerView != null && bannerView.getCount() > 1) {
                                // 多条广告时，暂停轮播
                                if (videoPlayer != null && videoPlayer.isRunning()) {
                                    bannerView.pauseTurning();
                                }
                            } else if (videoPlayer != null) {
                                videoPlayer.start();
                                videoPlayer.scheduleCheck(300L);
                            }
                        }
                    });
                    videoPlayer.setMaxCount(maxCount);
                    if (videoPlayer instanceof ExpandableVideoPlayer) {
                        // ExpandableVideoPlayer instances have their timer disabled after the
                        // count is set.
                        videoPlayer.setTimerEnabled(false);
                    }
                    return videoPlayer.getView();
                }
            }
            return null;
        }

        /**
         * Modes 1 and 2 load the static resource URL when the page is bound; media files are
         * loaded in onShow instead.
         */
        @Override
        public void updateView(Context context, int position, VASTAd object) {
            if (object != null) {
                if (playMode == 1) { // 静态图
                    if (videoPlayer != null && staticResource != null) {
                        videoPlayer.loadUrl(staticResource.getUrl());
                    }
                } else if (playMode == 2) {
                    if (videoPlayer != null && staticResource != null) {
                        videoPlayer.loadUrl(staticResource.getUrl());
                    }

                }
            }
        }

        @Override
        public void onRecycled(int position) {
            if (container != null) {
                container.removeAllViews();
            }
            if (videoPlayer != null) {
                videoPlayer.release();
            }
        }

        @Override
        public void onShow() {
            if (videoPlayer != null) {
                // Loading happens only for an inactive player, so showing a page again does not
                // reload its source.
                if (!videoPlayer.isActive()) {
                    if (playMode == 1) { // 静态图
                        if (staticResource != null) {
                            videoPlayer.loadUrl(staticResource.getUrl());
                        }
                    } else if (playMode == 2) {
                        if (staticResource != null && TextUtils.isEmpty(staticResource.getUrl())) {
                            videoPlayer.loadUrl(staticResource.getUrl());
                        }
                    } else if (mediaFile != null) {
                        videoPlayer.loadUrl(mediaFile.getValue());
                    }
                }
                if (playMode != 1 && bannerView != null) {
                    // 除静态图之外，不再轮换
                    bannerView.stopTurning();
                }
                if (videoPlayer != null) {
                    // The player is started on every show, whether or not a source was loaded just
                    // now.
                    videoPlayer.start();
                }

            }
        }

        @Override
        public void onPause() {
            if (videoPlayer != null) {
                videoPlayer.pause();
            }
        }

        @Override
        public void onResume() {
            if (videoPlayer != null) {
                videoPlayer.resume();
            }
        }

        @Override
        public void onHide() {
            if (videoPlayer != null) {
                videoPlayer.pause();
            }
        }

        @Override
        public boolean isFirstRender() {
            // The inherited renderIndex decides this; it is true only while it is 0.
            return renderIndex == 0;
        }

        @Override
        public void onPositionChanged(int position) {

        }

        @Override
        public void onStop() {
            // Unlike onHide, which always pauses, onStop pauses only a player that reports it is
            // ready.
            if (videoPlayer != null && videoPlayer.isReady()) {
                videoPlayer.pause();
            }
        }
    }
}
