// Stand-in for the server API.
package org.bukkit;

import org.bukkit.generator.ChunkGenerator;
import org.bukkit.plugin.PluginManager;

public interface Server {

	PluginManager getPluginManager();

	World createWorld(String name, World.Environment environment, ChunkGenerator generator);

	void shutdown();
}
