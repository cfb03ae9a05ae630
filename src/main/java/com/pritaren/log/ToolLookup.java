/*
 * Shows a player the logged changes at one block. It queries Database by the block's coordinates
 * and world, prints a header, then prints one line per row. Each line has the player name resolved
 * from the stored UUID, a day/month hour:minute stamp, the action, the material and the data. The
 * constructor stores block and player in static fields, so sendLookup always uses the most
 * recently constructed pair.
 */
package com.pritaren.log;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class ToolLookup {
	/**
	 * These static fields are shared by every instance, and each new ToolLookup overwrites them.
	 */
	static Block blk;
	static Player pl;

	public ToolLookup(Block block, Player player) {
		blk = block;
		pl = player;
	}

	public void sendLookup() throws InstantiationException, IllegalAccessException, SQLException {
		List<LogResult> ls = Database.lookup(blk.getX(), blk.getY(), blk.getZ(), blk.getWorld().getName());
		pl.sendMessage(ChatColor.GOLD + LoggerPlugin.name + " Results for " + blk.getX() + "," + blk.getY() + "," + blk.getZ() + " in " + blk.getWorld().getName() + ":");
		if (!ls.isEmpty()) {
			for (LogResult rs : ls) {
				String data = LoggerPlugin.toString(rs.getData());
				String uuid = rs.getUuid();
				Timestamp time = rs.getTime();
				// Timestamp months are zero-based
				@SuppressWarnings("deprecation")
				String timestamp = time.getDate() + "/" + (time.getMonth() + 1) + " " + time.getHours() + ":" + time.getMinutes();
				// UUID.fromString throws IllegalArgumentException if the stored player text is not
				// in UUID form.
				String name = Bukkit.getOfflinePlayer(UUID.fromString(uuid)).getName();
				pl.sendMessage(ChatColor.LIGHT_PURPLE + name + " @ " + timestamp + " " + "did " + rs.getAction() + " on " + rs.getBlock() + ":" + data);
			}
		} else {
			pl.sendMessage(ChatColor.RED + "No changes found.");
		}
	}
}
