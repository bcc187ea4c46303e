// Stand-in for the server API, on snakeyaml.
package org.bukkit.util.config;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class Configuration {

	private final File file;
	private Map<String, Object> root;

	public Configuration(File file) {
		this.file = file;
	}

	/**
	 * A read failure throws here, whereas Bukkit's load catches it and starts from an empty map.
	 */
	public void load() {
		try {
			root = file.exists() ? new Yaml().load(Files.readString(file.toPath())) : null;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		if (root == null)
			root = new LinkedHashMap<String, Object>();
	}

	public void save() {
		file.getAbsoluteFile().getParentFile().mkdirs();
		try {
			Files.writeString(file.toPath(), new Yaml().dump(root));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public Object getProperty(String path) {
		Object node = root;
		for (String key : path.split("\\."))
			node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
		return node;
	}

	@SuppressWarnings("unchecked")
	public void setProperty(String path, Object value) {
		Map<String, Object> node = root;
		String[] keys = path.split("\\.");
		for (int i = 0; i < keys.length - 1; i++)
			node = (Map<String, Object>) node.computeIfAbsent(keys[i], key -> new LinkedHashMap<String, Object>());
		node.put(keys[keys.length - 1], value);
	}

	public int getInt(String path, int def) {
		Object value = getProperty(path);
		return value instanceof Number ? ((Number) value).intValue() : def;
	}

	public double getDouble(String path, double def) {
		Object value = getProperty(path);
		return value instanceof Number ? ((Number) value).doubleValue() : def;
	}
}
