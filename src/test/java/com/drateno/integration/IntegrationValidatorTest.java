/*
 * Checks that the validator compares what a network needs against what the host's manifest and
 * class path declare, logging one "name - VERIFIED" or "name - MISSING" line per item. One test
 * registers a component of each kind plus a meta-data key in the shadow package manager, then asks
 * each check about present and absent items and inspects the collected log, including the order of
 * its last lines. The other test checks that an adapter runs its component check only once.
 */
package com.drateno.integration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.os.Bundle;
import android.util.Pair;

import com.drateno.HostTest;
import com.pritetor.mobvista.MobvistaAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IntegrationValidatorTest extends HostTest {
    /**
     * Framework class names serve as component names. UNDECLARED names a class that exists but is
     * never registered, so it is absent from the manifest but present on the class path.
     */
    private static final String SERVICE = "android.app.Service";
    private static final String RECEIVER = "android.content.BroadcastReceiver";
    private static final String PROVIDER = "android.content.ContentProvider";
    private static final String UNDECLARED = "android.app.IntentService";

    /**
     * Gathers the messages logged under the validator's tag, in the order they were written, which
     * the assertions below depend on.
     */
    private static List<String> report() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Yodo1IntegrationHelper")) {
            lines.add(item.msg);
        }
        return lines;
    }

    @Test
    public void answersWhatTheHostsManifestDeclares() throws Exception {
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        String host = HostActivity.class.getName();
        pm.addActivityIfNotPresent(new ComponentName(app, host));
        pm.addServiceIfNotPresent(new ComponentName(app, SERVICE));
        pm.addReceiverIfNotPresent(new ComponentName(app, RECEIVER));
        pm.addProviderIfNotPresent(new ComponentName(app, PROVIDER));
        Bundle metaData = new Bundle();
        metaData.putString("LOTUSEED_APPKEY", "k1");
        pm.getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;

        assertTrue(IntegrationValidator.validateActivities(activity, Arrays.asList(host)));
        // One missing item makes the whole check false, but the check continues past it: the
        // nonexistent class, listed after UNDECLARED, still gets its own MISSING line.
        assertFalse(IntegrationValidator.validateActivities(activity, Arrays.asList(host, UNDECLARED, "com.example.NoSuchClass")));
        assertTrue(IntegrationValidator.validateServices(activity, Arrays.asList(SERVICE)));
        assertFalse(IntegrationValidator.validateServices(activity, Arrays.asList(UNDECLARED)));
        assertTrue(IntegrationValidator.validateBroadcastReceivers(activity, Arrays.asList(RECEIVER)));
        assertFalse(IntegrationValidator.validateBroadcastReceivers(activity, Arrays.asList(UNDECLARED)));
        assertTrue(IntegrationValidator.validateContentProviders(activity, Arrays.asList(PROVIDER)));
        assertFalse(IntegrationValidator.validateContentProviders(activity, Arrays.asList(UNDECLARED)));
        assertTrue(IntegrationValidator.validatePermissions(activity, Arrays.asList(Manifest.permission.INTERNET)));
        assertFalse(IntegrationValidator.validatePermissions(activity, Arrays.asList(Manifest.permission.CAMERA)));
        assertTrue(IntegrationValidator.validateMetaData(activity, Arrays.asList("LOTUSEED_APPKEY")));
        assertFalse(IntegrationValidator.validateMetaData(activity, Arrays.asList("LOTUSEED_CHANNEL", "LOTUSEED_APPKEY")));
        // External libraries are checked by whether the class named in the pair's first element
        // can be found. The report uses the pair's second element, so the missing class logs as
        // "None - MISSING".
        assertTrue(IntegrationValidator.validateExternalLibraries(new ArrayList<>(Arrays.asList(Pair.create(SERVICE, "Service")))));
        assertFalse(IntegrationValidator.validateExternalLibraries(new ArrayList<>(Arrays.asList(Pair.create("com.example.NoSuchClass", "None")))));
        IntegrationValidator.getActivitiesClass(activity, host);
        IntegrationValidator.getServiceClass(activity, UNDECLARED);
        IntegrationValidator.getReceiverClass(activity, RECEIVER);

        List<String> report = report();
        assertTrue(report.contains(host + " - VERIFIED"));
        assertTrue(report.contains(UNDECLARED + " - MISSING"));
        assertTrue(report.contains("com.example.NoSuchClass - MISSING"));
        assertTrue(report.contains("LOTUSEED_APPKEY - VERIFIED"));
        assertTrue(report.contains("None - MISSING"));
        // A missing meta-data key ends the check without a line of its own.
        assertFalse(report.contains("LOTUSEED_CHANNEL - MISSING"));
        // Each of the three lookups at the end logs exactly one line, in call order, so they are
        // the last three entries: the activity and receiver verified, the unregistered service
        // missing.
        assertEquals(host + " - VERIFIED", report.get(report.size() - 3));
        assertEquals(UNDECLARED + " - MISSING", report.get(report.size() - 2));
        assertEquals(RECEIVER + " - VERIFIED", report.get(report.size() - 1));
    }

    @Test
    public void aNetworkChecksItsComponentsOnce() {
        // Calling the check twice must still give a one-line report. The second call logs nothing,
        // and the reward activity, which is not registered in this host, is the only line.
        MobvistaAdapter.getInstance().validateAdsAdapter(activity);
        MobvistaAdapter.getInstance().validateAdsAdapter(activity);
        assertEquals(Arrays.asList("com.mobvista.msdk.reward.player.MVRewardVideoActivity - MISSING"), report());
    }
}
