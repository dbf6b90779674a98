// Stand-in for the BLE library com.clj.fastble (not served): a small working replacement over
// Android's BLE API. This file: the error handed to failure callbacks.
package com.clj.fastble.exception;

/** Why a connect, write or notify failed; callers only print it. */
public class BleException {

    private final String description;

    public BleException(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return "BleException{" + description + "}";
    }
}
