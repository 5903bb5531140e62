/* Stand-in for the native core (see StandIn): the account's room extensions to choose from. */
package com.selvedex.core.standin;

import com.selvedex.core.common.EErrorCodeType;
import com.selvedex.core.common.IGetRoomAuthCodeCallback;
import com.selvedex.core.common.IRoomExtensionUiController;
import com.selvedex.core.common.IRoomExtensionViewModel;
import com.selvedex.core.common.IRoomExtensionViewModelDelegate;
import com.selvedex.core.common.IRoomItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the rooms StandIn made for the account, filtered by the pattern typed; choosing one issues
 * a one-time auth code, and a login with that code signs the room in (LoginUiController).
 */
final class RoomExtensionUiController extends IRoomExtensionUiController {
    private final StandIn core = StandIn.get();
    private final IRoomExtensionViewModelDelegate delegate;
    private final List<Room> shown = new ArrayList<>();

    RoomExtensionUiController(IRoomExtensionViewModelDelegate delegate) { this.delegate = delegate; }

    /** One room extension of the account. */
    static final class Room extends IRoomItem {
        private final long extensionId;
        private final String name;
        Room(long extensionId, String name) { this.extensionId = extensionId; this.name = name; }
        @Override public long extensionId() { return extensionId; }
        @Override public String displayName() { return name; }
    }

    private final IRoomExtensionViewModel viewModel = new IRoomExtensionViewModel() {
        @Override public int getTotalCount() { return shown.size(); }
        @Override public IRoomItem getRoomAtIndex(int index) { return index >= 0 && index < shown.size() ? shown.get(index) : null; }
    };

    @Override public IRoomExtensionViewModel getViewModel() { return viewModel; }

    @Override public void loadRoomsByPattern(String pattern) {
        String p = pattern == null ? "" : pattern.trim().toLowerCase();
        shown.clear();
        for (Room r : core.rooms()) if (r.displayName().toLowerCase().contains(p)) shown.add(r);
        if (delegate != null) StandIn.post(delegate::onRoomExtensionListUpdated);
    }

    @Override public void getRoomAuthCodeByextensionId(long extensionId, IGetRoomAuthCodeCallback callback) {
        Room room = null;
        for (Room r : core.rooms()) if (r.extensionId() == extensionId) room = r;
        String code = room == null ? null : StandIn.randomCode(24, "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789");
        if (room != null) core.authCodes.put(code, room);
        EErrorCodeType error = room == null ? EErrorCodeType.EXTENSION_NOT_FOUND : EErrorCodeType.NO_ERROR_CODE;
        if (callback != null) StandIn.post(() -> callback.onRoomAuthCodeCallback(error, code));
    }
}
