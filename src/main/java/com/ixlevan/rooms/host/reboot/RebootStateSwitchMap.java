/*
 * Marks only RebootManager.RebootPhase.PENDING_REBOOT_SYSTEM with case number 1; every other phase
 * reads 0 from this ordinal-indexed table.
 */
package com.ixlevan.rooms.host.reboot;

public final class RebootStateSwitchMap {
    public static final int[] $SwitchMap$com$ixlevan$rooms$host$reboot$RebootManager$PendingAction = new int[RebootManager.RebootPhase.values().length];

    static {
        $SwitchMap$com$ixlevan$rooms$host$reboot$RebootManager$PendingAction[RebootManager.RebootPhase.PENDING_REBOOT_SYSTEM.ordinal()] = 1;
    }
}
