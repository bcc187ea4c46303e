// Stand-in for the server API, on jnoise.
package org.bukkit.util.noise;

import de.articdive.jnoise.generators.noisegen.opensimplex.FastSimplexNoiseGenerator;

public class SimplexNoiseGenerator {

	private final FastSimplexNoiseGenerator noise;

	public SimplexNoiseGenerator(long seed) {
		noise = FastSimplexNoiseGenerator.newBuilder().setSeed(seed).build();
	}

	/**
	 * Values come from jnoise, not from Bukkit's own simplex algorithm.
	 */
	public double noise(double x, double y) {
		return noise.evaluateNoise(x, y);
	}
}
