/*
 * Runs the repeating crash round on the server scheduler. initializeGame resets the shared
 * CrashManager state and starts a counter task that adds a fixed step to the multiplier each
 * period, moving to the next CounterSpeed stage at each threshold. Each step redraws the cashout
 * star in open crash GUIs and settles auto payouts, moving those players from the bets map into
 * cashedAt. When the multiplier reaches the randomized crash point, setGameFinished updates the
 * big-crash counters, settles and records the round, moves queued bets in for the next round,
 * redraws the GUIs and schedules initializeGame again six seconds later.
 */
package net.selvalor.gambling.crash.tasks;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import net.selvalor.crankedutils.utils.CC;
import net.selvalor.crankedutils.utils.EconomyUtils;
import net.selvalor.crankedutils.utils.Pair;
import net.selvalor.crankedutils.utils.TitleUtils;
import net.selvalor.crankedutils.utils.items.ItemBuilder;
import net.selvalor.gambling.GamblingPlugin;
import net.selvalor.gambling.crash.CrashAPI;
import net.selvalor.gambling.crash.manager.CrashManager;
import net.selvalor.gambling.crash.struct.CounterSpeed;
import net.selvalor.gambling.crash.struct.CrashGame;
import net.selvalor.gambling.crash.struct.CrashGraph;
import net.selvalor.gambling.crash.struct.CrashPlayer;
import net.selvalor.gambling.data.GambleUser;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class CrashTask {

    private final GamblingPlugin plugin;
    private final CrashManager crashManager;

    /**
     * Set to a random ID in initializeGame, then replaced in setupCrashGame with the recorded
     * CrashGame's ID, so the seed that ifFinalCrashOver prints after settlement is the stored
     * game's ID.
     */
    private UUID crashGameUUID;

    public CrashTask(GamblingPlugin plugin) {
        this.plugin = plugin;
        this.crashManager = plugin.getCrashManager();
    }

    /**
     * Shows at most two decimals, e.g. 2.5 becomes "2.5" and 1.237 becomes "1.24".
     */
    private static final DecimalFormat decimalFormat = new DecimalFormat("#.##");
    /**
     * Groups thousands and drops decimals, e.g. 2500.6 becomes "2,501".
     */
    private static final DecimalFormat moneyFormat = new DecimalFormat("#,###");

    /**
     * ID of the repeating counter task now running; startCounter overwrites it on each stage
     * change, so later cancelTask calls stop the current task.
     */
    private int crashTaskID;

    /**
     * setGameFinished calls this again after a delay, so rounds loop. The multiplier restarts at
     * 1, and any earlier counter task is cancelled before the new one starts.
     */
    public void initializeGame() {
        this.crashGameUUID = UUID.randomUUID();

        crashManager.setActive(true);
        crashManager.randomizeFinalCrashX();
        crashManager.setCurrentCrashX(1);

        plugin.getServer().getScheduler().cancelTask(crashTaskID);

        //Start counting up from the first counter speed.
        this.startCounter(CounterSpeed.FIRST);
    }

    /**
     * Each period first ends the round if the crash point is reached, then moves to the next stage
     * if this stage's threshold is reached, and otherwise adds one step. The switching period adds
     * nothing; the new task repeats the same checks at the next stage's period.
     */
    private void startCounter(CounterSpeed counterSpeed) {
        this.crashTaskID = plugin.getServer().getScheduler().scheduleSyncRepeatingTask(plugin,
            () -> {
                // The check runs before the step, so the last shown value can pass the crash point
                // by up to one step: with crash point 1.55 and step 0.1, the counter goes from 1.5
                // to 1.6, and the round ends on the following period.
                if (crashManager.getCurrentCrashX() >= crashManager.getFinalCrashX()) {
                    setGameFinished();
                    return;
                }

                // Tested after the crash check, so a round whose crash point is below this stage's
                // threshold ends without switching.
                if (crashManager.getCurrentCrashX() >= counterSpeed.getThreshold()) {
                    plugin.getServer().getScheduler().cancelTask(crashTaskID);
                    startCounter(counterSpeed.getNextCounterSpeed());
                    return;
                }

                finalizeCounter(counterSpeed.getMultiplier());
            }, 0L, counterSpeed.getTicks());
    }

    private void finalizeCounter(final double multiplier) {
        // The stage value is added, not multiplied: from 1.0 with a step of 0.01, three periods
        // give 1.03.
        crashManager.setCurrentCrashX(crashManager.getCurrentCrashX() + multiplier);

        // Below 1.98 the star title is red; otherwise it is green.
        final String crashStarName = (crashManager.getCurrentCrashX() < 1.98
                ? "&cCashout: &f" + decimalFormat.format(crashManager.getCurrentCrashX()) + "x"
                : "&aCashout: &f" + decimalFormat.format(crashManager.getCurrentCrashX()) + "x");

        for (Player player : CrashAPI.getFixedCrashOpenInventoryList()) {
            if (CrashAPI.playerHasCrashGUIOpen(player)) {
                ItemBuilder itemBuilder = new ItemBuilder(Material.NETHER_STAR, crashStarName);
                // Only players still holding a bet and not yet cashed out get the live lore, e.g.
                // a 1000 bet at 1.47x shows $1,470.
                if (crashManager.hasBetted(player) && !crashManager.getCashedAt().containsKey(player)) itemBuilder.setLore(
                    Collections.singletonList("&aCashout: $" + moneyFormat.format(crashManager.getCurrentCrashX()
                        * crashManager.getBets().get(player))));

                player.getOpenInventory().setItem(49, itemBuilder.colorize().build());
                player.updateInventory();
            }
        }

        // Auto-paid players leave bets here, so setupCrashGame counts them through cashedAt as
        // winners, not losers, and later steps stop showing them a live cashout.
        crashManager.getBets().entrySet().removeIf(this::checkIfPlayerIsAtAutoPayout);
    }

    private boolean checkIfPlayerIsAtAutoPayout(Map.Entry<Player, Double> playerDoubleEntry) {
        Player player = playerDoubleEntry.getKey();
        GambleUser gamblePlayer = plugin.getGambleManager().getGambleUser(player.getUniqueId());

        // Once the multiplier passes the player's auto payout, the payout uses the configured
        // value, not the current multiplier. For example, a bet of 1000 with auto payout 2.5
        // reached at 2.53x deposits 2500. As with a click, an auto payout above the round's crash
        // point is never paid, even when a step passes it.
        if (crashManager.getCurrentCrashX() >= gamblePlayer.getCrashAutoPayout()
                && gamblePlayer.getCrashAutoPayout() <= crashManager.getFinalCrashX()) {
            double moneyBetted = crashManager.getBets().get(player);
            double cashedOutAmount = moneyBetted * gamblePlayer.getCrashAutoPayout();
            EconomyUtils.depositBalance(player, cashedOutAmount);

            player.sendMessage(CC.translate("&6Crash &8| &eYou have cashed out for &a$"
                    + moneyFormat.format(cashedOutAmount) + " &eusing auto payout"));

            player.playSound(player.getLocation(), Sound.SUCCESSFUL_HIT, 3F, 3F);

            // Left holds the cashout multiplier and right the stake; setupCrashGame reads them in
            // that order.
            crashManager.getCashedAt().put(player, new Pair<>(gamblePlayer.getCrashAutoPayout(), moneyBetted));

            List<String> lore = new ArrayList<>();
            lore.add("&fBet: &a$" + moneyFormat.format(moneyBetted));
            lore.add("&fCashed Out: &a" + decimalFormat.format(gamblePlayer.getCrashAutoPayout()) + "x");
            lore.add("&fCashed Amount: &a$" + moneyFormat.format(cashedOutAmount));

            ItemBuilder cashedOutBuilder = new ItemBuilder(Material.STAINED_GLASS_PANE,
                    1, (short) 5, "&fPlayer: &a" + player.getName());

            cashedOutBuilder.setLore(lore);
            cashedOutBuilder.setGlowing();

            // Replaces this player's entry in every viewer's GUI with the glowing pane.
            setPlayerCashedOutInGUI(player, cashedOutBuilder.colorize().build());
            return true;
        }

        return false;
    }

    //Replaces the player's item in every open crash GUI by matching the name after ": " in the display name.
    private void setPlayerCashedOutInGUI(Player player, ItemStack itemStack) {
        CrashAPI.getFixedCrashOpenInventoryList().forEach(loopPlayer -> {
            if (CrashAPI.playerHasCrashGUIOpen(loopPlayer)) {
                Inventory inventory = loopPlayer.getOpenInventory().getTopInventory();

                // Scans slots 0 through 49. For a name like "Player: Steve", the text after ": "
                // is "Steve", which must equal the player's name exactly.
                for (int i = 0; i < 50; i++) {
                    if (inventory.getItem(i) == null || inventory.getItem(i).getType() == Material.AIR) continue;

                    String toLookIn = ChatColor.stripColor(inventory.getItem(i).getItemMeta().getDisplayName());

                    if (!toLookIn.contains(":")) continue;

                    toLookIn = toLookIn.split(": ")[1];

                    if (Objects.equals(toLookIn, player.getName())) {
                        inventory.setItem(i, itemStack);
                        loopPlayer.updateInventory();
                    }
                }

            }
        });
    }

    /**
     * Keeps, for each threshold, how many rounds have passed since a round crashed at or above it.
     * With a crash point of 37.2, the 5, 10 and 25 counters reset to 0 and the 50-and-up counters
     * each rise by one. Each threshold must already have an entry in lastBigCrashes, since the
     * increment unboxes the stored value.
     */
    private void check(final int[] checks) {
        for (int check : checks) {
            if (crashManager.getFinalCrashX() >= check) {
                crashManager.getLastBigCrashes().put(check, 0);
            } else {
                crashManager.getLastBigCrashes().put(check, crashManager.getLastBigCrashes().get(check) + 1);
            }
        }
    }

    private void addLast100XToGui() {
        ItemBuilder lastX = new ItemBuilder(Material.DIAMOND, "&c&lRecent High Crashes");

        lastX.addLoreLine("&fThe following lines show the last time");
        lastX.addLoreLine("&feach crash multiplier has crashed at");

        // Uses the same thresholds as check, so each line reads a counter set there.
        for (int i : new int[]{5, 10, 25, 50, 100, 250, 500, 1000}) {
            lastX.addLoreLine(" &f" + moneyFormat.format(i) + "x: &c" + moneyFormat.format(crashManager.getLastBigCrashes().get(i)) + " &fGames ago");
        }

        lastX.setGlowing();

        CrashAPI.getFixedCrashOpenInventoryList().forEach(player -> {
            player.getOpenInventory().setItem(8, lastX.colorize().build());
            player.updateInventory();
        });
    }

    /**
     * Order matters here. The counters update before addLast100XToGui reads them. setupCrashGame
     * settles bets and cashedAt before clearing them and refilling bets with queued players.
     * crashedGUI runs last, so it shows the new recent-crash entry and the players already entered
     * for the next round.
     */
    private void setGameFinished() {
        check(new int[]{5, 10, 25, 50, 100, 250, 500, 1000});

        plugin.getServer().getScheduler().cancelTask(crashTaskID);
        // 20L * 6 is 120 ticks, six seconds at the standard 20 ticks per second.
        plugin.getServer().getScheduler().runTaskLater(plugin, this::initializeGame, 20L * 6);

        addLast100XToGui();
        setupCrashGame();

        crashManager.getRecentCrashes().add(crashManager.getFinalCrashX());

        // Adding before trimming keeps at most 10 entries, and crashedGUI shows them all.
        if (crashManager.getRecentCrashes().size() >= 11) {
            crashManager.getRecentCrashes().remove(0);
        }

        crashManager.setActive(false);
        crashedGUI();
    }

    /**
     * Broadcasts a round summary only when the crash point is at least over. Cashing out moves a
     * player from bets to cashedAt, so the entered count adds both maps and the cashed-out count
     * is cashedAt alone. Both maps must still hold the round's players, so this has to run before
     * setupCrashGame clears them.
     */
    private void ifFinalCrashOver(final int over) {
        if (crashManager.getFinalCrashX() < over) return;

        int playersEntered = 0;
        int playersCashedOut = 0;

        playersEntered += crashManager.getBets().size();
        playersEntered += crashManager.getCashedAt().size();

        playersCashedOut += crashManager.getCashedAt().size();

        Bukkit.broadcastMessage("");
        // Uses the game ID's first dash-separated group as the shown seed.
        Bukkit.broadcastMessage(CC.translate("&c&lCranked Crash &7&o(Game Seed: &f" + crashGameUUID.toString().split("-")[0] + "&7)"));

        // Above 100x the crash value is dark red; otherwise it is green.
        String lastCrash = crashManager.getFinalCrashX() > 100
                ? " &8● &7Last Crash: &4" : " &8● &7Last Crash: &a";

        Bukkit.broadcastMessage(CC.translate(lastCrash + decimalFormat.format(crashManager.getFinalCrashX()) + "x"));
        Bukkit.broadcastMessage(CC.translate(" &8● &7Entered: &c" + playersEntered));
        Bukkit.broadcastMessage(CC.translate(" &8● &7Cashed Out: &c" + playersCashedOut));
        Bukkit.broadcastMessage("");
    }

    /**
     * Switches open crash GUIs to the crashed view: a barrier with the crash point in slot 49, the
     * recent-crash list in slot 26, and the listed inner slots emptied before player heads are
     * added.
     */
    private void crashedGUI() {
        String crashStarName = "&c&lCRASH @ " + decimalFormat.format(crashManager.getFinalCrashX()) + "x";

        ItemStack crashStar = new ItemBuilder(Material.BARRIER, crashStarName, "&7&oA new game will be starting soon...").colorize().build();

        ItemBuilder itemBuilder = new ItemBuilder(Material.REDSTONE, "&cLast 10 Crashes");

        // Walks from newest to oldest, down to index 0. Each line is numbered by its list index
        // plus one.
        for (int crashNumber = crashManager.getRecentCrashes().size(); crashNumber > 0; crashNumber--) {
            double crash = crashManager.getRecentCrashes().get(crashNumber - 1);
            String line;

            // Values above 1.98 are green; 1.98 and below are red.
            if (crash > 1.98) {
                line = "&fCrash #" + crashNumber + ": &a" + decimalFormat.format(crash) + "x";
            } else {
                line = "&fCrash #" + crashNumber + ": &c" + decimalFormat.format(crash) + "x";
            }

            itemBuilder.addLoreLine(line);
        }

        CrashAPI.getFixedCrashOpenInventoryList().forEach(player -> {
            if (CrashAPI.playerHasCrashGUIOpen(player)) {
                player.getOpenInventory().setItem(49, crashStar);
                player.getOpenInventory().setItem(26, itemBuilder.colorize().build());

                // Four rows of seven slots, 28 in all, are emptied before the heads are added
                // below.
                int[] toEmptySlot = new int[]{
                        10, 11, 12, 13, 14, 15, 16, 19, 20, 21, 22, 23, 24, 25, 28, 29, 30, 31, 32, 33, 34, 37, 38, 39, 40, 41, 42, 43
                };

                for (int emptySlot : toEmptySlot) {
                    player.getOpenInventory().setItem(emptySlot, null);
                }

                player.updateInventory();
            }
        });

        // By now bets holds only the players queued by setupCrashGame, so the heads show the next
        // round's entrants and stakes. addItem puts each head in the first free slot of the top
        // inventory.
        CrashAPI.getFixedCrashOpenInventoryList().forEach(player -> {

            crashManager.getBets().forEach((loopPlayer, loopBet) -> {
                ItemBuilder headBuilder = new ItemBuilder(Material.SKULL_ITEM, 1,
                        (short) 3, "&fPlayer: &a" + loopPlayer.getName(), "&fBet: &a$" +
                        moneyFormat.format(loopBet))
                        .setSkullOwner(loopPlayer.getName());

                player.getOpenInventory().getTopInventory().addItem(headBuilder.colorize().build());
                player.updateInventory();
            });
        });
    }

    private void setupCrashGame() {
        List<CrashPlayer> crashPlayers = new ArrayList<>();

        // Winners are recorded with their stake and cashout multiplier, and the win added is
        // winnings minus stake as CrashPlayer reports them.
        crashManager.getCashedAt().forEach((player, pair) -> {
            CrashPlayer crashPlayer = new CrashPlayer(player.getUniqueId(),
                    pair.getRight(), pair.getLeft(), crashManager.getFinalCrashX());

            crashPlayers.add(crashPlayer);

            GambleUser gambleUser = plugin.getGambleManager().getGambleUser(player.getUniqueId());
            gambleUser.addCrashWin(crashPlayer.getWinnings() - crashPlayer.getMoney());
        });

        // Players still in bets never cashed out, so they are recorded with no multiplier and
        // their whole stake counts as a loss.
        crashManager.getBets().forEach((player, bet) -> {
            CrashPlayer crashPlayer = new CrashPlayer(player.getUniqueId(), bet,
                    null, crashManager.getFinalCrashX());

            crashPlayers.add(crashPlayer);

            GambleUser gambleUser = plugin.getGambleManager().getGambleUser(player.getUniqueId());
            gambleUser.addCrashLoss(crashPlayer.getMoney());
        });

        final List<CrashGame> crashGames = new ArrayList<>();
        // A single CrashGame holds every participant of this round.
        final CrashGame crashGame = new CrashGame(UUID.randomUUID(), crashPlayers, crashManager.getFinalCrashX());
        crashGames.add(crashGame);

        crashGameUUID = crashGame.getCrashGameID();

        // Each player with a stake gets this game added to their graph. New graphs and empty
        // histories get their own copy of the one-element list, so players never share a list.
        crashPlayers.stream().filter(crashPlayer -> crashPlayer.getMoney() != null)
                .map(CrashPlayer::getPlayerUUID).forEach(playerUUID -> {
            if (crashManager.getPlayerCrashGraphMap().containsKey(playerUUID)) {

                if (crashManager.getPlayerCrashGraphMap().get(playerUUID).getCrashGames().isEmpty()) {
                    crashManager.getPlayerCrashGraphMap().get(playerUUID).setCrashGames(new ArrayList<>(crashGames));
                } else {
                    crashManager.getPlayerCrashGraphMap().get(playerUUID).getCrashGames().add(crashGame);
                }

                return;
            }

            crashManager.getPlayerCrashGraphMap().put(playerUUID,
                    new CrashGraph(playerUUID, new ArrayList<>(crashGames)));
        });

        // Runs before bets is cleared, so only this round's losers get their GUI closed, the sound
        // and the title.
        crashManager.getBets().keySet().forEach(player -> {
            if (CrashAPI.playerHasCrashGUIOpen(player)) player.closeInventory();

            GambleUser gambleUser = plugin.getGambleManager().getGambleUser(player.getUniqueId());

            //Only play the crash sound if the user has it enabled
            if (gambleUser.isCrashSound())
                player.playSound(player.getLocation(), Sound.ITEM_BREAK, 4F, 4F);

            TitleUtils.sendTitle(player, CC.translate("&c&lCRASHED @ " + decimalFormat.format(crashManager.getFinalCrashX()) + "x"),
                    CC.translate("&7&oBetter luck next time..."), 1, 3, 1);
        });

        crashManager.getBets().clear();
        crashManager.getCashedAt().clear();

        // Queued bets are charged only now. A queued player who is offline or whose balance no
        // longer covers the bet, e.g. 500 queued with 300 held, is dropped without a charge when
        // the queue is cleared below.
        crashManager.getWaitingToJoinCrash().forEach((player, bet) -> {
            if (player.isOnline() && EconomyUtils.hasBalance(player, bet)) {
                EconomyUtils.withdrawBalance(player, bet);

                crashManager.getBets().put(player, bet);
                crashManager.getLastBets().put(player, bet);

                player.sendMessage(CC.translate("&6&lCRASH &8➥ &aYou have joined the crash game with $" + moneyFormat.format(bet)));
                player.playSound(player.getLocation(), Sound.SUCCESSFUL_HIT, 2, 2);
            }
        });

        crashManager.getWaitingToJoinCrash().clear();
    }
}
