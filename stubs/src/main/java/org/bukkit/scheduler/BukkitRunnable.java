// Stand-in for Bukkit's BukkitRunnable: a task run once after some ticks of 50 ms.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
	public void runTaskLater(JavaPlugin plugin, long ticks) {
		Thread t = new Thread(() -> {
			try {
				Thread.sleep(ticks * 50);
			} catch (InterruptedException e) {
				return;
			}
			run();
		});
		t.setDaemon(true);
		t.start();
	}
}
