package com.ixlevan.pal.core;

/*
* This interface defines mobile localization provider for cpp calling in order to get mobile language string .
*/


public abstract class ILocalizationProvider {
    /**
     * localization string provider
     *
     * @param key locWord key
     * @return localization str
     */
    public abstract String getLocaleString(String key);
}
