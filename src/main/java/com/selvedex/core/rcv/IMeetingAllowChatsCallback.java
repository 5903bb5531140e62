/*
 * Declares an abstract type with no members for subclasses to implement.
 */
package com.selvedex.core.rcv;

public abstract class IMeetingAllowChatsCallback {
}
