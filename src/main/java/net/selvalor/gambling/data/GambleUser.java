/*
 * Holds one player's gambling statistics and game settings, keyed by UUID, in a form the storage
 * layer can save and restore. Each game has add-win and add-loss methods that raise a count and
 * add the amount to a running total. For bombs, tower, mines, crash and dice they also add the
 * amount to plugin-wide totals, rounded; coinflip, jackpot and roulette stay per-user. Getters and
 * setters let storage and game code read or overwrite each field directly, and the ratio methods
 * format counts as text.
 */
package net.selvalor.gambling.data;

import java.text.DecimalFormat;
import java.util.UUID;

import net.selvalor.gambling.GamblingPlugin;
import net.selvalor.storageutils.utils.KeyToSave;

public class GambleUser implements KeyToSave {

	/**
	 * Shared by every instance; the pattern prints up to two fraction digits and drops trailing
	 * zeros, so 2.50 prints as 2.5 and 1.0 as 1.
	 */
	private final static DecimalFormat decimalFormat = new DecimalFormat("#.##");

	/**
	 * Serves as the save key through getKey and setKey; getKey throws if this is null.
	 */
	private UUID uuid;

	//cf stats
	private int coinflipWins;
	/**
	 * The coinflip money totals are long, so adding a double to them with += drops the fraction
	 * (see addCoinflipWin).
	 */
	private long coinflipWinnings;
	private int coinflipLosses;
	private long coinflipLosings;
	/**
	 * Only addCoinflipTax accumulates this; the constructor does not set it, so it starts at the
	 * default 0.
	 */
	private long coinFlipTaxesPaid;

	/**
	 * Holds a count of wins but is stored as a double; addJackpotWin raises it by 1.0.
	 */
	private double jackpotWins;
	private long jackpotWinnings;
	/**
	 * Also a double, although addJackpotTickets only ever adds whole ints.
	 */
	private double jackpotTicketsPurchased;

	private int bombsWins;
	private int bombsLosses;
	private double bombsWinnings;
	private double bombsLosings;

	private int minesWins;
	private int minesLosses;
	private double minesWinnings;
	private double minesLosings;

	private int rouletteWins;
	private int rouletteLosses;
	private double rouletteWinnings;
	private double rouletteLosings;

	private int towerWins;
	private int towerLosses;
	private double towerWinnings;
	private double towerLosings;

	private int crashWins;
	private int crashLosses;
	private double crashWinnings;
	private double crashLosings;
	/**
	 * Starts at 2.0 from the constructor; setCrashAutoPayout stores any value without a check.
	 */
	private double crashAutoPayout;
	private boolean crashSound;

	/**
	 * Remembered dice settings, starting at a wager of 100 and a target of 2.0.
	 */
	private double diceWager;
	private double diceTargetMultiplier;
	/**
	 * Marked transient, so Java serialization and Gson with its default settings leave it out of
	 * saved data; only the constructor gives it the 1.0 start value.
	 */
	private transient double diceLastMulti;

	private int diceWins;
	private int diceLosses;
	private double diceWinnings;
	private double diceLosings;

