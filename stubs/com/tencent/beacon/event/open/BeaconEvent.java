/*
 * An event fixed at build time: null params become an empty map, and getParams gives a read-only
 * map the caller cannot change.
 */
package com.tencent.beacon.event.open;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Stand-in for the Tencent Beacon SDK's BeaconEvent (not served): an event code with its params and app key. */
public final class BeaconEvent {
    private final String code;
    private final Map<String, String> params;
    private final String appKey;

    private BeaconEvent(Builder builder) {
        this.code = builder.code;
        // 拷贝一份，之后调用方改动原 map 不影响事件
        this.params = builder.params == null ? Collections.emptyMap()
                : Collections.unmodifiableMap(new HashMap<>(builder.params));
        this.appKey = builder.appKey;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getCode() {
        return code;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public String getAppKey() {
        return appKey;
    }

    public static final class Builder {
        private String code;
        private Map<String, String> params;
        private String appKey;

        public Builder withCode(String code) {
            this.code = code;
            return this;
        }

        public Builder withParams(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public Builder withAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public BeaconEvent build() {
            return new BeaconEvent(this);
        }
    }
}
