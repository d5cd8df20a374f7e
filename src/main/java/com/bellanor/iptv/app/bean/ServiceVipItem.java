/*
 * Describes one purchasable VIP offer: display texts, a group type, the supported payment channel
 * string and a list of priced products. The nested product type stores prices as strings in fen
 * and converts them to display strings on read. getFee, getFeeRenew and getFirstFeeRenew all use
 * the same three BigDecimal steps for this. Those getters parse on every call, so a null or
 * non-numeric stored value throws from the BigDecimal constructor.
 */
package com.bellanor.iptv.app.bean;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class ServiceVipItem {
    private String productCorner;
    private String productName;
    private int groupType;
    private String descTitle;
    private String descInfo;
    /**
     * 支持的第三方支付：
     * 0：mobile支付
     * 0x01：支付宝
     * 0x02：联动支付
     * 0x08：银联全民付
     * 0x10：联通沃支付
     * 0x80：Google支付
     */
    private String payChannels;
    /**
     * The list is returned and stored as the same reference, with no copy made.
     */
    private List<ServiceVipProduct> fees;


    public String getProductCorner() {
        return productCorner;
    }

    public void setProductCorner(String productCorner) {
        this.productCorner = productCorner;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public String getDescTitle() {
        return descTitle;
    }

    public void setDescTitle(String descTitle) {
        this.descTitle = descTitle;
    }

    public String getDescInfo() {
        return descInfo;
    }

    public void setDescInfo(String descInfo) {
        this.descInfo = descInfo;
    }

    public String getPayChannels() {
        return payChannels;
    }

    public void setPayChannels(String payChannels) {
        this.payChannels = payChannels;
    }

    public List<ServiceVipProduct> getFees() {
        return fees;
    }

    public void setFees(List<ServiceVipProduct> fees) {
        this.fees = fees;
    }

    /**
     * One priced product of the offer; fee, feeRenew and firstFeeRenew hold numeric strings and
     * are converted only when read.
     */
    public static class ServiceVipProduct {
        private String id;
        private String platformOfSingle;
        private String platformOfRenew;
        private String productId;
        private int cycleType;
        private String fee;//单位 分 显示需要/100
        private String feeCorner;
        private String feeRenew;//单位 分 显示需要/100

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPlatformOfSingle() {
            return platformOfSingle;
        }

        public void setPlatformOfSingle(String platformOfSingle) {
            this.platformOfSingle = platformOfSingle;
        }

        public String getPlatformOfRenew() {
            return platformOfRenew;
        }

        public void setPlatformOfRenew(String platformOfRenew) {
            this.platformOfRenew = platformOfRenew;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public int getCycleType() {
            return cycleType;
        }

        public void setCycleType(int cycleType) {
            this.cycleType = cycleType;
        }

        /**
         * Returns fee divided by 100 with one decimal place: setScale(1) fixes the scale, and
         * divide with a rounding mode keeps that scale, rounding half up. For example, "1999"
         * becomes 1999.0, and 19.99 rounds to "20.0"; "1950" gives "19.5"; "5" gives 0.05, which
         * rounds to "0.1".
         */
        public String getFee() {
            BigDecimal feeValue = new BigDecimal(this.fee);
            BigDecimal valueScale = feeValue.setScale(1, RoundingMode.HALF_UP);
            BigDecimal value = valueScale.divide(new BigDecimal(100), RoundingMode.HALF_UP);
            return value.toString();
        }

        /**
         * Stores the raw string unchecked; a bad value fails only later, when getFee parses it.
         */
        public void setFee(String fee) {
            this.fee = fee;
        }

        public String getFeeCorner() {
            return feeCorner;
        }

        public void setFeeCorner(String feeCorner) {
            this.feeCorner = feeCorner;
        }

        /**
         * Same conversion as getFee, applied to the renewal price.
         */
        public String getFeeRenew() {
            BigDecimal feeValue = new BigDecimal(this.feeRenew);
            BigDecimal valueScale = feeValue.setScale(1, RoundingMode.HALF_UP);
            BigDecimal value = valueScale.divide(new BigDecimal(100), RoundingMode.HALF_UP);
            return value.toString();
        }

        public void setFeeRenew(String feeRenew) {
            this.feeRenew = feeRenew;
        }

		private int renewType;

		public int getRenewType() {
			return renewType;
		}

		public void setRenewType(int renewType) {
			this.renewType = renewType;
		}

		private String firstFeeRenew;

		public String getFirstFeeRenew() {
			// Same fen-to-display conversion as getFee; a null firstFeeRenew throws
			// NullPointerException here rather than returning null.
			BigDecimal feeValue = new BigDecimal(this.firstFeeRenew);
			BigDecimal valueScale = feeValue.setScale(1, RoundingMode.HALF_UP);
			BigDecimal value = valueScale.divide(new BigDecimal(100), RoundingMode.HALF_UP);
			return value.toString();
		}

		public void setFirstFeeRenew(String firstFeeRenew) {
			this.firstFeeRenew = firstFeeRenew;
		}
    }
}
