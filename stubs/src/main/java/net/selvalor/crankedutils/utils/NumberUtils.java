// Stand-in for the maker's crankedutils NumberUtils, written from its callers: short money text such as 950, 1.5k, 2.3M.
package net.selvalor.crankedutils.utils;

import java.text.DecimalFormat;

public final class NumberUtils {

    private static final String[] SUFFIXES = {"", "k", "M", "B", "T"};

    private NumberUtils() {
    }

    public static String coolFormat(double value) {
        double scaled = Math.abs(value);
        int suffix = 0;
        while (scaled >= 1000 && suffix < SUFFIXES.length - 1) {
            scaled /= 1000;
            suffix++;
        }
        return (value < 0 ? "-" : "") + new DecimalFormat(suffix == 0 ? "#.##" : "#.#").format(scaled) + SUFFIXES[suffix];
    }
}
