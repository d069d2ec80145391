/*
 * Formats milliseconds as a clock string, dropping any part second.
 */
package com.calsavik.shaltnew.shilat2017;

import java.util.Locale;

public class Utilities {
    /**
     * "m:ss" under an hour, "h:mm:ss" from an hour on.
     */
    public String milliSecondsToTimer(long milliseconds) {
        // Example: 7384000 ms gives 2 hours; the 184000 left is 3 minutes and 4000 is 4 seconds,
        // so "2:03:04".
        long hours = milliseconds / 3600000;
        long minutes = milliseconds % 3600000 / 60000;
        long seconds = milliseconds % 60000 / 1000;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%d:%02d", minutes, seconds);
    }
}
