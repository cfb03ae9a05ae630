// Stand-in for Bukkit's ChatColor: the colours the plug-in uses.
package org.bukkit;

public enum ChatColor {
	GOLD('6'), RED('c'), LIGHT_PURPLE('d');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	public String toString() {
		return "\u00a7" + code;
	}
}
