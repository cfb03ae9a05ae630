// Stand-in for Bukkit's static access to the running server.
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;

public class Bukkit {
	static Server server;

	public static Server getServer() {
		return server;
	}

	public static void broadcast(String message, String permission) {
		for (Player p : server.players.values()) {
			if (p.hasPermission(permission)) {
				p.sendMessage(message);
			}
		}
	}

	public static OfflinePlayer getOfflinePlayer(UUID uuid) {
		for (Player p : server.players.values()) {
			if (p.getUniqueId().equals(uuid)) {
				return p;
			}
		}
		return new OfflinePlayer(null, uuid);
	}

	public static OfflinePlayer getOfflinePlayer(String name) {
		OfflinePlayer p = server.players.get(name);
		// Unknown names get a null UUID here; Bukkit always supplies one.
		return p != null ? p : new OfflinePlayer(name, null);
	}
}
