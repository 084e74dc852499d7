/*
 * Handles the /gambling command by opening the gambling menu for the player who ran it; senders
 * that are not players, such as the console, get nothing.
 */
package net.selvalor.gambling;

import me.mattstudios.mf.annotations.Command;
import me.mattstudios.mf.annotations.Default;
import me.mattstudios.mf.base.CommandBase;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

@Command("gambling")
public class GamblingCommand extends CommandBase {

    private GamblingPlugin plugin;

    public GamblingCommand(GamblingPlugin plugin) {
        this.plugin = plugin;
    }

    @Default
    public void defaultCommand(CommandSender sender) {
        if (!(sender instanceof Player)) return;
        Player player = (Player) sender;
        // A new menu is built on every run, so each player gets a separate GUI instance.
        GamblingInventory gamblingInventory = new GamblingInventory(player);
        gamblingInventory.getUI().open(player);
    }
}
