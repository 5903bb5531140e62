/*
 * Empty abstract type, used as the listener argument of IRcvMeetingService.addListener and
 * removeListener.
 */
package com.selvedex.core.rcv;

public abstract class IRcvMeetingServiceListener {
}
