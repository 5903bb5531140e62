/*
 * Declares access to the device contact database. The per-contact getters take no contact
 * argument, so they describe a current contact, which loadDeviceContact selects by a long index.
 * Multi-valued fields, namely addresses, emails, phone numbers and contact dates, come as a count
 * plus getters taking an int index. The class also reports permission, registers a change
 * listener, signals the end of a sync, and maps type strings to enums.
 */
package com.ixlevan.pal.core;

public abstract class IDeviceContactsProvider {

    public abstract String getContactId();
    /**
     * Address getters take an index into the current contact's addresses; getAddressCount gives
     * how many there are.
     */
    public abstract String getAddressStreet(int addressIndex);
    public abstract String getAddressCity(int addressIndex);
    public abstract String getAddressState(int addressIndex);
    public abstract String getAddressCountry(int addressIndex);
    public abstract String getAddressZip(int addressIndex);
    public abstract String getAddressType(int addressIndex);
    public abstract int getAddressCount();
    public abstract String getDisplayName();
    public abstract String getFirstName();
    public abstract String getLastName();
    public abstract String getMiddleName();
    public abstract String getCompany();
    public abstract String getJobTitle();
    public abstract String getPhotoUri();
    public abstract String getEmailData(int emailIndex);
    public abstract int getEmailsCount();
    public abstract String getEmailType(int emailIndex);

    public abstract int getPhoneNumbersCount();
    public abstract String getPhoneNumberType(int phoneNumberIndex);
    public abstract String getPhoneNumberData(int phoneNumberIndex);

    public abstract int getContactDateCount();
    public abstract String getContactDateType(int contactDateIndex);
    public abstract String getContactDateData(int contactDateIndex);
    public abstract String getBirthday();
    public abstract String getNotes();
    public abstract String getWebPage();
    public abstract String getNickName();

    /**
     * Open, load and close report success or failure as booleans, apart from close, which returns
     * nothing.
     */
    public abstract boolean openDeviceContactDatabase();
    public abstract boolean loadDeviceContact(long contactIndex);
    public abstract void closeDeviceContactDatabase();
    public abstract long totalDeviceContactCount();


    public abstract boolean hasDeviceContactPermission();

    public abstract void registerDeviceContactChangedListener(IDeviceContactChangedListener listener);
    public abstract void onFinishedDeviceContactSync();

    /**
     * Translate a type string into the enums; EDeviceContactAddressType has TYPE_HOME, TYPE_WORK
     * and TYPE_OTHER.
     */
    public abstract EDeviceContactPhoneType translateToDevicePhoneType(String type);
    public abstract EDeviceContactAddressType translateToDeviceAddressType(String type);
}
