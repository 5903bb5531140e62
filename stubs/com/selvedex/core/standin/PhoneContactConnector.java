/* Stand-in for the native core (see StandIn): the phone contacts (none held) and the room's own number, its caller ID (the run gives it). */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.*;
import com.selvedex.core.common.*;
import com.selvedex.core.rcf.*;
import com.selvedex.rse.core.*;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Date;

final class PhoneContactConnector extends com.selvedex.core.rcf.ContactConnector {
    @Override public void init() {  }
    @Override public void uninit() {  }
    private DefaultCallerPhoneNumberDelegate callerDelegate;

    /** The room's number goes to the delegate; false while the room has none. */
    @Override public boolean getDefaultCallerPhoneNumber() {
        String number = StandIn.get().roomNumber;
        DefaultCallerPhoneNumberDelegate d = callerDelegate;
        if (number == null || d == null) return false;
        StandIn.post(() -> d.onGetDefaultCallerPhoneNumber(number));
        return true;
    }
    @Override public void setDefaultCallerPhoneNumberDelegate(DefaultCallerPhoneNumberDelegate callback) { callerDelegate = callback; }
    @Override public void matchContactByPhoneNumber(String number, int requestUUID) {  }
    @Override public void setMatchContactByPhoneNumberDelegate(MatchContactByPhoneNumberDelegate callback) {  }
}
