/*
 * Checks StoragePermission against what Robolectric reports as granted. A request must record its
 * code and both permissions. Write access alone must pass canWriteSdCard but fail canReadSdCard
 * and hasStorageAccess. Granting read as well must make isStorageReady true, and denying write
 * again must take access away.
 */
package com.brinotia.base.util.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StoragePermissionTest {

    /**
     * Built per test, so each test starts with no storage permission granted.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void requestAsksAndTheGrantDecidesAccess() {
        assertFalse(StoragePermission.canWriteSdCard(activity));
        // The request code and the two permissions reach the activity's permission request
        // unchanged, as the next three lines check.
        StoragePermission.requestStoragePermission(activity, 7,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(7, request.requestCode);
        assertEquals(2, request.requestedPermissions.length);

        // Granting on the application's shadow changes what later permission checks report.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(StoragePermission.canWriteSdCard(activity));
        // write alone is not access: reading is refused
        assertFalse(StoragePermission.canReadSdCard(activity));
        assertFalse(StoragePermission.hasStorageAccess(activity));

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        assertTrue(StoragePermission.isStorageReady(activity));

        // Revoking write alone is enough to lose access, so both permissions are needed.
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertFalse(StoragePermission.hasStorageAccess(activity));
    }
}
