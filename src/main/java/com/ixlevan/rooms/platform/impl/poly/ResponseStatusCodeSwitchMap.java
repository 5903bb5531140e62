/*
 * Builds a lookup table from ResponseStatus.Status ordinals to case numbers 1 to 7, in the order
 * assigned below, with SUCCESS first and TIMEOUT last.
 */
package com.ixlevan.rooms.platform.impl.poly;

import com.poly.polyos.ResponseStatus;

public final class ResponseStatusCodeSwitchMap {
    /**
     * Only the seven listed constants get nonzero entries, and every other Status, such as
     * GENERIC, stays 0. These numbers differ from ResponseStatusSwitchMap: NOTFOUND is 4 here and
     * 11 there.
     */
    public static final int[] $SwitchMap$com$poly$polyos$ResponseStatus$Status = new int[ResponseStatus.Status.values().length];

    static {
        $SwitchMap$com$poly$polyos$ResponseStatus$Status[ResponseStatus.Status.SUCCESS.ordinal()] = 1;
        $SwitchMap$com$poly$polyos$ResponseStatus$Status[ResponseStatus.Status.OUTOFMEMORY.ordinal()] = 2;
        $SwitchMap$com$poly$polyos$ResponseStatus$Status[ResponseStatus.Status.OUTOFRESOURCES.ordinal()] = 3;
        $SwitchMap$com$poly$polyos$ResponseStatus$Status[ResponseStatus.Status.NOTFOUND.ordinal()] = 4;
        $SwitchMap$com$poly$polyos$ResponseStatus$Status[ResponseStatus.Status.NOTAUTHORIZED.ordinal()] = 5;
        $SwitchMap$com$poly$polyos$ResponseStatus$Status[ResponseStatus.Status.ALREADYEXISTS.ordinal()] = 6;
        $SwitchMap$com$poly$polyos$ResponseStatus$Status[ResponseStatus.Status.TIMEOUT.ordinal()] = 7;
    }
}
