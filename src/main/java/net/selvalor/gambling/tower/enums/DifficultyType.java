/*
 * Payout tables per difficulty: index n is the multiplier after n correct picks, so seven entries
 * cover a start of 1.0 plus six climbed rows.
 */
package net.selvalor.gambling.tower.enums;

public enum DifficultyType {

    EASY(new double[]{1.0, 1.5, 2.1, 2.75, 3.5, 4.2, 5.0}),
    MEDIUM(new double[]{1.0, 1.85, 3.53, 7.14, 14.82, 29.23, 59.39}),
    HARD(new double[]{1.0, 2.8, 6.5, 14.3, 28.6, 57.5, 115.7});

    private final double[] multiplier;

    DifficultyType(double[] multiplier) {
        this.multiplier = multiplier;
    }

    public double[] getMultiplier() {
        return multiplier;
    }
}
