/* Stand-in for the native core (see StandIn): recording the meeting: started and stopped as the room asks, timed from the start. */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.*;
import com.selvedex.core.common.*;
import com.selvedex.core.rcf.*;
import com.selvedex.rse.core.*;
import java.util.ArrayList;
import java.util.HashMap;

final class RecordingUiController extends com.selvedex.core.rcv.IRecordingUiController {
    IRecordingDelegate delegate;
    private boolean recording;
    private long startTime, since, recordedMs;

    @Override public void setDelegate(IRecordingDelegate delegate) { this.delegate = delegate; }
    @Override public boolean setRecordingStatus(boolean new_status) { if (new_status == recording) return true; long now = System.currentTimeMillis(); if (new_status) { if (startTime == 0) startTime = now; since = now; } else { recordedMs += now - since; } recording = new_status; IRecordingDelegate d = delegate; if (d != null) StandIn.post(() -> d.onUpdate(this, null)); return true; }
    @Override public boolean isRecording() { return recording; }
    @Override public long getRecordingDuration() { return (recordedMs + (recording ? System.currentTimeMillis() - since : 0)) / 1000; }
    @Override public long getRecordingStartTime() { return startTime; }
    @Override public boolean isRecordingEnabled() { return true; }
}
