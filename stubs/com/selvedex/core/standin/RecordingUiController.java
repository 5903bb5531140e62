/* Stand-in for the native core (see StandIn): recording the meeting: started, paused and resumed as the room asks, timed on the app's clock (SystemClock); it stops when the meeting ends. */
package com.selvedex.core.standin;

import android.os.SystemClock;
import com.selvedex.core.rcv.*;
import com.selvedex.core.common.*;
import com.selvedex.core.rcf.*;
import com.selvedex.rse.core.*;
import java.util.ArrayList;
import java.util.HashMap;

final class RecordingUiController extends com.selvedex.core.rcv.IRecordingUiController {
    /** Every part of the app that shows the recording sets its own delegate; each hears it. */
    private final ArrayList<IRecordingDelegate> delegates = new ArrayList<>();
    private boolean recording;
    private long startTime, since, recordedMs;
    Contact receiver; // who gets the recording (the room can't keep one)

    @Override public void setDelegate(IRecordingDelegate delegate) { if (delegate != null && !delegates.contains(delegate)) delegates.add(delegate); }
    @Override public boolean setRecordingStatus(boolean new_status) {
        if (new_status == recording) return true;
        long now = SystemClock.elapsedRealtime();
        if (new_status) { if (startTime == 0) startTime = System.currentTimeMillis(); since = now; } else { recordedMs += now - since; }
        recording = new_status;
        for (IRecordingDelegate d : new ArrayList<>(delegates)) StandIn.post(() -> d.onUpdate(this, MeetingError.OK));
        return true;
    }
    @Override public boolean isRecording() { return recording; }
    @Override public long getRecordingDuration() { return (recordedMs + (recording ? SystemClock.elapsedRealtime() - since : 0)) / 1000; }
    @Override public long getRecordingStartTime() { return startTime; }
    @Override public boolean isRecordingEnabled() { return true; }
}
