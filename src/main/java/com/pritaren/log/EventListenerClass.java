/*
 * Handles block breaks and block placements. For a player in the shared tool list, the event is
 * cancelled and the block's logged history is shown through ToolLookup instead of being recorded.
 * For any other player, one row goes to Database.insert with the UUID, material, position, world,
 * action name and block data. Breaking diamond, gold or emerald ore also sends a notice to holders
 * of mcs.notify.ores.
 */
package com.pritaren.log;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;

public class EventListenerClass implements Listener {
	/**
	 * Holds the players whose lookup tool is on. LoggerPlugin.toolToggle adds and removes them,
	 * and the list is static, so every listener instance sees the same set.
	 */
	public static List<Player> tool = new ArrayList<Player>();

	/**
	 * Builds the decimal text of i; for example, 42 gives "42".
	 */
	public String toString(int i) {
		StringBuilder sb = new StringBuilder();
		sb.append(i);
		return sb.toString();
	}

	@EventHandler(priority = EventPriority.HIGH)
	public void breakBlock(BlockBreakEvent e) throws InstantiationException, IllegalAccessException, SQLException {
		Player p = e.getPlayer();
		// The ore check runs before the tool check, so the notice is sent even when the tool
		// cancels the break.
		if (e.getBlock().getType() == Material.DIAMOND_ORE || e.getBlock().getType() == Material.GOLD_ORE || e.getBlock().getType() == Material.EMERALD_ORE) {
			String message = ChatColor.GOLD + p.getName() + ChatColor.BLUE + " mined " + e.getBlock().getType().toString();
			Bukkit.broadcast(message, "mcs.notify.ores");
		}
		if (tool.contains(p)) {
			// Cancelling keeps the inspected block in place instead of breaking it.
			e.setCancelled(true);
			ToolLookup tl = new ToolLookup(e.getBlock(), p);
			tl.sendLookup();
		} else {
			String uuid = p.getUniqueId().toString();
			String mat = e.getBlock().getType().toString();
			int x = e.getBlock().getX();
			int y = e.getBlock().getY();
			int z = e.getBlock().getZ();
			String world = e.getBlock().getWorld().getName();
			int data = e.getBlock().getData();
			// The time column is left out, so the table default fills in the insert time. The
			// action text 'block-break' is what lookups later show.
			Database.insert("insert into logs (player,block,x,y,z,world,action,data) values ('" + uuid + "','" + mat + "'," + x + "," + y + "," + z + ",'" + world + "','block-break'," + data + ")");
		}
	}

	@EventHandler(priority = EventPriority.HIGH)
	public void place(BlockPlaceEvent e) throws SQLException, InstantiationException, IllegalAccessException {
		Player p = e.getPlayer();
		if (tool.contains(p)) {
			// The lookup uses the position where the block was being placed. Cancelling stops the
			// placement.
			ToolLookup tl = new ToolLookup(e.getBlock(), p);
			tl.sendLookup();
			e.setCancelled(true);
		} else {
			String uuid = p.getUniqueId().toString();
			String mat = e.getBlock().getType().toString();
			int x = e.getBlock().getX();
			int y = e.getBlock().getY();
			int z = e.getBlock().getZ();
			int data = e.getBlock().getData();
			String world = e.getBlock().getWorld().getName();
			// Matches the break row except for the action 'block-place'.
			Database.insert("insert into logs (player,block,x,y,z,world,action,data) values ('" + uuid + "','" + mat + "'," + x + "," + y + "," + z + ",'" + world + "','block-place'," + data + ")");
		}
	}
}
