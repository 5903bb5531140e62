/*
 * Holds one connection's debug snapshot: ten values set once in the constructor, read through
 * getters, and compared, hashed and printed field by field. The fields are final, but the two maps
 * and their ConnectionDebugData values are stored and returned by reference, so changing a map
 * after construction changes what equals, hashCode and toString report. Every reference field must
 * be non-null, because equals and hashCode call methods on each one without checks.
 */
package com.selvedex.core.rcv;

import java.util.HashMap;

public final class RoomConnectionData {
    
    final String vasConnectionState;

    final String iceState;

    final String sessionId;

    final String sessionToken;

    final String localStreamTsid;

    final String bridgeId;

    final long connectionTimeMs;

    final String sendStat;

    /**
     * Keyed by String; the constructor keeps the caller's HashMap itself, not a copy.
     */
    final HashMap<String,ConnectionDebugData> recvConnections;

    final HashMap<String,ConnectionDebugData> sendConnections;

    /**
     * Performs no validation; a null argument is accepted here and only fails later, in equals or
     * hashCode.
     */
    public RoomConnectionData(
            String vasConnectionState,
            String iceState,
            String sessionId,
            String sessionToken,
            String localStreamTsid,
            String bridgeId,
            long connectionTimeMs,
            String sendStat,
            HashMap<String,ConnectionDebugData> recvConnections,
            HashMap<String,ConnectionDebugData> sendConnections) {
        this.vasConnectionState = vasConnectionState;
        this.iceState = iceState;
        this.sessionId = sessionId;
        this.sessionToken = sessionToken;
        this.localStreamTsid = localStreamTsid;
        this.bridgeId = bridgeId;
        this.connectionTimeMs = connectionTimeMs;
        this.sendStat = sendStat;
        this.recvConnections = recvConnections;
        this.sendConnections = sendConnections;
    }

    public String getVasConnectionState() {
        return vasConnectionState;
    }

    public String getIceState() {
        return iceState;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public String getLocalStreamTsid() {
        return localStreamTsid;
    }

    public String getBridgeId() {
        return bridgeId;
    }

    public long getConnectionTimeMs() {
        return connectionTimeMs;
    }

    public String getSendStat() {
        return sendStat;
    }

    public HashMap<String,ConnectionDebugData> getRecvConnections() {
        return recvConnections;
    }
    public HashMap<String,ConnectionDebugData> getSendConnections() {
        return sendConnections;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false rather than throwing.
        if (!(o instanceof RoomConnectionData))
            return false;
        RoomConnectionData other = (RoomConnectionData) o;
        // Strings and maps are compared by content and connectionTimeMs by value, and the && chain
        // stops at the first mismatch.
        return
            this.vasConnectionState.equals(other.vasConnectionState) &&
            this.iceState.equals(other.iceState) &&
            this.sessionId.equals(other.sessionId) &&
            this.sessionToken.equals(other.sessionToken) &&
            this.localStreamTsid.equals(other.localStreamTsid) &&
            this.bridgeId.equals(other.bridgeId) &&
            this.connectionTimeMs == other.connectionTimeMs &&
            this.sendStat.equals(other.sendStat) &&
            this.recvConnections.equals(other.recvConnections) &&
            this.sendConnections.equals(other.sendConnections);
    }

    @Override
    public int hashCode() {
        // Starts at 17 and folds in each field as 31 * result + fieldHash, in the same field order
        // as equals; int overflow simply wraps.
        int __result = 17;
        __result = 31 * __result + vasConnectionState.hashCode();
        __result = 31 * __result + iceState.hashCode();
        __result = 31 * __result + sessionId.hashCode();
        __result = 31 * __result + sessionToken.hashCode();
        __result = 31 * __result + localStreamTsid.hashCode();
        __result = 31 * __result + bridgeId.hashCode();
        // Folds the 64-bit time into 32 bits by XORing its high and low halves; for example
        // 4294967297 (high 1, low 1) gives 0x100000000, which casts to 0.
        __result = 31 * __result + (int) (connectionTimeMs ^ (connectionTimeMs >>> 32));
        __result = 31 * __result + sendStat.hashCode();
        __result = 31 * __result + recvConnections.hashCode();
        __result = 31 * __result + sendConnections.hashCode();
        return __result;
    }

    @Override
    public String toString() {
        return "RoomConnectionData{" +
                "vasConnectionState=" + vasConnectionState + "," +
                "iceState=" + iceState + "," +
                "sessionId=" + sessionId + "," +
                "sessionToken=" + sessionToken + "," +
                "localStreamTsid=" + localStreamTsid + "," +
                "bridgeId=" + bridgeId + "," +
                "connectionTimeMs=" + connectionTimeMs + "," +
                "sendStat=" + sendStat + "," +
                "recvConnections=" + recvConnections + "," +
                "sendConnections=" + sendConnections +
        "}";
    }
}
