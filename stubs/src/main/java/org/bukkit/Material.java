// Stand-in for Bukkit's Material: the ores the plug-in watches and a few ordinary blocks.
package org.bukkit;

public enum Material {
	DIAMOND_ORE, GOLD_ORE, EMERALD_ORE, STONE, DIRT, GRASS, COBBLESTONE
}
