package com.drateno.advert;

import android.app.Activity;

/**
 * Base of every ad-network adapter that AdapterManager creates by reflection.
 */
public abstract class AdvertAdapter implements LifecycleListener {

    /**
     * 广告渠道的唯一代码标记
     */
    public abstract String getAdvertCode();

    /**
     * 验证manifest的集成. A network with nothing to check in the manifest keeps this default.
     */
    public void validateAdsAdapter(Activity activity) {
    }
}
