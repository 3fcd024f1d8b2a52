/*
 * Reads the device model from the platform's Build.MODEL on each call.
 */
package com.braririx.ivomovi;

import android.os.Build;

public class DeviceInfo {
    // The device's model, carried by every request URL
    public static String get() {
        return Build.MODEL;
    }
}
