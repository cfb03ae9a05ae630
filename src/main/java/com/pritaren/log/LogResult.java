/*
 * Carries one logs row from Database lookups to ToolLookup's display, as plain fields with setters
 * and getters that do no checks.
 */
package com.pritaren.log;

import java.sql.Timestamp;

public class LogResult {
	/**
	 * Position, world and uuid are set only by the position lookup. The player lookup leaves them
	 * at 0 and null.
	 */
	private int x;
	private int y;
	private int z;
	private String action;
	private String world;
	private String uuid;
	private String block;
	/**
	 * The time comes from the table's default, which is the moment of the insert.
	 */
	private Timestamp time;
	/**
	 * Holds the block data column after Database narrows it to a byte.
	 */
	private byte data;

	public void setX(int value) {
		x = value;
	}

	public void setY(int value) {
		y = value;
	}

	public void setZ(int value) {
		z = value;
	}

	public void setAction(String value) {
		action = value;
	}

	public void setWorld(String value) {
		world = value;
	}

	public void setUuid(String value) {
		uuid = value;
	}

	public void setBlock(String value) {
		block = value;
	}

	public void setTime(Timestamp value) {
		time = value;
	}

	public void setData(byte value) {
		data = value;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getZ() {
		return z;
	}

	public String getAction() {
		return action;
	}

	public String getWorld() {
		return world;
	}

	public String getUuid() {
		return uuid;
	}

	public String getBlock() {
		return block;
	}

	public Timestamp getTime() {
		return time;
	}

	public byte getData() {
		return data;
	}
}
