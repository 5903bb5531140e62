/*
 * Plain enum of three token kinds with no behaviour of its own.
 */
package com.selvedex.core.common;

public enum TokenType {
    GLIP,
    RC,
    NONE;

}
