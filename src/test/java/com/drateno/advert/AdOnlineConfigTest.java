/*
 * Checks what AdOnlineConfig returns for each platform type once a config is loaded. The keys read
 * are the type's name followed by a suffix, as in Platform_InterstitialAd plus MasterSwitch. A
 * type without its key gets a default: off for a switch, 0 for an interval, 30 for a switching
 * cycle, an empty string for a key, and an empty list of controls.
 */
package com.drateno.advert;

import static org.junit.Assert.assertEquals;

import com.drateno.HostTest;
import com.drateno.advert.config.AdControl;
import com.drateno.advert.config.AdOnlineConfig;
import com.drateno.advert.config.AdOnlineConfig.PlatformType;

import org.junit.Test;

import java.util.List;

public class AdOnlineConfigTest extends HostTest {

    @Test
    public void readsEachAdTypesValuesAndDefaults() throws Exception {
        loadConfig("{\"Platform_InterstitialAdMasterSwitch\":\"on\",\"Platform_BannerAdMasterSwitch\":\"on\","
                + "\"Platform_InterstitialAdInterval\":\"45\",\"Platform_BannerAdSwitchingCycle\":\"60\","
                + "\"Platform_InterstitialAdControl\":[{\"Mobvista\":{\"ratio\":\"50\",\"maxShowTimes\":\"3\"},\"Oneway\":{}}],"
                + "\"Platform_VideoAdConfig\":{\"Mobvista\":{\"ad_mobvista_appid\":\"a1\"},\"uniplay\":{\"ad_uniplay_video_id\":\"v1\"}}}");

        assertEquals("on", AdOnlineConfig.getActiveConfigParam(PlatformType.Platform_InterstitialAd));
        assertEquals("on", AdOnlineConfig.getActiveConfigParam(PlatformType.Platform_BannerAd));
        assertEquals("off", AdOnlineConfig.getActiveConfigParam(PlatformType.Platform_VideoAd));
        assertEquals("45", AdOnlineConfig.getIntervalConfigParam(PlatformType.Platform_InterstitialAd));
        assertEquals("0", AdOnlineConfig.getIntervalConfigParam(PlatformType.Platform_VideoAd));
        assertEquals("60", AdOnlineConfig.getSwitchingCycleConfigParam(PlatformType.Platform_BannerAd));
        assertEquals("30", AdOnlineConfig.getSwitchingCycleConfigParam(PlatformType.Platform_InterstitialAd));
        // The value sits under the type's Config object, then the code's entry, then the key.
        assertEquals("a1", AdOnlineConfig.getKeyConfigParam(PlatformType.Platform_VideoAd, "Mobvista", "ad_mobvista_appid"));
        // An entry written in lower case is found from the code as the adapters write it.
        assertEquals("v1", AdOnlineConfig.getKeyConfigParam(PlatformType.Platform_VideoAd, "Uniplay", "ad_uniplay_video_id"));
        assertEquals("", AdOnlineConfig.getKeyConfigParam(PlatformType.Platform_VideoAd, "Mobvista", "absent"));
        // BannerAd has no Config object at all, which gives the same empty result as a missing
        // key.
        assertEquals("", AdOnlineConfig.getKeyConfigParam(PlatformType.Platform_BannerAd, "Mobvista", "ad_mobvista_appid"));

        List<AdControl> controls = AdOnlineConfig.getAdsControl(PlatformType.Platform_InterstitialAd);
        // The one control object lists two codes, and Oneway's empty entry still counts.
        assertEquals(2, controls.size());
        // Control order is not fixed, so Mobvista's control is picked by its code, which comes
        // back lower-cased.
        AdControl mobvista = controls.get(0).getAdvertCode().equals("mobvista") ? controls.get(0) : controls.get(1);
        assertEquals("50", mobvista.getRatio());
        assertEquals("3", mobvista.getMaxShowTimes());
        assertEquals(0, AdOnlineConfig.getAdsControl(PlatformType.Platform_VideoAd).size());
    }
}
