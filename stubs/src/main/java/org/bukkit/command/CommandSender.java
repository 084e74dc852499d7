// Stand-in for Bukkit 1.8.8's org.bukkit.command.CommandSender, with the Permissible and ServerOperator members it inherits.
package org.bukkit.command;

public interface CommandSender {

    void sendMessage(String message);

    String getName();

    boolean hasPermission(String name);

    boolean isOp();

    void setOp(boolean value);
}
