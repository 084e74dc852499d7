/*
 * Holds the colour-coded chat prefix that dice messages start with.
 */
package net.selvalor.gambling.dice;

public class DiceAPI {

    public static final String prefix = "&b&lDICE &8\u27a5 ";

}
