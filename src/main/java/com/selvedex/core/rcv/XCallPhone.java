/*
 * Pairs a CallPhoneStatus with a PhoneNumberModel, both fixed at construction. toString nests the
 * phone number's own toString output.
 */
package com.selvedex.core.rcv;

public final class XCallPhone {
    final CallPhoneStatus status;

    final PhoneNumberModel phoneNumber;

    /**
     * Neither argument is checked, so either one may be stored as null.
     */
    public XCallPhone(CallPhoneStatus status, PhoneNumberModel phoneNumber) {
        this.status = status;
        this.phoneNumber = phoneNumber;
    }

    public CallPhoneStatus getStatus() {
        return status;
    }

    public PhoneNumberModel getPhoneNumber() {
        return phoneNumber;
    }

    @Override
    public String toString() {
        return "XCallPhone{"
                + "status=" + status
                + ",phoneNumber=" + phoneNumber
                + "}";
    }
}
