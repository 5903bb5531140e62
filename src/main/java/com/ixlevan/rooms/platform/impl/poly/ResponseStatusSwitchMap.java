/*
 * Builds a lookup table from each ResponseStatus.Status ordinal named below to a case number, from
 * 1 for SUCCESS through 14 for GENERIC. The table is filled once, at class load. A lookup reads
 * the entry at status.ordinal() and gets the number assigned below.
 */
package com.ixlevan.rooms.platform.impl.poly;

import com.poly.polyos.ResponseStatus;

public final class ResponseStatusSwitchMap {
    /**
     * Sized from Status.values(), so every ordinal is a valid index. A constant not assigned below
     * reads as 0 from array initialization.
     */
    public static final int[] $SwitchMap$com$poly$polyos$ResponseStatus$Status = new int[ResponseStatus.Status.values().length];

    static {
        // Numbers follow the order of these assignments, not ordinal order, so NOTFOUND gets 11
        // here but 4 in ResponseStatusCodeSwitchMap.
        $SwitchMap$com$poly$polyos$ResponseStatus$Status[ResponseStatus.Status.SUCCESS.ordinal()] = 1;
        $SwitchMap$com$poly$polyos$ResponseStatus$Status[ResponseStatus.Status.OUTOFMEMORY.ordinal()] = 2;
        $SwitchMap$com$poly$polyos$ResponseStatus$Status[ResponseStatus.Status.OUTOFRESOURCES.ordinal()] = 3;
        $SwitchMap$com$poly$polyos$ResponseStatus$Status[ResponseStatus.Status.BADPARAMETER.ordinal()] = 4;
        $SwitchMap$com$poly$polyos$ResponseStatus$Status[ResponseStatus.Status.BADSTATE.ordinal()] = 5;
        $SwitchMap$com$poly$polyos$ResponseStatus$Status[ResponseStatus.Status.NOTYETSUPPORTED.ordinal()] = 6;
        $SwitchMap$com$poly$polyos$ResponseStatus$Status[ResponseStatus.Status.NOTAUTHORIZED.ordinal()] = 7;
        $SwitchMap$com$poly$polyos$ResponseStatus$Status[ResponseStatus.Status.OUTOFRANGE.ordinal()] = 8;
        $SwitchMap$com$poly$polyos$ResponseStatus$Status[ResponseStatus.Status.TIMEOUT.ordinal()] = 9;
        $SwitchMap$com$poly$polyos$ResponseStatus$Status[ResponseStatus.Status.PORTLOCKED.ordinal()] = 10;
        $SwitchMap$com$poly$polyos$ResponseStatus$Status[ResponseStatus.Status.NOTFOUND.ordinal()] = 11;
        $SwitchMap$com$poly$polyos$ResponseStatus$Status[ResponseStatus.Status.CANTFINDOBJECT.ordinal()] = 12;
        $SwitchMap$com$poly$polyos$ResponseStatus$Status[ResponseStatus.Status.ALREADYEXISTS.ordinal()] = 13;
        $SwitchMap$com$poly$polyos$ResponseStatus$Status[ResponseStatus.Status.GENERIC.ordinal()] = 14;
    }
}
