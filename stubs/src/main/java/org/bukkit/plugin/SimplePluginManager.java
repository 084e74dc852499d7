// Stand-in for Bukkit 1.8.8's org.bukkit.plugin.SimplePluginManager: @EventHandler methods called by priority; disabling drops a plug-in's listeners and tasks.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.server.PluginDisableEvent;
import org.bukkit.plugin.java.JavaPlugin;

public final class SimplePluginManager implements PluginManager {

    private final Server server;
    private final List<Plugin> plugins = new ArrayList<>();
    private final List<RegisteredListener> listeners = new ArrayList<>();

    public SimplePluginManager(Server server) {
        this.server = server;
    }

    public void addPlugin(Plugin plugin) {
        plugins.add(plugin);
    }

    @Override
    public Plugin[] getPlugins() {
        return plugins.toArray(new Plugin[0]);
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only the listener class's own declared methods are scanned, so inherited handlers are
        // missed, and a disabled plug-in is not rejected; Bukkit also scans inherited public
        // methods and throws for a disabled plug-in.
        for (Method method : listener.getClass().getDeclaredMethods()) {
            EventHandler handler = method.getAnnotation(EventHandler.class);
            if (handler == null || method.getParameterCount() != 1 || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                continue;
            }
            method.setAccessible(true);
            listeners.add(new RegisteredListener(listener, method, handler, plugin));
        }
        listeners.sort(Comparator.comparingInt(registered -> registered.handler.priority().getSlot()));
    }

    @Override
    public void callEvent(Event event) {
        // Handlers of disabled plug-ins still run here, while Bukkit skips them.
        for (RegisteredListener registered : new ArrayList<>(listeners)) {
            if (!registered.method.getParameterTypes()[0].isInstance(event)) {
                continue;
            }
            if (registered.handler.ignoreCancelled() && event instanceof Cancellable && ((Cancellable) event).isCancelled()) {
                continue;
            }
            try {
                registered.method.invoke(registered.listener, event);
            } catch (InvocationTargetException | IllegalAccessException ex) {
                Throwable cause = ex instanceof InvocationTargetException ? ex.getCause() : ex;
                server.getLogger().severe("Could not pass event " + event.getEventName() + " to " + registered.plugin.getName() + ": " + cause);
                cause.printStackTrace();
            }
        }
    }

    @Override
    public void enablePlugin(Plugin plugin) {
        // Enabling fires no PluginEnableEvent here, unlike Bukkit.
        if (!plugin.isEnabled()) {
            server.getLogger().info("[" + plugin.getName() + "] Enabling " + plugin.getDescription().getFullName());
            ((JavaPlugin) plugin).setEnabled(true);
        }
    }

    @Override
    public void disablePlugin(Plugin plugin) {
        if (plugin.isEnabled()) {
            server.getLogger().info("[" + plugin.getName() + "] Disabling " + plugin.getDescription().getFullName());
            ((JavaPlugin) plugin).setEnabled(false);
            callEvent(new PluginDisableEvent(plugin));
            server.getScheduler().cancelTasks(plugin);
            listeners.removeIf(registered -> registered.plugin == plugin);
            // Disabling also drops the plug-in from getPlugins, which Bukkit does not.
            plugins.remove(plugin);
        }
    }

    private static final class RegisteredListener {

        private final Listener listener;
        private final Method method;
        private final EventHandler handler;
        private final Plugin plugin;

        private RegisteredListener(Listener listener, Method method, EventHandler handler, Plugin plugin) {
            this.listener = listener;
            this.method = method;
            this.handler = handler;
            this.plugin = plugin;
        }
    }
}
