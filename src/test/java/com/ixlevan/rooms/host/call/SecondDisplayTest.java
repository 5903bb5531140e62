/*
 * Drives a MultiDisplayService under Robolectric: it builds the service, adds a fake display
 * through ShadowDisplayManager, and checks the service's mode, slot and primary id. It then calls
 * swap on the multiple-displays UI controller. Every change is followed by idling the main looper,
 * since the service's reactions are only seen once queued main-thread work has run.
 */
package com.ixlevan.rooms.host.call;

import android.os.Looper;

import com.ixlevan.rooms.common.delegates.RoomsUiControllers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDisplayManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A second display plugged in puts the room in multiple-display mode in its own slot; the controller's swap makes it the primary. */
@RunWith(RobolectricTestRunner.class)
public class SecondDisplayTest {
    @Test public void aSecondDisplayGetsItsSlotAndASwapMakesItPrimary() {
        MultiDisplayService service = new MultiDisplayService(RuntimeEnvironment.getApplication());
        // Runs the main-thread work queued by the constructor, so the starting state is settled
        // before it is asserted.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(service.isMultiDisplayActive());

        // The qualifier string sizes the new display; addDisplay returns its id, which the slot
        // and primary checks compare against.
        int second = ShadowDisplayManager.addDisplay("w1920dp-h1080dp");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.isMultiDisplayActive());
        assertEquals("2", service.getSlotIdForDisplay(second));
        // Adding a display leaves the built-in display, id 0, as primary; only the swap below
        // moves it.
        assertEquals(0, service.getPrimaryDisplayId());

        RoomsUiControllers.createMultipleDisplaysUiController().swap();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(second, service.getPrimaryDisplayId());
    }
}
