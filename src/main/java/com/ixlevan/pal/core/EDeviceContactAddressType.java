package com.ixlevan.pal.core;

/**
 * Address categories returned by IDeviceContactsProvider.translateToDeviceAddressType.
 */
public enum EDeviceContactAddressType {
    TYPE_HOME,
    TYPE_WORK,
    TYPE_OTHER
}
