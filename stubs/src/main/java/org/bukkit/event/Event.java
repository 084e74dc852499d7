// Stand-in for Bukkit 1.8.8's org.bukkit.event.Event: the base of every event, with its Result.
package org.bukkit.event;

public abstract class Event {

    public String getEventName() {
        return getClass().getSimpleName();
    }

    public enum Result {
        DENY, DEFAULT, ALLOW
    }
}
