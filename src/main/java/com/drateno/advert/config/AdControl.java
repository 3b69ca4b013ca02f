/*
 * Holds one advert's entry from the online control list: its code, ratio and maximum show count.
 * All are strings, as AdOnlineConfig.getAdsControl reads them from the JSON.
 */
package com.drateno.advert.config;

public class AdControl {
    /**
     * Set in lowercase by getAdsControl.
     */
    private String advertCode;
    /**
     * Stays null when the entry has no such key, as does maxShowTimes.
     */
    private String ratio;
    private String maxShowTimes;

    public AdControl() {

    }


    public String getAdvertCode() {
        return advertCode;
    }

    public void setAdvertCode(String advertCode) {
        this.advertCode = advertCode;
    }

    public String getRatio() {
        return ratio;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    public String getMaxShowTimes() {
        return maxShowTimes;
    }

    public void setMaxShowTimes(String maxShowTimes) {
        this.maxShowTimes = maxShowTimes;
    }

    @Override
    public String toString() {
        return "AdControl{" +
                "advertCode='" + advertCode + '\'' +
                ", ratio='" + ratio + '\'' +
                ", maxShowTimes='" + maxShowTimes + '\'' +
                '}';
    }
}
