/*
 * Abstract lookup that turns a resource name and type into a path string.
 */
package com.ixlevan.rtc;

public abstract class LocalResource
{
    public abstract String pathForResource(String name, String type);
}
