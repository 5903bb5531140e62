/*
 * Single-question callback that decides whether an incoming call should be presented.
 */
package com.ixlevan.rtc;

public abstract class ICallKitConflictChecker {

public abstract boolean shouldPresentIncomingCall();
}