	/**
	 * Builds the record for a player with no stored data; GambleManager calls this on a cache
	 * miss. Counters start at zero and the game settings get their defaults.
	 */
	public GambleUser(UUID uuid) {
		this.uuid = uuid;

		this.coinflipWins = 0;
		this.coinflipWinnings = 0;
		this.coinflipLosses = 0;
		this.coinflipLosings = 0;
		this.minesWins = 0;
		this.minesWinnings = 0;
		this.minesLosings = 0;
		this.minesLosses = 0;
		this.towerWins = 0;
		this.towerWinnings = 0;
		this.towerLosings = 0;
		this.towerLosses = 0;
		this.bombsWins = 0;
		this.bombsWinnings = 0;
		this.bombsLosings = 0;
		this.bombsLosses = 0;

		this.crashWins = 0;
		this.crashWinnings = 0;
		this.crashLosings = 0;
		this.crashLosses = 0;
		// Unlike the counters, these crash settings get non-zero defaults: auto payout 2.0 and
		// sound on.
		this.crashAutoPayout = 2.0;
		this.crashSound = true;

		this.diceWins = 0;
		this.diceWinnings = 0;
		this.diceLosings = 0;
		this.diceLosses = 0;
		this.diceWager = 100.00;
		this.diceTargetMultiplier = 2.00;
		this.diceLastMulti = 1.00;

		this.rouletteWins = 0;
		this.rouletteWinnings = 0;
		this.rouletteLosings = 0;
		this.rouletteLosses = 0;

		// The jackpot counters are doubles, hence the 0.00 literals.
		this.jackpotTicketsPurchased = 0.00;
		this.jackpotWinnings = 0;
		this.jackpotWins = 0.00;
	}

	/**
	 * Counts the win as 1.0 on the double counter and adds the amount to the long total; no
	 * plugin-wide total is updated here.
	 */
	public void addJackpotWin(double amountWon) {
		this.jackpotWins += 1.00;
		// Compound assignment narrows to long by truncation: a total of 500 plus a win of 99.9 is
		// 599.9, stored as 599.
		this.jackpotWinnings += amountWon;
	}

	/**
	 * A negative count lowers the total, since nothing checks the sign.
	 */
	public void addJackpotTickets(int tickets) {
		this.jackpotTicketsPurchased += tickets;
	}


	/**
	 * Updates only this user's coinflip stats; no plugin-wide total is touched.
	 */
	public void addCoinflipWin(double amountWon) {
		this.coinflipWins += 1;
		// long += double truncates toward zero: a total of 10 plus a win of 2.7 stores 12.
		this.coinflipWinnings += amountWon;
	}

	public void addCoinflipLoss(double amountLost) {
		this.coinflipLosses += 1;
		// Same truncation as the winnings: a loss of 0.9 added to 0 stores 0, while the loss count
		// still goes up.
		this.coinflipLosings += amountLost;
	}

	/**
	 * Not a quotient: joins the two counts as text, so 3 wins, 5 losses and "/" give "3/5".
	 */
	public String getCoinflipWinLossRatio(String delimeter) {
		return getCoinflipWins() + delimeter + getCoinflipLosses();
	}

	/**
	 * Adds the exact amount to the per-user double total, then updates the plugin-wide total.
	 */
	public void addBombsWin(double amountWon) {
		this.bombsWins += 1;
		this.bombsWinnings += amountWon;
		// Reads the plugin total, adds the amount, rounds with Math.round and writes the result
		// back: 100 plus 2.5 is 102.5, stored as 103.
		GamblingPlugin.getInstance().setOverallBombsWinnings(Math.round(GamblingPlugin.getInstance().getOverallBombsWinnings() + amountWon));
	}

	public void addBombsLoss(double amountLost) {
		this.bombsLosses += 1;
		this.bombsLosings += amountLost;
		// Rounding happens on every call, so small amounts can vanish: adding 0.4 to a total of 10
		// twice leaves 10 both times.
		GamblingPlugin.getInstance().setOverallBombsLosings(Math.round(GamblingPlugin.getInstance().getOverallBombsLosings() + amountLost));
	}

	/**
	 * Same text format as getCoinflipWinLossRatio.
	 */
	public String getBombsWinLossRatio(String delimeter) {
		return getBombsWins() + delimeter + getBombsLosses();
	}

	/**
	 * Tower, mines, crash and dice follow the bombs pattern: an exact per-user double total plus a
	 * rounded plugin-wide total.
	 */
	public void addTowerWin(double amountWon) {
		this.towerWins += 1;
		this.towerWinnings += amountWon;
		GamblingPlugin.getInstance().setOverallTowerWinnings(Math.round(GamblingPlugin.getInstance().getOverallTowerWinnings() + amountWon));
	}

