/*
 * Plain holder of a call's speed and participant count.
 */
package com.poly.polyos.call;

public class CallStats {
    public long callSpeed;
    public int participantCount;
}
