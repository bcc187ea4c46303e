/*
 * Populator called for generated chunks that only looks up the world's simplex noise generator by
 * seed through the shared per-seed cache.
 */
package com.talletra.endlesscity;

import java.util.Random;

import org.bukkit.Chunk;
import org.bukkit.World;
import org.bukkit.generator.BlockPopulator;

public class DeadEndPopulator extends BlockPopulator {

	@Override
	public void populate(World world, Random random, Chunk source) {
		EndlessCity.getNoiseGenerator(world.getSeed());
	}
	
}
