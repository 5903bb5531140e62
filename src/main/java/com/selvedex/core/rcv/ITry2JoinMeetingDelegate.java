/*
 * Memberless abstract type, usable only as a base class or as a parameter type.
 */
package com.selvedex.core.rcv;

public abstract class ITry2JoinMeetingDelegate {
}
