/*
 * Video adapters add a show that reports through VideoAdvertCallback, a reload that reports
 * through VideoLoadCallback, and a check of whether a video is loaded.
 */
package com.drateno.advert.video;

import android.app.Activity;

import com.drateno.advert.AdvertAdapter;

public abstract class VideoAdvertAdapter extends AdvertAdapter {

    public abstract void showVideoAdvert(Activity activity, VideoAdvertCallback callback);

    public abstract void reloadVideoAdvert(Activity activity, VideoLoadCallback callback);

    public abstract boolean videoAdvertIsLoaded(Activity activity);
}
