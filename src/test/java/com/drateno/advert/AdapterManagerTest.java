/*
 * Checks which adapters AdapterManager.initAdvertAdapters builds from a loaded config. For each
 * type whose master switch is on, every code named in that type's control array gets one adapter,
 * stored under the code in lower case. The expected classes show one adapter class per type
 * package, named AdvertAdapter plus that lower-cased code.
 */
package com.drateno.advert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.drateno.HostTest;
import com.drateno.advert.adapter.AdapterManager;
import com.drateno.advert.adapter.AdapterManager.AvertType;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;

public class AdapterManagerTest extends HostTest {
    /**
     * Four codes in three objects, since one object may name several. NoSuchNetwork has no adapter
     * class and must be skipped without stopping the others.
     */
    private static final String CONTROL = "[{\"Mobvista\":{}},{\"Oneway\":{},\"Uniplay\":{}},{\"NoSuchNetwork\":{}}]";

    @Test
    public void loadsOneAdapterPerAdvertCodeOfEachSwitchedOnType() throws Exception {
        loadConfig("{\"Platform_InterstitialAdMasterSwitch\":\"on\",\"Platform_VideoAdMasterSwitch\":\"on\","
                + "\"Platform_BannerAdMasterSwitch\":\"on\",\"Platform_InterstitialAdControl\":" + CONTROL
                + ",\"Platform_VideoAdControl\":" + CONTROL + ",\"Platform_BannerAdControl\":" + CONTROL + "}");
        AdapterManager.getInstance().initAdvertAdapters(activity);

        // A code without an adapter class, and the banner type that has none, are skipped.
        assertEquals(new HashSet<>(Arrays.asList("mobvista", "oneway", "uniplay")),
                AdapterManager.getInstance().getAdapters(AvertType.Interstitial).keySet());
        assertTrue(AdapterManager.getInstance().getAdapters(AvertType.Interstitial).get("oneway")
                instanceof com.pritetor.adapter.interstitial.AdvertAdapteroneway);
        assertEquals(new HashSet<>(Arrays.asList("mobvista", "oneway", "uniplay")),
                AdapterManager.getInstance().getAdapters(AvertType.Video).keySet());
        assertTrue(AdapterManager.getInstance().getAdapters(AvertType.Video).get("uniplay")
                instanceof com.pritetor.adapter.video.AdvertAdapteruniplay);
        assertTrue(AdapterManager.getInstance().getAdapters(AvertType.Banner).isEmpty());
    }

    @Test
    public void aTypeSwitchedOffLoadsNothing() throws Exception {
        loadConfig("{\"Platform_InterstitialAdMasterSwitch\":\"off\",\"Platform_VideoAdMasterSwitch\":\"on\","
                + "\"Platform_InterstitialAdControl\":" + CONTROL + ",\"Platform_VideoAdControl\":[{\"Mobvista\":{}}]}");
        AdapterManager.getInstance().initAdvertAdapters(activity);

        // The switch being off wins, even though the control array names three codes.
        assertTrue(AdapterManager.getInstance().getAdapters(AvertType.Interstitial).isEmpty());
        assertEquals(new HashSet<>(Arrays.asList("mobvista")),
                AdapterManager.getInstance().getAdapters(AvertType.Video).keySet());
    }

    @Test
    public void aCodeWithACapitalILoadsItsAdapterInATurkishLocale() throws Exception {
        Locale locale = Locale.getDefault();
        // In this locale, lower-casing UNIPLAY by the default rules gives a dotless i, which names
        // no class. The test therefore holds only if the code is lower-cased independently of the
        // default locale.
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            loadConfig("{\"Platform_VideoAdMasterSwitch\":\"on\",\"Platform_VideoAdControl\":[{\"UNIPLAY\":{}}]}");
            AdapterManager.getInstance().initAdvertAdapters(activity);
            assertEquals(new HashSet<>(Arrays.asList("uniplay")),
                    AdapterManager.getInstance().getAdapters(AvertType.Video).keySet());
        } finally {
            // The default locale is process-wide, so it is restored even when the test fails.
            Locale.setDefault(locale);
        }
    }
}
