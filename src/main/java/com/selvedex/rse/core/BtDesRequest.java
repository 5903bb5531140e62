/*
 * Pairs a descriptor with the bytes a central asks to write into it, as passed to
 * didRequestWriteDescriptor; references are kept as given.
 */
package com.selvedex.rse.core;

public final class BtDesRequest {

    /*package*/ final BtDescriptor descriptor;

    /*package*/ final byte[] value;

    public BtDesRequest(
            BtDescriptor descriptor,
            byte[] value) {
        this.descriptor = descriptor;
        this.value = value;
    }

    public BtDescriptor getDescriptor() {
        return this.descriptor;
    }

    public byte[] getValue() {
        return this.value;
    }

    @Override
    public String toString() {
        // value prints as the array's identity, not its contents.
        return "BtDesRequest{" +
                "descriptor=" + descriptor +
                "," + "value=" + value +
        "}";
    }

}
