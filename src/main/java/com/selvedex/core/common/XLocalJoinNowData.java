/*
 * Final class with no fields and only a public no-argument constructor.
 */
package com.selvedex.core.common;

public final class XLocalJoinNowData {

    public XLocalJoinNowData() {
    }
}
