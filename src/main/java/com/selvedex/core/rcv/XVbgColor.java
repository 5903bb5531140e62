/*
 * Final class with no fields, so all instances are identical empty values.
 */
package com.selvedex.core.rcv;

public final class XVbgColor {

    public XVbgColor() {
    }
}
