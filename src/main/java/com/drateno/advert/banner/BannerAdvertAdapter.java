package com.drateno.advert.banner;

import com.drateno.advert.AdvertAdapter;

/**
 * Base class of the banner adapters.
 */
public abstract class BannerAdvertAdapter extends AdvertAdapter {
}
