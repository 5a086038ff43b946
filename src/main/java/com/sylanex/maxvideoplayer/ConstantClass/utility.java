/*
 * Formats byte counts for display in the lists and dialogs.
 */
package com.sylanex.maxvideoplayer.ConstantClass;

import java.util.Locale;

/**
 *  Helpers shared by the fragments
 *
 */
public class utility
{
    /**
     *  Called to format a byte count with one decimal, such as "1.5 MB" or "1.5 MiB"
     *
     *  @param si true for steps of 1000, false for steps of 1024
     */
    public static String humanReadableByteCount(long bytes, boolean si)
    {
        int unit = si ? 1000 : 1024;
        if (bytes < unit)
        {
            return bytes + " B";
        }
        // Example: 1536 bytes with si false gives exp 1, prefix "Ki" and "1.5 KiB"; with si true,
        // 1.536 gives "1.5 kB". Counts below one unit, such as 999, return early as "999 B".
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String prefix = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        return String.format(Locale.US, "%.1f %sB", bytes / Math.pow(unit, exp), prefix);
    }
}
