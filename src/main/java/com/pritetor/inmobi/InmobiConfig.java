package com.pritetor.inmobi;

public class InmobiConfig {

    public static final String KEY_INMOBI_APP_ID = "ad_inmobi_app_id";
    public static final String KEY_INMOBI_PLACEMENT_ID = "ad_inmobi_placement_id";

    /**
     * Empty by default; each is looked up under its KEY_ name above.
     */
    public static String APP_ID = "";
    public static String PLACEMENT_ID = "";
    public static final String CHANNEL_CODE = "Inmobi";


}
