/*
 * Checks how the loader reads properties files. It returns a named value from an asset file, null
 * for an absent key, an empty set for a missing asset and null for an empty file name. For raw
 * resources it returns null for id 0 but an empty set for an unknown nonzero id.
 */
package com.drateno.integration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.drateno.HostTest;

import org.junit.Test;

public class ConfigLoaderTest extends HostTest {

    @Test
    public void readsTheLibrarysAssets() {
        assertEquals("1.1.0", ConfigLoader.getInstance().getBasicConfigValueFromAssets(app, "version.properties", "versionname"));
        assertNull(ConfigLoader.getInstance().getBasicConfigValueFromAssets(app, "version.properties", "absent"));
        assertEquals("1.1.0", ConfigLoader.getPropertiesFromAssets(app, "version.properties").getProperty("versionname"));
        assertTrue(ConfigLoader.getPropertiesFromAssets(app, "missing.properties").isEmpty());
        assertNull(ConfigLoader.getPropertiesFromAssets(app, ""));
        assertNull(ConfigLoader.getPropertiesFromRaw(app, 0));
        assertTrue(ConfigLoader.getPropertiesFromRaw(app, 0x7f0affff).isEmpty());
    }
}
