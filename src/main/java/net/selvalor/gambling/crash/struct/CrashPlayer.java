/*
 * Records one bettor's round: the stake, the chosen cashout multiplier (null if none) and the
 * round's crash multiplier. isWinner is true only when a cashout exists and does not exceed the
 * crash point. In that case getWinnings returns stake times cashout, so 50 at 3.0x gives 150; for
 * a loss it returns null.
 */
package net.selvalor.gambling.crash.struct;

import java.util.UUID;

public class CrashPlayer {

    //Representation of a player who bet in a crash game

    private UUID playerUUID;
    private Double money;
    private Double cashout;
    private Double crashGameCrashX;

    public boolean isWinner() {
        if (cashout == null) {
            return false;
        }

        return cashout <= crashGameCrashX;
    }

    public Double getWinnings() {
        if (!isWinner()) {
            return null;
        }

        return money * cashout;
    }

    public UUID getPlayerUUID() {
        return playerUUID;
    }

    public Double getMoney() {
        return money;
    }

    public Double getCashout() {
        return cashout;
    }

    public Double getCrashGameCrashX() {
        return crashGameCrashX;
    }

    public CrashPlayer(UUID playerUUID, Double money, Double cashout, Double crashGameCrashX) {
        this.playerUUID = playerUUID;
        this.money = money;
        this.cashout = cashout;
        this.crashGameCrashX = crashGameCrashX;
    }

}
