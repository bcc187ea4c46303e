/*
 * Plugin entry point that writes or loads the generator settings, creates a world named test built
 * by EndlessCityGenerator, and teleports players there on command. It also holds a static cache of
 * simplex noise generators keyed by world seed, which the generator and the populator both read so
 * that each seed maps to a single generator object. onEnable must run before a generator is built,
 * because the generator reads its settings from the config field set here.
 */
package com.talletra.endlesscity;

import java.util.HashMap;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.generator.ChunkGenerator;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.config.Configuration;
import org.bukkit.util.noise.SimplexNoiseGenerator;

public class EndlessCity extends JavaPlugin {

	public Configuration config;
	
	// One noise generator per world seed
	private static final HashMap<Long,SimplexNoiseGenerator> NoiseCache = new HashMap<Long, SimplexNoiseGenerator>();
	
	/**
	 * Builds a generator the first time a seed is seen and stores it, so every later call with
	 * that seed returns the same object and gives the same noise.
	 */
	static SimplexNoiseGenerator getNoiseGenerator(long seed) {
		if (NoiseCache.containsKey(seed)) 
			return NoiseCache.get(seed);
		SimplexNoiseGenerator gen = new SimplexNoiseGenerator(seed);
		NoiseCache.put(seed, gen);
		return gen;
	}
	
	Logger log = Logger.getLogger("Minecraft");
	World test;
	
	@Override
	public void onDisable() {
		log.info("EndlessCity disabled.");
	}

	@Override
	public void onEnable() {
		config = getConfiguration();
		// A missing plugin_version key marks a first run: every default is written and saved
		// instead of loaded.
		if(config.getProperty("plugin_version") == null) {
			config.setProperty("plugin_version", "derp1");
			config.setProperty("generator.minfloors", 4.0);
			config.setProperty("generator.maxfloors", 8.0);
			config.setProperty("generator.groundlevel", 64);
			config.setProperty("generator.blocks.buildingframe", 98);
			config.setProperty("generator.blocks.buildingfloor", 98);
			config.setProperty("generator.blocks.window", 20);
			config.setProperty("generator.blocks.insidespace", 1);
			config.setProperty("generator.blocks.sidewalk", 43);
			config.setProperty("generator.blocks.road", 4);
			config.setProperty("generator.blocks.underground", 1);
			config.setProperty("generator.blocks.thevoid", 7);
			config.save();
			log.info("EndlessCity: New configuration created");
		} else {
			config.load();
			// A missing maxfloors reads as 0 and passes; any value above 12 disables the plugin
			// and returns before the test world is created.
			if(config.getDouble("generator.maxfloors", 0) > 12.0D) {
				log.info("EndlessCity: Too many floors! Killing self...");
				getServer().getPluginManager().disablePlugin(this);
				return;
			}
			log.info("EndlessCity: Configuration loaded");
		}
		// The world is created only after the config is loaded, since the generator constructor
		// reads its settings from config.
		test = this.getServer().createWorld("test", World.Environment.NORMAL, new EndlessCityGenerator(this));
		log.info("EndlessCity enabled.");
	}

	@Override
    public ChunkGenerator getDefaultWorldGenerator(String worldName, String id) {
        // Lets the server use this plugin as the generator for other worlds, each getting a fresh
        // generator built from the current config.
        return new EndlessCityGenerator(this);
    }
	
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// Only players can be teleported, to the spawn of the world created in onEnable; other
		// senders just get a message.
		if (sender instanceof Player) {
			((Player) sender).teleport(test.getSpawnLocation());
			sender.sendMessage(ChatColor.AQUA + "Welcome to the endless city.");
		} else
			sender.sendMessage("You're not a real boy; I can't teleport you.");
		
		// Returning true for every sender means the server never prints a usage message for this
		// command.
		return true;
	}
	
}
