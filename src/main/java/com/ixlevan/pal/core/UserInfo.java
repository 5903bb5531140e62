/*
 * Carries one user's profile for the core: a key, country, names, email, avatar, an anonymity
 * flag, custom string and number attributes, and a list of attribute names marked private. Fields
 * are final and package-visible. The maps and the list, however, are stored and returned as the
 * same objects. Changes made through a getter, or by the constructor's caller, therefore show up
 * here.
 */
package com.ixlevan.pal.core;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 用户信息
 */
public final class UserInfo {
    /*package*/ final String key;
    /*package*/ final String country;
    /*package*/ final String name;
    /*package*/ final String firstName;
    /*package*/ final String lastName;
    /*package*/ final String email;
    /*package*/ final String avatar;
    /*package*/ final boolean isAnonymous;
    /*package*/ final HashMap<String, String> customString;
    /*package*/ final HashMap<String, Long> customNumber;
    /*package*/ final ArrayList<String> privateAttributes;

    /**
     * No argument is checked or copied; null strings and null collections are accepted and later
     * printed as null by toString.
     */
    public UserInfo(
            String key,
            String country,
            String name,
            String firstName,
            String lastName,
            String email,
            String avatar,
            boolean isAnonymous,
            HashMap<String, String> customString,
            HashMap<String, Long> customNumber,
            ArrayList<String> privateAttributes) {
        this.key = key;
        this.country = country;
        this.name = name;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.avatar = avatar;
        this.isAnonymous = isAnonymous;
        this.customString = customString;
        this.customNumber = customNumber;
        this.privateAttributes = privateAttributes;
    }

    public String getKey() {
        return key;
    }

    public String getCountry() {
        return country;
    }

    public String getName() {
        return name;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getAvatar() {
        return avatar;
    }

    public boolean getIsAnonymous() {
        return isAnonymous;
    }

    /**
     * Returns the stored map itself, not a copy, so a caller mutating it changes this UserInfo;
     * the same holds for getCustomNumber and getPrivateAttributes.
     */
    public HashMap<String, String> getCustomString() {
        return customString;
    }

    public HashMap<String, Long> getCustomNumber() {
        return customNumber;
    }

    public ArrayList<String> getPrivateAttributes() {
        return privateAttributes;
    }

    @Override
    public String toString() {
        // Example: key "u1" with all other strings null, isAnonymous true and empty collections
        // prints
        // UserInfo{key=u1,country=null,...,isAnonymous=true,customString={},customNumber={},privateAttributes=[]}.
        return "UserInfo{"
                + "key=" + key
                + ",country=" + country
                + ",name=" + name
                + ",firstName=" + firstName
                + ",lastName=" + lastName
                + ",email=" + email
                + ",avatar=" + avatar
                + ",isAnonymous=" + isAnonymous
                + ",customString=" + customString
                + ",customNumber=" + customNumber
                + ",privateAttributes=" + privateAttributes
                + "}";
    }
}
