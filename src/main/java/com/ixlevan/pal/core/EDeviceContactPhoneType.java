package com.ixlevan.pal.core;

public enum EDeviceContactPhoneType {
    TYPE_HOME,
    TYPE_WORK,
    TYPE_MOBILE,
    TYPE_OTHER
}
