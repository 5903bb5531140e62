/*
 * Immutable record of a meeting's owner: an isMy flag plus account id, extension id, pmi, pmi
 * conference id and owner name strings; MeetingSettingsModel passes it whole to and from native
 * code.
 */
package com.selvedex.core.rcv;

/** To store meeting Owner Info. */
public final class MeetingSettingsOwner {
    /**
     * Primitive boolean, so unlike the string fields it can never be null.
     */
    final boolean isMy;
    final String accountId;
    final String extensionId;
    final String pmi;
    final String pmiConferenceId;
    final String ownerName;

    public MeetingSettingsOwner(
            boolean isMy,
            String accountId,
            String extensionId,
            String pmi,
            String pmiConferenceId,
            String ownerName)
    {
        this.isMy = isMy;
        this.accountId = accountId;
        this.extensionId = extensionId;
        this.pmi = pmi;
        this.pmiConferenceId = pmiConferenceId;
        this.ownerName = ownerName;
    }

    public boolean getIsMy() {
        return this.isMy;
    }

    public String getAccountId() {
        return this.accountId;
    }

    public String getExtensionId() {
        return this.extensionId;
    }

    public String getPmi() {
        return this.pmi;
    }

    public String getPmiConferenceId() {
        return this.pmiConferenceId;
    }

    public String getOwnerName() {
        return this.ownerName;
    }

    @Override
    public String toString() {
        // Lists every field as name=value in declaration order between braces, printing null
        // strings as null.
        return "MeetingSettingsOwner" + "{" + "isMy=" + isMy + "," + "accountId=" + accountId + "," + "extensionId=" + extensionId + "," + "pmi=" + pmi + "," + "pmiConferenceId=" + pmiConferenceId + "," + "ownerName=" + ownerName + "}";
    }
}
