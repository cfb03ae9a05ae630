/*
 * Bukkit entry point. On enable it registers the block listener and opens a MySQL connection from
 * the mysql.* config values into the static c, which Database, ToolLookup and clear-player all
 * share. It then creates the logs table if it is missing. If the connection fails, the plugin
 * disables itself. The logger/lg command shows help, toggles the lookup tool, or deletes every log
 * row for a named player's UUID.
 */
package com.pritaren.log;

import code.husky.mysql.MySQL;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class LoggerPlugin extends JavaPlugin {
	/**
	 * These initializers run when the plugin object is built, before onEnable calls
	 * saveDefaultConfig. They read whatever config is loaded at that time, and the MySQL helper is
	 * built from those values.
	 */
	private String mysql_host = getConfig().getString("mysql.host");
	private String mysql_port = getConfig().getString("mysql.port");
	private String mysql_database = getConfig().getString("mysql.database");
	private String mysql_user = getConfig().getString("mysql.user");
	private String mysql_pass = getConfig().getString("mysql.pass");
	MySQL MySQL = new MySQL(this, mysql_host, mysql_port, mysql_database, mysql_user, mysql_pass);
	/**
	 * Stays null until a connection succeeds. It is static so the other classes can reach it
	 * without the plugin instance.
	 */
	public static Connection c = null;
	/**
	 * Table creation and the delayed query only run once this is true.
	 */
	boolean mysql_connected = false;
	public String noperm = ChatColor.RED + "You don't have permission for that.";

	public void onEnable() {
		getServer().getPluginManager().registerEvents(new EventListenerClass(), this);
		saveDefaultConfig();
		try {
			getLogger().info("Attempting to connect to MySQL...");
			c = MySQL.openConnection();
			getLogger().info("Successfully connected to MySQL!");
			mysql_connected = true;
		} catch (Exception e) {
			// The stack trace is printed only when settings.debug is true; the warning below is
			// always logged.
			if (getConfig().getBoolean("settings.debug")) {
				e.printStackTrace();
			}
			setEnabled(false);
			getLogger().warning("Unable to connect to MySQL! Please check your config!");
		}
		if (mysql_connected) {
			try {
				Statement stm = c.createStatement();
				// The player column stores the UUID string written by the listener and matched by
				// clear-player. The time column takes the time of the insert.
				stm.executeUpdate("create table if not exists logs (id int primary key auto_increment,player varchar(40),action varchar(20),block varchar(40),time timestamp default current_timestamp,x int, y int, z int, world varchar(50),data int)");
			} catch (SQLException e) {
				e.printStackTrace();
			}
			// Runs a simple query on the connection once, 1200 ticks after enabling
			new BukkitRunnable() {
				// At the normal 20 ticks per second, the 1200-tick delay is 60 seconds. The rows
				// the query returns are discarded.
				public void run() {
					Statement stm = null;
					try {
						stm = c.createStatement();
					} catch (SQLException e) {
						e.printStackTrace();
					}
					try {
						stm.executeQuery("select id from logs");
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
			}.runTaskLater(this, 1200L);
		}
	}

	public void onDisable() {}

	/**
	 * Wraps the current time in milliseconds as a Timestamp.
	 */
	public static Timestamp getTime() {
		Date date = new Date();
		return new Timestamp(date.getTime());
	}

	/**
	 * Prefix used in the help header and in lookup headers.
	 */
	public static String name = "MC-Security";

	/**
	 * Returns true on every path, so Bukkit never prints the command's usage text. Every
	 * subcommand checks its own permission before doing anything.
	 */
	public boolean onCommand(CommandSender s, Command cmd, String label, String[] args) {
		if (cmd.getName().equalsIgnoreCase("logger") || cmd.getName().equalsIgnoreCase("lg")) {
			if (args.length == 0) {
				if (s.hasPermission("mcs.main")) {
					s.sendMessage(ChatColor.GOLD + name + " commands: ");
					s.sendMessage(ChatColor.AQUA + "/lg tool " + ChatColor.RED + "-" + ChatColor.BLUE + " Toggle the lookup tool.");
					s.sendMessage(ChatColor.AQUA + "/lg clear-player " + ChatColor.RED + "-" + ChatColor.BLUE + " Clear player's logs.");
				} else {
					s.sendMessage(noperm);
				}
			} else if (args[0].equalsIgnoreCase("tool")) {
				if (s instanceof Player) {
					if (s.hasPermission("mcs.tool")) {
						toolToggle((Player) s);
					} else {
						s.sendMessage(noperm);
					}
				} else {
					s.sendMessage("You must be a player to do that command.");
				}
			} else if (args[0].equalsIgnoreCase("clear-player")) {
				if (s.hasPermission("mcs.clear.player")) {
					if (args.length == 1) {
						s.sendMessage(ChatColor.RED + "Usage: /logger clear-player <player>");
					} else {
						// The typed name becomes an OfflinePlayer, and that player's name goes to
						// UUIDFetcher. Any exception there is reported and treated as an unknown
						// player.
						OfflinePlayer p = Bukkit.getOfflinePlayer(args[1]);
						UUID uuid;
						try {
							uuid = UUIDFetcher.getUUIDOf(p.getName());
						} catch (Exception e) {
							uuid = null;
							s.sendMessage(ChatColor.RED + "Error with finding that player!");
							e.printStackTrace();
						}
						if (uuid != null) {
							Statement st = null;
							try {
								st = c.createStatement();
							} catch (SQLException e) {
								e.printStackTrace();
								s.sendMessage(ChatColor.RED + "Error...");
								return true;
							}
							try (Statement stm = st) {
								// Deletes every row whose player column equals the UUID string,
								// covering both breaks and placements.
								stm.executeUpdate("delete from logs where player='" + uuid.toString() + "'");
								s.sendMessage(ChatColor.GREEN + "Logs cleared for " + p.getName() + "!");
							} catch (SQLException e) {
								e.printStackTrace();
								s.sendMessage(ChatColor.RED + "Error...");
							}
						} else {
							s.sendMessage(ChatColor.RED + "Couldn't find that player...");
						}
					}
				} else {
					s.sendMessage(noperm);
				}
			} else {
				s.sendMessage(ChatColor.RED + "Subcommand not found, try /logger");
			}
		}
		return true;
	}

	/**
	 * Flips the player's membership in the listener's shared list, so a second call undoes the
	 * first.
	 */
	public void toolToggle(Player p) {
		List<Player> tool = EventListenerClass.tool;
		if (tool.contains(p)) {
			tool.remove(p);
			p.sendMessage(ChatColor.RED + "Tool disabled!");
		} else {
			tool.add(p);
			p.sendMessage(ChatColor.DARK_GREEN + "Tool enabled! Use any block to check the records!");
		}
	}

	/**
	 * Gives the text form of o; ToolLookup uses it for the data byte, where -56 becomes "-56".
	 */
	public static String toString(Object o) {
		StringBuilder sb = new StringBuilder();
		sb.append(o);
		return sb.toString();
	}
}
