package com.teltenix.ads.api.render;

import com.teltenix.bid.ReportParams2;
import com.teltenix.model.VASTAd;
import com.teltenix.net.NetClient;

/**
 * What happens when an ad is rendered by the player ad modes: a pause ad that is shown reports
 * its exposure.
 */
public class AdRenderer {

    public static void onPauseAdShow(VASTAd ad) {
        if (ad != null) {
            NetClient.getInstance().getDataSource().reportImpression(ad, new ReportParams2().setSourceTag("pause"));
        }
    }
}
