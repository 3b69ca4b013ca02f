/*
 * Checks how BannerLayoutHelper places a banner. It wraps the view in a RelativeLayout added to
 * the activity's content frame and turns the alignment flags into RelativeLayout rules. The plain
 * form leaves the size to the content and the sized form fixes it. Of the two remove calls, one
 * takes out a single banner and the other the whole layer.
 */
package com.drateno.advert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.drateno.HostTest;
import com.drateno.advert.banner.BannerLayoutHelper;

import org.junit.Test;

public class BannerLayoutHelperTest extends HostTest {

    private static int rule(FrameLayout banner, int verb) {
        // The rules array is indexed by verb; 0 means the rule is unset, and RelativeLayout.TRUE
        // means it is set.
        return ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules()[verb];
    }

    @Test
    public void placesBannersOverTheContentAndRemovesThem() {
        FrameLayout content = activity.findViewById(android.R.id.content);
        FrameLayout bottom = new FrameLayout(activity);
        BannerLayoutHelper.setYodo1BannerLayout(activity, bottom,
                BannerLayoutHelper.BannerAlignHorizontalCenter | BannerLayoutHelper.BannerAlignBottom);
        RelativeLayout layer = (RelativeLayout) bottom.getParent();
        assertSame(content, layer.getParent());
        assertEquals(RelativeLayout.TRUE, rule(bottom, RelativeLayout.CENTER_HORIZONTAL));
        assertEquals(RelativeLayout.TRUE, rule(bottom, RelativeLayout.ALIGN_PARENT_BOTTOM));
        assertEquals(RelativeLayout.LayoutParams.WRAP_CONTENT, bottom.getLayoutParams().width);

        // The first flag of each axis wins; the sized form is 960 by 150.
        FrameLayout sized = new FrameLayout(activity);
        BannerLayoutHelper.setYodo1BannerLayoutForSize(activity, sized, BannerLayoutHelper.BannerAlignLeft
                | BannerLayoutHelper.BannerAlignRight | BannerLayoutHelper.BannerAlignTop | BannerLayoutHelper.BannerAlignBottom);
        assertEquals(960, sized.getLayoutParams().width);
        assertEquals(150, sized.getLayoutParams().height);
        assertEquals(RelativeLayout.TRUE, rule(sized, RelativeLayout.ALIGN_PARENT_LEFT));
        assertEquals(0, rule(sized, RelativeLayout.ALIGN_PARENT_RIGHT));
        assertEquals(RelativeLayout.TRUE, rule(sized, RelativeLayout.ALIGN_PARENT_TOP));
        assertEquals(0, rule(sized, RelativeLayout.ALIGN_PARENT_BOTTOM));

        FrameLayout sibling = new FrameLayout(activity);
        ((RelativeLayout) sized.getParent()).addView(sibling);
        BannerLayoutHelper.removeYodo1BannerLayout(activity, bottom);
        assertNull(bottom.getParent());
        // Kept now because sized has no parent once it is removed.
        RelativeLayout sizedLayer = (RelativeLayout) sized.getParent();
        BannerLayoutHelper.removeYodo1BannerAllLayout(activity, sized);
        assertNull(sized.getParent());
        // All of the layer's children go, not only the banner passed in.
        assertNull(sibling.getParent());
        assertTrue(sizedLayer.getChildCount() == 0);
    }
}
