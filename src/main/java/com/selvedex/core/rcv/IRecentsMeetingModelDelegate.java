/*
 * Abstract callback with two notifications, each receiving the meeting model, the second also a
 * participant model and its long id.
 */
package com.selvedex.core.rcv;

public abstract class IRecentsMeetingModelDelegate {
    public abstract void onFinishUpdate(IRecentsMeetingModel meetingModel);

    public abstract void onParticipantUpdate(IRecentsMeetingModel meetingModel, IRecentsParticipantModel participantModel, long participantId);
}
