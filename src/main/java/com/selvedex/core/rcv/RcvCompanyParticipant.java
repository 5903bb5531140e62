/*
 * Immutable value type for a participant's four string identifiers, with equals and hashCode based
 * on all four fields. Both methods call methods on each field, so every field must be non-null or
 * they throw NullPointerException.
 */
package com.selvedex.core.rcv;

public final class RcvCompanyParticipant {
    // 参会者的displayName
    final String displayName;

    // 参会者的extension id
    final String extensionId;

    // 参会者的account id
    final String accountId;

    // 参会者的person id
    final String personId;
    public RcvCompanyParticipant(
            String displayName,
            String extensionId,
            String accountId,
            String personId) {
        this.displayName = displayName;
        this.extensionId = extensionId;
        this.accountId = accountId;
        this.personId = personId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getExtensionId() {
        return extensionId;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getPersonId() {
        return personId;
    }

    @Override
    public boolean equals(Object other) {
        // Returns false for null as well, since instanceof is false for null.
        if (!(other instanceof RcvCompanyParticipant)) {
            return false;
        }
        RcvCompanyParticipant o = (RcvCompanyParticipant) other;
        // All four strings must match exactly, case included.
        return this.displayName.equals(o.displayName) &&
                this.extensionId.equals(o.extensionId) &&
                this.accountId.equals(o.accountId) &&
                this.personId.equals(o.personId);
    }

    @Override
    public int hashCode() {
        // Folds the fields in order with multiplier 31. With all four string hashes equal to 0 the
        // result is 17*31^4 = 15699857, and larger values wrap on int overflow.
        int __h = 17;
        __h = 31 * __h + displayName.hashCode();
        __h = 31 * __h + extensionId.hashCode();
        __h = 31 * __h + accountId.hashCode();
        __h = 31 * __h + personId.hashCode();
        return __h;
    }

    @Override
    public String toString() {
        return "RcvCompanyParticipant{" +
                "displayName=" + displayName + "," +
                "extensionId=" + extensionId + "," +
                "accountId=" + accountId + "," +
                "personId=" + personId +
                "}";
    }
}
