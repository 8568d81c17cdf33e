/*
 * Getter-only bean for a city's id and name as read from JSON.
 */
package com.bravirel.creditassitant.domain;

/**
 * 城市. Filled by JsonTools, so it has only String fields named as the JSON keys.
 */
public class City {
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
