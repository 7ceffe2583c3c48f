/*
 * Keeps three builder settings; only androidID has a getter, so socketMode and uploadHost are
 * stored but never read.
 */
package com.tencent.beacon.event.open;

/** Stand-in for the Tencent Beacon SDK's BeaconConfig (not served): keeps what the builder sets. */
public final class BeaconConfig {
    private final boolean socketMode;
    private final String androidID;
    private final String uploadHost;

    private BeaconConfig(Builder builder) {
        this.socketMode = builder.socketMode;
        this.androidID = builder.androidID;
        this.uploadHost = builder.uploadHost;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getAndroidID() {
        return androidID;
    }

    public static final class Builder {
        private boolean socketMode;
        private String androidID;
        private String uploadHost;

        public Builder setIsSocketMode(boolean socketMode) {
            this.socketMode = socketMode;
            return this;
        }

        public Builder setAndroidID(String androidID) {
            this.androidID = androidID;
            return this;
        }

        public Builder setUploadHost(String uploadHost) {
            this.uploadHost = uploadHost;
            return this;
        }

        public BeaconConfig build() {
            return new BeaconConfig(this);
        }
    }
}
