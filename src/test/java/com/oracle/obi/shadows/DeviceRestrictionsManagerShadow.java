package com.oracle.obi.shadows;

import android.content.RestrictionsManager;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowRestrictionsManager;

/**
 * Stands in for a device with no managed configuration: there getApplicationRestrictions() returns
 * an empty Bundle, where Robolectric returns null until a test sets restrictions.
 */
@Implements(RestrictionsManager.class)
public class DeviceRestrictionsManagerShadow extends ShadowRestrictionsManager {

  @Implementation
  @Override
  protected Bundle getApplicationRestrictions() {
    Bundle restrictions = super.getApplicationRestrictions();
    return restrictions != null ? restrictions : new Bundle();
  }
}
