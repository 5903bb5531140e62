/*
 * Immutable description of a room, carrying its id, name and connection metadata;
 * RoomConnectionUiController.connectRoom takes one.
 */
package com.selvedex.rse.core;

public final class RoomInfo {
    final String id;

    final String name;

    final String connectionMetadata;

    public RoomInfo(
            String id,
            String name,
            String metaData) {
        this.id = id;
        this.name = name;
        // The constructor's metaData argument is stored as connectionMetadata, the name used by
        // the getter and toString.
        this.connectionMetadata = metaData;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getConnectionMetadata() {
        return connectionMetadata;
    }

    @Override
    public String toString() {
        return "RoomInfo{" +
                "id=" + id +
                ",name=" + name +
                ",connectionMetadata=" + connectionMetadata +
                "}";
    }
}
