/* Stand-in for the native core (see StandIn): dialling a phone number out into the meeting: the number is checked (E.164, home +1), the moderator's right to dial and numbers already in are refused; a dialled number joins as a phone participant. */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.*;

/**
 * call() runs its checks at once and hands the result to StandIn.post for the delegate, so
 * getCalling() reads false again once call() returns; hangup() removes the last dialled
 * participant by name.
 */
final class InviteByPhoneUiController extends IInviteByPhoneUiController {
    private final ActiveMeetingUiController meeting;
    private IInviteByPhoneDelegate delegate;
    private String phoneNum = "";
    private boolean calling;
    private ParticipantUiController callee;

    InviteByPhoneUiController(ActiveMeetingUiController meeting) { this.meeting = meeting; }

    private ECallResult dial() {
        String e164 = Numbers.toE164(phoneNum, "1");
        if (e164.isEmpty()) return ECallResult.INVALIDATE_NUMBER_FORMAT;
        if (!meeting.local.participant.isModerator()) return ECallResult.CANNOT_DIAL_WITHOUT_MODERATOR;
        if (meeting.named(Numbers.toLocal(e164, "1")) != null) return ECallResult.PHONE_NUMBER_INVITED;
        callee = meeting.join(Numbers.toLocal(e164, "1"), false, true);
        return ECallResult.SUCCESS;
    }

    @Override public void call() {
        calling = true;
        ECallResult result = dial();
        calling = false;
        IInviteByPhoneDelegate d = delegate;
        if (d != null) StandIn.post(() -> d.onCallResult(result));
    }
    @Override public boolean getCalling() { return calling; }
    @Override public IRcvContact getContact() { return null; }
    @Override public String getFormattedNumber(String number) { String e = Numbers.toE164(number, "1"); return e.isEmpty() ? number : Numbers.toLocal(e, "1"); }
    @Override public String getFullPhoneNum() { return Numbers.toE164(phoneNum, "1"); }
    @Override public String getPhoneNum() { return phoneNum; }
    @Override public void hangup() { if (callee != null) meeting.leave(callee.participant.name); callee = null; calling = false; }
    @Override public boolean isNoAnswer() { return false; }
    @Override public void matchContactAndUpdateNum(String contactName) { phoneNum = contactName == null ? "" : contactName; }
    @Override public void setDelegate(IInviteByPhoneDelegate delegate) { this.delegate = delegate; }
}
