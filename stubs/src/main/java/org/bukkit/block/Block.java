// Stand-in for Bukkit's Block: a block of some material at a position.
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.World;

/**
 * Position, type and data are fixed when the block is made here, whereas a Bukkit block reads the
 * world's current state.
 */
public class Block {
	private final World world;
	private final int x;
	private final int y;
	private final int z;
	private final Material type;
	private final byte data;

	public Block(World world, int x, int y, int z, Material type, byte data) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
		this.type = type;
		this.data = data;
	}

	public World getWorld() {
		return world;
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

	public Material getType() {
		return type;
	}

	public byte getData() {
		return data;
	}
}
