/*
 * Describes one background effect entry by integer index, name and thumbnail path. The values are
 * set once and read through getters.
 */
package com.selvedex.core.rcv;

public final class XVbgEffectModel {
    final int index;

    final String name;

    final String thumbnailPath;

    /**
     * The index is not range-checked, the path is stored as given, and nothing here checks that
     * the file exists.
     */
    public XVbgEffectModel(int index, String name, String thumbnailPath) {
        this.index = index;
        this.name = name;
        this.thumbnailPath = thumbnailPath;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    @Override
    public String toString() {
        return "XVbgEffectModel{"
                + "index=" + index
                + ",name=" + name
                + ",thumbnailPath=" + thumbnailPath
                + "}";
    }
}
