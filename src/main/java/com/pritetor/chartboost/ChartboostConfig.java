/*
 * Holds Chartboost's channel code and config key names, plus static app ID and signature fields
 * that ChartboostAdapter.init fills in.
 */
package com.pritetor.chartboost;

public class ChartboostConfig {

        public static final String CHANNEL_CODE = "Chartboost";

        public static final String KEY_CHARTBOOST_APP_ID = "ad_chartboost_app_id";
        public static String CHARTBOOST_APP_ID = "";

        public static final String KEY_CHARTBOOST_SIGNATURE_ID = "ad_chartboost_signature_id";
        public static String CHARTBOOST_SIGNATURE_ID = "";

}
