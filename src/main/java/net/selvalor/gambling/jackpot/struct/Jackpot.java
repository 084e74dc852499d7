package net.selvalor.gambling.jackpot.struct;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

/**
 * One jackpot round: the seconds left before its draw and the tickets each player bought in it.
 */
public class Jackpot {

	/**
	 * Price of one ticket, so 3 tickets add $3,000 to the pot.
	 */
	private static final double TICKET_PRICE = 1000.00;
	/**
	 * Share of the pot the house keeps; the winner is paid the rest.
	 */
	private static final double HOUSE_TAX = 0.10;

	private int secondsLeft;
	private final Map<UUID, Integer> ticketsPurchased = new LinkedHashMap<>();

	public Jackpot(int seconds) {
		this.secondsLeft = seconds;
	}

	public void addTickets(UUID uuid, int tickets) {
		ticketsPurchased.merge(uuid, tickets, Integer::sum);
	}

	public int getTicketsSold() {
		return ticketsPurchased.values().stream().mapToInt(Integer::intValue).sum();
	}

	public int getTicketsPurchased(UUID uuid) {
		return ticketsPurchased.getOrDefault(uuid, 0);
	}

	public double getTotalWinnings() {
		return getTicketsSold() * TICKET_PRICE;
	}

	/**
	 * The pot less the house tax: what the winner is paid.
	 */
	public double getPlayerWinnings() {
		return getTotalWinnings() * (1 - HOUSE_TAX);
	}

	public double getPercentHolder(UUID uuid) {
		int sold = getTicketsSold();
		return sold == 0 ? 0 : getTicketsPurchased(uuid) * 100.0 / sold;
	}

	/**
	 * Draws one ticket, so each buyer's chance is their share of the tickets sold. Null when none
	 * were sold.
	 */
	public UUID getRandomWinner() {
		int sold = getTicketsSold();
		if (sold == 0) {
			return null;
		}
		int ticket = ThreadLocalRandom.current().nextInt(sold);
		for (Map.Entry<UUID, Integer> entry : ticketsPurchased.entrySet()) {
			ticket -= entry.getValue();
			if (ticket < 0) {
				return entry.getKey();
			}
		}
		return null;
	}

	public double getTicketPrice() {
		return TICKET_PRICE;
	}

	public int getSecondsLeft() {
		return secondsLeft;
	}

	public void setSecondsLeft(int secondsLeft) {
		this.secondsLeft = secondsLeft;
	}
}
