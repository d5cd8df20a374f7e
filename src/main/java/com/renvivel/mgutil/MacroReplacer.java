package com.renvivel.mgutil;

/** Fills a click URL's click macros (tap point in the ad, its move, the button) from a {@link ClickInfo}. */
public final class MacroReplacer {

    private MacroReplacer() {
    }

    /** The url with [CS_*]/[CE_*], __DOWN_*__/__UP_*__, __WIDTH__/__HEIGHT__ and [CLICK_POS] filled; -999 without a click. */
    public static String replaceMacro(ClickInfo click, String url) {
        if (url == null) return null;
        String ax = click == null ? "-999" : String.valueOf((int) click.getAreaX());
        String ay = click == null ? "-999" : String.valueOf((int) click.getAreaY());
        String dx = click == null ? "-999" : String.valueOf((int) click.getDeltaX());
        String dy = click == null ? "-999" : String.valueOf((int) click.getDeltaY());
        url = url.replace("[CS_A_X]", ax).replace("[CS_A_Y]", ay).replace("[CS_D_X]", dx).replace("[CS_D_Y]", dy)
                .replace("[CE_A_X]", ax).replace("[CE_A_Y]", ay).replace("[CE_D_X]", dx).replace("[CE_D_Y]", dy)
                .replace("__DOWN_X__", ax).replace("__DOWN_Y__", ay).replace("__UP_X__", ax).replace("__UP_Y__", ay);
        if (click != null) {
            url = url.replace("__WIDTH__", String.valueOf((int) click.getWidth()))
                    .replace("__HEIGHT__", String.valueOf((int) click.getHeight()));
            if (click.getClickPosition() != -1) {
                url = url.replace("[CLICK_POS]", String.valueOf(click.getClickPosition()));
            }
        }
        return url;
    }
}
