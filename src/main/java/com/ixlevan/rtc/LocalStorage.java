/*
 * Abstract typed settings store with a read and a save method for each of boolean, int, long and
 * String. Each read takes a default value along with the key, and the subclass decides where
 * values are kept.
 */
package com.ixlevan.rtc;

public abstract class LocalStorage
{
    public abstract boolean readBooleanSetting(String key, boolean defaultValue);
    
    public abstract int readIntegerSetting(String key, int defaultValue);
    
    public abstract long readLongSetting(String key, long defaultValue);
    
    public abstract String readStringSetting(String key, String defaultValue);
    
    public abstract void saveBooleanSetting(String key, boolean value);
    
    public abstract void saveIntegerSetting(String key, int value);
    
    public abstract void saveLongSetting(String key, long value);
    
    public abstract void saveStringSetting(String key, String value);
}
