/*
 * Runs a flow for sharing a recent meeting with chosen people, with the logic and selection state
 * held in a native object. Callers pass a delegate whose didLoad, participant-update and didShare
 * methods line up with the load and share operations here. Users are toggled by identifier string
 * through selectUser and unSelectUser, and hasChanges and sharedUsers report the current
 * selection. The private CppProxy forwards each call with its native handle and releases the
 * native object at most once.
 */
package com.selvedex.core.rcv;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IRecentsShareUiController {
    public abstract void load();

    /**
     * The delegate is passed straight to native code; the proxy keeps no Java reference to it.
     */
    public abstract void setDelegate(IRecentsShareDelegate newDelegate);

    public abstract ArrayList<IRecentsParticipantModel> getParticipantsInMeeting();

    public abstract ArrayList<IRecentsParticipantModel> getCompanyParticipants();

    /**
     * info is a raw long handed to native code unchanged; the returned RcvCompanyParticipant is
     * produced on the native side.
     */
    public abstract RcvCompanyParticipant addParticipantFromCompany(long info);

    /**
     * Selection is keyed by identifier string. selectUser, unSelectUser and isSelected all pass
     * the string to native code with no Java-side check for null or duplicates.
     */
    public abstract void selectUser(String identifier);

    public abstract void unSelectUser(String identifier);

    public abstract boolean isSelected(String identifier);

    public abstract ArrayList<IRecentsParticipantModel>  sharedUsers();

    public abstract boolean hasChanges();

    public abstract void share();

    /**
     * Follows the same proxy pattern as the participant model: a private constructor reached from
     * native code, a final handle, and a once-only release.
     */
    private static final class CppProxy extends IRecentsShareUiController
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // Rejects a zero handle so that no forwarded call can run against an empty native
            // reference.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy()
        {
            // Only the first caller sees false here and triggers nativeDestroy; later calls do
            // nothing.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            // Releases the native controller at collection time if no one destroyed it earlier.
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void load()
        {
            native_load(this.nativeRef);
        }
        private native void native_load(long _nativeRef);

        @Override
        public void setDelegate(IRecentsShareDelegate newDelegate)
        {
            // There is no null check, so a null delegate reaches the native side as it is.
            native_setDelegate(this.nativeRef, newDelegate);
        }
        private native void native_setDelegate(long _nativeRef, IRecentsShareDelegate newDelegate);

        @Override
        public ArrayList<IRecentsParticipantModel> getParticipantsInMeeting()
        {
            return native_getParticipantsInMeeting(this.nativeRef);
        }
        private native ArrayList<IRecentsParticipantModel> native_getParticipantsInMeeting(long _nativeRef);

        @Override
        public ArrayList<IRecentsParticipantModel> getCompanyParticipants()
        {
            return native_getCompanyParticipants(this.nativeRef);
        }
        private native ArrayList<IRecentsParticipantModel> native_getCompanyParticipants(long _nativeRef);

        @Override
        public RcvCompanyParticipant addParticipantFromCompany(long info)
        {
            return native_addParticipantFromCompany(this.nativeRef, info);
        }
        private native RcvCompanyParticipant native_addParticipantFromCompany(long _nativeRef, long info);

        @Override
        public void selectUser(String identifier)
        {
            native_selectUser(this.nativeRef, identifier);
        }
        private native void native_selectUser(long _nativeRef, String identifier);

        @Override
        public void unSelectUser(String identifier)
        {
            native_unSelectUser(this.nativeRef, identifier);
        }
        private native void native_unSelectUser(long _nativeRef, String identifier);

        @Override
        public boolean isSelected(String identifier)
        {
            return native_isSelected(this.nativeRef, identifier);
        }
        private native boolean native_isSelected(long _nativeRef, String identifier);

        @Override
        public ArrayList<IRecentsParticipantModel> sharedUsers()
        {
            return native_sharedUsers(this.nativeRef);
        }
        private native ArrayList<IRecentsParticipantModel> native_sharedUsers(long _nativeRef);

        @Override
        public boolean hasChanges()
        {
            return native_hasChanges(this.nativeRef);
        }
        private native boolean native_hasChanges(long _nativeRef);

        @Override
        public void share()
        {
            // The void return gives the caller no result. The delegate interface set through
            // setDelegate has a didShare method that takes success and failure counts.
            native_share(this.nativeRef);
        }
        private native void native_share(long _nativeRef);
    }
}
