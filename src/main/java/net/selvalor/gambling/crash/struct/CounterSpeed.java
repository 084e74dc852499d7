/*
 * Chains speed stages from FIRST to LAST, each holding its successor, a multiplier step, a tick
 * interval and a threshold that rises from 1.15 to 5000. The constants are declared from LAST
 * upward because an enum constant's arguments can only reference constants already defined. LAST
 * has no successor, so its getNextCounterSpeed returns null.
 */
package net.selvalor.gambling.crash.struct;

public enum CounterSpeed {

    LAST(null, 3.84, 2, 5000),
    TWELTH(LAST, 1.77, 2, 500),
    ELEVENTH(TWELTH, 0.782, 2, 250),
    TENTH(ELEVENTH, 0.450, 2, 64),
    NINTH(TENTH, 0.219, 2, 37),
    EIGTH(NINTH, 0.136, 2, 22),
    SEVENTH(EIGTH, 0.051, 1, 15),
    SIXTH(SEVENTH, 0.032, 1, 9),
    FIFTH(SIXTH, 0.018, 1, 5.7),
    FOURTH(FIFTH, 0.017, 2, 3.3),
    THIRD(FOURTH, 0.010, 2, 2.05),
    SECOND(THIRD, 0.010, 3, 1.5),
    FIRST(SECOND, 0.010, 4, 1.15);

    private final CounterSpeed nextCounterSpeed;
    private final double multiplier;
    private final long ticks;
    private final double threshold;

    CounterSpeed(CounterSpeed nextCounterSpeed, double multiplier, long ticks, double threshold) {
        this.nextCounterSpeed = nextCounterSpeed;
        this.multiplier = multiplier;
        this.ticks = ticks;
        this.threshold = threshold;
    }

    public CounterSpeed getNextCounterSpeed() {
        return nextCounterSpeed;
    }

    public double getMultiplier() {
        return multiplier;
    }

    public long getTicks() {
        return ticks;
    }

    public double getThreshold() {
        return threshold;
    }

}
