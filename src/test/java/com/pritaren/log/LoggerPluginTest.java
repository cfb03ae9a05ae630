/*
 * Each test empties a local MySQL table, boots the plug-in in a Server whose printed output is
 * captured, feeds it typed lines, and checks both the captured text and the rows left in logs.
 * start drops logs before Server.start, so the plug-in's enable step has to create the table
 * again. stop disables the plug-in, restores System.out and deletes config.yml, so a config
 * written by one test is not read by the next. run returns everything printed since its last call
 * and clears the buffer, so each assertion sees only the output of its own lines.
 */
package com.pritaren.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Drives the plug-in through the stand-in server, as typed lines, against the database of
 * config.yml.
 */
public class LoggerPluginTest {
	/**
	 * Kept so stop can put the real console back after start redirects it.
	 */
	private final PrintStream console = System.out;
	/**
	 * Collects what the server, the plug-in and its players print; run drains it.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;

	@Before
	public void start() throws Exception {
		// Dropping logs here clears the plug-in's table only if config.yml points at this same
		// database.
		try (Connection c = DriverManager.getConnection("jdbc:mysql://localhost:3306/test", "root", "")) {
			c.createStatement().executeUpdate("drop table if exists logs");
		}
		// Redirected before Server.start so the enable messages are captured too; autoflush pushes
		// each println into the buffer at once.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		server = new Server();
		server.start();
	}

	@After
	public void stop() {
		server.stop();
		System.setOut(console);
		new File("plugins/Logger/config.yml").delete();
	}

	private String run(String... lines) throws Exception {
		for (String line : lines) {
			server.handle(line);
		}
		// Decoded with the charset the PrintStream encodes with, so § survives the round trip.
		String s = out.toString("UTF-8");
		out.reset();
		return s;
	}

	private List<String> rows() throws Exception {
		return rows("player, block, x, y, z, world, action, data");
	}

	private List<String> rows(String columns) throws Exception {
		// concat_ws joins the columns with single spaces, so a row reads like "uuid STONE 1 2 3
		// world block-break 0"; the query goes through the plug-in's own static connection.
		ResultSet rs = LoggerPlugin.c.createStatement().executeQuery("select concat_ws(' ', " + columns + ") from logs");
		List<String> rows = new ArrayList<String>();
		while (rs.next()) {
			rows.add(rs.getString(1));
		}
		return rows;
	}

	private String uuid(String name) {
		// Server gives each new name a random UUID, so expected rows ask for it rather than
		// hard-code one.
		return Bukkit.getOfflinePlayer(name).getUniqueId().toString();
	}

	@Test
	public void enableConnectsAndCreatesTheTable() throws Exception {
		// An empty run returns the enable log printed during start, since nothing has drained the
		// buffer yet.
		assertEquals("INFO: [Logger] Attempting to connect to MySQL...\nINFO: [Logger] Successfully connected to MySQL!\n", run());
		assertEquals(0, rows().size());
	}

	@Test
	public void enableWithAnUnreachableDatabaseDisablesThePlugin() throws Exception {
		server.stop();
		// Written before the new start so getConfig reads it; port 1 is one where no database is
		// expected to listen.
		Files.write(new File("plugins/Logger/config.yml").toPath(), "mysql:\n  host: 127.0.0.1\n  port: 1\n".getBytes());
		server = new Server();
		server.start();
		assertTrue(run().endsWith("WARNING: [Logger] Unable to connect to MySQL! Please check your config!\n"));
		// The break is skipped by PluginManager because the plug-in is disabled, and the command
		// gets Server's disabled notice.
		assertEquals("Logger is disabled.\n", run("Bob break world 1 2 3 STONE", "/lg"));
		assertEquals(0, rows().size());
	}

	@Test
	public void breakIsLogged() throws Exception {
		// Equal counts before and after show the break handler closes the statements it opens.
		int open = ((com.mysql.jdbc.Connection) LoggerPlugin.c).getActiveStatementCount();
		run("Bob break world 1 2 3 STONE");
		assertEquals(open, ((com.mysql.jdbc.Connection) LoggerPlugin.c).getActiveStatementCount());
		assertEquals(Arrays.asList(uuid("Bob") + " STONE 1 2 3 world block-break 0"), rows());
	}

	@Test
	public void placementIsLogged() throws Exception {
		run("Bob place world 1 2 3 DIRT 2");
		assertEquals(Arrays.asList(uuid("Bob") + " DIRT 1 2 3 world block-place 2"), rows());
	}

	@Test
	public void oreNoticeReachesOnlyHoldersOfThePermission() throws Exception {
		run("join Alice mcs.notify.ores", "join Carol", "join Bob");
		// Only Alice holds mcs.notify.ores, so only she gets the notice, and STONE triggers none.
		assertEquals("[Alice] §6Bob§9 mined DIAMOND_ORE\n", run("Bob break world 5 6 7 DIAMOND_ORE"));
		assertEquals("", run("Bob break world 5 6 8 STONE"));
	}

	@Test
	public void helpAndItsRefusals() throws Exception {
		run("join Alice mcs.main", "join Bob");
		assertEquals("[Alice] §6MC-Security commands: \n[Alice] §b/lg tool §c-§9 Toggle the lookup tool.\n[Alice] §b/lg clear-player §c-§9 Clear player's logs.\n", run("Alice /lg"));
		assertEquals("[Bob] §cYou don't have permission for that.\n", run("Bob /logger"));
		assertEquals("[Alice] §cSubcommand not found, try /logger\n", run("Alice /lg foo"));
	}

	@Test
	public void toolToggles() throws Exception {
		run("join Alice mcs.tool", "join Bob");
		assertEquals("[Alice] §2Tool enabled! Use any block to check the records!\n[Alice] §cTool disabled!\n", run("Alice /lg tool", "Alice /lg tool"));
		// A line that starts with / comes from the console, which is not a player.
		assertEquals("You must be a player to do that command.\n", run("/lg tool"));
		assertEquals("[Bob] §cYou don't have permission for that.\n", run("Bob /lg tool"));
	}

	@Test
	public void lookupWithTheToolShowsThePositionsHistory() throws Exception {
		run("join Alice mcs.tool", "Alice /lg tool", "Bob place world 1 2 3 DIRT 2", "Bob break world 1 2 3 DIRT 2");
		// Times come back from the rows in the day/month and hour:minute form the lookup prints,
		// so the expected text does not depend on the clock.
		List<String> times = rows("concat(day(time), '/', month(time)), concat(hour(time), ':', minute(time))");
		// "cancelled" is printed by Server after the event, showing the tool click stops the
		// break, which is why only two rows remain below.
		assertEquals("[Alice] §6MC-Security Results for 1,2,3 in world:\n[Alice] §dBob @ " + times.get(0) + " did block-place on DIRT:2\n"
				+ "[Alice] §dBob @ " + times.get(1) + " did block-break on DIRT:2\ncancelled\n", run("Alice break world 1 2 3 STONE"));
		assertEquals("[Alice] §6MC-Security Results for 1,2,4 in world:\n[Alice] §cNo changes found.\ncancelled\n", run("Alice place world 1 2 4 STONE"));
		assertEquals(2, rows().size());
	}

	@Test
	public void clearPlayerDeletesOnlyThatPlayersRows() throws Exception {
		run("join Bob", "join Carol", "join Dave", "Bob break world 1 2 3 STONE", "Carol break world 1 2 4 STONE");
		// No name gives the usage; an unknown name gets 404 from the profile service, so a null
		// UUID and the not-found message.
		assertEquals("§cUsage: /logger clear-player <player>\n§cCouldn't find that player...\n", run("/lg clear-player", "/lg clear-player Nobody"));
		assertEquals("[Dave] §cYou don't have permission for that.\n", run("Dave /lg clear-player Bob"));
		assertEquals("§aLogs cleared for Bob!\n", run("/lg clear-player Bob"));
		assertEquals(Arrays.asList(uuid("Carol") + " STONE 1 2 4 world block-break 0"), rows());
		// Port 1 makes the lookup throw, which the command reports before its not-found message;
		// start sets profiles.url afresh, so later tests are unaffected.
		System.setProperty("profiles.url", "http://127.0.0.1:1/");
		assertEquals("§cError with finding that player!\n§cCouldn't find that player...\n", run("/lg clear-player Carol"));
	}

	@Test
	public void lookupByPlayerGivesThatPlayersRows() throws Exception {
		run("Bob place world 1 2 3 DIRT 2", "Carol break world 1 2 4 STONE");
		// Database.lookup takes the UUID as a string and gives one LogResult per row of that
		// player.
		List<LogResult> ls = Database.lookup(uuid("Bob"));
		assertEquals(1, ls.size());
		assertEquals("DIRT block-place 2", ls.get(0).getBlock() + " " + ls.get(0).getAction() + " " + ls.get(0).getData());
		assertNotNull(ls.get(0).getTime());
	}
}
