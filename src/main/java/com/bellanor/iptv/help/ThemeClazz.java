/*
 * Holds the theme configuration that ThemeColorHelp fills by parsing a JSON data object with
 * fastjson, so the property names here must match the JSON keys. A list of time windows picks
 * which theme name applies at a given moment. A separate list of theme details is then searched by
 * that name. The two lists are linked only by the theme name string, which is compared after
 * trimming.
 */
package com.bellanor.iptv.help;

import java.util.List;

public class ThemeClazz {

    /**
     * 默认主题名称。
     */
    private String defTheme;

    /**
     * 主题列表。
     */
    private List<ThemeTime> themeList;

    /**
     * 需要下载的资源。
     */
    private List<ThemeDetail> stayDownload;

    public String getDefTheme() {
        return defTheme;
    }

    public void setDefTheme(String defTheme) {
        this.defTheme = defTheme;
    }

    /**
     * ThemeColorHelp scans this list in order and takes the first window that contains the current
     * time, so when windows overlap the earlier entry wins. A null list makes that lookup throw,
     * and it then reports no theme.
     */
    public List<ThemeTime> getThemeList() {
        return themeList;
    }

    public void setThemeList(List<ThemeTime> themeList) {
        this.themeList = themeList;
    }

    /**
     * Searched only after a time window has matched. The first entry whose trimmed themeName
     * equals the window's trimmed name becomes the active theme detail, and any later duplicates
     * are ignored.
     */
    public List<ThemeDetail> getStayDownload() {
        return stayDownload;
    }

    public void setStayDownload(List<ThemeDetail> stayDownload) {
        this.stayDownload = stayDownload;
    }


    public static class ThemeDetail {


        /**
         * 主题名称
         */
        private String themeName;


        /**
         * Android主题包
         */
        private String androidRes;

        /**
         * IOS主题包
         */
        private String iosRes;

        /**
         * 版本号
         */
        private String version;
        /**
         * 图片处理规则
         */
        private String imgDealRule;


        public String getThemeName() {
            return themeName;
        }

        public void setThemeName(String themeName) {
            this.themeName = themeName;
        }

        public String getAndroidRes() {
            return androidRes;
        }

        public void setAndroidRes(String androidRes) {
            this.androidRes = androidRes;
        }

        public String getIosRes() {
            return iosRes;
        }

        public void setIosRes(String iosRes) {
            this.iosRes = iosRes;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        /**
         * ThemeColorHelp.themeIsGray trims this value and compares it, case-sensitively, with the
         * literal gray. Any other value means no gray treatment.
         */
        public String getImgDealRule() {
            return imgDealRule;
        }

        public void setImgDealRule(String imgDealRule) {
            this.imgDealRule = imgDealRule;
        }
    }

    /**
     * 主题时间
     */
    public static class ThemeTime {

        /**
         * 主题开始时间
         */
        private String startTime;

        /**
         * 主题过期时间
         */
        private String endTime;

        /**
         * 主题名称
         */
        private String themeName;

        /**
         * Both times are text that ThemeColorHelp parses with the yyyy-MM-dd HH:mm:ss pattern in
         * the device time zone. The window includes both ends.
         */
        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        /**
         * For this window to select a theme, this name must equal a ThemeDetail themeName after
         * both are trimmed.
         */
        public String getThemeName() {
            return themeName;
        }

        public void setThemeName(String themeName) {
            this.themeName = themeName;
        }
    }


}
