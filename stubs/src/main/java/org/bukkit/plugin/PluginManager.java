// Stand-in for Bukkit's PluginManager: hands each event to the listener methods that take it.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	private final List<Object[]> handlers = new ArrayList<Object[]>();

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method m : listener.getClass().getMethods()) {
			if (m.isAnnotationPresent(EventHandler.class)) {
				handlers.add(new Object[] { listener, m, plugin });
			}
		}
	}

	public void callEvent(Object event) throws Exception {
		// Handlers run in registration order; Bukkit orders them by EventPriority.
		for (Object[] h : handlers) {
			Method m = (Method) h[1];
			if (((JavaPlugin) h[2]).isEnabled() && m.getParameterTypes()[0].isInstance(event)) {
				m.invoke(h[0], event);
			}
		}
	}
}
