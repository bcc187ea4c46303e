// Stand-in for the server API.
package org.bukkit.generator;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.bukkit.World;

public abstract class ChunkGenerator {

	public abstract byte[] generate(World world, Random random, int chunkX, int chunkZ);

	public List<BlockPopulator> getDefaultPopulators(World world) {
		return new ArrayList<BlockPopulator>();
	}
}
