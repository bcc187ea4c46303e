// Stand-in for the server API.
package org.bukkit.plugin.java;

import java.io.File;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.generator.ChunkGenerator;
import org.bukkit.util.config.Configuration;

public abstract class JavaPlugin {

	private Server server;
	private Configuration configuration;
	private boolean enabled;

	/**
	 * Takes only the server and data folder, unlike Bukkit's initialize, which also gets the
	 * loader, description, plugin file and class loader.
	 */
	public void initialize(Server server, File dataFolder) {
		this.server = server;
		configuration = new Configuration(new File(dataFolder, "config.yml"));
		configuration.load();
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		if (this.enabled != enabled) {
			this.enabled = enabled;
			if (enabled)
				onEnable();
			else
				onDisable();
		}
	}

	public Server getServer() {
		return server;
	}

	public Configuration getConfiguration() {
		return configuration;
	}

	public abstract void onEnable();

	public abstract void onDisable();

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	public ChunkGenerator getDefaultWorldGenerator(String worldName, String id) {
		return null;
	}
}
