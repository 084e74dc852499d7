/*
 * Defines the three mines difficulty presets, each pairing a starting mine count with a payout
 * multiplier table that the game indexes by safe reveals; every table starts at 1.
 */
package net.selvalor.gambling.mines.enums;

public enum DifficultyType {
    EASY(8, new double[]{1,1.08,1.16,1.26,1.43,1.68,1.831,2.38,3.1,3.96,4.56,5.24,6.3,7.1,7.93,9.16,10.5,12,15,21,30,50,75,125}),
    MEDIUM(17, new double[]{1,1.85,2.43,3.73,5.22,7.74,10.69,14.14,21,30,50,90,145,200,270,360,450,600}),
    HARD(25, new double[]{1,2.7,5.4,9.2,14.6,20.5,28.7,40,60.5,100,120,210,330,475,665,1000}),
    ;

    private final int mines;
    private final double[] multiplier;

    DifficultyType(int mines, double[] multiplier){
        this.mines = mines;
        this.multiplier = multiplier;
    }

    public int getMines() {
        return mines;
    }

    /**
     * Returns the enum's own array, so every caller shares it.
     */
    public double[] getMultiplier() {
        return multiplier;
    }
}
