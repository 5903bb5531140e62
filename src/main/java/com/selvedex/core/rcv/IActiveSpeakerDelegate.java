package com.selvedex.core.rcv;

/**
 * Index 1 is the current speaker and 0 the last valid one; a null participant at index 1 means
 * nobody is speaking now.
 */
public abstract class IActiveSpeakerDelegate {
     /**
     * Called when active speaker view is ready or before it is ended.
     * @param is_view_ready true if active speaker view is ready, false if ended
     */
    public abstract void onActiveSpeakerViewReady(boolean is_view_ready);

     /**
     * Called when active speaker is updated, either because the current speaker changed or the last valid speaker changed.
     * The provided index indicates which speaker is updated:
     * 1 indicates current speaker
     * 0 indicates last valid spaker
     * If IParticipant is not null, there is a new speaker; otherwise, there is no current speaker, but last valid speaker will always be provided.
     * @param index identifies whose speaker has changed
     * @param participant latest active speaker or last valid speaker
     */
    public abstract void onActiveSpeakerUpdate(int index, IParticipant participant);

     /**
     * Called when status of the thumbnail participant
     * changed their status (muted, audio on, etc.).
     * @param participant updated participant
     */
    public abstract void onThumbnailParticipantUpdate(IParticipant participant);

     /**
     * Called when the textual indicator participant's audio indicator
     * changed their status (talking, muted, etc.).
     * @param participant updated purticipant
     */
    public abstract void onTextualIndicatorUpdate(IParticipant participant);
};
