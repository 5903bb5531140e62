/*
 * Turns integer GATT operation statuses, connection change statuses and profile connection states
 * into readable names. Each method is a switch over known values, and an unknown value yields a
 * name with the decimal number appended.
 */
package com.selvedex.rse.pal;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;

/**
 * Readable names of GATT status codes, connection failure reasons and connection states, for the
 * messages of BtError and the logs.
 */
public final class GattError {
    /** The stack's generic error (0x85), which the public BluetoothGatt constants leave out. */
    public static final int GATT_ERROR = 0x85;

    private GattError() {
    }

    public static String parseStatus(int status) {
        // The literal cases name statuses that BluetoothGatt has no public constants for. Java
        // rejects duplicate case labels, so none of them may equal a constant used in the same
        // switch.
        switch (status) {
            case BluetoothGatt.GATT_SUCCESS: return "GATT_SUCCESS";
            case BluetoothGatt.GATT_READ_NOT_PERMITTED: return "GATT_READ_NOT_PERMITTED";
            case BluetoothGatt.GATT_WRITE_NOT_PERMITTED: return "GATT_WRITE_NOT_PERMITTED";
            case BluetoothGatt.GATT_INSUFFICIENT_AUTHENTICATION: return "GATT_INSUFFICIENT_AUTHENTICATION";
            case BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED: return "GATT_REQUEST_NOT_SUPPORTED";
            case BluetoothGatt.GATT_INVALID_OFFSET: return "GATT_INVALID_OFFSET";
            case BluetoothGatt.GATT_INSUFFICIENT_AUTHORIZATION: return "GATT_INSUFFICIENT_AUTHORIZATION";
            case BluetoothGatt.GATT_INVALID_ATTRIBUTE_LENGTH: return "GATT_INVALID_ATTRIBUTE_LENGTH";
            case BluetoothGatt.GATT_INSUFFICIENT_ENCRYPTION: return "GATT_INSUFFICIENT_ENCRYPTION";
            case 0x80: return "GATT_NO_RESOURCES";
            case 0x81: return "GATT_INTERNAL_ERROR";
            case 0x82: return "GATT_WRONG_STATE";
            case 0x84: return "GATT_BUSY";
            case GATT_ERROR: return "GATT_ERROR";
            case 0x89: return "GATT_AUTH_FAIL";
            case BluetoothGatt.GATT_CONNECTION_CONGESTED: return "GATT_CONNECTION_CONGESTED";
            case BluetoothGatt.GATT_FAILURE: return "GATT_FAILURE";
            // Example: status 0x99 gives "GATT_UNKNOWN (153)", with the number in decimal.
            default: return "GATT_UNKNOWN (" + status + ")";
        }
    }

    /** Status of a connection state change: the link layer's disconnect reason. */
    public static String parseConnectionError(int status) {
        // Numbers are looked up in a different table from parseStatus, so the same number can get
        // another name. Pass a connection state change status here, not an operation status.
        switch (status) {
            case BluetoothGatt.GATT_SUCCESS: return "SUCCESS";
            case 0x08: return "CONNECTION_TIMEOUT";
            case 0x13: return "REMOTE_USER_TERMINATED";
            case 0x16: return "LOCAL_HOST_TERMINATED";
            case 0x22: return "LMP_RESPONSE_TIMEOUT";
            case 0x3E: return "FAILED_TO_ESTABLISH";
            // A value equal to GATT_ERROR gets the same name as in parseStatus.
            case GATT_ERROR: return "GATT_ERROR";
            default: return "UNKNOWN (" + status + ")";
        }
    }

    public static String parseState(int state) {
        // Covers the four BluetoothProfile states; anything else, such as -1, returns "UNKNOWN
        // (-1)".
        switch (state) {
            case BluetoothProfile.STATE_DISCONNECTED: return "DISCONNECTED";
            case BluetoothProfile.STATE_CONNECTING: return "CONNECTING";
            case BluetoothProfile.STATE_CONNECTED: return "CONNECTED";
            case BluetoothProfile.STATE_DISCONNECTING: return "DISCONNECTING";
            default: return "UNKNOWN (" + state + ")";
        }
    }
}
