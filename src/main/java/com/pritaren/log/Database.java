/*
 * Writes to and reads from the logs table through the static connection LoggerPlugin.c, which must
 * already be open before any call. insert runs a complete SQL text as an update and prints errors
 * instead of throwing them. Each lookup binds its parameters, runs a select and maps every row
 * into a LogResult; one filters by block position and world, the other by the player UUID string.
 */
package com.pritaren.log;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class Database {
	public static void insert(String query) {
		Statement statement = null;
		try {
			// If no statement can be created, the method returns without running the query.
			statement = LoggerPlugin.c.createStatement();
		} catch (SQLException e1) {
			e1.printStackTrace();
			return;
		}
		// The try-with-resources block closes the statement once the update ends, even when the
		// update fails.
		try (Statement st = statement) {
			st.executeUpdate(query);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	/**
	 * The result is empty when nothing is logged at that spot. Rows come back in whatever order
	 * the database returns them.
	 */
	public static List<LogResult> lookup(int x, int y, int z, String world) throws SQLException, InstantiationException, IllegalAccessException {
		PreparedStatement sm = LoggerPlugin.c.prepareStatement("select block,player,action,time,data from logs where x=? and y=? and z=? and world=?");
		sm.setInt(1, x);
		sm.setInt(2, y);
		sm.setInt(3, z);
		sm.setString(4, world);
		ResultSet rs = sm.executeQuery();
		List<LogResult> list = new ArrayList<LogResult>();
		while (rs.next()) {
			LogResult res = new LogResult();
			// Position and world are copied from the arguments, not read from the row, because the
			// where clause already fixes them to these values.
			res.setX(x);
			res.setY(y);
			res.setZ(z);
			res.setBlock(rs.getString("block"));
			res.setWorld(world);
			res.setUuid(rs.getString("player"));
			res.setAction(rs.getString("action"));
			res.setTime(rs.getTimestamp("time"));
			// The int column is narrowed to a byte, so values above 127 wrap around; for example,
			// 200 becomes -56.
			res.setData((byte) rs.getInt("data"));
			list.add(res);
		}
		// Closing the statement also closes the ResultSet it produced.
		sm.close();
		return list;
	}
	public static List<LogResult> lookup(String uuid) throws SQLException, InstantiationException, IllegalAccessException {
		PreparedStatement sm = LoggerPlugin.c.prepareStatement("select block,player,action,time,data from logs where player=?");
		sm.setString(1, uuid);
		ResultSet rs = sm.executeQuery();
		List<LogResult> list = new ArrayList<LogResult>();
		while (rs.next()) {
			LogResult res = new LogResult();
			// Only block, action, time and data are filled in here. Position stays 0, and world
			// and uuid stay null.
			res.setBlock(rs.getString("block"));
			res.setAction(rs.getString("action"));
			res.setTime(rs.getTimestamp("time"));
			res.setData((byte) rs.getInt("data"));
			list.add(res);
		}
		sm.close();
		return list;
	}
}
