package com.selvedex.rse.pal;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.PackageManager;

import com.selvedex.rse.core.BtCharacteristic;
import com.selvedex.rse.core.BtConnectionState;
import com.selvedex.rse.core.BtDescriptor;
import com.selvedex.rse.pal.util.Log;

import java.util.ArrayList;
import java.util.UUID;

/** Android platform broad function utility class. */
public class BtUtil {

    /**
     * Utility methods that convert between the core Bt* model types and Android GATT objects.
     */
    private static final String TAG = "BtUtil";

    /**
     * Whether the platform does not support the BLE protocol.
     *
     * @param context valid application context. cannot be null.
     * @return true if BLE is unsupported
     */
    public static boolean isBLEUnsupported(Context context) {
        // Use this check to determine whether BLE is supported on the device. Then
        // you can selectively disable BLE-related features.
        return !context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    /**
     * Transform BtCharacteristic to BluetoothGattCharacteristic.
     *
     * @param btCharacteristic characteristic
     * @return gatt characteristic or null
     */
    public static BluetoothGattCharacteristic transformBtCharacteristic(
            BtCharacteristic btCharacteristic) {
        Log.i(TAG, "transformBtCharacteristic(): " + btCharacteristic);
        if (btCharacteristic == null) {
            return null;
        }

        // Every characteristic gets read, write and indicate regardless of its source, with plain
        // read and write permissions.
        BluetoothGattCharacteristic c =
                new BluetoothGattCharacteristic(
                        UUID.fromString(btCharacteristic.getUuid()),
                        BluetoothGattCharacteristic.PROPERTY_READ
                                | BluetoothGattCharacteristic.PROPERTY_INDICATE
                                | BluetoothGattCharacteristic.PROPERTY_WRITE,
                        BluetoothGattCharacteristic.PERMISSION_READ
                                | BluetoothGattCharacteristic.PERMISSION_WRITE);
        // The current value becomes the initial value the server returns on a read.
        c.setValue(btCharacteristic.getValue());

        for (BtDescriptor btDes : btCharacteristic.getDescriptors()) {
            BluetoothGattDescriptor descriptor = transformBtDescriptor(btDes);
            if (descriptor != null) {
                c.addDescriptor(descriptor);
            }
        }
        return c;
    }

    /**
     * Transform BtDescriptor to BluetoothGattDescriptor.
     *
     * @param btDescriptor descriptor
     * @return gatt descriptor or null
     */
    public static BluetoothGattDescriptor transformBtDescriptor(BtDescriptor btDescriptor) {
        Log.i(TAG, "BluetoothGattDescriptor(): " + btDescriptor);
        if (btDescriptor == null) {
            return null;
        }

        // The characteristic permission constants are reused here because they have the same bit
        // values as the descriptor permissions.
        BluetoothGattDescriptor descriptor =
                new BluetoothGattDescriptor(
                        UUID.fromString(btDescriptor.getUuid()),
                        BluetoothGattCharacteristic.PERMISSION_READ
                                | BluetoothGattCharacteristic.PERMISSION_WRITE);
        descriptor.setValue(btDescriptor.getValue());
        return descriptor;
    }

    /**
     * Transform BluetoothGattCharacteristic to BtCharacteristic.
     *
     * @param gattChar gatt characteristic
     * @return characteristic or null
     */
    public static BtCharacteristic transformGattCharacteristic(
            BluetoothGattCharacteristic gattChar) {
        Log.i(TAG, "transformGattCharacteristic(): " + gattChar);
        if (gattChar == null) {
            return null;
        }

        // A null descriptor from the platform would be added as a null entry, because this loop
        // does not filter.
        ArrayList<BtDescriptor> descriptors = new ArrayList<>();
        for (BluetoothGattDescriptor gd : gattChar.getDescriptors()) {
            descriptors.add(transformGattDescriptor(gd));
        }

        // A null value becomes an empty array so consumers never receive null.
        final byte[] value = gattChar.getValue() == null ? new byte[0] : gattChar.getValue();
        return new BtCharacteristic(
                gattChar.getUuid().toString().toUpperCase(), value, descriptors);
    }

    /**
     * Transform BluetoothGattDescriptor to BtDescriptor.
     *
     * @param gattDescriptor descriptor
     * @return BtDescriptor or null
     */
    public static BtDescriptor transformGattDescriptor(BluetoothGattDescriptor gattDescriptor) {
        Log.i(TAG, "transformGattDescriptor(): " + gattDescriptor);
        if (gattDescriptor == null) {
            return null;
        }

        final byte[] value =
                gattDescriptor.getValue() == null ? new byte[0] : gattDescriptor.getValue();
        return new BtDescriptor(gattDescriptor.getUuid().toString().toUpperCase(), value);
    }

    /**
     * Transform state to BtConnectionState.
     *
     * @param newState state
     * @return BtConnectionState
     */
    public static BtConnectionState transformConnectionState(int newState) {
        switch (newState) {
            case BluetoothProfile.STATE_DISCONNECTED:
                return BtConnectionState.DISCONNECTED;
            case BluetoothProfile.STATE_CONNECTING:
                return BtConnectionState.CONNECTING;
            case BluetoothProfile.STATE_DISCONNECTING:
                return BtConnectionState.DISCONNECTING;
            case BluetoothProfile.STATE_CONNECTED:
            // Unknown state values fall through to CONNECTED.
            default:
                return BtConnectionState.CONNECTED;
        }
    }
}
