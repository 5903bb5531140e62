package com.ixlevan.pal.core;

public enum EDeviceContactPhoneType {
    OTHER
}
