/*
 * Places banner views over an activity's content through one shared RelativeLayout and removes
 * them again. getRel finds that layout by its tag or adds it. The two set methods turn a bitmask
 * of alignment flags into RelativeLayout rules and add the banner, one at wrap-content size and
 * one at a fixed size. The two remove methods either detach the banner alone or empty its whole
 * parent.
 */
package com.drateno.advert.banner;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class BannerLayoutHelper {

    /**
     * Flags are separate bits, meant to be ORed as one horizontal and one vertical flag; for
     * example BannerAlignRight | BannerAlignBottom is 0x24.
     */
    public static final int BannerAlignLeft = 1;
    public static final int BannerAlignHorizontalCenter = 2;
    public static final int BannerAlignRight = 4;
    public static final int BannerAlignTop = 8;
    public static final int BannerAlignVerticalCenter = 0x10;
    public static final int BannerAlignBottom = 0x20;

    /**
     * Returns the RelativeLayout over the activity's content frame, added on the first call, so
     * banners can be placed over the content with RelativeLayout rules.
     */
    public static RelativeLayout getRel(Activity activity) {
        FrameLayout contentParent = activity.findViewById(android.R.id.content);
        // The tag is the class object itself, so the lookup finds the layout added by an earlier
        // call and at most one is added per content frame.
        RelativeLayout rel = contentParent.findViewWithTag(BannerLayoutHelper.class);
        if (rel == null) {
            rel = new RelativeLayout(activity);
            rel.setTag(BannerLayoutHelper.class);
            // Added without layout params, it gets match-parent size from FrameLayout, and as the
            // last child it draws over the activity's own content.
            contentParent.addView(rel);
        }
        return rel;
    }

    public static void removeYodo1BannerLayout(Activity activity, ViewGroup bannerView) {

        // Detaches only this banner; any other banners in the same parent stay.
        if (bannerView.getParent() != null && ((ViewGroup) bannerView.getParent()).getChildCount() > 0) {
            ((ViewGroup) bannerView.getParent()).removeView(bannerView);
        }
    }

    public static void removeYodo1BannerAllLayout(Activity activity, ViewGroup bannerView) {

        // Removes every child of the banner's parent, so when that parent is the shared layout
        // from getRel, all banners placed there go, not just this one.
        ViewGroup viewGroup = (ViewGroup) bannerView.getParent();
        if (viewGroup != null) {
            viewGroup.removeAllViews();
        }
    }

    /**
     * 将对齐 放入到activity里面
     */
    public static void setYodo1BannerLayout(Activity activity, ViewGroup bannerView, int displayAlign) {

        // The banner must not have a parent yet, since addView throws IllegalStateException for a
        // view that is already attached. Example: displayAlign 0x22 (horizontal centre plus
        // bottom) gives CENTER_HORIZONTAL and ALIGN_PARENT_BOTTOM.
        RelativeLayout rel = getRel(activity);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Within each axis the first matching flag wins, checked left, centre, right and then top,
        // centre, bottom. An axis with no flag gets no rule and stays at RelativeLayout's top or
        // left default.
        // horizontal
        if ((displayAlign & BannerAlignLeft) == BannerAlignLeft) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        } else if ((displayAlign & BannerAlignHorizontalCenter) == BannerAlignHorizontalCenter) {
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        } else if ((displayAlign & BannerAlignRight) == BannerAlignRight) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        }
        // vertical
        if ((displayAlign & BannerAlignTop) == BannerAlignTop) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        } else if ((displayAlign & BannerAlignVerticalCenter) == BannerAlignVerticalCenter) {
            lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        } else if ((displayAlign & BannerAlignBottom) == BannerAlignBottom) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        }
        bannerView.setLayoutParams(lp);
        rel.addView(bannerView);
    }


    /**
     * 将对齐 放入到activity里面
     */
    public static void setYodo1BannerLayoutForSize(Activity activity, ViewGroup bannerView, int displayAlign) {

        RelativeLayout rel = getRel(activity);


        // Same alignment as setYodo1BannerLayout but at a fixed 960 by 150 size; LayoutParams are
        // in pixels, so the banner's on-screen size changes with screen density.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(960, 150);
        // horizontal
        if ((displayAlign & BannerAlignLeft) == BannerAlignLeft) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        } else if ((displayAlign & BannerAlignHorizontalCenter) == BannerAlignHorizontalCenter) {
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        } else if ((displayAlign & BannerAlignRight) == BannerAlignRight) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        }
        // vertical
        if ((displayAlign & BannerAlignTop) == BannerAlignTop) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        } else if ((displayAlign & BannerAlignVerticalCenter) == BannerAlignVerticalCenter) {
            lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        } else if ((displayAlign & BannerAlignBottom) == BannerAlignBottom) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        }
        bannerView.setLayoutParams(lp);
        rel.addView(bannerView);
    }

}
