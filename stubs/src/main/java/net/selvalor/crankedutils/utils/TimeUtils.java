// Stand-in for the maker's crankedutils TimeUtils, written from its callers: seconds as "1h 5m 3s ", each part followed by a space.
package net.selvalor.crankedutils.utils;

public final class TimeUtils {

    private TimeUtils() {
    }

    public static String formatSeconds(int totalSeconds) {
        StringBuilder text = new StringBuilder();
        int[] units = {86400, 3600, 60, 1};
        String[] names = {"d", "h", "m", "s"};
        for (int i = 0; i < units.length; i++) {
            int amount = totalSeconds / units[i];
            totalSeconds %= units[i];
            if (amount > 0) {
                text.append(amount).append(names[i]).append(' ');
            }
        }
        return text.length() == 0 ? "0s " : text.toString();
    }
}
