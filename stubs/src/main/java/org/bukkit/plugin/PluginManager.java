// Stand-in for the server API.
package org.bukkit.plugin;

import org.bukkit.plugin.java.JavaPlugin;

public interface PluginManager {

	void disablePlugin(JavaPlugin plugin);
}
