/*
 * Contract reporting audio recording status as an integer error code plus an activation flag.
 */
package com.ixlevan.rtc;

public abstract class IAudioManagerProvider {

public abstract int getAudioRecordErrorCode();

    public abstract boolean isAudioRecordActivated();
}
