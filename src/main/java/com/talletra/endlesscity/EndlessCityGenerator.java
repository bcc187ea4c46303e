/*
 * Chunk generator that turns each 16x16 chunk into one flat-roofed building in its low 8x8 corner,
 * ringed by sidewalk and road, on top of a solid underground. Block ids, ground height and floor
 * limits come from the plugin config when the generator is built. For each chunk the building
 * height is drawn from the seed's shared simplex noise at the chunk coordinates, so a chunk always
 * gets the same height in the same world. The list of populators it returns adds DeadEndPopulator
 * after generation.
 */
package com.talletra.endlesscity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.bukkit.World;
import org.bukkit.generator.BlockPopulator;
import org.bukkit.generator.ChunkGenerator;
import org.bukkit.util.noise.SimplexNoiseGenerator;

public class EndlessCityGenerator extends ChunkGenerator{

	/**
	 * Static, so each new generator replaces the plugin reference for all instances.
	 */
	public static EndlessCity plugin;
	
	double maxfloors;
	double minfloors;
	
	byte blocksThevoid;
	byte blocksUnderground;
	byte blocksBuildingframe;
	byte blocksBuildingfloor;
	byte blocksWindow;
	byte blocksInsidespace;
	byte blocksSidewalk;
	byte blocksRoad;
	byte groundlevel;
	
	/**
	 * Requires plugin.config to be set already, which onEnable does before creating the world.
	 */
	public EndlessCityGenerator(EndlessCity instance) {
		plugin = instance;
		this.maxfloors = plugin.config.getDouble("generator.maxfloors", 8);
		this.minfloors = plugin.config.getDouble("generator.minfloors", 4);
		
		// A byte cast keeps only the low 8 bits, so config values above 127 wrap to negative ids or
		// heights.
		this.blocksThevoid = (byte) plugin.config.getInt("generator.blocks.thevoid", 7);
		this.blocksUnderground = (byte) plugin.config.getInt("generator.blocks.underground", 1);
		this.blocksBuildingframe = (byte) plugin.config.getInt("generator.blocks.buildingframe", 98);
		this.blocksBuildingfloor = (byte) plugin.config.getInt("generator.blocks.buildingfloor", 98);
		this.blocksWindow = (byte) plugin.config.getInt("generator.blocks.window", 20);
		this.blocksInsidespace = (byte) plugin.config.getInt("generator.blocks.insidespace", 1);
		this.blocksSidewalk = (byte) plugin.config.getInt("generator.blocks.sidewalk", 43);
		this.blocksRoad = (byte) plugin.config.getInt("generator.blocks.road", 4);
		this.groundlevel = (byte) plugin.config.getInt("generator.groundlevel", 64);
		
	}

	@Override
	public byte[] generate(World world, Random random, int chunkx, int chunkz) {
		try {
			// 16*16*128 = 32768 block ids, laid out so column (x, z) starts at ((x*16)+z)*128 and
			// y is added on top.
			byte[] ret = new byte[32768];
			SimplexNoiseGenerator noise = EndlessCity.getNoiseGenerator(world.getSeed());
			// Base the number of floors on noise
			int floors = (int) (Math.abs(noise.noise(chunkx, chunkz)) * this.maxfloors + this.minfloors);
			// Each floor takes 3 blocks, so this keeps the top ceiling within y 127; with
			// groundlevel 64 the cap is (127-64)/3 = 21, whose ceiling lands at 64+63 = 127.
			floors = Math.min(floors, (127 - this.groundlevel) / 3);
			for(int x = 0; x < 16; x++)
			for(int z = 0; z < 16; z++) {
				int offset = ((x * 16) + z) * 128;
				// y 0 gets the void block, and y 1 up to groundlevel-1 is filled underground.
				ret[offset] = this.blocksThevoid;
				for(int y = 1; y < this.groundlevel; y++) {
					ret[offset + y] = this.blocksUnderground;
				}
				
				// Building cells are x and z 0..7; its outer ring is frame at the corners and
				// windows on the sides.
				if(x < 8 && z < 8) { // One building per 8x8 block area
					// Floor of building
					ret[offset + this.groundlevel] = this.blocksBuildingfloor;
					
					// Floor n fills y groundlevel+3n+1 and +2 with wall or interior and puts a
					// ceiling at +3, which is also the next floor.
					for(int floor = 0; floor < floors; floor++) {
						// Corner of the building, have a frame (two layers above the floor)
						if((x == 0 || x == 7) && (z == 0 || z == 7)) {
							ret[offset + this.groundlevel + 2 + (floor * 3)] = this.blocksBuildingframe;
							ret[offset + this.groundlevel + 1 + (floor * 3)] = this.blocksBuildingframe;
						
						} // Wall of building, windows
						else if (x == 0 || x == 7 || z == 0 || z == 7) {
							ret[offset + this.groundlevel + 2 + (floor * 3)] = this.blocksWindow;
							ret[offset + this.groundlevel + 1 + (floor * 3)] = this.blocksWindow;
						
						} // Building inside
						else {
							ret[offset + this.groundlevel + 2 + (floor * 3)] = this.blocksInsidespace;
							ret[offset + this.groundlevel + 1 + (floor * 3)] = this.blocksInsidespace;
						}
						
						// Ceiling / floor of the next storey
						ret[offset + this.groundlevel + 3 + (floor * 3)] = this.blocksBuildingfloor;
					}
				} else if ((x < 9 && z < 9) || (x == 15 && z < 9) || (x < 9 && z == 15) || (x == 15 && z == 15)) { // Sidewalk around the building
					ret[offset + this.groundlevel ] = this.blocksSidewalk;
				
				} else // Road
					ret[offset + this.groundlevel] = this.blocksRoad;
			}
			
			return ret;
		} catch (java.lang.ClassCastException e) {
			plugin.log.severe("You put an invalid value for one of the blocks in the config! Killing the server...");
			plugin.getServer().shutdown();
		}
		return null;
	}
	
	@Override
	public List<BlockPopulator> getDefaultPopulators(World world) {
		// A new populator list is built on each call.
		ArrayList<BlockPopulator> ret = new ArrayList<BlockPopulator>();
		ret.add(new DeadEndPopulator());
		return ret;
	}

}
