/*
 * Enumerates the three bombs difficulties, each holding a fixed bomb count.
 */
package net.selvalor.gambling.bombs.enums;

public enum DifficultyType  {

    EASY(4),
    MEDIUM(18),
    HARD(49);

    private final int bombs;

    DifficultyType(int bombs) {
        this.bombs = bombs;
    }

    public int getBombs() {
        return bombs;
    }
}
