/* Stand-in for the native core (see StandIn): the meeting's layout: the layouts the room offers, the one chosen and the speaker
 * thumbnail's settings, shared by every layout controller (the controller's dialog and the host's screens); each change reaches every delegate. */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.*;
import com.selvedex.core.common.*;
import com.selvedex.core.rcf.*;
import com.selvedex.rse.core.*;
import java.util.ArrayList;
import java.util.HashMap;

final class MeetingLayoutConfigUiController extends com.selvedex.core.rcv.IMeetingLayoutConfigUiController {
    private final Layout layout = StandIn.get().layout;
    IMeetingLayoutConfigViewModel viewModel = new ViewModel();
    MeetingLayoutConfigUiController(IMeetingLayoutConfigDelegate delegate) { if (delegate != null) layout.delegates.add(delegate); }

    @Override public IMeetingLayoutConfigViewModel getViewModel() { return viewModel; }
    @Override public void selectMeetingLayout(EMeetingLayoutType type) { layout.selected = type; layout.changed(this); }
    @Override public void enterViewMode() { layout.viewMode(this, true); }
    @Override public void leaveViewMode() { layout.viewMode(this, false); }
    @Override public void setActiveSpeakerThumbnailVisible(boolean visible) { layout.thumbnailVisible = visible; layout.changed(this); }
    @Override public void setActiveSpeakerThumbnailPosition(EIconPosition position) { layout.thumbnailPosition = position; layout.changed(this); }
    @Override public void setActiveSpeakerThumbnailSize(EIconSize size) { layout.thumbnailSize = size; layout.changed(this); }
    @Override public void setShowAllParticipants(boolean showAll) {
        layout.showAll = showAll;
        for (IMeetingLayoutConfigDelegate d : new ArrayList<>(layout.delegates)) StandIn.post(() -> d.onShowAllParticipantsChanged(showAll, this));
    }

    /** The room's layout state (one per app, in StandIn) and every delegate that hears it. */
    static final class Layout {
        final ArrayList<IMeetingLayoutConfigDelegate> delegates = new ArrayList<>();
        final ArrayList<IMeetingLayoutMode> modes = new ArrayList<>();
        EMeetingLayoutType selected = EMeetingLayoutType.GALLERY_VIEW;
        boolean thumbnailVisible = true;
        EIconPosition thumbnailPosition = EIconPosition.RIGHT_BOTTOM;
        EIconSize thumbnailSize = EIconSize.NORMAL;
        boolean showAll = true;

        Layout() {
            modes.add(new Mode(EMeetingLayoutType.GALLERY_VIEW, EIconType.GALLERY));
            modes.add(new Mode(EMeetingLayoutType.ACTIVE_SPEAKER_VIEW, EIconType.ACTIVE_SPEAKER));
            modes.add(new Mode(EMeetingLayoutType.CONTENT_ONLY_VIEW, EIconType.CONTENT_ONLY));
        }

        void changed(IMeetingLayoutConfigUiController from) {
            for (IMeetingLayoutConfigDelegate d : new ArrayList<>(delegates)) StandIn.post(() -> d.onLayoutStatusUpdate(from, true));
        }

        void viewMode(IMeetingLayoutConfigUiController from, boolean on) {
            for (IMeetingLayoutConfigDelegate d : new ArrayList<>(delegates)) StandIn.post(() -> d.onLayoutViewUpdate(on, from));
        }

        final class Mode extends IMeetingLayoutMode {
            private final EMeetingLayoutType type;
            private final EIconType icon;
            Mode(EMeetingLayoutType type, EIconType icon) { this.type = type; this.icon = icon; }

            @Override public EMeetingLayoutType getType() { return type; }
            @Override public EIconType getIconType() { return icon; }
            @Override public boolean isContentOnly() { return type == EMeetingLayoutType.CONTENT_ONLY_VIEW; }
            @Override public boolean isSettingEnable() { return type == EMeetingLayoutType.ACTIVE_SPEAKER_VIEW; }
            @Override public boolean isThumbnailVisible() { return thumbnailVisible; }
            @Override public EIconPosition getThumbnailPosition() { return thumbnailPosition; }
            @Override public EIconSize getThumbnailSize() { return thumbnailSize; }
            @Override public boolean isSelected() { return type == selected; }
        }
    }

    private final class ViewModel extends IMeetingLayoutConfigViewModel {
        @Override public int getCount() { return layout.modes.size(); }
        @Override public IMeetingLayoutMode getMode(int index) { return layout.modes.get(index); }
        @Override public IMeetingLayoutMode getCurrentMode() {
            for (IMeetingLayoutMode m : layout.modes) if (m.isSelected()) return m;
            return null;
        }
        @Override public boolean isSingleMonitor() { return StandIn.get().displays.infos.size() <= 1; }
        @Override public boolean isShowAllParticipants() { return layout.showAll; }
    }
}
