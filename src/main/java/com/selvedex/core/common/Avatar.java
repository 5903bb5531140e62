/*
 * Immutable value holder for an avatar image. The constructor stores a URL, a name, a size and two
 * crop dimensions, the getters return them unchanged, and toString prints all five. Nothing is
 * validated, so null strings and negative or zero numbers are kept exactly as given.
 */
package com.selvedex.core.common;

/*
 * 头像
 */
public final class Avatar {

    /*
     * URL
     */
    final String url;
    /*
     * name
     */
    final String name;
    /*
     * size
     */
    final long size;
    /*
     * cropWidth
     */
    final long cropWidth;
    /*
     * cropHeight
     */
    final long cropHeight;

    /**
     * Arguments are stored as passed; a null url or name shows up only as "null" in toString.
     */
    public Avatar(
            String url,
            String name,
            long size,
            long cropWidth,
            long cropHeight) {
        this.url = url;
        this.name = name;
        this.size = size;
        this.cropWidth = cropWidth;
        this.cropHeight = cropHeight;
    }

    public String getUrl() {
        return this.url;
    }

    public String getName() {
        return this.name;
    }

    public long getSize() {
        return this.size;
    }

    public long getCropWidth() {
        return this.cropWidth;
    }

    public long getCropHeight() {
        return this.cropHeight;
    }

    @Override
    public String toString() {
        return "Avatar{" +
                "url=" + url + "," +
                "name=" + name + "," +
                "size=" + size + "," +
                "cropWidth=" + cropWidth + "," +
                "cropHeight=" + cropHeight +
                "}";
    }

}
