// Stand-in for a Bukkit server, and for the Minecraft profile lookup web service it serves on 127.0.0.1:
// loads the plug-in that plugin.yml names and plays typed lines of players and the console.
package org.bukkit;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	final Map<String, Player> players = new ConcurrentHashMap<String, Player>();
	private final PluginManager pluginManager = new PluginManager();
	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			System.out.println(message);
		}

		public boolean hasPermission(String permission) {
			return true;
		}
	};
	public String name;
	private Map<String, Map<String, Object>> commands;
	private JavaPlugin plugin;
	private HttpServer profiles;

	public Server() {
		Bukkit.server = this;
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server();
		server.start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			server.handle(line);
		}
		server.stop();
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public void start() throws Exception {
		profiles = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		profiles.createContext("/", this::profile);
		profiles.start();
		System.setProperty("profiles.url", "http://127.0.0.1:" + profiles.getAddress().getPort() + "/");
		Map<String, Object> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
		name = (String) description.get("name");
		commands = (Map<String, Map<String, Object>>) description.get("commands");
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.setEnabled(true);
	}

	public void stop() {
		plugin.setEnabled(false);
		profiles.stop(0);
	}

	private void profile(HttpExchange exchange) throws IOException {
		Player p = players.get(exchange.getRequestURI().getPath().substring(1));
		if (p == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			byte[] body = new Gson().toJson(Map.of("id", p.getUniqueId().toString().replace("-", ""), "name", p.getName())).getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
		exchange.close();
	}

	private Player player(String name) {
		return players.computeIfAbsent(name, n -> new Player(n, UUID.randomUUID()));
	}

	public void handle(String line) {
		String[] w = line.trim().split(" +");
		try {
			if (w[0].equals("join")) {
				player(w[1]).permissions = new HashSet<String>(Arrays.asList(w).subList(2, w.length));
			} else if (w[0].startsWith("/")) {
				command(console, w, 0);
			} else if (w[1].startsWith("/")) {
				command(player(w[0]), w, 1);
			} else if (w[1].equals("break") || w[1].equals("place")) {
				Block block = new Block(new World(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]), Integer.parseInt(w[5]), Material.valueOf(w[6]), Byte.parseByte(w.length > 7 ? w[7] : "0"));
				BlockEvent event = w[1].equals("break") ? new BlockBreakEvent(block, player(w[0])) : new BlockPlaceEvent(block, player(w[0]));
				pluginManager.callEvent(event);
				if (event.isCancelled()) {
					System.out.println("cancelled");
				}
			} else {
				System.out.println("Unknown line: " + line);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void command(CommandSender sender, String[] w, int i) {
		String label = w[i].substring(1);
		for (Map.Entry<String, Map<String, Object>> c : commands.entrySet()) {
			// Labels must match exactly here; Bukkit lower-cases the typed label first.
			if (c.getKey().equals(label) || ((List<?>) c.getValue().get("aliases")).contains(label)) {
				if (plugin.isEnabled()) {
					// The result is dropped here; Bukkit sends plugin.yml's usage text when it is
					// false and a usage is set.
					plugin.onCommand(sender, new Command(c.getKey()), label, Arrays.copyOfRange(w, i + 1, w.length));
				} else {
					// Bukkit throws a CommandException for a disabled plug-in's command instead of
					// sending this notice.
					sender.sendMessage(name + " is disabled.");
				}
				return;
			}
		}
		sender.sendMessage("Unknown command");
	}
}
