/*
 * Returns a fixed version string; nothing is read at run time.
 */
package com.braririx.ivomovi;

public class AppInfo {
    // The app's version name, carried by every request URL; equal to the manifest's versionName
    public static String get() {
        return "1.0";
    }
}
