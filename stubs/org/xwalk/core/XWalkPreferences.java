/*
 * Stand-in for Crosswalk (org.xwalk.core), which is not served: its global switches have nothing
 * to switch here.
 */
package org.xwalk.core;

public class XWalkPreferences {
    public static void setValue(String key, boolean enabled) {
    }
}
