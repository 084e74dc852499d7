package net.selvalor.gambling.coinflip.struct;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.server.v1_8_R3.NBTTagCompound;
import net.selvalor.crankedutils.utils.items.ItemBuilder;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftItemStack;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Keeps the open Coin Flip matches and builds the lobby and colour menus that InventoryListener
 * finds by their titles.
 */
public class CoinFlipManager {

    private final DecimalFormat moneyFormat = new DecimalFormat("#,###.##");

    private final List<CoinFlipMatch> coinFlipMatches = new ArrayList<>();
    /**
     * Players who turned off other players' Coin Flip results with /coinflip toggle.
     */
    private final Set<UUID> hiddenNotifications = new HashSet<>();

    /**
     * The match the player created or joined that is not DONE, or null.
     */
    public CoinFlipMatch getMatch(Player player) {
        for (CoinFlipMatch match : coinFlipMatches) {
            if (match.getMatchState() != CoinFlipMatch.MatchState.DONE && (match.getCreator().getUniqueId().equals(player.getUniqueId())
                    || (match.getOpponent() != null && match.getOpponent().getUniqueId().equals(player.getUniqueId())))) {
                return match;
            }
        }
        return null;
    }

    /**
     * One wool item per colour; the colour the opponent took is still shown, marked as taken.
     */
    public Inventory getCoinFlipSelectMenu(double wager, CoinColor taken) {
        Inventory inventory = Bukkit.createInventory(null, 9, "Choose a Color");
        int slot = 1;
        for (CoinColor coinColor : CoinColor.values()) {
            inventory.setItem(slot++, new ItemBuilder(Material.WOOL, 1, coinColor.getWoolData(), coinColor.getDisplayName(),
                    ChatColor.GRAY + "Wager: " + ChatColor.GREEN + "$" + moneyFormat.format(wager),
                    coinColor == taken ? ChatColor.RED + "Taken by your opponent" : ChatColor.YELLOW + "Click to pick this color").build());
        }
        return inventory;
    }

    /**
     * A head per waiting match, tagged with its creator's name under "wager", and a chest in the
     * last slot that refreshes the lobby.
     */
    public Inventory getLobbyInventory(Player player) {
        List<CoinFlipMatch> waiting = coinFlipMatches.stream()
                .filter(match -> match.getMatchState() == CoinFlipMatch.MatchState.WAITING)
                .collect(Collectors.toList());
        int size = Math.min(54, (waiting.size() / 9 + 1) * 9);
        Inventory inventory = Bukkit.createInventory(null, size, "Coin Flip Matches");

        for (int i = 0; i < waiting.size() && i < size - 1; i++) {
            CoinFlipMatch match = waiting.get(i);
            String creator = match.getCreator().getName();
            ItemStack item = new ItemBuilder(Material.SKULL_ITEM, 1, (short) 3, ChatColor.YELLOW + creator,
                    ChatColor.GRAY + "Wager: " + ChatColor.GREEN + "$" + moneyFormat.format(match.getWager()),
                    ChatColor.GRAY + "Color: " + match.getFirstColor().getDisplayName(),
                    "",
                    creator.equals(player.getName()) ? ChatColor.GRAY + "Your match: /coinflip cancel to leave it" : ChatColor.YELLOW + "Click to flip against " + creator)
                    .setSkullOwner(creator).build();

            net.minecraft.server.v1_8_R3.ItemStack nmsItem = CraftItemStack.asNMSCopy(item);
            NBTTagCompound tag = nmsItem.hasTag() ? nmsItem.getTag() : new NBTTagCompound();
            tag.setString("wager", creator);
            nmsItem.setTag(tag);
            inventory.setItem(i, CraftItemStack.asBukkitCopy(nmsItem));
        }

        inventory.setItem(size - 1, new ItemBuilder(Material.CHEST, 1, (short) 0, ChatColor.GREEN + ChatColor.BOLD.toString() + "Refresh",
                ChatColor.GRAY + "Click to refresh the Coin Flip matches").build());
        return inventory;
    }

    /**
     * Gives back the wagers of every match that has not finished.
     */
    public void onDisable() {
        new ArrayList<>(coinFlipMatches).forEach(CoinFlipMatch::refund);
        coinFlipMatches.clear();
    }

    public List<CoinFlipMatch> getCoinFlipMatches() {
        return coinFlipMatches;
    }

    public Set<UUID> getHiddenNotifications() {
        return hiddenNotifications;
    }
}
