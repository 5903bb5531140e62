/*
 * Final class with no fields, so every instance is an identical empty value.
 */
package com.selvedex.core.rcv;

public final class PhoneNumberModel {

    public PhoneNumberModel() {
    }
}
