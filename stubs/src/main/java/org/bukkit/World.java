// Stand-in for the server API.
package org.bukkit;

public interface World {

	long getSeed();

	Location getSpawnLocation();

	enum Environment { NORMAL }
}
