/*
 * Drives the EndlessCity plugin end to end on StandInServer inside a temporary folder: each test
 * writes or omits config.yml, calls start, then checks the written file, log messages, console
 * replies or block bytes of generated worlds. start must run before type or assertBlocks, since it
 * sets the server field they read; calling it again replaces the server, but log keeps collecting
 * messages from earlier starts.
 */
package com.talletra.endlesscity;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.generator.ChunkGenerator;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.StandInServer;

public class EndlessCityTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private final List<String> log = new ArrayList<String>();
	private StandInServer server;

	private Path config() throws Exception {
		return Files.createDirectories(folder.getRoot().toPath().resolve("plugins/EndlessCity")).resolve("config.yml");
	}

	private EndlessCity start(String config) throws Exception {
		// ArrayList.add returns true here, so the filter records every message in log while
		// keeping it out of normal output.
		Logger.getLogger("Minecraft").setFilter(record -> !log.add(record.getMessage()));
		if (config != null)
			Files.writeString(config(), config);
		server = new StandInServer(folder.getRoot());
		return (EndlessCity) server.load(getClass().getClassLoader());
	}

	private String type(String lines) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		server.console(new BufferedReader(new StringReader(lines)), new PrintStream(out, true));
		return out.toString();
	}

	/**
	 * Reads expected as groups of block id, x, y, z and checks index (x*16+z)*128+y of the world's
	 * bytes; for 98, 0, 64, 0 that is index 64. The message names the world and the group's
	 * offset.
	 */
	private void assertBlocks(String world, int... expected) {
		for (int i = 0; i < expected.length; i += 4)
			assertEquals(world + i, expected[i], server.worlds.get(world).blocks[(expected[i + 1] * 16 + expected[i + 3]) * 128 + expected[i + 2]]);
	}

	@Test
	public void firstStartWritesTheDefaultsAndCreatesTheCity() throws Exception {
		start(null);
		String written = Files.readString(config());
		for (String line : "plugin_version: derp1,minfloors: 4.0,maxfloors: 8.0,groundlevel: 64,buildingframe: 98,buildingfloor: 98,window: 20,insidespace: 1,sidewalk: 43,road: 4,underground: 1,thevoid: 7".split(","))
			assertTrue(line, written.contains(line));
		assertBlocks("test", 98, 0, 64, 0);
	}

	@Test
	public void laterStartKeepsAnEditedConfigAndBuildsWithIt() throws Exception {
		String edited = "plugin_version: derp1\ngenerator:\n  minfloors: 1\n  maxfloors: 0\n  groundlevel: 10\n  blocks: {thevoid: 2, underground: 3, buildingfloor: 5, buildingframe: 6, window: 8, sidewalk: 9, road: 11}\n";
		start(edited);
		// An existing config.yml must come back byte for byte, so starting must not rewrite user
		// values.
		assertEquals(edited, Files.readString(config()));
		assertBlocks("test", 2, 0, 0, 0, 3, 0, 9, 0, 5, 0, 10, 0, 6, 0, 11, 0, 6, 0, 12, 0, 5, 0, 13, 0, 0, 0, 14, 0, 8, 3, 12, 0, 1, 3, 11, 3, 9, 8, 10, 3, 11, 10, 10, 3);
		start("plugin_version: derp1\ngenerator: {minfloors: 50}\n");
		assertBlocks("test", 0, 0, 65, 8);
	}

	@Test
	public void tooManyFloorsDisablesThePlugin() throws Exception {
		start("plugin_version: derp1\ngenerator: {maxfloors: 13}\n");
		assertEquals(Arrays.asList("EndlessCity: Too many floors! Killing self...", "EndlessCity disabled."), log);
		assertEquals("Unknown command\n", type("endlesscity\n"));
	}

	@Test
	public void generatorBuildsTheCityBehindBothWorlds() throws Exception {
		ChunkGenerator generator = start(null).getDefaultWorldGenerator("test", null);
		// Written after start so that makeMainWorld finds EndlessCity as the generator of the
		// world named world.
		Files.writeString(folder.newFile("bukkit.yml").toPath(), "worlds:\n  world:\n    generator: EndlessCity\n");
		server.makeMainWorld();
		for (String world : new String[] { "test", "world" })
			assertBlocks(world, 20, 3, 66, 7, 1, 3, 65, 3, 98, 3, 67, 3, 43, 8, 64, 3, 43, 15, 64, 3, 43, 3, 64, 15, 43, 15, 64, 15, 4, 10, 64, 3, 4, 3, 64, 9);
		// Each bound starts at the opposite end of the 4 to 12 range, so any in-range count moves
		// both.
		int fewest = 12, most = 4;
		for (int c = 0; c < 50; c++) {
			byte[] chunk = generator.generate(server.worlds.get("test"), null, c, c);
			assertArrayEquals(chunk, generator.generate(server.worlds.get("test"), null, c, c));
			int floors = 0;
			// With x and z at 0 the byte index equals y, so this walks 67, 70, 73 and so on while
			// each holds 98; 98 at 67 and 70 but not at 73 gives 2 floors.
			while (chunk[67 + 3 * floors] == 98)
				floors++;
			fewest = Math.min(fewest, floors);
			most = Math.max(most, floors);
		}
		assertTrue(fewest >= 4 && most <= 12 && fewest < most);
	}

	@Test
	public void commandTeleportsPlayersOnly() throws Exception {
		start(null);
		// A leading slash makes the console act as a player, who is teleported and greeted; the
		// bare command comes from the console sender and is refused.
		assertEquals("teleported to test 0.0 77.0 0.0\n\u00A7bWelcome to the endless city.\nYou're not a real boy; I can't teleport you.\nUnknown command\n",
				type("/endlesscity\nendlesscity\nnothing\n"));
	}

	@Test
	public void stopDisablesThePlugin() throws Exception {
		start(null);
		// stop ends the console loop, so the following line is never read and nothing is printed.
		assertEquals("", type("stop\nendlesscity\n"));
		assertEquals("EndlessCity disabled.", log.get(log.size() - 1));
	}
}
