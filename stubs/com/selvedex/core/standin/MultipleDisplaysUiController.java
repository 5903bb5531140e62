/* Stand-in for the native core (see StandIn): the room's displays as the host reports them (id and slot each); with more than one the
 * room enters multiple-display mode, and a swap exchanges the slots. Every controller's delegate hears the changes. */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.*;
import com.selvedex.core.common.*;
import com.selvedex.core.rcf.*;
import com.selvedex.rse.core.*;
import java.util.ArrayList;
import java.util.HashMap;

final class MultipleDisplaysUiController extends com.selvedex.core.rcv.IMultipleDisplaysUiController {
    private final Displays displays = StandIn.get().displays;
    IMultipleDisplaysViewModel viewModel = new ViewModel();
    IMultipleDisplaysDelegate delegate;

    @Override public void setDelegate(IMultipleDisplaysDelegate delegate) {
        if (this.delegate != null) displays.controllers.remove(this);
        this.delegate = delegate;
        if (delegate != null) displays.controllers.add(this);
    }
    @Override public IMultipleDisplaysViewModel getViewModel() { return viewModel; }
    @Override public void updateDisplayInfos(ArrayList<IDisplayInfo> display_infos) { displays.update(display_infos); }

    /** The host reports its displays by name (a controller run has no host): each in the slot of its place. */
    static void report(java.util.List<String> names) {
        ArrayList<IDisplayInfo> infos = new ArrayList<>();
        for (String name : names) {
            IDisplayInfo info = IDisplayInfo.createDisplayInfo();
            info.setId(name);
            info.setSlotId(String.valueOf(infos.size() + 1));
            infos.add(info);
        }
        StandIn.get().displays.update(infos);
    }

    @Override public void requireStatus() { displays.report(displays.multiple() ? EMultipleDisplaysAction.ENTER_MULTIPLE_DISPLAY : EMultipleDisplaysAction.LEAVE_MULTIPLE_DISPLAY); }
    @Override public void enterViewMode() {  }
    @Override public void leaveViewMode() {  }
    @Override public void swap() {
        if (!displays.multiple()) return;
        for (IDisplayInfo info : displays.infos) info.setSlotId("1".equals(info.getSlotId()) ? "2" : "1");
        displays.report(EMultipleDisplaysAction.SWAP_MULTIPLE_DISPLAY);
    }
    @Override public boolean shouldShowViews() { return displays.multiple(); }
    @Override public void loadDisplayInfos() { IMultipleDisplaysDelegate d = delegate; if (d != null) StandIn.post(() -> d.onLoadDisplayInfo(this, viewModel)); }

    /** The room's displays (one list per app, in StandIn) and the controllers whose delegates hear them. */
    static final class Displays {
        final ArrayList<IDisplayInfo> infos = new ArrayList<>();
        final ArrayList<MultipleDisplaysUiController> controllers = new ArrayList<>();

        boolean multiple() { return infos.size() > 1; }

        void update(ArrayList<IDisplayInfo> displayInfos) {
            boolean was = multiple();
            infos.clear();
            infos.addAll(displayInfos);
            boolean now = multiple();
            report(was == now ? EMultipleDisplaysAction.UPDATE_DISPLAY_INFO
                    : now ? EMultipleDisplaysAction.ENTER_MULTIPLE_DISPLAY : EMultipleDisplaysAction.LEAVE_MULTIPLE_DISPLAY);
        }

        void report(EMultipleDisplaysAction action) {
            for (MultipleDisplaysUiController c : new ArrayList<>(controllers)) {
                IMultipleDisplaysDelegate d = c.delegate;
                if (d != null) StandIn.post(() -> d.onUpdateDisplayInfo(c, action));
            }
        }
    }

    private final class ViewModel extends IMultipleDisplaysViewModel {
        @Override public IDisplayInfo getViewModelAtIndex(int pos) { return displays.infos.get(pos); }
        @Override public int getCount() { return displays.infos.size(); }
    }
}
