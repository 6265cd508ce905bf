package com.melvinex.global;

import java.util.HashMap;

/**
 * A static name-to-object store shared by the whole game.
 */
public class Registry {
	private static HashMap<String, Object> objects = new HashMap<String, Object>();

	public static void set(String name, Object value) {
		objects.put(name, value);
	}

	public static Object get(String name) {
		return objects.get(name);
	}
}
