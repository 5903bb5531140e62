/*
 * Immutable record of four strings identifying a control leader: a unique id, user id, user name
 * and nickname, each exposed by a getter.
 */
package com.selvedex.core.rcv;

public final class IControlLeader {
    
    final String uniqueId;
    
    final String userId;
    
    final String userName;
    
    final String nickname;
    
    public IControlLeader(
            String uniqueId,
            String userId,
            String userName,
            String nickname) {
        this.uniqueId = uniqueId;
        this.userId = userId;
        this.userName = userName;
        this.nickname = nickname;
    }
    
    public String getUniqueId() {
        return uniqueId;
    }
    
    public String getUserId() {
        return userId;
    }
    
    public String getUserName() {
        return userName;
    }
    
    public String getNickname() {
        return nickname;
    }
    
    /**
     * Fields are joined in declaration order with commas, and a null field prints as the text
     * null. equals and hashCode are not overridden, so two leaders with the same strings are still
     * distinct objects.
     */
    public String toString() {
        return "IControlLeader{" +
            "uniqueId=" + uniqueId + "," +
            "userId=" + userId + "," +
            "userName=" + userName + "," +
            "nickname=" + nickname +
        "}";
    }
}
