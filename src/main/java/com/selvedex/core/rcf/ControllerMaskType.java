/*
 * Enumerates controller mask kinds; DS is the only constant defined.
 */
package com.selvedex.core.rcf;

public enum ControllerMaskType {
    DS,
    ;
}
