/*
 * Static helpers for the crash gambling game: they check and place a player's bet, find a player's
 * entry in a given CrashGame, and detect which online players are viewing the crash menu. tryBet
 * reads and writes the CrashManager's bet maps and charges the economy. It then uses the menu
 * detection to push the new bettor's skull onto every open crash menu. Bets made while a round is
 * active are only queued and are not charged here.
 */
package net.selvalor.gambling.crash;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.stream.Collectors;

import net.selvalor.crankedutils.utils.CC;
import net.selvalor.crankedutils.utils.EconomyUtils;
import net.selvalor.crankedutils.utils.items.ItemBuilder;
import net.selvalor.gambling.GamblingPlugin;
import net.selvalor.gambling.crash.inventory.CrashInventory;
import net.selvalor.gambling.crash.manager.CrashManager;
import net.selvalor.gambling.crash.struct.CrashGame;
import net.selvalor.gambling.crash.struct.CrashPlayer;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.entity.Player;

public class CrashAPI {

    /**
     * Colour-coded chat prefix shared by every crash message, including those sent from
     * CrashCommand; CC.translate turns its codes into colours.
     */
    public static final String prefix = "&6&lCRASH &8\u27a5 ";

    /**
     * Whole-dollar grouping format: 2500.0 prints as "2,500" and 1234.6 as "1,235".
     */
    private static final DecimalFormat moneyFormat = new DecimalFormat("#,###");

    /**
     * Scans all online players and keeps those whose open top inventory has the crash menu title;
     * tryBet uses the result to add a new bettor's skull to each open menu.
     */
    public static List<Player> getFixedCrashOpenInventoryList() {
        List<Player> players = new ArrayList<>();
        Bukkit.getOnlinePlayers().forEach(player -> {
            if (playerHasCrashGUIOpen(player)) {
                players.add(player);
            }
        });

        return players.stream().distinct().collect(Collectors.toList());
    }

    /**
     * Detection rests only on exact title text, so any inventory titled "Cranked Crash" counts.
     */
    public static boolean playerHasCrashGUIOpen(Player player) {
        return player.getOpenInventory().getTopInventory().getTitle().equals("Cranked Crash");
    }

    public static CrashPlayer getPlayerFromCrashGame(OfflinePlayer player, CrashGame crashGame) {
        return getPlayerFromCrashGame(player.getUniqueId(), crashGame);
    }

    /**
     * Matches on the string form of each UUID and walks the game's whole player list; returns
     * false when that list is empty.
     */
    public static boolean isPlayerInCrashGame(UUID uuid, CrashGame crashGame) {
        for (CrashPlayer player : crashGame.getPlayers()) {
            if (Objects.equals(player.getPlayerUUID().toString(), uuid.toString()))
                return true;
        }
        return false;
    }

    /**
     * Never returns null: a UUID not in the game gets a new CrashPlayer with 0.0 money, a null
     * third argument and the game's crash multiplier, and that object is not added to the game.
     */
    public static CrashPlayer getPlayerFromCrashGame(UUID uuid, CrashGame crashGame) {
        if (!isPlayerInCrashGame(uuid, crashGame))
            return new CrashPlayer(uuid, 0.0, null, crashGame.getCrashX());

        for (CrashPlayer crashPlayer : crashGame.getPlayers()) {
            if (Objects.equals(crashPlayer.getPlayerUUID().toString(), uuid.toString()))
                return crashPlayer;
        }
        return new CrashPlayer(uuid, 0.0, null, crashGame.getCrashX());
    }

    /**
     * Checks run in a fixed order: minimum stake, duplicate bet, active round, then funds. Only
     * the last path charges the player and records the bet.
     */
    public static void tryBet(Player player, double bet) {
        // The floor is inclusive: 100.00 passes and 99.99 is refused.
        if (bet < 100.00) {
            player.sendMessage(CC.translate(prefix + "&cYou cannot bet less than $100"));
            player.playSound(player.getLocation(), Sound.ANVIL_LAND, 2, 2);
            return;
        }

        GamblingPlugin plugin = GamblingPlugin.getInstance();

        // A player counts as already in if they hold a bet for this round or a queued bet for the
        // next one, so one player cannot stack bets.
        if (plugin.getCrashManager().hasBetted(player) || plugin.getCrashManager().getWaitingToJoinCrash().containsKey(player)) {
            player.sendMessage(CC.translate(prefix + "&cYou have already betted for that round"));
            player.playSound(player.getLocation(), Sound.ANVIL_LAND, 2, 2);
            return;
        }

        // During a running round the amount is only queued; no balance is checked or withdrawn
        // here.
        if (plugin.getCrashManager().isActive()) {
            plugin.getCrashManager().getWaitingToJoinCrash().put(player, bet);
            player.sendMessage(CC.translate(prefix + "&aYou will be entered into next game if you have enough money"));
            player.playSound(player.getLocation(), Sound.SUCCESSFUL_HIT, 2, 2);
            return;
        }

        if (!EconomyUtils.hasBalance(player, bet)) {
            player.sendMessage(CC.translate(prefix + "&cYou do not have sufficient funds for that"));
            player.playSound(player.getLocation(), Sound.ANVIL_LAND, 2, 2);
            return;
        }
        // Funds are withdrawn before the bet is recorded, so on this path every recorded bet has
        // been paid.
        EconomyUtils.withdrawBalance(player, bet);

        CrashManager crashManager = plugin.getCrashManager();

        crashManager.getBets().put(player, bet);
        crashManager.getLastBets().put(player, bet);

        player.sendMessage(CC.translate(prefix + "&aYou have joined the crash game with $" + moneyFormat.format(bet)));
        player.playSound(player.getLocation(), Sound.SUCCESSFUL_HIT, 2, 2);

        // The bettor's skull with the formatted stake is appended to every open crash menu, the
        // bettor's own included, and updateInventory makes each client redraw it.
        getFixedCrashOpenInventoryList().forEach(loopPlayer -> {
            ItemBuilder itemBuilder = new ItemBuilder(Material.SKULL_ITEM, 1, (short) 3, "&fPlayer: &a" + player.getName(), new String[]{"&fBet: &a$" + moneyFormat.format(bet)}).setSkullOwner(player.getName());
            loopPlayer.getOpenInventory().getTopInventory().addItem(itemBuilder.colorize().build());
            loopPlayer.updateInventory();
        });

        // A bettor already viewing the menu has just had their skull added above, so a new menu is
        // opened only for those without one.
        if (playerHasCrashGUIOpen(player))
            return;


        CrashInventory crashInventory = new CrashInventory(player);
        crashInventory.getUI().open(player);
    }
}
