/*
 * Collects port descriptions in separate input and output lists, both created empty in the
 * constructor, so inputs() and outputs() never return null. The accessors return the live lists,
 * so changes made through them alter this object.
 */
package com.selvedex.pal.rcv.audio;

import com.selvedex.core.rcv.IAudioPortDescription;
import com.selvedex.core.rcv.IAudioRouteDescription;

import java.util.ArrayList;

public class RcvAudioRouteDescription extends IAudioRouteDescription {
    private ArrayList<IAudioPortDescription> mInputs;
    private ArrayList<IAudioPortDescription> mOutPuts;

    public RcvAudioRouteDescription() {
        mInputs = new ArrayList<>();
        mOutPuts = new ArrayList<>();
    }

    @Override
    public ArrayList<IAudioPortDescription> inputs() {
        return mInputs;
    }

    @Override
    public ArrayList<IAudioPortDescription> outputs() {
        return mOutPuts;
    }

    /**
     * Appends without any duplicate check; RcvAudioRoute passes the same port object to both add
     * methods.
     */
    public void AddInputAudio(IAudioPortDescription description) {
        mInputs.add(description);
    }

    public void AddOutPutAudio(IAudioPortDescription description) {
        mOutPuts.add(description);
    }
}
