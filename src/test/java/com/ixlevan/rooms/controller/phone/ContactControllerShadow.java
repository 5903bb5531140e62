package com.ixlevan.rooms.controller.phone;

import com.selvedex.core.rcf.ContactController;
import com.selvedex.core.rcf.MatchContactByPhoneNumberDelegate;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The core's contact controller, which the core stand-in does not serve yet: holds no contacts. */
@Implements(className = "com.selvedex.core.rcf.ContactController$CppProxy", isInAndroidSdk = false)
public class ContactControllerShadow {
    @Implementation
    public static ContactController getInstance() {
        return new ContactController() {
            @Override public void init() { }
            @Override public void uninit() { }
            @Override public void matchContactByPhoneNumber(String number, int requestUUID) { }
            @Override public void setMatchContactByPhoneNumberDelegate(MatchContactByPhoneNumberDelegate callback) { }
        };
    }
}
