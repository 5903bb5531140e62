/*
 * Final class with no fields; all instances are interchangeable empty values.
 */
package com.selvedex.core.rcv;

public final class XSharingIntention {

    public XSharingIntention() {
    }
}
