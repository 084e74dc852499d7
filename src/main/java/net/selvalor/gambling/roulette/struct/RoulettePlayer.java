/*
 * One player's stake in a roulette round: the money bet, the colour chosen and the colour the
 * round ended on, from which isWinner and getWinnings derive the result.
 */
package net.selvalor.gambling.roulette.struct;

import java.io.Serializable;
import java.util.UUID;

public class RoulettePlayer implements Serializable {

    private UUID playerUUID;
    private Double money;
    private RouletteColour rouletteColour;
    private RouletteColour gameEndedOn;

    public boolean isWinner(){
        // With no end colour recorded the player never counts as winning.
        if(gameEndedOn == null){
            return false;
        }

        return rouletteColour == gameEndedOn;
    }

    /**
     * Returns null rather than zero for a non-winner, so callers must check before unboxing; 50.0
     * on GREEN in a round ended on GREEN gives 50.0 × 8 = 400.0.
     */
    public Double getWinnings(){
        if(!isWinner()){
            return null;
        }

        return (money * rouletteColour.getMultiplier());
    }

    public UUID getPlayerUUID() {
        return playerUUID;
    }

    public Double getMoney() {
        return money;
    }

    public RouletteColour getRouletteColour() {
        return rouletteColour;
    }

    public RouletteColour getGameEndedOn() {
        return gameEndedOn;
    }

    public RoulettePlayer(UUID playerUUID, Double money, RouletteColour rouletteColour, RouletteColour gameEndedOn) {
        this.playerUUID = playerUUID;
        this.money = money;
        this.rouletteColour = rouletteColour;
        this.gameEndedOn = gameEndedOn;
    }
}
