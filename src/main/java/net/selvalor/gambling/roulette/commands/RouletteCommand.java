/*
 * Handles the roulette command for players by opening one of two menus, chosen by whether a bet
 * amount was given. With no amount it opens the stats menu. With an amount of at least 1 that the
 * player can cover, it opens the colour picker, which leads on to the game. Console and other
 * non-player senders get no reply.
 */
package net.selvalor.gambling.roulette.commands;

import java.text.DecimalFormat;

import me.mattstudios.mf.annotations.Command;
import me.mattstudios.mf.annotations.Default;
import me.mattstudios.mf.annotations.Optional;
import me.mattstudios.mf.base.CommandBase;

import net.selvalor.crankedutils.utils.CC;
import net.selvalor.crankedutils.utils.EconomyUtils;
import net.selvalor.gambling.GamblingPlugin;
import net.selvalor.gambling.roulette.inventory.RouletteColourSelectionInventory;
import net.selvalor.gambling.roulette.inventory.RouletteInformationInventory;

import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

@Command("roulette")
public class RouletteCommand extends CommandBase {

    private final GamblingPlugin plugin;
	
	public RouletteCommand(GamblingPlugin plugin) {
        this.plugin = plugin;
    }
	
	@Default
	public void defaultCommand(final CommandSender sender, @Optional Double amount) {
		if (!(sender instanceof Player)) return;
		Player player = (Player) sender;
		
		if (amount == null) {
			RouletteInformationInventory rouletteInformationInventory = new RouletteInformationInventory(player);
	        rouletteInformationInventory.getUI().open(player);
			player.playSound(player.getLocation(), Sound.CHEST_OPEN, 2F, 2F);
			return;
		}
		
		// Amounts below 1, including zero and negatives, stop here with an error message and an
		// anvil sound; exactly 1.0 passes.
		if (amount < 1.0D) {
            player.sendMessage(CC.translate("&cBet cannot be less than $1"));
            player.playSound(player.getLocation(), Sound.ANVIL_LAND, 2F, 2F);
            return;
        }
		
		// The balance is only checked here, not taken: the bet is withdrawn when the game menu is
		// built, after a colour has been picked. A player whose balance falls short gets the error
		// below instead.
		if (EconomyUtils.hasBalance(player, amount)) {
			RouletteColourSelectionInventory rouletteColourSelectionInventory = new RouletteColourSelectionInventory(player, amount);
            rouletteColourSelectionInventory.getUI().open(player);
            return;
        }
		
		player.sendMessage(CC.translate("&cYou cannot afford this bet"));
        player.playSound(player.getLocation(), Sound.ANVIL_LAND, 2F, 2F);
	}
	
	private static final DecimalFormat moneyFormat = new DecimalFormat("#,###");
	
}
