package com.oracle.obi.shadows;

import android.content.ContentResolver;
import android.content.SyncRequest;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * Stands in for the device's sync manager: Robolectric's ContentResolver has no content service,
 * so requestSync(SyncRequest) throws there. As on a device, a periodic request adds a periodic
 * sync and a one-off request asks for a sync; both are kept by Robolectric's own shadow.
 */
@Implements(ContentResolver.class)
public class DeviceContentResolverShadow extends ShadowContentResolver {

  @Implementation
  protected static void requestSync(SyncRequest request) {
    if (request.isPeriodic()) {
      addPeriodicSync(request.getAccount(), request.getProvider(), request.getBundle(), request.getSyncRunTime());
    } else {
      requestSync(request.getAccount(), request.getProvider(), request.getBundle());
    }
  }
}
