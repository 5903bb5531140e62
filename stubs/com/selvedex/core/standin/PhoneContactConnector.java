/* Stand-in for the native core (see StandIn): the phone contacts (none held). */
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
    @Override public boolean getDefaultCallerPhoneNumber() { return false; }
    @Override public void setDefaultCallerPhoneNumberDelegate(DefaultCallerPhoneNumberDelegate callback) {  }
    @Override public void matchContactByPhoneNumber(String number, int requestUUID) {  }
    @Override public void setMatchContactByPhoneNumberDelegate(MatchContactByPhoneNumberDelegate callback) {  }
}
