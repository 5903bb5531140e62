/* Stand-in for the native core (see StandIn): the screen saver switch. */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.*;
import com.selvedex.core.common.*;
import com.selvedex.core.rcf.*;
import com.selvedex.rse.core.*;
import java.util.ArrayList;
import java.util.HashMap;

final class ScreenSaverUiController extends com.selvedex.core.rcv.IScreenSaverUiController {
    boolean screenSaverEnable;
    IScreenSaverDelegate delegate;

    @Override public void dispose() {  }
    @Override public boolean getScreenSaverEnable() { return screenSaverEnable; }
    @Override public void resetAttractModeTimer(boolean ignoreDelay, long updateWaitingNum) {  }
    @Override public void setDelegate(IScreenSaverDelegate iScreenSaverDelegate) { this.delegate = iScreenSaverDelegate; }
    @Override public void setScreenSaverEnable(boolean enable) { this.screenSaverEnable = enable; }
    @Override public void stopAttractModeTimer(boolean screenSaverHidden) {  }
}
