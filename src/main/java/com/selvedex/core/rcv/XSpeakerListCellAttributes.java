/*
 * Final class with no fields; every instance is an identical empty value.
 */
package com.selvedex.core.rcv;

public final class XSpeakerListCellAttributes {

    public XSpeakerListCellAttributes() {
    }
}