	public void addTowerLoss(double amountLost) {
		this.towerLosses += 1;
		this.towerLosings += amountLost;
		GamblingPlugin.getInstance().setOverallTowerLosings(Math.round(GamblingPlugin.getInstance().getOverallTowerLosings() + amountLost));
	}

	public String getTowerWinLossRatio(String delimeter) {
		return getTowerWins() + delimeter + getTowerLosses();
	}

	public void addMinesWin(double amountWon) {
		this.minesWins += 1;
		this.minesWinnings += amountWon;
		GamblingPlugin.getInstance().setOverallMinesWinnings(Math.round(GamblingPlugin.getInstance().getOverallMinesWinnings() + amountWon));
	}

	public void addMinesLoss(double amountLost) {
		this.minesLosses += 1;
		this.minesLosings += amountLost;
		GamblingPlugin.getInstance().setOverallMinesLosings(Math.round(GamblingPlugin.getInstance().getOverallMinesLosings() + amountLost));
	}

	public String getMinesWinLossRatio(String delimeter) {
		return getMinesWins() + delimeter + getMinesLosses();
	}

	/**
	 * Stores the payout as given, with no range check.
	 */
	public void setCrashAutoPayout(double payout) {
		this.crashAutoPayout = payout;
	}

	public void addCrashWin(double amountWon) {
		this.crashWins += 1;
		this.crashWinnings += amountWon;
		GamblingPlugin.getInstance().setOverallCrashWinnings(Math.round(GamblingPlugin.getInstance().getOverallCrashWinnings() + amountWon));
	}

	public void addCrashLoss(double amountLost) {
		this.crashLosses += 1;
		this.crashLosings += amountLost;
		GamblingPlugin.getInstance().setOverallCrashLosings(Math.round(GamblingPlugin.getInstance().getOverallCrashLosings() + amountLost));
	}

	public String getCrashWinLossRatio(String delimeter) {
		return getCrashWins() + delimeter + getCrashLosses();
	}

	public void addDiceWin(double amountWon) {
		this.diceWins += 1;
		this.diceWinnings += amountWon;
		GamblingPlugin.getInstance().setOverallDiceWinnings(Math.round(GamblingPlugin.getInstance().getOverallDiceWinnings() + amountWon));
	}

	public void addDiceLoss(double amountLost) {
		this.diceLosses += 1;
		this.diceLosings += amountLost;
		GamblingPlugin.getInstance().setOverallDiceLosings(Math.round(GamblingPlugin.getInstance().getOverallDiceLosings() + amountLost));
	}

	/**
	 * Formats the transient last multiplier with the shared pattern and appends "x": 1.236 prints
	 * "1.24x" and 3.0 prints "3x".
	 */
	public String getLastMultiAsString() {
		//at most 2 decimal places
		return decimalFormat.format(getDiceLastMulti()) + "x";
	}

	/**
	 * Like coinflip, roulette updates only this user's totals; the amounts stay exact because
	 * these totals are doubles.
	 */
	public void addRouletteWin(double amountWon) {
		this.rouletteWins += 1;
		this.rouletteWinnings += amountWon;
	}

	public void addRouletteLoss(double amountLost) {
		this.rouletteLosses += 1;
		this.rouletteLosings += amountLost;
	}

	public String getRouletteWinLossRatio(String delimeter) {
		return getRouletteWins() + delimeter + getRouletteLosses();
	}

	//taxes

	public void addCoinflipTax(double tax) {
		// long += double truncates: taxes of 4.99 paid twice store 4, then 8.
		this.coinFlipTaxesPaid += tax;
	}

	/*
		KeyToSave overrides
	 */

	@Override
	public String getKey() {
		// The UUID's canonical string is the key; GambleManager looks users up by the same
		// uuid.toString() form.
		return this.uuid.toString();
	}

