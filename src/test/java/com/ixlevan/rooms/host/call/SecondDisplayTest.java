/*
 * Tests how the room display handles a second screen and a layout change. The first test builds
 * MultiDisplayService directly, adds a display through ShadowDisplayManager and asks the
 * multiple-displays UI controller to swap. It idles the main looper after each step so the service
 * has handled the display events. The second test starts HostServices in its own sandbox and
 * checks that a layout selected before the meeting is on does not change what
 * MultiDisplayPresenter shows.
 */
package com.ixlevan.rooms.host.call;

import android.os.Looper;

import com.selvedex.core.rcv.EMeetingLayoutType;
import com.selvedex.core.rcv.IMeetingLayoutMode;
import com.ixlevan.rooms.common.delegates.RoomsUiControllers;
import com.ixlevan.rooms.host.meetings.layout.DisplayMode;
import com.ixlevan.rooms.host.meetings.layout.LayoutView;
import com.ixlevan.rooms.host.meetings.layout.MultiDisplayPresenter;
import com.ixlevan.rooms.platform.impl.PlatformTestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDisplayManager;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A second display plugged in puts the room in multiple-display mode in its own slot; the controller's swap makes it the primary. */
@RunWith(RobolectricTestRunner.class)
public class SecondDisplayTest {
    @Test public void aSecondDisplayGetsItsSlotAndASwapMakesItPrimary() {
        MultiDisplayService service = new MultiDisplayService(RuntimeEnvironment.getApplication());
        // Idles once so start-up is handled before the flag is read; with only the default
        // display, multi-display is off.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(service.isMultiDisplayActive());

        // The qualifier string gives the new display a size of 1920 by 1080 dp, and addDisplay
        // returns its id.
        int second = ShadowDisplayManager.addDisplay("w1920dp-h1080dp");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.isMultiDisplayActive());
        // The added display gets slot "2", while the primary stays display 0, the default one.
        assertEquals("2", service.getSlotIdForDisplay(second));
        assertEquals(0, service.getPrimaryDisplayId());

        // The swap goes through the UI controller rather than the service; after idle the added
        // display is primary.
        RoomsUiControllers.createMultipleDisplaysUiController().swap();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(second, service.getPrimaryDisplayId());
    }

    @Test @Config(application = PlatformTestApp.class, instrumentedPackages = "com.ixlevan.rooms.host.call.OwnSandbox") // a sandbox of its own: the app's service singletons start fresh
    public void aLayoutTheRoomDoesNotListKeepsTheDisplayShowing() {
        HostServices.INSTANCE.init(RuntimeEnvironment.getApplication());
        List<DisplayMode> modes = new ArrayList<>();
        MultiDisplayPresenter presenter = new MultiDisplayPresenter(new LayoutView() {
            @Override public void showDisplayMode(DisplayMode displayMode) { modes.add(displayMode); }
            @Override public void updateSharing(boolean enterViewMode, String slotId) {}
            @Override public void showLayoutMode(IMeetingLayoutMode currentLayoutMode) {}
            @Override public boolean isAlive() { return true; }
        });
        // Started before the layout change, so modes already holds one entry when the change is
        // made.
        presenter.start(0);
        // Selects SLIDE_BAR_VIEW through a new layout config controller, with null as its first
        // argument and a condition that always returns true.
        RoomsUiControllers.createMeetingLayoutConfigUiController(null, () -> true).selectMeetingLayout(EMeetingLayoutType.SLIDE_BAR_VIEW);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(DisplayMode.GALLERY), modes); // shown at start; the meeting isn't on yet, so the change is held back
        Reference.reachabilityFence(presenter); // the controller's delegate is held weakly: kept to the end
    }
}
