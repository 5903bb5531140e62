/*
 * Callback interface for live transcription that receives settings changes, single transcript
 * updates with an update type, and lists of history results with a history type.
 */
package com.selvedex.core.rcv;

import java.util.ArrayList;

public abstract class ILiveTranscriptionDelegate {
    public abstract void onUpdateSettings(ILiveTranscriptionSettingsEventData eventData);

    public abstract void onUpdateTranscription(ILiveTranscriptionEventData eventData, ELiveTranscriptionUpdateType updateType);

    public abstract void onUpdateHistory(ArrayList<ILiveTranscriptionEventData> results, ELiveTranscriptionUpdateHistoryType historyType);
}
