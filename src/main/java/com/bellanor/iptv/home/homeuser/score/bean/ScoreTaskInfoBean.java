/*
 * Read-only model of the task-list answer: the sign-in fields at the top, a daily task block with
 * totals and a mission list, and a beginner block with a mission list of its own type. There are
 * no setters and no constructors, so the values can only be filled by reflection from the answer,
 * and renaming a field changes what gets filled. A nested object or list that the answer leaves
 * out stays null, and a missing number stays 0, so callers must check each level before they walk
 * down it. The three poster classes at the end are only nested here; no field of the outer class
 * holds them.
 */
package com.bellanor.iptv.home.homeuser.score.bean;

import java.util.List;

/**
 * 积分任务信息（creditPoint/getTaskList 的应答）：签到状态、每日任务（含分段的观看时长任务）与新手任务。
 * buttonStatus: "0" 去完成，"1" 领取积分，其余为已完成；分段状态 status: "0" 未完成，"1" 可领取，"2" 已领取。
 */
public class ScoreTaskInfoBean {

    /**
     * The answer's status as an int; the other fields are only meaningful when the caller has
     * accepted it.
     */
    private int code;
    /** 连续签到页面 */
    private String signUrl;
    /** "1" 今日已签到，"0" 未签到 */
    private String isSignIn;
    /** 已连续签到天数 */
    private int signInDays;
    /** 今日签到可得积分 */
    private int creditPoint;
    /** 明日签到可得积分 */
    private int creditPointMorn;
    /**
     * Null when the answer has no daily block, which also hides its mission list.
     */
    private DailyTaskBean dailyTask;
    /**
     * Null when the answer has no beginner block.
     */
    private NewTaskBean newTask;

    public int getCode() {
        return code;
    }

    public String getSignUrl() {
        return signUrl;
    }

    public String getIsSignIn() {
        return isSignIn;
    }

    public int getSignInDays() {
        return signInDays;
    }

    public int getCreditPoint() {
        return creditPoint;
    }

    public int getCreditPointMorn() {
        return creditPointMorn;
    }

    public DailyTaskBean getDailyTask() {
        return dailyTask;
    }

    public NewTaskBean getNewTask() {
        return newTask;
    }

    public static class DailyTaskBean {
        /** 我的积分总数 */
        private int myPoint;
        /** 今日已领取 */
        private int gotPoint;
        /** 今日可得 */
        private int totalPoint;
        /**
         * Each entry may or may not carry segments; only segmented tasks fill startMins, unit and
         * finishStatus.
         */
        private List<PointMissionListBean> pointMissionList;

        public int getMyPoint() {
            return myPoint;
        }

        public int getGotPoint() {
            return gotPoint;
        }

        public int getTotalPoint() {
            return totalPoint;
        }

        public List<PointMissionListBean> getPointMissionList() {
            return pointMissionList;
        }

        public static class PointMissionListBean {
            private String bizType;
            private String bizName;
            private String pic;
            private int point;
            /**
             * totalTimes, finishedTimes and toReceiveTimes are counts, and are 0 when absent.
             */
            private int totalTimes;
            private int finishedTimes;
            private int toReceiveTimes;
            /**
             * A String code, so it is compared with "0" and "1"; any other value, including null,
             * falls into the completed case described above.
             */
            private String buttonStatus;
            /** 分段任务：起点文字与单位（如 "0"、"min"） */
            private String startMins;
            private String unit;
            /**
             * Null for tasks without segments; for segmented tasks each element is one step with
             * its own status.
             */
            private List<FinishStatusBean> finishStatus;

            public String getBizType() {
                return bizType;
            }

            public String getBizName() {
                return bizName;
            }

            public String getPic() {
                return pic;
            }

            public int getPoint() {
                return point;
            }

            public int getTotalTimes() {
                return totalTimes;
            }

            public int getFinishedTimes() {
                return finishedTimes;
            }

            public int getToReceiveTimes() {
                return toReceiveTimes;
            }

            public String getButtonStatus() {
                return buttonStatus;
            }

            public String getStartMins() {
                return startMins;
            }

            public String getUnit() {
                return unit;
            }

            public List<FinishStatusBean> getFinishStatus() {
                return finishStatus;
            }

            /** 分段任务的一段：到 minutes 分钟得 point 分；stage 为本段长度，finishStage 为已完成的部分 */
            public static class FinishStatusBean {
                private int minutes;
                private int point;
                /**
                 * The status is text like the button status, so it is compared with "0", "1" and
                 * "2" as strings.
                 */
                private String status;
                /**
                 * stage and finishStage are plain ints read as given; nothing here checks that
                 * finishStage stays within stage.
                 */
                private int stage;
                private int finishStage;

                public int getMinutes() {
                    return minutes;
                }

                public int getPoint() {
                    return point;
                }

                public String getStatus() {
                    return status;
                }

                public int getStage() {
                    return stage;
                }

                public int getFinishStage() {
                    return finishStage;
                }
            }
        }
    }

    public static class NewTaskBean {
        private List<PointMissionListBeanX> pointMissionList;

        public List<PointMissionListBeanX> getPointMissionList() {
            return pointMissionList;
        }

        /**
         * Same keys as the daily entries plus biko and isShow, and none of the segment fields, so
         * the two kinds of entry cannot share a list.
         */
        public static class PointMissionListBeanX {
            private String bizType;
            private String bizName;
            private String pic;
            /** 任务说明 */
            private String biko;
            /**
             * isShow is text, not a boolean, so it is compared as a string.
             */
            private String isShow;
            private int point;
            private int totalTimes;
            private int finishedTimes;
            private int toReceiveTimes;
            private String buttonStatus;

            public String getBizType() {
                return bizType;
            }

            public String getBizName() {
                return bizName;
            }

            public String getPic() {
                return pic;
            }

            public String getBiko() {
                return biko;
            }

            public String getIsShow() {
                return isShow;
            }

            public int getPoint() {
                return point;
            }

            public int getTotalTimes() {
                return totalTimes;
            }

            public int getFinishedTimes() {
                return finishedTimes;
            }

            public int getToReceiveTimes() {
                return toReceiveTimes;
            }

            public String getButtonStatus() {
                return buttonStatus;
            }
        }
    }

    /** 积分页的轮播海报 */
    public static class BannerPosterBean {
        /**
         * Null when absent; each element pairs a link with an image.
         */
        private List<ContentsBean> contents;

        public List<ContentsBean> getContents() {
            return contents;
        }

        public static class ContentsBean {
            private String urlStr;
            private String pic;

            public String getUrlStr() {
                return urlStr;
            }

            public String getPic() {
                return pic;
            }
        }
    }

    /** 热门兑换海报 */
    public static class HotExchangePosterBean {
        /**
         * Link and image of a single poster, with no list around it, unlike the banner.
         */
        private String urlStr;
        private String pic;

        public String getUrlStr() {
            return urlStr;
        }

        public String getPic() {
            return pic;
        }
    }

    /** 签到成功弹框里的海报 */
    public static class SignInPosterBean {
        private String urlStr;
        private String pic;

        public String getUrlStr() {
            return urlStr;
        }

        public String getPic() {
            return pic;
        }
    }
}
