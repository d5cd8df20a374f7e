/*
 * Writes the ad label text onto a widget bean from app string resources, using AdGlobals' context.
 * When the label is on, a non-empty content is formatted into the label string; otherwise the
 * plain template string is used. When the label is off, an empty string is written.
 */
package com.teltenix.ads.api;

import android.text.TextUtils;

import com.teltenix.R;
import com.teltenix.net.bean.BaseAdWidgetInfoImpBean;

public class AdLogoHelper {

    /**
     * @param baseAdWidgetInfoImpBean AdWidgetInfoImp实现类
     * @param isAdLogo false就是全局关闭标识
     */
    public static void applyLogoText(BaseAdWidgetInfoImpBean baseAdWidgetInfoImpBean, boolean isAdLogo, String content) {
        //防护处理
        if (baseAdWidgetInfoImpBean == null || AdGlobals.getAppContext() == null) {
            // Without an app context no resources can be read, so the bean is left untouched; this
            // differs from isAdLogo false, which overwrites it with an empty string.
            return;
        }
        StringBuilder builder = new StringBuilder();
        if (isAdLogo) {
            builder.append(!TextUtils.isEmpty(content) ? AdGlobals.getAppContext().getResources().getString(R.string.mgmi_adform_dsc, content) :
                    AdGlobals.getAppContext().getResources().getString(R.string.mgmi_template_ad));
        }
        // With isAdLogo false the builder is empty, so any earlier label is cleared.
        baseAdWidgetInfoImpBean.setAdLogoAndOriginName(builder.toString());
    }


}
