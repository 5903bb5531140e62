package com.ixlevan.pal.impl.contact;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;

import androidx.core.content.ContextCompat;

import com.ixlevan.pal.core.EDeviceContactAddressType;
import com.ixlevan.pal.core.EDeviceContactPhoneType;
import com.ixlevan.pal.core.IDeviceContactChangedListener;
import com.ixlevan.pal.core.IDeviceContactsProvider;
import com.ixlevan.pal.impl.utils.PalLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the device address book (ContactsContract) one contact at a time for the core's contact
 * sync. Type getters return the Android type numbers as strings; the translate methods map them.
 * A change of the address book is reported once per sync: the next report follows
 * onFinishedDeviceContactSync().
 */
public class DeviceContactsProviderImpl extends IDeviceContactsProvider {
    private static final String TAG = "DeviceContactsProvider";
    private static final String[] CONTACT_PROJECTION = {ContactsContract.Contacts._ID,
            ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.PHOTO_URI};

    private final Context mContext;
    private Cursor mContacts;
    private String mId = "";
    private String mDisplayName = "";
    private String mPhotoUri = "";
    private String mFirstName = "";
    private String mLastName = "";
    private String mMiddleName = "";
    private String mCompany = "";
    private String mJobTitle = "";
    private String mNotes = "";
    private String mWebPage = "";
    private String mNickName = "";
    private String mBirthday = "";
    /** Rows of {type, value}; addresses are {type, street, city, state, country, zip}. */
    private final List<String[]> mPhones = new ArrayList<>();
    private final List<String[]> mEmails = new ArrayList<>();
    private final List<String[]> mDates = new ArrayList<>();
    private final List<String[]> mAddresses = new ArrayList<>();
    private ContentObserver mObserver;
    private boolean mChangeReported;

    public DeviceContactsProviderImpl(Context context) {
        mContext = context;
    }

    @Override
    public boolean hasDeviceContactPermission() {
        return ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public synchronized boolean openDeviceContactDatabase() {
        closeDeviceContactDatabase();
        if (!hasDeviceContactPermission()) {
            return false;
        }
        try {
            mContacts = mContext.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                    CONTACT_PROJECTION, null, null, ContactsContract.Contacts._ID);
        } catch (RuntimeException e) {
            PalLog.e(TAG, "open contacts failed", e);
        }
        return mContacts != null;
    }

    @Override
    public synchronized void closeDeviceContactDatabase() {
        if (mContacts != null) {
            mContacts.close();
            mContacts = null;
        }
    }

    @Override
    public synchronized long totalDeviceContactCount() {
        return mContacts != null ? mContacts.getCount() : 0;
    }

    @Override
    public synchronized boolean loadDeviceContact(long contactIndex) {
        if (mContacts == null || !mContacts.moveToPosition((int) contactIndex)) {
            return false;
        }
        mId = text(mContacts.getString(0));
        mDisplayName = text(mContacts.getString(1));
        mPhotoUri = text(mContacts.getString(2));
        mFirstName = mLastName = mMiddleName = mCompany = mJobTitle = "";
        mNotes = mWebPage = mNickName = mBirthday = "";
        mPhones.clear();
        mEmails.clear();
        mDates.clear();
        mAddresses.clear();
        String[] projection = {ContactsContract.Data.MIMETYPE, ContactsContract.Data.DATA1,
                ContactsContract.Data.DATA2, ContactsContract.Data.DATA3, ContactsContract.Data.DATA4,
                ContactsContract.Data.DATA5, ContactsContract.Data.DATA7, ContactsContract.Data.DATA8,
                ContactsContract.Data.DATA9, ContactsContract.Data.DATA10};
        try (Cursor c = mContext.getContentResolver().query(ContactsContract.Data.CONTENT_URI, projection,
                ContactsContract.Data.CONTACT_ID + "=?", new String[]{mId}, null)) {
            while (c != null && c.moveToNext()) {
                readRow(c);
            }
        } catch (RuntimeException e) {
            PalLog.e(TAG, "load contact " + contactIndex + " failed", e);
            return false;
        }
        return true;
    }

