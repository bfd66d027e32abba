package com.oracle.obi.ui.detail;

import android.webkit.CookieManager;
import android.webkit.RoboCookieManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCookieManager;

/**
 * Stands in for a device's WebView cookie manager: there setCookie for a URL it cannot parse (such
 * as the javascript: URLs JavascriptHelper loads) sets nothing, where Robolectric's throws.
 */
@Implements(CookieManager.class)
public class DeviceCookieManagerShadow extends ShadowCookieManager {

  private static final CookieManager instance = new RoboCookieManager() {
    @Override
    public void setCookie(String url, String value) {
      try {
        super.setCookie(url, value);
      } catch (IllegalArgumentException unparsable) {
        // a device's cookie manager ignores it
      }
    }
  };

  @Implementation
  protected static CookieManager getInstance() {
    return instance;
  }
}
