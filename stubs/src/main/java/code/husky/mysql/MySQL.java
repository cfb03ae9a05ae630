// Stand-in for the MySQL connection helper that ships inside the plug-in.
package code.husky.mysql;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.bukkit.plugin.java.JavaPlugin;

public class MySQL {
	private final String url;
	private final String user;
	private final String password;

	public MySQL(JavaPlugin plugin, String host, String port, String database, String user, String password) {
		url = "jdbc:mysql://" + host + ":" + port + "/" + database;
		this.user = user;
		this.password = password;
	}

	/**
	 * Each call opens a new connection in this stub, whereas the library's helper keeps one
	 * connection and reuses it while it is still open.
	 */
	public Connection openConnection() throws SQLException {
		return DriverManager.getConnection(url, user, password);
	}
}