    /** Columns: 0 mimetype, 1 data1, 2 data2, 3 data3, 4 data4, 5 data5, 6 data7, 7 data8, 8 data9, 9 data10. */
    private void readRow(Cursor c) {
        String mime = text(c.getString(0));
        String data1 = text(c.getString(1));
        String data2 = text(c.getString(2));
        switch (mime) {
            case Phone.CONTENT_ITEM_TYPE:
                mPhones.add(new String[]{data2, data1});
                break;
            case Email.CONTENT_ITEM_TYPE:
                mEmails.add(new String[]{data2, data1});
                break;
            case Event.CONTENT_ITEM_TYPE:
                mDates.add(new String[]{data2, data1});
                if (String.valueOf(Event.TYPE_BIRTHDAY).equals(data2)) {
                    mBirthday = data1;
                }
                break;
            case StructuredPostal.CONTENT_ITEM_TYPE:
                // street = data4, city = data7, region = data8, postcode = data9, country = data10
                mAddresses.add(new String[]{data2, text(c.getString(4)), text(c.getString(6)),
                        text(c.getString(7)), text(c.getString(9)), text(c.getString(8))});
                break;
            case StructuredName.CONTENT_ITEM_TYPE:
                // given = data2, family = data3, middle = data5
                mFirstName = data2;
                mLastName = text(c.getString(3));
                mMiddleName = text(c.getString(5));
                break;
            case Organization.CONTENT_ITEM_TYPE:
                // company = data1, title = data4
                mCompany = data1;
                mJobTitle = text(c.getString(4));
                break;
            case Note.CONTENT_ITEM_TYPE:
                mNotes = data1;
                break;
            case Website.CONTENT_ITEM_TYPE:
                mWebPage = data1;
                break;
            case Nickname.CONTENT_ITEM_TYPE:
                mNickName = data1;
                break;
            default:
                break;
        }
    }

    private static String text(String s) {
        return s != null ? s : "";
    }

    private static String column(List<String[]> rows, int index, int column) {
        return index >= 0 && index < rows.size() ? rows.get(index)[column] : "";
    }

    @Override public String getContactId() { return mId; }
    @Override public String getDisplayName() { return mDisplayName; }
    @Override public String getFirstName() { return mFirstName; }
    @Override public String getLastName() { return mLastName; }
    @Override public String getMiddleName() { return mMiddleName; }
    @Override public String getCompany() { return mCompany; }
    @Override public String getJobTitle() { return mJobTitle; }
    @Override public String getPhotoUri() { return mPhotoUri; }
    @Override public String getBirthday() { return mBirthday; }
    @Override public String getNotes() { return mNotes; }
    @Override public String getWebPage() { return mWebPage; }
    @Override public String getNickName() { return mNickName; }

    @Override public int getAddressCount() { return mAddresses.size(); }
    @Override public String getAddressType(int i) { return column(mAddresses, i, 0); }
    @Override public String getAddressStreet(int i) { return column(mAddresses, i, 1); }
    @Override public String getAddressCity(int i) { return column(mAddresses, i, 2); }
    @Override public String getAddressState(int i) { return column(mAddresses, i, 3); }
    @Override public String getAddressCountry(int i) { return column(mAddresses, i, 4); }
    @Override public String getAddressZip(int i) { return column(mAddresses, i, 5); }

    @Override public int getEmailsCount() { return mEmails.size(); }
    @Override public String getEmailType(int i) { return column(mEmails, i, 0); }
    @Override public String getEmailData(int i) { return column(mEmails, i, 1); }

    @Override public int getPhoneNumbersCount() { return mPhones.size(); }
    @Override public String getPhoneNumberType(int i) { return column(mPhones, i, 0); }
    @Override public String getPhoneNumberData(int i) { return column(mPhones, i, 1); }

    @Override public int getContactDateCount() { return mDates.size(); }
    @Override public String getContactDateType(int i) { return column(mDates, i, 0); }
    @Override public String getContactDateData(int i) { return column(mDates, i, 1); }

    @Override
    public synchronized void registerDeviceContactChangedListener(IDeviceContactChangedListener listener) {
        ContentResolver resolver = mContext.getContentResolver();
        if (mObserver != null) {
            resolver.unregisterContentObserver(mObserver);
        }
        mObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                synchronized (DeviceContactsProviderImpl.this) {
                    if (mChangeReported) {
                        return;
                    }
                    mChangeReported = true;
                }
                listener.onDeviceContactChanged();
            }
        };
        resolver.registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, mObserver);
    }

    @Override
    public synchronized void onFinishedDeviceContactSync() {
        mChangeReported = false;
    }

    @Override
    public EDeviceContactPhoneType translateToDevicePhoneType(String type) {
        switch (type != null ? type : "") {
            case "" + Phone.TYPE_HOME:
            case "" + Phone.TYPE_FAX_HOME:
                return EDeviceContactPhoneType.TYPE_HOME;
            case "" + Phone.TYPE_MOBILE:
                return EDeviceContactPhoneType.TYPE_MOBILE;
            case "" + Phone.TYPE_WORK:
            case "" + Phone.TYPE_FAX_WORK:
            case "" + Phone.TYPE_WORK_MOBILE:
            case "" + Phone.TYPE_COMPANY_MAIN:
                return EDeviceContactPhoneType.TYPE_WORK;
            default:
                return EDeviceContactPhoneType.TYPE_OTHER;
        }
    }

    @Override
    public EDeviceContactAddressType translateToDeviceAddressType(String type) {
        switch (type != null ? type : "") {
            case "" + StructuredPostal.TYPE_HOME:
                return EDeviceContactAddressType.TYPE_HOME;
            case "" + StructuredPostal.TYPE_WORK:
                return EDeviceContactAddressType.TYPE_WORK;
            default:
                return EDeviceContactAddressType.TYPE_OTHER;
        }
    }
}