	@Override
	public void setKey(String s) {
		// UUID.fromString throws IllegalArgumentException for text that is not in UUID form.
		this.uuid = UUID.fromString(s);
	}

	public UUID getUuid() {
		return uuid;
	}

	public int getCoinflipWins() {
		return coinflipWins;
	}

	public long getCoinflipWinnings() {
		return coinflipWinnings;
	}

	public int getCoinflipLosses() {
		return coinflipLosses;
	}

	public long getCoinflipLosings() {
		return coinflipLosings;
	}

	public long getCoinFlipTaxesPaid() {
		return coinFlipTaxesPaid;
	}

	/**
	 * Returns the win count as a double; callers that need a whole number must cast.
	 */
	public double getJackpotWins() {
		return jackpotWins;
	}

	public long getJackpotWinnings() {
		return jackpotWinnings;
	}

	public double getJackpotTicketsPurchased() {
		return jackpotTicketsPurchased;
	}

	public int getBombsWins() {
		return bombsWins;
	}

	public int getBombsLosses() {
		return bombsLosses;
	}

	public double getBombsWinnings() {
		return bombsWinnings;
	}

	public double getBombsLosings() {
		return bombsLosings;
	}

	public int getMinesWins() {
		return minesWins;
	}

	public int getMinesLosses() {
		return minesLosses;
	}

	public double getMinesWinnings() {
		return minesWinnings;
	}

	public double getMinesLosings() {
		return minesLosings;
	}

	public int getRouletteWins() {
		return rouletteWins;
	}

	public int getRouletteLosses() {
		return rouletteLosses;
	}

	public double getRouletteWinnings() {
		return rouletteWinnings;
	}

	public double getRouletteLosings() {
		return rouletteLosings;
	}

	public int getTowerWins() {
		return towerWins;
	}

	public int getTowerLosses() {
		return towerLosses;
	}

	public double getTowerWinnings() {
		return towerWinnings;
	}

	public double getTowerLosings() {
		return towerLosings;
	}

	public int getCrashWins() {
		return crashWins;
	}

	public int getCrashLosses() {
		return crashLosses;
	}

	public double getCrashWinnings() {
		return crashWinnings;
	}

	public double getCrashLosings() {
		return crashLosings;
	}

	public double getCrashAutoPayout() {
		return crashAutoPayout;
	}

	public boolean isCrashSound() {
		return crashSound;
	}

	public double getDiceWager() {
		return diceWager;
	}

	public double getDiceTargetMultiplier() {
		return diceTargetMultiplier;
	}

	/**
	 * The value lives only in memory, because the field is transient.
	 */
	public double getDiceLastMulti() {
		return diceLastMulti;
	}

	public int getDiceWins() {
		return diceWins;
	}

	public int getDiceLosses() {
		return diceLosses;
	}

	public double getDiceWinnings() {
		return diceWinnings;
	}

	public double getDiceLosings() {
		return diceLosings;
	}

	/**
	 * This also changes the save key, since getKey reads this field.
	 */
	public void setUuid(UUID uuid) {
		this.uuid = uuid;
	}

	/**
	 * Setters overwrite fields directly: they do not adjust the paired win or loss counts or any
	 * plugin-wide total.
	 */
	public void setCoinflipWins(int coinflipWins) {
		this.coinflipWins = coinflipWins;
	}

	public void setCoinflipWinnings(long coinflipWinnings) {
		this.coinflipWinnings = coinflipWinnings;
	}

	public void setCoinflipLosses(int coinflipLosses) {
		this.coinflipLosses = coinflipLosses;
	}

	public void setCoinflipLosings(long coinflipLosings) {
		this.coinflipLosings = coinflipLosings;
	}

	/**
	 * Takes a long, although addCoinflipTax accepts a double.
	 */
	public void setCoinFlipTaxesPaid(long coinFlipTaxesPaid) {
		this.coinFlipTaxesPaid = coinFlipTaxesPaid;
	}

