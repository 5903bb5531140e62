/*
 * Record of one characteristic: its uuid string, its value bytes and its descriptor list, used by
 * services, peripherals and the request types. Fields are set once, and the getters return the
 * stored array and list themselves, so a caller that mutates them changes this record.
 */
package com.selvedex.rse.core;

import java.util.ArrayList;

public final class BtCharacteristic {

    /*package*/ final String uuid;

    /*package*/ final byte[] value;

    /*package*/ final ArrayList<BtDescriptor> descriptors;

    public BtCharacteristic(
            String uuid,
            byte[] value,
            ArrayList<BtDescriptor> descriptors) {
        this.uuid = uuid;
        this.value = value;
        this.descriptors = descriptors;
    }

    public String getUuid() {
        return this.uuid;
    }

    public byte[] getValue() {
        return this.value;
    }

    public ArrayList<BtDescriptor> getDescriptors() {
        return this.descriptors;
    }

    @Override
    public String toString() {
        return "BtCharacteristic{" +
                "uuid=" + uuid +
                "," + "value=" + value +
                "," + "descriptors=" + descriptors +
        "}";
    }

}
