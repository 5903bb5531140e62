/*
 * Immutable holder pairing a characteristic with a byte array, the payload a central sends with a
 * write request; both references are stored as given, with no copy or null check.
 */
package com.selvedex.rse.core;

public final class BtAttRequest {

    /*package*/ final BtCharacteristic characteristic;

    /*package*/ final byte[] value;

    public BtAttRequest(
            BtCharacteristic characteristic,
            byte[] value) {
        this.characteristic = characteristic;
        this.value = value;
    }

    public BtCharacteristic getCharacteristic() {
        return this.characteristic;
    }

    public byte[] getValue() {
        return this.value;
    }

    @Override
    public String toString() {
        // The array is appended with its default Object text, its type and identity hash, not its
        // bytes.
        return "BtAttRequest{" +
                "characteristic=" + characteristic +
                "," + "value=" + value +
        "}";
    }

}
