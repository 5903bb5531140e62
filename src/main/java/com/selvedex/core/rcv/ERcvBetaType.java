/*
 * Two beta test flags: TEST_TYPE_TRUE and TEST_TYPE_FALSE, nothing more.
 */
package com.selvedex.core.rcv;

public enum ERcvBetaType {
    TEST_TYPE_TRUE,
    TEST_TYPE_FALSE
}
