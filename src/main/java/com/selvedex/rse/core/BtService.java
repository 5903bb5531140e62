/*
 * Record of a service: its uuid, whether it is primary, and its characteristic list. It is used
 * both for services found on a remote peripheral and for services added to a local peripheral
 * manager. The list passed in is stored as is, so later changes to it show here.
 */
package com.selvedex.rse.core;

import java.util.ArrayList;

public final class BtService {

    /*package*/ final String uuid;

    /*package*/ final boolean isPrimary;

    /*package*/ final ArrayList<BtCharacteristic> characteristics;

    public BtService(
            String uuid,
            boolean isPrimary,
            ArrayList<BtCharacteristic> characteristics) {
        this.uuid = uuid;
        this.isPrimary = isPrimary;
        this.characteristics = characteristics;
    }

    public String getUuid() {
        return this.uuid;
    }

    public boolean getIsPrimary() {
        return this.isPrimary;
    }

    public ArrayList<BtCharacteristic> getCharacteristics() {
        return this.characteristics;
    }

    @Override
    public String toString() {
        return "BtService{" +
                "uuid=" + uuid +
                "," + "isPrimary=" + isPrimary +
                "," + "characteristics=" + characteristics +
        "}";
    }

}
