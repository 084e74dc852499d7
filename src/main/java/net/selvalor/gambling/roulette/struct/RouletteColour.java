/*
 * Holds each roulette colour's payout multiplier, a short glass data value and an ampersand colour
 * code; RoulettePlayer multiplies a winning stake by the multiplier, so RED and BLACK pay double
 * and GREEN pays eight times.
 */
package net.selvalor.gambling.roulette.struct;

public enum RouletteColour {

    RED(2, (short) 14,"&c"),
    BLACK(2, (short) 15,"&0"),
    GREEN(8, (short) 5,"&a");

    private final int multiplier;
    private final short glassColour;
    private final String colour;

    public int getMultiplier() {
        return multiplier;
    }

    public short getGlassColour() {
        return glassColour;
    }

    public String getColour() {
        return colour;
    }

    RouletteColour(int multiplier, short glassColour, String colour) {
        this.multiplier = multiplier;
        this.glassColour = glassColour;
        this.colour = colour;
    }
}
