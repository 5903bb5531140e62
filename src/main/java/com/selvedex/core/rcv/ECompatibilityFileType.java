/*
 * Three compatibility file kinds: BLACK_LIST, FEATURE_LIST, PAC_FEATURE_LIST.
 */
package com.selvedex.core.rcv;

public enum ECompatibilityFileType {
    BLACK_LIST,
    FEATURE_LIST,
    PAC_FEATURE_LIST
}
