/*
 * Renders the pause-screen ad for a VAST ad and reports user actions through the inherited
 * callback. bindViews needs ad to be set already; it inflates one of two layouts, using the super
 * layout when the ad style is 3, and caches the origin text, detail text, close icon and voice
 * icon. bindOrigin and bindInfo cast the ad and route to updateOriginText and updateDetail. Those
 * two call the superclass versions first and then fill the texts. voiceState is shared between the
 * voice icon's tap handler and notifyVoiceState, which swaps the icon and tells the callback.
 */
package com.cyvenor.ad.pause;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvivel.mgutil.ClickInfo;
import com.renvivel.mgutil.ViewUtil;
import com.teltenix.R;
import com.teltenix.ads.api.AdGlobals;
import com.teltenix.model.Clicks;
import com.teltenix.model.VASTAd;
import com.cyvenor.ad.render.VastAdViewHolder;

public class PauseAdView extends VastAdViewHolder {

    /**
     * Set on each bindViews call; it is true only for ad style 3.
     */
    private boolean isSuperStyle;

    private TextView originText;
    private TextView pauseDetailText;
    private ImageView voiceIcon3;

    /// 0 静音   1 有声
    public int voiceState = 0;


    @Override
    protected void bindOrigin(Object ad) {
        updateOriginText((VASTAd) ad);
    }

    @Override
    protected void bindInfo(Object ad) {
        updateDetail((VASTAd) ad);
    }

    @Override
    protected void bindViews(Context context) {
        // With no ad, nothing is inflated and mainView keeps its previous value.
        if(ad != null) {
            isSuperStyle = ((VASTAd)ad).getAdStyle() == 3;
            // The super layout does not assign pauseDetailText or secondaryView, so on a first
            // bind they stay null and the detail text and close handler are skipped.
            if(isSuperStyle) {
                mainView = LayoutInflater.from(context).inflate(R.layout.mgmi_super_pauseview_control, null);
            } else {
                mainView = LayoutInflater.from(context).inflate(R.layout.mgmi_pauseview_control, null);
                pauseDetailText = (TextView) mainView.findViewById(R.id.tv_pause_detail);
                secondaryView = mainView.findViewById(R.id.closeAdIcon);
            }
            originText = (TextView) mainView.findViewById(R.id.mgmi_ad_dec);
            voiceIcon3 = (ImageView)mainView.findViewById(R.id.mgmi_ad_voice);
            if (voiceIcon3 != null) {
                voiceIcon3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each tap flips voiceState between 0 and 1 and reports it with type 2.
                        if(voiceState == 0) {
                            voiceState = 1;
                        } else {
                            voiceState = 0;
                        }
                        notifyVoiceState(2);
                    }
                });
            }
        }
    }

    /**
     * Sets the icon from voiceState and passes the type through with a Boolean that is true when
     * muted; for example, voiceState 0 sends (type, TRUE).
     */
    private void notifyVoiceState(int type) {
        if(voiceState == 0) {
            if (voiceIcon3 != null) {
                voiceIcon3.setImageResource(R.drawable.mgmi_icon_ad_voice_close);
            }
        } else {
            if (voiceIcon3 != null) {
                voiceIcon3.setImageResource(R.drawable.mgmi_icon_ad_voice_open);
            }
        }
        if (callback != null) {
            callback.onStateChanged(type, Boolean.valueOf(voiceState == 0));
        }
    }

    @Override
    protected void onClicksBound() {
        if(secondaryView != null) {
            // A tap on the close icon reports onAdDataChanged with null; only the standard layout
            // sets secondaryView.
            secondaryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(callback != null) {
                        callback.onAdDataChanged(null);
                    }
                }
            });
        }
    }

    protected void updateDetail(VASTAd ad) {
        super.bindInfo(ad);
        // Reads this.ad after handing the argument to the superclass. A media ad shows the voice
        // icon and re-sends the current voiceState with type 4, because voiceState is not reset
        // between ads.
        if (this.ad != null && ((VASTAd) this.ad).isMediaVast()) {
            ViewUtil.setVisibility(voiceIcon3, View.VISIBLE);
            notifyVoiceState(4);

        } else {
            ViewUtil.setVisibility(voiceIcon3, View.GONE);
        }
        if (this.ad != null) {
            Clicks clk = null;
            // A media ad takes its click from the current media file and any other ad from the
            // static resource; with neither, the detail text's visibility is left as it was.
            if (((VASTAd) this.ad).isMediaVast() && ((VASTAd) this.ad).getCurrentMediaFile() != null) {
                clk = ((VASTAd) this.ad).getCurrentMediaFile().getVideoClick();
            } else if (((VASTAd) this.ad).getCurrentStaticResource() != null) {
                clk = ((VASTAd) this.ad).getCurrentStaticResource().getVideoClick();
            }
            if (clk != null && mainView != null) {
                Context context = mainView.getContext();
                // Falls back to the application context when the view has none.
                CharSequence str = clk.getClickText(context == null ? AdGlobals.getAppContext() : context);
                if (!TextUtils.isEmpty(str)) {
                    if (pauseDetailText != null) {
                        pauseDetailText.setText(str);
                    }
                    ViewUtil.setVisibility(pauseDetailText, View.VISIBLE);
                    if (pauseDetailText != null) {
                        pauseDetailText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(callback != null) {
                                    callback.onTapClick(pauseDetailText, new ClickInfo());
                                }
                            }
                        });
                    }
                } else {
                    // Empty click text hides the detail line.
                    ViewUtil.setVisibility(pauseDetailText, View.GONE);
                }
            }

        }
    }

    /**
     * Shows the origin through the mgmi_adform_dsc format when the ad has a non-empty origin,
     * otherwise the generic template-ad string; nothing changes if originText or mainView is
     * missing.
     */
    protected void updateOriginText(VASTAd ad) {
        super.bindOrigin(ad);
        if(originText != null && mainView != null) {
            if (this.ad != null && ((VASTAd) this.ad).getAdOrigin() != null && !TextUtils.isEmpty(((VASTAd) this.ad).getAdOrigin())) {
                originText.setText(mainView.getResources().getString(R.string.mgmi_adform_dsc, ((VASTAd) this.ad).getAdOrigin()));
            } else {
                originText.setText(mainView.getResources().getString(R.string.mgmi_template_ad));
            }
        }
    }

}
