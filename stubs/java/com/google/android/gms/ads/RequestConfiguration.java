// Stand-in for the AdMob SDK, an ad service not rebuilt here; see README.md.
package com.google.android.gms.ads;

import java.util.List;

public class RequestConfiguration {
    public static class Builder {
        /**
         * Ignores the list, unlike AdMob, which keeps these test device IDs.
         */
        public Builder setTestDeviceIds(List<String> testDeviceIds) {
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration();
        }
    }
}