	/**
	 * Takes a double to match the field, so a fractional win count can be stored.
	 */
	public void setJackpotWins(double jackpotWins) {
		this.jackpotWins = jackpotWins;
	}

	public void setJackpotWinnings(long jackpotWinnings) {
		this.jackpotWinnings = jackpotWinnings;
	}

	public void setJackpotTicketsPurchased(double jackpotTicketsPurchased) {
		this.jackpotTicketsPurchased = jackpotTicketsPurchased;
	}

	public void setBombsWins(int bombsWins) {
		this.bombsWins = bombsWins;
	}

	public void setBombsLosses(int bombsLosses) {
		this.bombsLosses = bombsLosses;
	}

	/**
	 * Setting the bombs totals here leaves the plugin-wide bombs totals kept by addBombsWin and
	 * addBombsLoss unchanged.
	 */
	public void setBombsWinnings(double bombsWinnings) {
		this.bombsWinnings = bombsWinnings;
	}

	public void setBombsLosings(double bombsLosings) {
		this.bombsLosings = bombsLosings;
	}

	public void setMinesWins(int minesWins) {
		this.minesWins = minesWins;
	}

	public void setMinesLosses(int minesLosses) {
		this.minesLosses = minesLosses;
	}

	public void setMinesWinnings(double minesWinnings) {
		this.minesWinnings = minesWinnings;
	}

	public void setMinesLosings(double minesLosings) {
		this.minesLosings = minesLosings;
	}

	public void setRouletteWins(int rouletteWins) {
		this.rouletteWins = rouletteWins;
	}

	public void setRouletteLosses(int rouletteLosses) {
		this.rouletteLosses = rouletteLosses;
	}

	public void setRouletteWinnings(double rouletteWinnings) {
		this.rouletteWinnings = rouletteWinnings;
	}

	public void setRouletteLosings(double rouletteLosings) {
		this.rouletteLosings = rouletteLosings;
	}

	public void setTowerWins(int towerWins) {
		this.towerWins = towerWins;
	}

	public void setTowerLosses(int towerLosses) {
		this.towerLosses = towerLosses;
	}

	public void setTowerWinnings(double towerWinnings) {
		this.towerWinnings = towerWinnings;
	}

	public void setTowerLosings(double towerLosings) {
		this.towerLosings = towerLosings;
	}

	public void setCrashWins(int crashWins) {
		this.crashWins = crashWins;
	}

	public void setCrashLosses(int crashLosses) {
		this.crashLosses = crashLosses;
	}

	public void setCrashWinnings(double crashWinnings) {
		this.crashWinnings = crashWinnings;
	}

	public void setCrashLosings(double crashLosings) {
		this.crashLosings = crashLosings;
	}

	public void setCrashSound(boolean crashSound) {
		this.crashSound = crashSound;
	}

	/**
	 * Stores any wager, including zero or a negative value; nothing is checked here.
	 */
	public void setDiceWager(double diceWager) {
		this.diceWager = diceWager;
	}

	public void setDiceTargetMultiplier(double diceTargetMultiplier) {
		this.diceTargetMultiplier = diceTargetMultiplier;
	}

	/**
	 * Feeds getLastMultiAsString; the value is not written out with the record.
	 */
	public void setDiceLastMulti(double diceLastMulti) {
		this.diceLastMulti = diceLastMulti;
	}

	public void setDiceWins(int diceWins) {
		this.diceWins = diceWins;
	}

	public void setDiceLosses(int diceLosses) {
		this.diceLosses = diceLosses;
	}

	/**
	 * Overwrites the exact double total; unlike addDiceWin, nothing is rounded or added to plugin
	 * totals.
	 */
	public void setDiceWinnings(double diceWinnings) {
		this.diceWinnings = diceWinnings;
	}

	public void setDiceLosings(double diceLosings) {
		this.diceLosings = diceLosings;
	}
}
