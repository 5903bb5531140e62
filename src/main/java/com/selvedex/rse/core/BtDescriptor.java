/*
 * Holds a UUID string and value bytes. getValue returns the stored array itself, not a copy.
 */
package com.selvedex.rse.core;

public final class BtDescriptor {
    final String uuid;
    final byte[] value;

    public BtDescriptor(String uuid, byte[] value) {
        this.uuid = uuid;
        this.value = value;
    }

    public String getUuid() {
        return uuid;
    }

    public byte[] getValue() {
        return value;
    }
}
