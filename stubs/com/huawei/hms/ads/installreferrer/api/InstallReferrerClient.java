// Stand-in for the Huawei AppGallery install-referrer client (com.huawei.hms.ads.installreferrer),
// a store service of Huawei devices that the served Branch SDK asks for the install referrer. This
// host is no Huawei device, so the service answers as one without AppGallery does.
package com.huawei.hms.ads.installreferrer.api;

import android.content.Context;

public class InstallReferrerClient {
  /** The answer a device without the AppGallery service gives. */
  public static final int FEATURE_NOT_SUPPORTED = 2;

  public static Builder newBuilder(Context context) {
    return new Builder();
  }

  public static class Builder {
    public InstallReferrerClient build() {
      return new InstallReferrerClient();
    }
  }

  public void startConnection(InstallReferrerStateListener listener) {
    listener.onInstallReferrerSetupFinished(FEATURE_NOT_SUPPORTED);
  }

  public void endConnection() {}

  public ReferrerDetails getInstallReferrer() {
    throw new IllegalStateException("Not connected to an install-referrer service");
  }
}
