// Stand-in for Bukkit 1.8.8's org.bukkit.event.Cancellable.
package org.bukkit.event;

public interface Cancellable {

    boolean isCancelled();

    void setCancelled(boolean cancel);
}
