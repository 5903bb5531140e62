/*
 * Declares an empty class with no fields or methods.
 */
package com.selvedex.pal.rcv.audio;

public class RcvAudioRecordedController {
}
