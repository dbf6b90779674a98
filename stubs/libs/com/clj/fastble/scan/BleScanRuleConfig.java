// Stand-in for the BLE library com.clj.fastble (not served): a small working replacement over
// Android's BLE API. This file: the scan rule (filters, auto-connect, timeout).
package com.clj.fastble.scan;

import java.util.UUID;

/** What a scan looks for; built with {@link Builder}, handed to BleManager.initScanRule. */
public class BleScanRuleConfig {

    private UUID[] serviceUuids;
    private String[] deviceNames;
    private boolean fuzzy;
    private String deviceMac;
    private boolean autoConnect;
    private long scanTimeOut = 10000;

    /** Service UUIDs the advertisement must carry (any of them); null or empty = any device. */
    public UUID[] getServiceUuids() {
        return serviceUuids;
    }

    /** Names the device name must equal (or contain, when fuzzy); null or empty = any name. */
    public String[] getDeviceNames() {
        return deviceNames;
    }

    public boolean isFuzzy() {
        return fuzzy;
    }

    /** The only MAC accepted; null or empty = any. */
    public String getDeviceMac() {
        return deviceMac;
    }

    /** connectGatt's autoConnect argument. */
    public boolean isAutoConnect() {
        return autoConnect;
    }

    /** Milliseconds until a scan finishes by itself (10 s unless set; 0 or less = never). */
    public long getScanTimeOut() {
        return scanTimeOut;
    }

    public static class Builder {

        private final BleScanRuleConfig config = new BleScanRuleConfig();

        public Builder setServiceUuids(UUID[] uuids) {
            config.serviceUuids = uuids;
            return this;
        }

        public Builder setDeviceName(boolean fuzzy, String... names) {
            config.fuzzy = fuzzy;
            config.deviceNames = names;
            return this;
        }

        public Builder setDeviceMac(String mac) {
            config.deviceMac = mac;
            return this;
        }

        public Builder setAutoConnect(boolean autoConnect) {
            config.autoConnect = autoConnect;
            return this;
        }

        public Builder setScanTimeOut(long timeOut) {
            config.scanTimeOut = timeOut;
            return this;
        }

        public BleScanRuleConfig build() {
            BleScanRuleConfig built = new BleScanRuleConfig();
            built.serviceUuids = config.serviceUuids;
            built.deviceNames = config.deviceNames;
            built.fuzzy = config.fuzzy;
            built.deviceMac = config.deviceMac;
            built.autoConnect = config.autoConnect;
            built.scanTimeOut = config.scanTimeOut;
            return built;
        }
    }
}
