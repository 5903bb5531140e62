/*
 * Plain holder pairing an activity name with its package name through public mutable fields.
 */
package com.poly.polyos.system;

public class ActivityPath {

    public String activityName;
    public String packageName;
}
