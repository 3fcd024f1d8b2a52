/*
 * Stand-in, not a decoder. The strings that pass through decode are hidden and stay hidden: their
 * resources are empty, and decode hands each value on unchanged. So no request has a server
 * address, and the screens take their failure paths.
 */
package com.attribute.katujuden;

public class KeyMixer {

    /**
     * A null value comes back as null. The key is never read, so any key, null included, gives the
     * same result.
     */
    public static String decode(String value, String key) {
        return value;
    }
}
