/*
 * Checks the analytics helpers that describe the device, its network and operator, folder sizes
 * and granted permissions, comparing their return values with the shadowed Android services. The
 * device id must come out the same from every place it is kept. Network and operator codes must
 * follow the shadowed connection and subscriber id. Folder sizes are whole megabytes summed
 * through subfolders.
 */
package com.drateno.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.drateno.HostTest;
import com.drateno.analytics.util.DeviceInfo;
import com.drateno.analytics.util.FileUtils;
import com.drateno.analytics.util.NetworkUtils;
import com.drateno.analytics.util.PermissionUtils;
import com.drateno.analytics.util.SdCardStorage;
import com.drateno.integration.PreferenceUtils;

import org.junit.Test;

import java.io.File;
import java.io.RandomAccessFile;

public class DeviceInfoTest extends HostTest {

    @Test
    public void keepsTheDeviceIdAndTellsTheDevice() {
        // The first call creates the id. It must then be found both in preferences under deviceId
        // and in the SD-card file, and a second call must return that same value rather than a new
        // one.
        String id = DeviceInfo.getDeviceId(app);
        assertNotNull(id);
        assertEquals(id, PreferenceUtils.getString(app, "deviceId"));
        assertEquals(id, SdCardStorage.readFilesFromSDCard(SdCardStorage.YODO1FILE));
        assertEquals(id, DeviceInfo.getDeviceId(app));
        assertEquals(Build.BRAND, DeviceInfo.getPhoneBrand());
        assertEquals(Build.MODEL, DeviceInfo.getPhoneVersion());
        assertEquals(Build.VERSION.RELEASE, DeviceInfo.getOsVersion());
        assertEquals(app.getPackageName(), DeviceInfo.getPackagename(app));
    }

    @Test
    public void tellsTheNetworkAndOperator() {
        // With the host's starting connection the two helpers answer wifi, as the name "wifi" and
        // the code 100. A mobile connection gives "2g" and 2, and no active network gives the
        // invalid name and 0.
        assertEquals("wifi", NetworkUtils.getNetWorkType(app));
        assertEquals(100, NetworkUtils.getNetworkType(app));
        setNetwork(ConnectivityManager.TYPE_MOBILE, "MOBILE");
        assertEquals("2g", NetworkUtils.getNetWorkType(app));
        assertEquals(2, NetworkUtils.getNetworkType(app));
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals("NETWORKTYPE_INVALID", NetworkUtils.getNetWorkType(app));
        assertEquals(0, NetworkUtils.getNetworkType(app));

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // The operator code is chosen from the start of the subscriber id: 46001... gives 3,
        // 46003... gives 2, and 31026... matches neither and gives 0. The provider name is the
        // first five digits, here 46001.
        shadowOf(telephony).setSubscriberId("460011234567890");
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        assertEquals(3, NetworkUtils.getOperatorType(app));
        assertEquals("46001", NetworkUtils.getProvidersName(app));
        assertEquals("460011234567890", NetworkUtils.getIMSI(app));
        shadowOf(telephony).setSubscriberId("460031234567890");
        assertEquals(2, NetworkUtils.getOperatorType(app));
        shadowOf(telephony).setSubscriberId("310261234567890");
        assertEquals(0, NetworkUtils.getOperatorType(app));
        // An IMEI made only of zeros comes back as an empty string, while a normal one is returned
        // unchanged.
        shadowOf(telephony).setDeviceId("000000000000000");
        assertEquals("", NetworkUtils.getIMEI(app));
        shadowOf(telephony).setDeviceId("864000000000001");
        assertEquals("864000000000001", NetworkUtils.getIMEI(app));
    }

    @Test
    public void measuresFoldersInWholeMegabytesAndChecksGrants() throws Exception {
        File folder = temp.newFolder("measured");
        try (RandomAccessFile file = new RandomAccessFile(new File(folder, "a"), "rw")) {
            // A file of 2 MiB plus 1000 bytes counts as 2, because sizes are in units of 1024 ×
            // 1024 bytes and the remainder is dropped.
            file.setLength(2L * 1024 * 1024 + 1000);
        }
        assertEquals(2, FileUtils.getFolderSize(folder));
        File sub = new File(folder, "sub");
        sub.mkdir();
        try (RandomAccessFile file = new RandomAccessFile(new File(sub, "b"), "rw")) {
            file.setLength(3L * 1024 * 1024);
        }
        // The 3 MiB file in the subfolder is added, so 5 MiB plus 1000 bytes gives 5. A folder
        // that does not exist counts as 0 rather than failing.
        assertEquals(5, FileUtils.getFolderSize(folder));
        assertEquals(0, FileUtils.getFolderSize(new File(folder, "missing")));
        assertTrue(PermissionUtils.hasPermission(app, Manifest.permission.INTERNET));
        assertFalse(PermissionUtils.hasPermission(app, Manifest.permission.CAMERA));
    }
}
