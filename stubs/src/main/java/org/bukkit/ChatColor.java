// Stand-in for the server API.
package org.bukkit;

public enum ChatColor {
	AQUA;

	@Override
	public String toString() {
		return "\u00A7b";
	}
}
