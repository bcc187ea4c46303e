// Stand-in for the game server: loads plugins/*.jar, makes worlds of one chunk and runs a console.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.IOException;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.generator.BlockPopulator;
import org.bukkit.generator.ChunkGenerator;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.config.Configuration;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager {

	public final Map<String, StandInWorld> worlds = new HashMap<String, StandInWorld>();
	private final Map<String, JavaPlugin> plugins = new HashMap<String, JavaPlugin>();
	private final Map<String, JavaPlugin> commands = new HashMap<String, JavaPlugin>();
	private final File folder;
	private boolean running = true;

	public StandInServer(File folder) {
		this.folder = folder;
	}

	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(new File("."));
		for (File jar : new File("plugins").listFiles((dir, name) -> name.endsWith(".jar")))
			server.load(new URLClassLoader(new URL[] { jar.toURI().toURL() }, StandInServer.class.getClassLoader()));
		server.makeMainWorld();
		server.console(new BufferedReader(new InputStreamReader(System.in)), System.out);
	}

	public JavaPlugin load(ClassLoader loader) throws Exception {
		Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		String name = (String) description.get("name");
		plugin.initialize(this, new File(folder, "plugins/" + name));
		plugins.put(name, plugin);
		for (Object command : ((Map<?, ?>) description.getOrDefault("commands", Map.of())).keySet())
			commands.put((String) command, plugin);
		plugin.setEnabled(true);
		return plugin;
	}

	public void makeMainWorld() {
		Configuration settings = new Configuration(new File(folder, "bukkit.yml"));
		settings.load();
		String[] generator = String.valueOf(settings.getProperty("worlds.world.generator")).split(":", 2);
		JavaPlugin plugin = plugins.get(generator[0]);
		createWorld("world", World.Environment.NORMAL,
				plugin == null ? null : plugin.getDefaultWorldGenerator("world", generator.length > 1 ? generator[1] : null));
	}

	public void console(BufferedReader in, PrintStream out) throws IOException {
		Player player = new Player() {
			public void sendMessage(String message) {
				out.println(message);
			}

			public void teleport(Location to) {
				out.println("teleported to " + ((StandInWorld) to.world).name + " " + to.x + " " + to.y + " " + to.z);
			}
		};
		for (String line; running && (line = in.readLine()) != null;) {
			boolean asPlayer = line.startsWith("/");
			String[] words = line.substring(asPlayer ? 1 : 0).split(" ");
			JavaPlugin plugin = commands.get(words[0]);
			if (line.equals("stop"))
				shutdown();
			else if (plugin == null || !plugin.isEnabled())
				out.println("Unknown command");
			else
				plugin.onCommand(asPlayer ? player : out::println, new Command(), words[0], Arrays.copyOfRange(words, 1, words.length));
		}
	}

	public PluginManager getPluginManager() {
		return this;
	}

	public void disablePlugin(JavaPlugin plugin) {
		plugin.setEnabled(false);
	}

	public void shutdown() {
		plugins.values().forEach(this::disablePlugin);
		running = false;
	}

	/**
	 * Generates only chunk 0,0, right away, and keeps its bytes as the whole world; Bukkit
	 * generates chunks on demand.
	 */
	public World createWorld(String name, World.Environment environment, ChunkGenerator generator) {
		StandInWorld world = new StandInWorld(name);
		worlds.put(name, world);
		if (generator != null) {
			Random random = new Random(world.getSeed());
			world.blocks = generator.generate(world, random, 0, 0);
			for (BlockPopulator populator : generator.getDefaultPopulators(world))
				populator.populate(world, random, new Chunk() {});
		}
		return world;
	}

	public static class StandInWorld implements World {

		public final String name;
		public byte[] blocks = new byte[32768];

		StandInWorld(String name) {
			this.name = name;
		}

		/**
		 * The seed is the name's hash, so a world name always gives the same chunk; Bukkit reads
		 * the seed from saved data or picks a random one.
		 */
		public long getSeed() {
			return name.hashCode();
		}

		/**
		 * Scans column 0,0 for its top non-air block; Bukkit returns a stored spawn point instead.
		 */
		public Location getSpawnLocation() {
			int y = 127;
			while (y >= 0 && blocks[y] == 0)
				y--;
			return new Location(this, 0, y + 1, 0);
		}
	}
}
